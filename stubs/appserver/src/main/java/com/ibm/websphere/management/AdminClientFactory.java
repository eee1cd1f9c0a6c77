// Stand-in for the application server's admin client factory: host and port are only settings; MBeans are this JVM's platform MBean server, config is the local repository.
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanServer;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.exception.ConnectorException;

public class AdminClientFactory {

    /**
     * The server's factory connects to the host and port and throws ConnectorException when it
     * cannot. This one contacts nothing and only rejects an empty host or a port that is not an
     * integer.
     */
    public static AdminClient createAdminClient(Properties props) throws ConnectorException {
        String host = props.getProperty(AdminClient.CONNECTOR_HOST);
        String port = props.getProperty(AdminClient.CONNECTOR_PORT);
        if (host == null || host.isEmpty()) {
            throw new ConnectorException("No " + AdminClient.CONNECTOR_HOST + " given");
        }
        try {
            Integer.parseInt(port);
        } catch (NumberFormatException e) {
            throw new ConnectorException("Invalid " + AdminClient.CONNECTOR_PORT + ": " + port);
        }
        final Properties settings = (Properties) props.clone();
        final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        return new AdminClient() {
            public Properties getConnectorProperties() {
                return settings;
            }

            public Set queryNames(ObjectName name, QueryExp query) {
                return server.queryNames(name, query);
            }

            public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter,
                    Object handback) throws InstanceNotFoundException {
                server.addNotificationListener(name, listener, filter, handback);
            }

            public void removeNotificationListener(ObjectName name, NotificationListener listener)
                    throws InstanceNotFoundException, ListenerNotFoundException {
                server.removeNotificationListener(name, listener);
            }
        };
    }
}
