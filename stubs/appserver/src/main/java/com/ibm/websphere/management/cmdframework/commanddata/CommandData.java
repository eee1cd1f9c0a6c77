// Stand-in for the admin command framework's saved command: its name and parameter values.
package com.ibm.websphere.management.cmdframework.commanddata;

import java.util.HashMap;
import java.util.Map;

public class CommandData {
    private final String name;
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public CommandData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
