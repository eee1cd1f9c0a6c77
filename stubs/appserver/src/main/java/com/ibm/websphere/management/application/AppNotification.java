// Stand-in for the application server's application management notification.
package com.ibm.websphere.management.application;

public class AppNotification {
    public String taskName;
    public String taskStatus;
    public String message;

    public AppNotification(String taskName, String taskStatus, String message) {
        this.taskName = taskName;
        this.taskStatus = taskStatus;
        this.message = message;
    }

    public interface Listener {
        void appEventReceived(AppNotification notification);
    }
}
