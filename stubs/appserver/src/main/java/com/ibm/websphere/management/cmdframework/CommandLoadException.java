// Stand-in for the admin command framework's CommandLoadException.
package com.ibm.websphere.management.cmdframework;

public class CommandLoadException extends Exception {
    public CommandLoadException(String message) {
        super(message);
    }
}
