package com.ibm.mm.utils;

import java.util.Date;

/**
 * An utility class that provides methods for date and time
 */
public class WBIDateTimeHelper {
    /**
     * Default constructor
     */
    public WBIDateTimeHelper() {
    }

    /**
     * This method returns the system's current time in milli seconds
     *
     * @return The number of milli seconds since January 1, 1970, 00:00:00 GMT.
     */
    public static String getCurrTimeInMilliSeconds() {
        // Returns the epoch milliseconds as a decimal string, for example "1000" one second after
        // the epoch; callers needing a number must parse it.
        return Long.toString((new Date()).getTime());
    }

}
