/*
 * Obtains WebSphere admin objects (application management, the config repository and the config
 * service) either locally or through a remote AdminClient, depending on the constructor used. For
 * remote application management it registers a JMX notification listener. That listener's callback
 * sets the shared status field and clears the listener field, and waitForStatus polls the listener
 * field every 100 ms until it is cleared. The static getConfigService chooses remote mode only
 * when host, port, username and password are all non-empty.
 */
package com.ibm.mm.utils;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.application.AppNotification;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.client.ConfigRepositoryClientFactory;

import java.util.Properties;

import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

public class ConnectionHelper {
	public static final String STATUS_COMPLETED = "Complete";
	public static final String STATUS_FAILED = "Failure";
	public static final String STATUS_PENDING = "Pending";
	
	/**
	 * Null means local mode, and every method branches on this.
	 */
	private AdminClient client = null;
	/**
	 * Non-null only while a remote application-management listener is registered; waitForStatus
	 * loops until the listener thread clears it.
	 */
	private NotificationListener listener = null;
	/**
	 * Written by the notification callback and by the getters, and read by waitForStatus.
	 */
	private String status = STATUS_PENDING;
	
	/**
	 * ConnectionHelper for local connection
	 */
	public ConnectionHelper() {}
	
	/**
	 * ConnectionHelper for remote connection
	 * @param client
	 */
	public ConnectionHelper(AdminClient client) {
		this.client = client;
	}

	/**
	 * Local mode finishes at once with status Complete. Remote mode registers a new listener on
	 * each call, replacing the field, and resets status to Pending so that waitForStatus reports
	 * this task's outcome. Any failure, including a failed listener registration, is rethrown as a
	 * plain Exception carrying the localized text.
	 */
	public AppManagement getAppManagementProxy() throws Exception {
		AppManagement appManagement = null;
		try {
			if (client == null) {
				appManagement = AppManagementProxy.getLocalProxy();
				status = STATUS_COMPLETED;
			} else {
				appManagement = AppManagementProxy.getJMXProxyForClient(client);
				NotificationFilterSupport filter = new NotificationFilterSupport();
				// Only notifications of type "websphere.admin.appmgmt" reach the listener.
				filter.enableType("websphere.admin.appmgmt");
				listener = new AppManagementListener(client, filter);
				status = STATUS_PENDING;
			}

		} catch (Exception e) {
			throw new Exception(CommandMessages.getString(CommandMessageKey.APPLICATION_PROXY_OBJECT_CREATION_FAIL, e.getLocalizedMessage()));
		}

		return appManagement;
	}
	
	/**
	 * get ConfigRepository
	 * @return
	 * @throws Exception
	 */
	public ConfigRepository getConfigRepositoryProxy() throws Exception {
		ConfigRepository repository = null;
		Properties connectionProps = new Properties();
		Properties clientProps = null;
		
		if (client == null) {
			//Preparing to call the local API
			connectionProps.setProperty("location", "local");

		} else {
			// Preparing to call the remote API
			clientProps = client.getConnectorProperties();
			// Host and port are copied from the client's connector properties, but the connection
			// type is always SOAP. A missing host or port property gives null, which
			// Properties.setProperty rejects with NullPointerException.
			connectionProps.setProperty("host", clientProps.getProperty("host"));
			connectionProps.setProperty("port", clientProps.getProperty("port"));
			connectionProps.setProperty("type", "soap");
			connectionProps.setProperty("location", "remote");
		}

		try {
			repository = ConfigRepositoryClientFactory.getConfigRepositoryClient(connectionProps);
			// The repository is initialized with the same properties it was created with.
			repository.initialize(connectionProps);
		} catch (Exception e) {
			throw new Exception(CommandMessages.getString(CommandMessageKey.OBJECT_CREATION_FAIL, "ConfigRepository", e.getLocalizedMessage()));
		}

		return repository;
	}
	
	/**
	 * get ConfigService
	 * @return
	 * @throws Exception
	 */
	public ConfigService getConfigServiceProxy() throws Exception {
		ConfigService configService = null;
		if (client == null) {
			// Local mode reuses the factory's existing config service and creates a local one only
			// when none exists yet.
			configService = ConfigServiceFactory.getConfigService();
			if (configService == null) {
				Properties connectionProps = new Properties();
				connectionProps.setProperty("location", "local");
				try {
					configService = ConfigServiceFactory.createConfigService(true,connectionProps);
				} catch (AdminException ae) {
					throw new Exception(CommandMessages.getString(CommandMessageKey.CONFIG_SERVICE_CONNECTION_FAIL, ae.getLocalizedMessage()));
				}
			}
		} else {
			try {
				configService = new ConfigServiceProxy(client);
				status = STATUS_COMPLETED;
			} catch (Exception e) {
				throw new Exception(CommandMessages.getString(CommandMessageKey.OBJECT_CREATION_FAIL, "ConfigService proxy", e.getLocalizedMessage()));
			}
		}
		status = STATUS_COMPLETED;

		return configService;
	}

