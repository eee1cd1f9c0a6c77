// Stand-in for the application server's deployment model type Deployment (members only).
package com.ibm.websphere.models.config.appdeployment;

import org.eclipse.emf.ecore.EObject;

public interface Deployment extends EObject {
    EObject getDeployedObject();
}
