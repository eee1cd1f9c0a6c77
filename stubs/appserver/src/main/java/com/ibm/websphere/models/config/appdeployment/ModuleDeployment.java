// Stand-in for the application server's deployment model type ModuleDeployment (members only).
package com.ibm.websphere.models.config.appdeployment;

import org.eclipse.emf.ecore.EObject;

public interface ModuleDeployment extends EObject {
    String getUri();
    org.eclipse.emf.common.util.EList getTargetMappings();
}
