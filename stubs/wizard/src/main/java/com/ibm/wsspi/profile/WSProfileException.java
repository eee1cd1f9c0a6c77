// Stand-in for the profile library's checked exception.
package com.ibm.wsspi.profile;

public class WSProfileException extends Exception {
    public WSProfileException(String message) {
        super(message);
    }
}
