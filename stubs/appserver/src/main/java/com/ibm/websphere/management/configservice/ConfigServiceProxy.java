// Stand-in for the application server's remote config service proxy: the client's host and port are only settings, it opens the same local repository.
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.AdminClient;

import stubs.appserver.RepositoryConfigService;

public class ConfigServiceProxy extends RepositoryConfigService {
    /**
     * The client is ignored. The real proxy sends each call to the server through it, but this one
     * edits the local repository file.
     */
    public ConfigServiceProxy(AdminClient client) {
    }
}
