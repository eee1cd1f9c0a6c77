// Stand-in for the application server's admin service factory: the runner is a client process, so there is no in-process admin service.
package com.ibm.websphere.management;

public class AdminServiceFactory {
    public static AdminService getAdminService() {
        return null;
    }
}
