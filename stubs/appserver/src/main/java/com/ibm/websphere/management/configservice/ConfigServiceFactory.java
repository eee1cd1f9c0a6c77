// Stand-in for the application server's config service factory: the process-wide local config service over the repository file.
package com.ibm.websphere.management.configservice;

import java.util.Properties;

import com.ibm.websphere.management.exception.AdminException;

import stubs.appserver.RepositoryConfigService;

public class ConfigServiceFactory {
    private static ConfigService defaultService;

    /** The process-wide config service, or null before one is created. */
    public static synchronized ConfigService getConfigService() {
        return defaultService;
    }

    /** Creates a config service over the local repository; makeDefault also makes it the process-wide one. */
    public static synchronized ConfigService createConfigService(boolean makeDefault, Properties props) throws AdminException {
        ConfigService service = new RepositoryConfigService();
        if (makeDefault) {
            defaultService = service;
        }
        return service;
    }
}
