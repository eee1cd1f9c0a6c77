// Stand-in for the application server's workspace helper; no job uses the workspace, so it reports that it is not provided.
package com.ibm.ws.management.configservice;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.AdminException;

public class WorkspaceHelper {
    public static Object getWorkspace(Session session) throws AdminException {
        throw new AdminException("The workspace is not provided by this stand-in");
    }
}
