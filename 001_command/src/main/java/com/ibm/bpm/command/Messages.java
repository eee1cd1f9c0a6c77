/*
 * Exposes localized message texts as public static String fields. The static initializer has
 * Eclipse NLS fill each field from the properties bundle, matching keys to field names, so the
 * texts are set once the class loads.
 */
package com.ibm.bpm.command;

import org.eclipse.osgi.util.NLS;

/**
 * This is the message class for the command plugin
 */
public class Messages extends NLS {
    /**
     * copyright
     */
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; //$NON-NLS-1$

    /**
     * Base name of the properties bundle loaded in the static block; each public String field
     * below is looked up there by its exact name.
     */
    private static final String BUNDLE_NAME = "com.ibm.bpm.command.Messages"; //$NON-NLS-1$

    public static String fileutils_directory_not_found;

    public static String missing_required_param;

    public static String return_status_message;

    public static String app_install_partial_success;

    public static String app_install_failed;

    public static String default_config_error;

    public static String default_uninstall_config_error;

    public static String command_not_found;

    public static String prof_creation_failed;

    public static String Success_instruction1;

    public static String Success_instruction2;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

}
