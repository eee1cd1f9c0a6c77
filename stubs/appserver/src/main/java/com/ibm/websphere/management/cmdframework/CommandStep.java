// Stand-in for the admin command framework's command step: a table of rows, each with named parameters.
package com.ibm.websphere.management.cmdframework;

public interface CommandStep {
    int getNumberOfRows();

    /** Throws IndexOutOfBoundsException past the last row. */
    Object getParameter(String name, int row) throws InvalidParameterNameException;

    void setParameter(String name, Object value, int row) throws InvalidParameterValueException, InvalidParameterNameException;
}
