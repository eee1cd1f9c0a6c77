// Stand-in for the application server's AdminException.
package com.ibm.websphere.management.exception;

public class AdminException extends Exception {
    public AdminException(String message) {
        super(message);
    }

    public AdminException(String message, Throwable cause) {
        super(message, cause);
    }
}
