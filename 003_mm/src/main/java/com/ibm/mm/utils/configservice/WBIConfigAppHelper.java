/*
 * Installs, uninstalls and inspects enterprise applications through the WebSphere
 * AppManagementProxy, and switches web module target mappings on or off in the stored deployment
 * configuration. The install and check methods first register this object as a JMX listener on the
 * AppManagement MBean. Whether that registration succeeds decides between a JMX proxy (remote SOAP
 * or server-side) and a local proxy. Install and uninstall run asynchronously, so the caller
 * blocks on the static waitObject until handleNotification or appEventReceived stores a result in
 * the static operationStatus and calls notifyAll. The overloads that take a target name or a node
 * and server resolve a target mapping through WBIConfigServiceHelper and then delegate to the
 * overloads that take the mapping string.
 */
package com.ibm.mm.utils.configservice;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.application.AppNotification;
import com.ibm.websphere.management.application.client.AppDeploymentException;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.models.config.appdeployment.ApplicationDeployment;
import com.ibm.websphere.models.config.appdeployment.Deployment;
import com.ibm.websphere.models.config.appdeployment.DeploymentTargetMapping;
import com.ibm.websphere.models.config.appdeployment.ModuleDeployment;
import com.ibm.ws.management.application.AppUtils;
import com.ibm.ws.management.application.task.ConfigRepoHelper;
import com.ibm.ws.management.configservice.WorkspaceHelper;
import com.ibm.ws.sm.workspace.RepositoryContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.InstanceNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Implements both listener types so either completion path wakes the same waiter: JMX
 * notifications arrive when a listener was registered, and AppNotification events arrive from the
 * *Local install and uninstall calls, which receive this object.
 */
public class WBIConfigAppHelper implements NotificationListener , AppNotification.Listener {

	private static final String SRC_CLASS = WBIConfigAppHelper.class.getName();
	private static final Logger logger = Logger.getLogger(SRC_CLASS);
	/**
	 * new String yields an object distinct from the interned literal, so locking it cannot collide
	 * with other code that locks the same literal; being static, it is one monitor shared by all
	 * instances.
	 */
	private static final String waitObject = new String("WBIConfigAppHelper");
	/**
	 * Null means no terminal event yet; the callbacks set "Success" or "Failed". Each wait resets
	 * it to null first so a result left over from an earlier operation is not read.
	 */
	private static String operationStatus = null;
    /**
     * Reassigned by every install or check call, and read in its finally block to decide whether
     * to unregister.
     */
    private static boolean notificationListenerExists = false;
	/**
	 * 300000 ms is five minutes, the bound on each wait for an install or uninstall event.
	 */
	private static long WAIT_TIME = 300000; // in milli-sec
	
	
	/**
	 * Queries names matching "WebSphere:type=AppManagement,process=<this process>,*" and returns
	 * the first one; if nothing matches, it.next() throws NoSuchElementException.
	 */
	public static ObjectName getAppMObjectName() throws MalformedObjectNameException, NullPointerException {
		String nodeMObjectName = "WebSphere:type=AppManagement,process=" + AdminServiceFactory.getAdminService().getProcessName();
		String server = nodeMObjectName + ",*";

		ObjectName on = new ObjectName(server);
		Iterator it = AdminServiceFactory.getAdminService().queryNames(on, null).iterator();
		logger.logp(Level.FINE, SRC_CLASS, "getAppMObjectName", "Iterator : " + it);
		return (ObjectName) it.next();
	}


