// Stand-in for the application server's application deployment task: a named table whose row 0 is the header.
package com.ibm.websphere.management.application.client;

public class AppDeploymentTask {
    private final String name;
    private String[][] taskData;

    public AppDeploymentTask(String name, String[][] taskData) {
        this.name = name;
        this.taskData = taskData;
    }

    public String getName() {
        return name;
    }

    public String[][] getTaskData() {
        return taskData;
    }

    public void setTaskData(String[][] taskData) {
        this.taskData = taskData;
    }
}
