// Stand-in for the application server's deployment model type DeploymentTarget (members only).
package com.ibm.websphere.models.config.appdeployment;

import org.eclipse.emf.ecore.EObject;

public interface DeploymentTarget extends EObject {
    String getName();
}
