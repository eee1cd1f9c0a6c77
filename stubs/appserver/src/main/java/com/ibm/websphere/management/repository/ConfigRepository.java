// Stand-in for the application server's config repository client interface.
package com.ibm.websphere.management.repository;

import java.util.Properties;

import com.ibm.websphere.management.exception.AdminException;

public interface ConfigRepository {
    void initialize(Properties props) throws AdminException;
}
