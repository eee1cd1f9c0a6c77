package com.ibm.bpm.command;

/**
 * This class is used to hold the names of input and output parameters.
 * 
 *
 */
public class InstallAppParams {
    /**
     * copyright
     */
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

    //List of parameter names and strings used throughout the code is declared below...
    public final static String S_PARAM_NAME_COMMAND = "command"; //$NON-NLS-1$
    /**
     * Key under which the command's arguments are passed; used with
     * S_PARAM_NAME_VALUE_PAIR_SEPARATOR to form name=value pairs.
     */
    public final static String S_PARAM_NAME_COMMAND_ARGS = "commandArg"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_WORKING_DIR = "workingDir"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_FAIL_ON_ERROR = "failOnError"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_DESCRIPTION = "description"; //$NON-NLS-1$
    /**
     * The key names the unit as minutes, so a caller converting to a millisecond timeout must
     * multiply by 60000.
     */
    public final static String S_PARAM_NAME_TIMEOUT = "timeoutInMins"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_LOGLOC = "logLocation"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_APPNAME = "appName"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_EXIT_CODE_STATUS_OK = "OK"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_EXIT_CODE_STATUS_ERROR = "ERROR"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_EXIT_CODE_STATUS_WARNING = "WARNING"; //$NON-NLS-1$
    public final static String S_PARAM_NAME_VALUE_PAIR_SEPARATOR = "="; //$NON-NLS-1$
    /**
     * A dot resolves against the JVM's current directory when no working directory is given.
     */
    public final static String S_DEFAULT_VALUE_WORKING_DIR = "."; //$NON-NLS-1$
    public final static String S_EMPTY = ""; //$NON-NLS-1$
    public final static String S_SPACE = " "; //$NON-NLS-1$
    /**
     * The pattern is anchored and case sensitive, so the os.name value must be lower-cased before
     * matching.
     */
    public final static String S_HPUX_PATTERN="^.*hp-ux.*$";
    public final static String S_JAVA_OS_PROPERTY="os.name";
    

}
