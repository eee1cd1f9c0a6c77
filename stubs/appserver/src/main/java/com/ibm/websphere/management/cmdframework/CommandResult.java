// Stand-in for the admin command framework's command result.
package com.ibm.websphere.management.cmdframework;

public interface CommandResult {
    boolean isSuccessful();

    Throwable getException();

    Object getResult();
}