	/**
	 * Returns true only when an AdminService was obtained and the listener was added. The filter
	 * passes only "websphere.admin.appmgmt" notifications, and a false result makes callers use
	 * the local proxy.
	 */
	public boolean createNotificationListener() throws InstanceNotFoundException, MalformedObjectNameException,
			NullPointerException {
		boolean retVal = false;
		NotificationFilterSupport appMNotificationFilter = new NotificationFilterSupport();
		appMNotificationFilter.enableType("websphere.admin.appmgmt");
		AdminService adminService = AdminServiceFactory.getAdminService();
		logger.logp(Level.FINE, SRC_CLASS, "createNotificationListener", "Admin Service : " + adminService);
		if (null != adminService) {
			adminService.addNotificationListener(getAppMObjectName(), this, appMNotificationFilter, null);
			retVal = true;
		} else {
			logger.logp(Level.FINE, SRC_CLASS, "createNotificationListener",
					"Couldnt get the AdminService to add the Notification Listener");
		}
		return retVal;
	}

	public void handleNotification(Notification notification, Object obj) {
		logger.logp(Level.FINE, SRC_CLASS, "handleNotification", "Notification : " + notification + " Handback : "
				+ obj);
		// The user data is cast to AppNotification; events for other task names fall through
		// without touching the shared state.
		AppNotification event = (AppNotification) notification.getUserData();
		logger.logp(Level.FINE, SRC_CLASS, "handleNotification", "Event Taskname : " + event.taskName);
		// Same monitor the installer holds while waiting; wait releases it, so this callback can
		// enter, set the status and notify before the installer resumes.
		synchronized (waitObject) {
			if ((event.taskName.equals("InstallApplication")) || (event.taskName.equals("UninstallApplication"))) {
				// Only the terminal statuses Completed and Failed wake the waiter; any other
				// status is only logged.
				if (event.taskStatus.equals("Completed")) {
					WBIConfigAppHelper.operationStatus = "Success";
					waitObject.notifyAll();
				} else if (event.taskStatus.equals("Failed")) {
					WBIConfigAppHelper.operationStatus = "Failed";
					waitObject.notifyAll();
				} else {
					logger.logp(Level.FINE, SRC_CLASS, "handleNotification", " Progressing");
				}
			}
		}
	}
	public void installApplication(Session session,
			String appName,
			String earFile,
			String earTargetName,
			String nodeName,
			String serverName,
			String host,
			String port,
			String username, 
			String password,
			com.ibm.websphere.management.configservice.ConfigService cfgService)
	throws Exception 
	{
		String targetMapping = null;
		// A nonempty earTargetName takes precedence; otherwise the node and server names are used
		// even if they are null.
		if (null!=earTargetName && !"".equals(earTargetName)) {
			targetMapping = WBIConfigServiceHelper.getTargetMapping(session, earTargetName, cfgService);	
		} else {
			targetMapping = WBIConfigServiceHelper.getTargetMapping(session, nodeName, serverName, cfgService);
		}		
		logger.logp(Level.FINE, SRC_CLASS, "installApplication", "Target Mapping : " + targetMapping );
		installApplication(session,
				 appName, 
				 earFile, 
				 targetMapping, 
				 host, 
				 port, 
				 username, 
				 password);

	}
	
	public boolean checkIfAppDeployed(Session session,
			String appName,
			String earTargetName,
			String nodeName,
			String serverName,
			String host,
			String port,
			String username, 
			String password,
			com.ibm.websphere.management.configservice.ConfigService cfgService)
	throws Exception 
	{
		String targetMapping = null;
		if (null!=earTargetName && !"".equals(earTargetName)) {
			targetMapping = WBIConfigServiceHelper.getTargetMapping(session, earTargetName, cfgService);	
		} else if (null!=nodeName && null!=serverName) {
			targetMapping = WBIConfigServiceHelper.getTargetMapping(session, nodeName, serverName, cfgService);
		}		
		logger.logp(Level.FINE, SRC_CLASS, "checkIfAppDeployed", "Target Mapping : " + targetMapping );
		return checkIfAppDeployed(session,
				 appName, 
				 targetMapping, 
				 host, 
				 port, 
				 username, 
				 password);

	}
	
