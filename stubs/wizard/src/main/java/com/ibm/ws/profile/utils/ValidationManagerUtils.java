// Stand-in for the profile library's argument validation: rules read from validators.properties in the template folder WS_CMT_CONF_DIR names.
package com.ibm.ws.profile.utils;

import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.wsspi.profile.WSProfile;
import com.ibm.wsspi.profile.WSProfileException;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * validators.properties maps an argument to the names of its validators
 * ({@code nodeName = nodeNameValidator}); each validator has a kind and a message with {0}
 * ({@code validator.nodeNameValidator.kind = name}). Kinds: required, name, port, file, directory,
 * profile (in augment mode the value must name a registered profile, in create mode it must not),
 * connection (the value is a database type: a type listed in {@code validator.<name>.local} has no
 * server and passes; otherwise a TCP connection must open to the host and port held by the
 * dependencies that {@code validator.<name>.host} and {@code .port} name, by default dbHostName
 * and dbServerPort).
 */
public class ValidationManagerUtils {
    private static final String NAME_FORBIDDEN = "/\\*,:;=+?|<>&%'\"[]#$^{}! ";
    private static final Map<String, Vector<String>> lastErrors = new HashMap<String, Vector<String>>();
    private static final int CONNECT_TIMEOUT_MS = 5000;

    public static boolean isArgumentValueValid(String argument, String value) {
        return isArgumentValueValid(argument, value, new Hashtable<Object, Object>());
    }

    public static boolean isArgumentValueValid(String argument, String value, Hashtable commandConfig) {
        if (!EnvironmentUtilities.isWSProfileEnvironment()) {
            throw new IllegalStateException("Validation runs only in the profile environment");
        }
        Properties rules = TemplateExtensionManager.readTemplateFile(System.getProperty("WS_CMT_CONF_DIR"), "validators.properties");
        Vector<String> errors = new Vector<String>();
        for (String validator : rules.getProperty(argument, "").trim().split("\\s+")) {
            if (validator.isEmpty() || EnvironmentUtilities.isOmitted(argument, validator)) {
                continue;
            }
            String kind = rules.getProperty("validator." + validator + ".kind");
            boolean valid = "connection".equals(kind) ? connects(value, commandConfig, rules, "validator." + validator + ".")
                    : passes(kind, value == null ? "" : value);
            if (!valid) {
                errors.add(rules.getProperty("validator." + validator + ".message", validator + ": {0}"));
            }
        }
        lastErrors.put(argument, errors);
        return errors.isEmpty();
    }

    /** The messages of the last validation of this argument; empty when it passed. */
    public static Vector<String> getErrorMessages(String argument) {
        Vector<String> errors = lastErrors.get(argument);
        return errors == null ? new Vector<String>() : new Vector<String>(errors);
    }

    private static boolean connects(String dbType, Hashtable commandConfig, Properties rules, String prefix) {
        if (Arrays.asList(rules.getProperty(prefix + "local", "").trim().split("\\s+")).contains(dbType)) {
            return true;
        }
        Object host = commandConfig.get(rules.getProperty(prefix + "host", "dbHostName"));
        Object port = commandConfig.get(rules.getProperty(prefix + "port", "dbServerPort"));
        if (host == null || host.toString().trim().isEmpty() || port == null || !passes("port", port.toString())) {
            return false;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host.toString().trim(), Integer.parseInt(port.toString().trim())), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean passes(String kind, String value) {
        if ("required".equals(kind)) {
            return !value.trim().isEmpty();
        } else if ("name".equals(kind)) {
            if (value.isEmpty() || value.startsWith(".") || value.startsWith("-")) {
                return false;
            }
            for (char c : value.toCharArray()) {
                if (NAME_FORBIDDEN.indexOf(c) >= 0) {
                    return false;
                }
            }
            return true;
        } else if ("port".equals(kind)) {
            try {
                int port = Integer.parseInt(value.trim());
                return port > 0 && port < 65536;
            } catch (NumberFormatException e) {
                return false;
            }
        } else if ("file".equals(kind)) {
            return new File(value).isFile();
        } else if ("directory".equals(kind)) {
            return new File(value).isDirectory();
        } else if ("profile".equals(kind)) {
            boolean registered;
            try {
                WSProfile.getProfile(value);
                registered = true;
            } catch (WSProfileException e) {
                registered = false;
            }
            return !value.isEmpty() && registered == "augment".equalsIgnoreCase(EnvironmentUtilities.getCurrentMode());
        }
        throw new IllegalStateException("Unknown validator kind " + kind);
    }
}
