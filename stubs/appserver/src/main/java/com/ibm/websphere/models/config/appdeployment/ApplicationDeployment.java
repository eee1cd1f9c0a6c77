// Stand-in for the application server's deployment model type ApplicationDeployment (members only).
package com.ibm.websphere.models.config.appdeployment;

import org.eclipse.emf.ecore.EObject;

public interface ApplicationDeployment extends EObject {
    org.eclipse.emf.common.util.EList getModules();
}
