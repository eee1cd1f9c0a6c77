// Stand-in for the application server's application management proxy (members only; install/uninstall is not provided yet).
package com.ibm.websphere.management.application;

import java.util.Hashtable;
import java.util.Vector;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.application.client.AppDeploymentException;
import com.ibm.websphere.management.exception.AdminException;

public class AppManagementProxy implements AppManagement {

    public static AppManagementProxy getLocalProxy() throws AdminException {
        return new AppManagementProxy();
    }

    public static AppManagementProxy getJMXProxyForClient(AdminClient client) throws AdminException {
        return new AppManagementProxy();
    }

    public static AppManagementProxy getJMXProxyForServer() throws AdminException {
        return new AppManagementProxy();
    }

    private static AdminException notProvided() {
        return new AdminException("Application management is not provided by this stand-in yet");
    }

    public boolean checkIfAppExists(String appName, Hashtable prefs, String workspaceId) throws AdminException {
        throw notProvided();
    }

    public Vector getApplicationInfo(String appName, Hashtable prefs, String workspaceId) throws AdminException, AppDeploymentException {
        throw notProvided();
    }

    public void setApplicationInfo(String appName, Hashtable prefs, String workspaceId, Vector tasks) throws AdminException, AppDeploymentException {
        throw notProvided();
    }

    public void uninstallApplication(String appName, Hashtable prefs, String workspaceId) throws AdminException {
        throw notProvided();
    }

    public void uninstallApplicationLocal(String appName, Hashtable prefs, AppNotification.Listener listener, String workspaceId) throws AdminException {
        throw notProvided();
    }

    public void installApplication(String earPath, String appName, Hashtable prefs, String workspaceId) throws AdminException {
        throw notProvided();
    }

    public void installApplicationLocal(String earPath, String appName, Hashtable prefs, AppNotification.Listener listener, String workspaceId) throws AdminException {
        throw notProvided();
    }
}
