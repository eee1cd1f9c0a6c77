// Stand-in for the wizard tool's own message bundle lookup; a missing key returns the key.
package com.ibm.ws.pmt.resourcebundle;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceBundleUtils {
    private static final String BUNDLE = "com.ibm.ws.pmt.resourcebundle.PMTMessages";

    public static String getLocaleString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
