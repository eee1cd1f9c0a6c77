/*
 * A checked exception whose only constructor takes a detail message.
 */
package com.ibm.mm.utils;

public class PrerequisiteCheckException extends Exception {

    private static final long serialVersionUID = 1L;

    public PrerequisiteCheckException(String message) {
        super(message);
    }

}