	/**
	 * Listens to the first MBean matched by the AppManagement query. If there is no match,
	 * iterator().next() throws NoSuchElementException, which getAppManagementProxy wraps.
	 */
	private class AppManagementListener implements NotificationListener {
		AdminClient client = null;
		NotificationFilterSupport filter = null;
		ObjectName on = null;

		// primary constructor with AdminClient parameter
		public AppManagementListener(AdminClient client,
				NotificationFilterSupport filter) throws Exception {
			this.client = client; // save the client location
			this.filter = filter; // save the notification filter
			ObjectName query = new ObjectName("WebSphere:type=AppManagement,*");
			on = (ObjectName) client.queryNames(query, null).iterator().next();
			this.client.addNotificationListener(on, this, filter, this);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.management.NotificationListener#handleNotification(javax.management.Notification,
		 * java.lang.Object)
		 */
		public void handleNotification(Notification notification, Object handback) {
			// Assumes the user data is an AppNotification. Any status other than "Completed" or
			// "Failed" is ignored, and the listener stays registered.
			AppNotification appNotification = (AppNotification) notification.getUserData();
			if ((appNotification.taskStatus.equals("Completed"))
					|| (appNotification.taskStatus.equals("Failed"))) {
				try {
					// Errors while unregistering are swallowed so that the final status is still
					// recorded.
					client.removeNotificationListener(on, this);
				} catch (Throwable t) {
				}

				if (appNotification.taskStatus.equals("Completed")) {
				    ConnectionHelper.this.status = STATUS_COMPLETED;
				}
				else {
                    ConnectionHelper.this.status = STATUS_FAILED;
				}
				// Status is set before the listener field is cleared, because clearing it is what
				// ends the loop in waitForStatus.
				ConnectionHelper.this.listener = null;
			}
		}
	}
	
	public AdminClient getAdminClient() {
		if (client != null) { // remote case
			return client;
		} else { // local case
			return null;
		}
	}
	
	/**
	 * With no timeout, a remote task that never sends "Completed" or "Failed" keeps this loop
	 * running. If no remote listener was registered, the loop is skipped and the current status is
	 * returned at once.
	 */
	public String waitForStatus() throws Exception {
		if (client == null) { // local case
			return STATUS_COMPLETED;
		} else {
			while (listener != null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					throw new Exception(CommandMessages.getString(CommandMessageKey.INTERRUPTED_EXCEPTION, ie.getLocalizedMessage()));
				}
			}
			return status;
		}
	}
	

	/**
	 * All four values must be non-null and non-empty for remote mode; otherwise local mode is
	 * used, even if some of them are given. Remote mode always sets securityEnabled to true.
	 */
	public static ConfigService getConfigService(String host, String port, String username, String password) throws Exception {
		AdminClient adminClient = null;
		ConnectionHelper connectionHelper = null;
		//handle the remote case first
		if ((null != username) && (null != password) && (null != host) && (null != port) && !"".equals(username) && !"".equals(password) && !"".equals(host) && !"".equals(port)) {
			Properties connectionProps = new Properties();
			
			connectionProps.setProperty("type", "SOAP");
			connectionProps.setProperty("host", host);
			connectionProps.setProperty("port", port);
			connectionProps.setProperty("securityEnabled", "true");
			
			connectionProps.setProperty("username", username);
			connectionProps.setProperty("password", password);
			
			try {
				adminClient = AdminClientFactory.createAdminClient(connectionProps);
			} catch (ConnectorException ce) {
				throw new Exception(CommandMessages.getString(CommandMessageKey.ADMINISTRATION_CLIENT_OBJECT_CREATION_FAIL, ce.getLocalizedMessage()));
			}
			
			connectionHelper = new ConnectionHelper(adminClient);
			
		} else {
			//for local case, no need to set local properties
			connectionHelper = new ConnectionHelper();
		}
		
		// The helper itself is dropped, so status tracking is not available to callers of this
		// method.
		return connectionHelper.getConfigServiceProxy();
	}
}
