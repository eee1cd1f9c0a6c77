// Stand-in for the admin command framework's CommandValidationException.
package com.ibm.websphere.management.cmdframework;

public class CommandValidationException extends Exception {
    public CommandValidationException(String message) {
        super(message);
    }
}
