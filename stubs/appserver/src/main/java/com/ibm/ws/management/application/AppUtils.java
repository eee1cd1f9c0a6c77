// Stand-in for the application server's application utilities (members only; no job reaches them).
package com.ibm.ws.management.application;

import java.util.Hashtable;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.sm.workspace.RepositoryContext;

public class AppUtils {
    public static RepositoryContext findAppContextFromConfig(String appName, Object workspace, Hashtable prefs) throws AdminException {
        throw new AdminException("Application contexts are not provided by this stand-in");
    }
}
