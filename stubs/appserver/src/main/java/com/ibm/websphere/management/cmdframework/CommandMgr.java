// Stand-in for the admin command framework's command manager: reads the registrations on the class path and creates commands through their provider.
package com.ibm.websphere.management.cmdframework;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.CommandProvider;

/**
 * Registration files are META-INF/admin-commands.properties; per command name:
 * name.provider = provider class, name.parameters = comma list, a trailing '*' marks a required parameter.
 */
public class CommandMgr {
    public static final String REGISTRATION = "META-INF/admin-commands.properties";

    private static final CommandMgr INSTANCE = new CommandMgr();

    private final Map<String, CommandMetadata> commands = new LinkedHashMap<String, CommandMetadata>();
    private final Map<String, CommandProvider> providers = new LinkedHashMap<String, CommandProvider>();

    /**
     * The META-INF/admin-commands.properties files are particular to this stub. The real command
     * framework does not list its commands in them, so here a command exists only if such a file
     * on the class path registers it.
     */
    private CommandMgr() {
        try {
            Enumeration<URL> urls = CommandMgr.class.getClassLoader().getResources(REGISTRATION);
            while (urls.hasMoreElements()) {
                Properties props = new Properties();
                try (InputStream in = urls.nextElement().openStream()) {
                    props.load(in);
                }
                for (String key : props.stringPropertyNames()) {
                    if (key.endsWith(".provider")) {
                        String name = key.substring(0, key.length() - ".provider".length());
                        Map<String, Boolean> params = new LinkedHashMap<String, Boolean>();
                        for (String p : props.getProperty(name + ".parameters", "").split(",")) {
                            p = p.trim();
                            if (!p.isEmpty()) {
                                boolean required = p.endsWith("*");
                                params.put(required ? p.substring(0, p.length() - 1) : p, required);
                            }
                        }
                        commands.put(name, new CommandMetadata(name, props.getProperty(key).trim(), params));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + REGISTRATION, e);
        }
    }

    public static CommandMgr getCommandMgr() {
        return INSTANCE;
    }

    public CommandMetadata getCommandMetadata(String name) throws CommandNotFoundException {
        CommandMetadata metadata = commands.get(name);
        if (metadata == null) {
            throw new CommandNotFoundException(name);
        }
        return metadata;
    }

    public AdminCommand createCommand(String name) throws CommandNotFoundException {
        CommandMetadata metadata = getCommandMetadata(name);
        return getProvider(metadata.getProviderClass()).createCommand(metadata);
    }

    private synchronized CommandProvider getProvider(String className) throws CommandNotFoundException {
        CommandProvider provider = providers.get(className);
        if (provider == null) {
            try {
                provider = (CommandProvider) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new CommandNotFoundException("Cannot create command provider " + className + ": " + e);
            }
            providers.put(className, provider);
        }
        return provider;
    }
}
