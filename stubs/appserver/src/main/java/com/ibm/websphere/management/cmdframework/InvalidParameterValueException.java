// Stand-in for the admin command framework's InvalidParameterValueException.
package com.ibm.websphere.management.cmdframework;

public class InvalidParameterValueException extends Exception {
    public InvalidParameterValueException(String message) {
        super(message);
    }
}