	/**
	 * Returns true when the application exists and its MapModulesToServers task data contains a
	 * row whose third column equals targetMapping, or any task data when targetMapping is null.
	 */
	public boolean checkIfAppDeployed(Session session, String appName,
            String targetMapping, String host, String port, String username,
            String password) throws Exception {
		AppManagementProxy admgmt = null;
		try {
			AdminClient adminClient = null;
			notificationListenerExists = createNotificationListener();
	
			if (notificationListenerExists) {
				// For Server Side. Advanced option where we pass security information like user/password
				if ((null != username) && (null !=  password) && 
					(null != host) && (null != port) && 
					(!"".equals(username)) && (!"".equals(password)) && 
					(!"".equals(host)) && (!"".equals(port))) {
					// The secured SOAP client is used only when username, password, host and port
					// are all non-null and nonempty; otherwise the server-side JMX proxy is used.
					Properties properties = new Properties();
					properties.setProperty("type", "SOAP");
					properties.setProperty("host", host);
					properties.setProperty("port", port);
					properties.setProperty("securityEnabled", "true");
					properties.setProperty("username", username);
					properties.setProperty("password", password);
						
					try {
						adminClient = AdminClientFactory.createAdminClient(properties);
					} catch(ConnectorException e) {
						// A connector failure becomes a plain Exception with a localized message;
						// the finally block still unregisters the listener.
						throw new Exception(CommandMessages.getString("ADMINISTRATION_CLIENT_OBJECT_CREATION_FAIL", e.getLocalizedMessage()));
					}
			        admgmt = AppManagementProxy.getJMXProxyForClient(adminClient);
				} else {
	                admgmt = AppManagementProxy.getJMXProxyForServer();
				}
			} else {
				admgmt = AppManagementProxy.getLocalProxy();
			}
			Hashtable p = new Hashtable();
			// The client locale is the only option passed, and the same table is reused for every
			// proxy call.
			p.put("app.client.locale", Locale.getDefault());
			if (admgmt.checkIfAppExists(appName, p, session.toString())) {
				logger.logp(Level.FINE, SRC_CLASS, "checkIfAppInstalled", "Application already exists.");
				Vector appInfo = admgmt.getApplicationInfo(appName, p, session.toString());
				
				
				for (Iterator i = appInfo.iterator(); i.hasNext();) {
					AppDeploymentTask task = (AppDeploymentTask) i.next();
                    if(task.getName().equals("MapModulesToServers")) {
                        String[][] taskdata = task.getTaskData();
                        
                        if (null!=targetMapping) {
                        	// Row 0 holds the headers, so scanning starts at 1; with three rows,
                        	// rows 1 and 2 are checked and the first exact match returns true.
                        	for (int j = 1; j < taskdata.length; j++) {
                        		if (taskdata[j][2].equals(targetMapping)) {
                        			return true;
                        		}
                        	}
                        } else {
                        	// If we are not interested in specific Target Mapping, then check if Application is mapped to any 
                        	// Targets
                        	if (taskdata.length>0) {
                        		return true;
                        	}
                        }
                    }                  
                 }
			}
			return false;
		}
		finally {
			// Unregisters only when this call registered, so a local-proxy run makes no
			// AdminService calls here.
			if(notificationListenerExists) {
				AdminService adminService = AdminServiceFactory.getAdminService();
		        if (null != adminService) {
		        	logger.logp(Level.FINE, SRC_CLASS, "checkIfAppInstalled", "Removing the Notification Listener");
		       	 adminService.removeNotificationListener(getAppMObjectName(), this);
		        }
			}
		}
	}
	/**
	 * Sets every web module's virtual host to default_host and, for the role row named
	 * "Allauthenticated", sets its second and third cells to the No and Yes option strings. It
	 * writes back through setApplicationInfo only if at least one of these two tasks was found.
	 */
	public void updateAppSetting(AppManagementProxy admgmt, String appName, Session session) throws AdminException, AppDeploymentException
	{
   	 	Hashtable p = new Hashtable();
      	p.put("app.client.locale", Locale.getDefault());
      	Vector vec = admgmt.getApplicationInfo(appName, p, session.toString());
      	if (null != vec) {
      		boolean update = false;
      		for (int i = 0; i < vec.size(); i++) {
      			AppDeploymentTask task = (AppDeploymentTask)vec.get(i);
      			if (null != task) {
      				String[][] taskData = task.getTaskData();
      				if (null != taskData) {
      					String taskName = task.getName();
      					if ("MapWebModToVH".equals(taskName)) {
      						for (int k = 1; k < taskData.length; k++) {
      							// Column 2 of every data row is replaced; the header row 0 is left
      							// as is.
      							taskData[k][2] = "default_host";
      						}
      						task.setTaskData(taskData);
      						update = true;
      					} else if ("MapRolesToUsers".equals(taskName)) {
      						for (int k = 1; k < taskData.length; k++) {
      							if ("Allauthenticated".equals(taskData[k][0])) {
      								taskData[k][1] = "AppDeploymentOption.No";
      								taskData[k][2] = "AppDeploymentOption.Yes";
      							}
      						}
      						task.setTaskData(taskData);
      						update = true;
      					}
      				}
      			}
      		}
      		if (update) {
      			admgmt.setApplicationInfo(appName, p, session.toString(), vec);
      		}
      	}
	}
	/**
	 * Performs a blocking reinstall: if the application exists, it is uninstalled and the method
	 * waits; then, if it no longer exists, it is installed to targetMapping and the method waits
	 * again. An uninstall timeout or failure is only logged, but an install timeout or failure
	 * throws.
	 */
	public void installApplication(Session session, 
										   String appName, 
										   String earFile, 
										   String targetMapping, 
										   String host, 
										   String port, 
										   String username, 
										   String password) throws Exception {
		logger.logp(Level.FINE, SRC_CLASS, "installApplication", "Installing application");

		AppManagementProxy admgmt = null;

		try {
			AdminClient adminClient = null;
			notificationListenerExists = createNotificationListener();
	
			if (notificationListenerExists) {
				// For Server Side. Advanced option where we pass security information like user/password
				if ((null != username) && (null !=  password) && 
					(null != host) && (null != port) && 
					(!"".equals(username)) && (!"".equals(password)) && 
					(!"".equals(host)) && (!"".equals(port))) {
					Properties properties = new Properties();
					properties.setProperty("type", "SOAP");
					properties.setProperty("host", host);
					properties.setProperty("port", port);
					properties.setProperty("securityEnabled", "true");
					properties.setProperty("username", username);
					properties.setProperty("password", password);
						
					try {
						adminClient = AdminClientFactory.createAdminClient(properties);
					} catch(ConnectorException e) {
						throw new Exception(CommandMessages.getString("ADMINISTRATION_CLIENT_OBJECT_CREATION_FAIL", e.getLocalizedMessage()));
					}
			        admgmt = AppManagementProxy.getJMXProxyForClient(adminClient);
				} else {
	                admgmt = AppManagementProxy.getJMXProxyForServer();
				}
			} else {
				admgmt = AppManagementProxy.getLocalProxy();
			}
			Hashtable p = new Hashtable();
			p.put("app.client.locale", Locale.getDefault());
			if (admgmt.checkIfAppExists(appName, p, session.toString())) {
				if (notificationListenerExists) {
					// The lock is taken before uninstallApplication is called, so a completion
					// event that arrives before wait() blocks in the callback until wait releases
					// the monitor and is not lost.
					synchronized (waitObject) {
						logger.logp(Level.FINE, SRC_CLASS, "installApplication", "Uninstall the application.");
						operationStatus = null;
						admgmt.uninstallApplication(appName, p, session.toString());
						waitObject.wait(WAIT_TIME);
						if (operationStatus == null) {
							logger.logp(Level.FINE, SRC_CLASS, "installApplication",
									"Timeout during Uninstall the application.");
						} else {
							if ("Success".equalsIgnoreCase(operationStatus)) {
								logger.logp(Level.FINE, SRC_CLASS, "installApplication",
										"Uninstall of the application is successful.");
							} else if ("Failed".equalsIgnoreCase(operationStatus)) {
								logger.logp(Level.FINE, SRC_CLASS, "installApplication",
										"Uninstall of the application Failed.");
							}
						}
					}
				} else {
					synchronized (waitObject) {
						operationStatus = null;
						// The local variant receives this object as its AppNotification.Listener,
						// so appEventReceived ends the wait here instead of handleNotification.
						admgmt.uninstallApplicationLocal(appName, p, this, session.toString());
						waitObject.wait(WAIT_TIME);
						if (operationStatus == null) {
							logger.logp(Level.FINE, SRC_CLASS, "installApplication",
									"Timeout during Uninstall the application.");
						} else {
							if ("Success".equalsIgnoreCase(operationStatus)) {
								logger.logp(Level.FINE, SRC_CLASS, "installApplication",
										"Uninstall of the application is successful.");
							} else if ("Failed".equalsIgnoreCase(operationStatus)) {
								logger.logp(Level.FINE, SRC_CLASS, "installApplication",
										"Uninstall of the application Failed.");
							}
						}
					}
				}
			}
			// A second check, not an else: after a timed-out or failed uninstall the application
			// may still exist, and then nothing is installed and the method returns normally.
			if (!admgmt.checkIfAppExists(appName, p, session.toString())) {
								logger.logp(Level.FINE, SRC_CLASS, "installApplication",
										"Application does not exist, installing");
				Hashtable module2server = new Hashtable();
				// "*" maps every module to the single targetMapping, passed under the
				// "moduleToServer" option.
				module2server.put("*", targetMapping);
				p.put("moduleToServer", module2server);
				if (notificationListenerExists) {
					synchronized (waitObject) {
						logger.logp(Level.FINE, SRC_CLASS, "installApplication", "Install the application.");
						operationStatus = null;
						admgmt.installApplication(earFile, appName, p, session.toString());
						waitObject.wait(WAIT_TIME);
						if (operationStatus == null) {
							// A timeout throws, leaving the monitor through the synchronized
							// block; the finally block still removes the listener.
							throw new Exception("Timeout during Install the application.");
						} else {
							if ("Success".equalsIgnoreCase(operationStatus)) {
								logger.logp(Level.FINE, SRC_CLASS, "installApplication",
										"Install of the application is successful.");
							} else if ("Failed".equalsIgnoreCase(operationStatus)) {
								throw new Exception("Install of the application Failed.");
							}
						}
					}
				} else {
					synchronized (waitObject) {
						operationStatus = null;
						admgmt.installApplicationLocal(earFile, appName, p, this, session.toString());
						waitObject.wait(WAIT_TIME);
						if (operationStatus == null) {
							throw new Exception("Timeout during Install the application.");
						} else {
							if ("Success".equalsIgnoreCase(operationStatus)) {
								logger.logp(Level.FINE, SRC_CLASS, "installApplication",
										"Install of the application is successful.");
							} else if ("Failed".equalsIgnoreCase(operationStatus)) {
								throw new Exception("Install of the application Failed.");
							}
						}
					}
				}
				// This runs after the wait only when the install reported success; a failure or
				// timeout throws before reaching here.
				updateAppSetting(admgmt, appName, session);
			}
		}
		finally {
			// Same cleanup as in checkIfAppDeployed; it also runs when install throws.
			if(notificationListenerExists) {
				AdminService adminService = AdminServiceFactory.getAdminService();
		        if (null != adminService) {
		        	logger.logp(Level.FINE, SRC_CLASS, "installApplication", "Removing the Notification Listener");
		       	 adminService.removeNotificationListener(getAppMObjectName(), this);
		        }
			}
		}	
	}
	
