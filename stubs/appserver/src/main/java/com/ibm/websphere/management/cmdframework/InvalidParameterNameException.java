// Stand-in for the admin command framework's InvalidParameterNameException.
package com.ibm.websphere.management.cmdframework;

public class InvalidParameterNameException extends Exception {
    public InvalidParameterNameException(String message) {
        super(message);
    }
}
