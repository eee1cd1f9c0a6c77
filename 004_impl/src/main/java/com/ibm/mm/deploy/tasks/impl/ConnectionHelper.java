/*
 * Creates WebSphere admin proxies (AppManagement, ConfigRepository, ConfigService), locally when
 * no AdminClient was given and remotely through it otherwise, and tracks the outcome of
 * asynchronous application-management tasks. Requesting a remote AppManagement proxy registers an
 * inner listener for "websphere.admin.appmgmt" JMX notifications. When a task reports Completed or
 * Failed, the listener unregisters, sets the shared status and clears the listener field.
 * waitForStatus polls that field, so on a remote connection getAppManagementProxy must be called
 * first; otherwise the loop never runs and the current status, initially Pending, comes back at
 * once. Setup failures are wrapped in BuildException.
 */
package com.ibm.mm.deploy.tasks.impl;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.application.AppNotification;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.client.ConfigRepositoryClientFactory;

import java.util.Properties;

import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.apache.tools.ant.BuildException;

public class ConnectionHelper
{
    // Valid status values for consumers to check for to determine if
    //  the framework is still waiting for an event from the JMX proxy
    //  or not.
    public static final String STATUS_COMPLETED = "Complete";
    public static final String STATUS_FAILED    = "Failure";
    public static final String STATUS_PENDING   = "Pending";
    
    /**
     * Runs on the JMX notification thread and writes the outer class's status and listener fields
     * directly, which is why both are volatile.
     */
    private class AppManagementListener implements NotificationListener
    {
        AdminClient              client = null;
        NotificationFilterSupport filter = null;
        ObjectName             on = null;

        public AppManagementListener(AdminClient parm_client, NotificationFilterSupport parm_filter)
            throws Exception
        {
            client = parm_client;
            filter = parm_filter;
            
            // Get the AppManagement objectName (first match)
            on = (ObjectName)client.queryNames( new ObjectName("WebSphere:type=AppManagement,*"),
                                                null ).iterator().next();
            System.out.println("ObjectName: " + on);

            // Registering for notifications
            client.addNotificationListener(on, this, filter, this);
        }

        public void handleNotification(Notification notice, Object obj)
        {
            AppNotification msg = (AppNotification) notice.getUserData();
            System.out.println("!! JMX event Recd: (handback obj= " + obj + "): " + msg);

            // Any other task status is only logged, and the listener stays registered and keeps
            // waitForStatus looping.
            if ( msg.taskStatus.equals("Completed") ||
                 msg.taskStatus.equals("Failed") ) {
                // A failed removal is only logged, so status is still set and the waiting caller
                // is still released.
                try {client.removeNotificationListener(on, this);} catch (Throwable e) {
                    System.out.println("Error removing listener: " + e);
                }
                if ( msg.taskStatus.equals("Completed") ) {
                    status = STATUS_COMPLETED;
                } else {
                    status = STATUS_FAILED;
                }
                // Cleared after status is written, so once waitForStatus sees null it reads the
                // final status rather than Pending.
                listener = null;
            }
        }
    }

    private AdminClient         client   = null;
    // Updated from the JMX notification thread and polled by waitForStatus()
    private volatile NotificationListener listener = null;
    private volatile String              status    = STATUS_PENDING;

    public ConnectionHelper()
    {
    }

    public ConnectionHelper(AdminClient parm_client)
    {
        client = parm_client;
    }

    public AppManagement getAppManagementProxy()
    {
        AppManagement retVal     = null;
        
        try {
            // The local proxy needs no notification, so the status is final at once.
            if ( client == null ) {
                retVal = AppManagementProxy.getLocalProxy();
                status = STATUS_COMPLETED;
            } else {
                retVal = AppManagementProxy.getJMXProxyForClient(client);

                NotificationFilterSupport filter = new NotificationFilterSupport();
                filter.enableType("websphere.admin.appmgmt");
                
                listener = new AppManagementListener(client, filter);
                // Resets any earlier Completed or Failure, so waitForStatus reports only tasks
                // seen by this new listener.
                status   = STATUS_PENDING;
            }
        } catch (Exception ex) {
            throw new BuildException("Unable to establish application management "
                                     + "proxy.  Error text is:  " + ex.getLocalizedMessage() );
        }

        return retVal;
    }
    
    public ConfigRepository getConfigRepositoryProxy()
    {
        ConfigRepository retVal = null;
        Properties       props  = new Properties();

        if ( client == null ) {
            props.setProperty("location", "local");
        } else {
            // The remote repository client reuses the host and port of the admin client's
            // connector and always uses the SOAP type.
            Properties cProps = client.getConnectorProperties();
            
            props.setProperty("host",     cProps.getProperty("host"));
            props.setProperty("port",     cProps.getProperty("port"));
            props.setProperty("type",     "soap");
            props.setProperty("location", "remote");
        }
        
        try {
            retVal = ConfigRepositoryClientFactory.getConfigRepositoryClient(props);
            // The client is initialized with the same properties it was created from.
            retVal.initialize(props);
        } catch (Exception ex) {
            throw new BuildException("Unable to create ConfigRepository object.  "
                                     + "Error text is:  " + ex.getLocalizedMessage() );
        }
        
        return retVal;
    }
    
    public ConfigService getConfigServiceProxy()
    {
        ConfigService retVal = null;
        
        if ( client != null ) {
            try {
                retVal = new ConfigServiceProxy(client);
                status = STATUS_COMPLETED;
            } catch (Exception ex) {
                throw new BuildException("Unable to create ConfigService proxy.  "
                                         + "Error text is:  " + ex.getLocalizedMessage() );
            }
        } else {
            // An existing ConfigService from the factory is reused; a new local one is created
            // only when the factory returns null.
            retVal = ConfigServiceFactory.getConfigService();
            
            if ( retVal == null ) {
                Properties props    = new Properties();
                props.setProperty("location", "local");

                try {
                    retVal = ConfigServiceFactory.createConfigService(true, props);
                } catch (AdminException ex) {
                    throw new BuildException("Unable to create a connection to the ConfigService.  "
                                             + "Error text is:  " + ex.getLocalizedMessage() );
                }
            }
        }

        // Both branches end here, so any ConfigService request marks the status Complete;
        // configuration calls never wait for a notification.
        status = STATUS_COMPLETED;
        
        return retVal;
    }
    
    /**
     * Returns null when the helper was built without a client, which callers can use to tell a
     * local setup from a remote one.
     */
    public AdminClient getAdminClient()
    {
        AdminClient retVal = null;

        if ( client != null ) {
            retVal = client;
        }

        return retVal;
    }
    
    public String waitForStatus()
    {
        // Local operations never wait for a notification
        if ( client == null ) {
            return STATUS_COMPLETED;
        }
        
        // Polls every 100 ms with no time limit; the loop ends only after the listener sees
        // Completed or Failed.
        while ( listener != null ) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                throw new BuildException("Execution was interrupted while waiting for "
                                         + "action to complete. " + ex.getLocalizedMessage() );
            }
        }
        
        // Gives Complete or Failure after a notification, or Pending if no listener was ever
        // registered.
        return status;
    }
}
