// Stand-in for the application server's application management interface.
package com.ibm.websphere.management.application;

public interface AppManagement {
}
