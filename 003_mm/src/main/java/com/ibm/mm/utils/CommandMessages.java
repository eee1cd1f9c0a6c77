/*
 * Looks up user-facing texts by key in one resource bundle and substitutes positional arguments
 * into them. The locale is either the caller's or the JVM default. When the bundle or the key is
 * missing, the bundle's NO_KEY_FOUND text is used with the key in {0}. If that text is missing
 * too, a fixed English sentence is returned.
 */
package com.ibm.mm.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommandMessages {
    /**
     * Read once when the class loads, so later changes to the JVM default locale do not affect the
     * one-argument overloads.
     */
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();

    private static final String BUNDLE_NAME = "com.ibm.mm.admincommand.resources.messages"; //$NON-NLS-1$

    private static final String MSG_NOT_FOUND_ERROR_ID = "NO_KEY_FOUND";

    private CommandMessages() {
    }
    
    public static String getString(String key) {
    	return getString(key, DEFAULT_LOCALE);
    }

    public static String getString(String key, Locale locale) {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return notFoundMsg(key, locale);
        }
    }
    
    public static String getString(String key, String ... params) {
    	return getString(key, DEFAULT_LOCALE, params);
    }
    
    /**
     * The bundle is loaded on every call; nothing here caches it.
     */
    public static String getString(String key, Locale locale, String ... params) {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            String msg = bundle.getString(key);
            
            // Plain text replacement, not MessageFormat: every "{i}" is replaced by params[i]. For
            // example, "Missing {0}" with "ROOT_PATH" gives "Missing ROOT_PATH". Placeholders that
            // have no argument stay as they are, and a null argument makes replace throw
            // NullPointerException.
            for(int i=0; i<params.length; i++) {
            	msg = msg.replace("{" + i + "}", params[i]);
            }
            return msg;
            
        } catch (MissingResourceException e) {
            return notFoundMsg(key, locale);
        }
    }
    
    private static String notFoundMsg(String key, Locale locale) {
    	ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            return bundle.getString(MSG_NOT_FOUND_ERROR_ID).replace("{0}", key);
        } catch(MissingResourceException e) {
        	return "Could not find the message for message key " + key + ".";
        }
    }
}
