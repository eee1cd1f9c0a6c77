// Stand-in for the admin command framework's command description: name, provider class and parameters as registered.
package com.ibm.websphere.management.cmdframework.commandmetadata;

import java.util.Map;

public class CommandMetadata {
    private final String name;
    private final String providerClass;
    /** parameter name -> required */
    private final Map<String, Boolean> parameters;

    public CommandMetadata(String name, String providerClass, Map<String, Boolean> parameters) {
        this.name = name;
        this.providerClass = providerClass;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public String getProviderClass() {
        return providerClass;
    }

    public Map<String, Boolean> getParameters() {
        return parameters;
    }
}
