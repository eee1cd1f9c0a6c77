// Stand-in for the profile wizard tool's constants that its panels extend and read.
package com.ibm.ws.pmt;

public class PMTConstants {
    /** Startup types of an operating system service, in the order the service panels list them. */
    public static String[] S_SERVICE_STARTUP_TYPES = {"automatic", "manual", "disabled"};
}
