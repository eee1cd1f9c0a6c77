// Stand-in for the admin command framework's CommandNotFoundException.
package com.ibm.websphere.management.cmdframework;

public class CommandNotFoundException extends Exception {
    public CommandNotFoundException(String message) {
        super(message);
    }
}
