// Stand-in for the admin command framework's result holder: a result value or the exception that ended the command.
package com.ibm.websphere.management.cmdframework.provider;

import com.ibm.websphere.management.cmdframework.CommandResult;

public class CommandResultImpl implements CommandResult {
    private Object result;
    private Throwable exception;

    public void reset() {
        result = null;
        exception = null;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }

    public Object getResult() {
        return result;
    }
}
