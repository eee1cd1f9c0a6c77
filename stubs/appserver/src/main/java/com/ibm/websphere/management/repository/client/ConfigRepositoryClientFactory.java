// Stand-in for the application server's config repository client factory; no job uses this path, so it reports that it is not provided.
package com.ibm.websphere.management.repository.client;

import java.util.Properties;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.repository.ConfigRepository;

public class ConfigRepositoryClientFactory {
    public static ConfigRepository getConfigRepositoryClient(Properties props) throws AdminException {
        throw new AdminException("The config repository client is not provided by this stand-in; use the config service");
    }
}
