// Stand-in for the wizard tool's bridge to the profile library: validation and defaults of profile arguments.
package com.ibm.ws.pmt.uiutilities;

import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.ws.profile.utils.ValidationManagerUtils;
import com.ibm.wsspi.profile.WSProfile;
import com.ibm.wsspi.profile.WSProfileException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Defaults come from defaults.properties of the template folder (the dependency templatePath, else
 * the current template). A value may name ${dependency}, ${localHostName}, a system property, or
 * ${profile:attribute} of the registered profile named by the dependency profileName; a default
 * whose placeholder cannot be filled is null.
 */
public class WSProfileUtilities {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    public static boolean isArgumentValueValid(String argument, String value) {
        return isArgumentValueValid(argument, value, new Hashtable<Object, Object>());
    }

    public static boolean isArgumentValueValid(String argument, String value, Hashtable dependencies) {
        EnvironmentUtilities.switchToWSProfileEnvironment();
        try {
            System.setProperty("WS_CMT_CONF_DIR", PMTWizardPageManager.getCurrentTemplate().getLocation());
            return ValidationManagerUtils.isArgumentValueValid(argument, value, dependencies);
        } finally {
            EnvironmentUtilities.switchToPMTEnvironment();
        }
    }

    /** The messages (with {0}) of the last validation of the argument, however it was run. */
    public static List getErrorMessagesForArgument(String argument) {
        return ValidationManagerUtils.getErrorMessages(argument);
    }

    public static String getDefaultValue(String argument) {
        return getDefaultValue(argument, new Hashtable<Object, Object>());
    }

    public static String getDefaultValue(String argument, Hashtable dependencies) {
        Object templatePath = dependencies.get("templatePath");
        String folder = templatePath != null ? templatePath.toString()
                : PMTWizardPageManager.getCurrentTemplate().getLocation();
        Properties defaults = TemplateExtensionManager.readTemplateFile(folder, "defaults.properties");
        String value = defaults.getProperty(argument);
        if (value == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(value);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String filled = fill(m.group(1), dependencies);
            if (filled == null) {
                return null;
            }
            m.appendReplacement(out, Matcher.quoteReplacement(filled));
        }
        m.appendTail(out);
        return out.toString();
    }

    public static Map getDefaultValues(String[] arguments, Hashtable dependencies) {
        Map<String, String> values = new HashMap<String, String>();
        for (String argument : arguments) {
            values.put(argument, getDefaultValue(argument, dependencies));
        }
        return values;
    }

    /** 1 if the current user holds administrator rights (root), else 0. */
    public static int getResultOfValidateCurrentUserCall() {
        return "root".equals(System.getProperty("user.name")) ? 1 : 0;
    }

    private static String fill(String name, Hashtable dependencies) {
        if (name.startsWith("profile:")) {
            Object profileName = dependencies.get("profileName");
            try {
                return profileName == null ? null
                        : WSProfile.getProfile(profileName.toString()).getAttribute(name.substring(8));
            } catch (WSProfileException e) {
                return null;
            }
        }
        if (dependencies.get(name) != null) {
            return dependencies.get(name).toString();
        }
        if (name.equals("localHostName")) {
            try {
                return InetAddress.getLocalHost().getHostName();
            } catch (IOException e) {
                return "localhost";
            }
        }
        return System.getProperty(name);
    }
}