	/**
	 * Simple utility that parses a 2D table containing the headers of tabular data in its first row,
	 * returning a list with the rest of it, with each row turned into a Map where the 
	 * headers are the keys and the row's cells the mapped values.
	 * @param taskData table whose first row holds the headers
	 * @return one map per data row
	 */
	
	public static List parseTaskData(String[][] taskData) {
		// Example: {{"a","b"},{"1","2"},{"3","4"}} becomes [{a=1,b=2},{a=3,b=4}]. An empty outer
		// array throws when row 0 is read, a data row shorter than the header throws, and a
		// repeated header keeps the later column's value.
		List taskDataMap = new ArrayList();

		// conduct data prep once, eliminate the headings of tabular data
		int colCount = taskData[0].length; // 0 as the first row is always the header row.
		String[] mapKeys = new String[colCount];
		for (int x = 0; x < colCount; x++){
			mapKeys[x] = taskData[0][x];
		}	
		
		for (int i = 1; i < taskData.length; i++) {
			
			// colCount is only an initial capacity hint for the map.
			Map currentTableRowOfData = new HashMap(colCount);
			
			for (int j = 0; j < colCount; j++) {
				currentTableRowOfData.put(mapKeys[j], taskData[i][j]);
			}
			
			taskDataMap.add(currentTableRowOfData);
		}

		return taskDataMap;
	}
	
