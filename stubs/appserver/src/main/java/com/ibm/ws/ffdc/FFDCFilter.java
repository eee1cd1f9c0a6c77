// Stand-in for the application server's first-failure data capture: logs the exception with its source and probe id.
package com.ibm.ws.ffdc;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FFDCFilter {
    private static final Logger LOGGER = Logger.getLogger("ffdc");

    public static void processException(Throwable th, String sourceId, String probeId, Object callerThis) {
        LOGGER.log(Level.INFO, "FFDC " + sourceId + " " + probeId, th);
    }
}
