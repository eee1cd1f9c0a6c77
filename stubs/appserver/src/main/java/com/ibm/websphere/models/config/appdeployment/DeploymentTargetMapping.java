// Stand-in for the application server's deployment model type DeploymentTargetMapping (members only).
package com.ibm.websphere.models.config.appdeployment;

import org.eclipse.emf.ecore.EObject;

public interface DeploymentTargetMapping extends EObject {
    DeploymentTarget getTarget();
    void setEnable(boolean enable);
}
