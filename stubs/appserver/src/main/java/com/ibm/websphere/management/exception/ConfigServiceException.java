// Stand-in for the application server's ConfigServiceException.
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends Exception {
    public ConfigServiceException(String message) {
        super(message);
    }

    public ConfigServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
