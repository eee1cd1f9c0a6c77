// Stand-in for the installer's logger: writes each message to the console.
package com.ibm.cic.common.logging;

public class Logger {
    private static final Logger GLOBAL = new Logger();

    public static Logger getGlobalLogger() {
        return GLOBAL;
    }

    public void debug(String message) {
        System.out.println("DEBUG " + message);
    }

    public void info(String message) {
        System.out.println("INFO " + message);
    }

    public void warning(String message) {
        System.out.println("WARNING " + message);
    }

    public void error(String message) {
        System.out.println("ERROR " + message);
    }
}