	/**
	 * This method enables or disables a web app for a target
	 */
	public void enableWebAppForTarget(com.ibm.websphere.management.Session session,
			String appName, String webAppFileName, boolean bEnable) throws Exception {
		logger.logp(Level.FINEST, SRC_CLASS, "enableWebAppForTarget", "appName: " + appName + " webAppFileName: " + webAppFileName + " enableFlag: " + bEnable);

		// Get the app context
		RepositoryContext context =
			AppUtils.findAppContextFromConfig(appName, WorkspaceHelper.getWorkspace(session), new Hashtable());
		if (context != null) {
			// Get the app deployment document
			Resource resource = ConfigRepoHelper.getAppDeploymentResource(context);
			// The first root object of the deployment resource is cast to Deployment, and its
			// deployed object to ApplicationDeployment.
			EObject deploymentConfig = resource.getContents().get(0);
			ApplicationDeployment appDeployment = (ApplicationDeployment)((Deployment)deploymentConfig).getDeployedObject();
			// Get the module list
			List webModules = appDeployment.getModules();
			for (int i = 0; i < webModules.size(); i++) {
				// check the web module
				ModuleDeployment mdepl = (ModuleDeployment)webModules.get(i);
				logger.logp(Level.FINEST, SRC_CLASS, "enableWebAppForTarget",
					 "mdepl URI: " + mdepl.getUri());
				// Modules are matched by exact equality between webAppFileName and the module URI.
				if(webAppFileName.equals(mdepl.getUri())){
					logger.logp(Level.FINEST, SRC_CLASS, "enableWebAppForTarget",
					 "Module exists");

					List targetMappings = mdepl.getTargetMappings();
	
					for (int j = 0; j < targetMappings.size(); j++) {
						// enable-disable the target mapping
						DeploymentTargetMapping item = (DeploymentTargetMapping)targetMappings.get(j);
						logger.logp(Level.FINEST, SRC_CLASS, "enableWebAppForTarget",
						 "Mapping being updated for target: " + item.getTarget().getName());
						// Each mapping's resource is saved right after its flag changes; a module
						// with no target mappings saves nothing.
						item.setEnable(bEnable);
						item.eResource().save(new HashMap());

					}
					// Stops after the first matching module; if no module matches, the loop ends
					// and nothing is changed.
					return;
				}
			}
		}

	}
	@Override
	public void appEventReceived(AppNotification event) {
		synchronized (waitObject) {
			if ((event.taskName.equals("InstallApplication")) || (event.taskName.equals("UninstallApplication"))) {
				if (event.taskStatus.equals("Completed")) {
					WBIConfigAppHelper.operationStatus = "Success";
					waitObject.notifyAll();
				} else if (event.taskStatus.equals("Failed")) {
					WBIConfigAppHelper.operationStatus = "Failed";
					waitObject.notifyAll();
				} else {
					logger.logp(Level.FINE, SRC_CLASS, "appEventReceived", " Progressing");
				}
			}
		}

	}
}
