// Stand-in for the application server's deployment document helper (members only; no job reaches it).
package com.ibm.ws.management.application.task;

import org.eclipse.emf.ecore.resource.Resource;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.sm.workspace.RepositoryContext;

public class ConfigRepoHelper {
    public static Resource getAppDeploymentResource(RepositoryContext context) throws AdminException {
        throw new AdminException("Deployment documents are not provided by this stand-in");
    }
}
