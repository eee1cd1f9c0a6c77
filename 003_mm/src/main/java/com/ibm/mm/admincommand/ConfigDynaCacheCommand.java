/*
 * Creates four object cache instances in the WebSphere configuration, for the navigation, catalog,
 * user and group REST services. execute reads node, server, cluster and deployment-manager
 * parameters, opens a ConfigService and resolves a cluster or node/server target. It then calls
 * createDynamicCache once per cache. Each call does nothing if an instance with that name already
 * exists under the target. Otherwise it adds a new instance under the target's first cache
 * provider. On success the result is a localized message, and on any failure it is the caught
 * exception.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeList;
import javax.management.ObjectName;

/**
 * This command is to create the dynacache for Navigation, Catalog, User, Group REST services
 */
public class ConfigDynaCacheCommand extends AbstractAdminCommand {

	/**
	 * Filled from the command parameters at the start of each execute call and used only within
	 * that call.
	 */
	private String node;
	private String server;
	private String cluster;
	private String dmHost;
	private String dmPort;
	private String dmUser;
	private String dmPassword;
	private static final String SRC_CLASS = ConfigDynaCacheCommand.class.getName();
	private static final Logger logger = Logger.getLogger(SRC_CLASS);

	public ConfigDynaCacheCommand(CommandMetadata metadata) throws CommandNotFoundException{
		super(metadata);
	}

	public ConfigDynaCacheCommand(CommandData commandData) throws CommandNotFoundException, CommandLoadException{
		super(commandData);
	}

	/**
	 * Run the command
	 */
	public void execute() {
		// Attached before the try block so each catch branch can record its exception on it.
		CommandResultImpl result = new CommandResultImpl();

		result.reset();
		setCommandResult(result);

		try {
			// Validation precedes parameter reads; a failure lands in the first catch and no cache
			// is created.
			validate();
			node=(String) this.getParameter("nodeName"); //$NON-NLS-1$
			server=(String) this.getParameter("serverName"); //$NON-NLS-1$
			cluster=(String) this.getParameter("clusterName"); //$NON-NLS-1$
			dmHost=(String) this.getParameter("dmHost"); //$NON-NLS-1$
			dmPort=(String) this.getParameter("dmPort"); //$NON-NLS-1$
			dmUser=(String) this.getParameter("dmUser"); //$NON-NLS-1$
			dmPassword=(String) this.getParameter("dmPassword"); //$NON-NLS-1$
			// The password appears in the log only as a fixed mask.
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configDynaCache command parameter. " + //$NON-NLS-1$ //$NON-NLS-2$
					"nodeName: " + node + " serverName: " + server + " clusterName: " + cluster + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					" dmHost: " +dmHost + " dmPort: " + dmPort + " dmUser: " + dmUser + " dmPassword: ****"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			Session session = getConfigSession();
			ConfigService configService = ConnectionHelper.getConfigService(dmHost, dmPort, dmUser, dmPassword);

			ObjectName target = null;
			// A non-empty cluster name takes priority: "C1" resolves "ServerCluster=C1"; otherwise
			// node "n1" and server "s1" resolve "Node=n1:Server=s1". Only the first match is used,
			// and an empty array throws into the Throwable catch.
			if(null != cluster && !"".equals(cluster)) { //$NON-NLS-1$
				target = configService.resolve(session, "ServerCluster="+cluster)[0]; //$NON-NLS-1$
			} else {
				target = configService.resolve(session, "Node="+node + ":Server="+server)[0];  //$NON-NLS-1$ //$NON-NLS-2$
			}


			// The four caches are created in this order. If one call throws, the later ones are
			// not attempted and the exception goes to the catch. Caches handled earlier in the
			// same run are not undone by this code.
			createDynamicCache(session, target, configService,
					"Lotus Mashups Navigation Object Cache", //$NON-NLS-1$
					"services/cache/navigation/mashupInstance", //$NON-NLS-1$
					"Distributed Cached for Lotus Mashups Navigation REST Service (File System only)"); //$NON-NLS-1$

			createDynamicCache(session, target, configService,
					"Lotus Mashups Catalog Object Cache", //$NON-NLS-1$
					"services/cache/catalog/mashupInstance", //$NON-NLS-1$
					"Distributed Cached for Lotus Mashups Catalog REST Service (File System only)"); //$NON-NLS-1$

			createDynamicCache(session, target, configService,
					"Lotus Mashups User Object Cache", //$NON-NLS-1$
					"services/cache/user/mashupInstance", //$NON-NLS-1$
					"Distributed Cached for Lotus Mashups User REST Service"); //$NON-NLS-1$

			// The concatenation yields "Lotus Mashups Group  Object Cache" with two spaces; the
			// existence check matches this exact string, so changing it would make a rerun create
			// a second group cache.
			createDynamicCache(session, target, configService,
					"Lotus Mashups Group "+" Object Cache", //$NON-NLS-1$ //$NON-NLS-2$
					"services/cache/group/mashupInstance", //$NON-NLS-1$
					"Distributed Cached for Lotus Mashups Group REST Service"); //$NON-NLS-1$

			StringBuffer buf = new StringBuffer();
			// The success text is the localized COMMAND_EXECUTE_SUCCESSFULLY message with the
			// command name as its argument, and it is built only after all four calls return.
			buf.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "configDynaCache"));			 //$NON-NLS-1$ //$NON-NLS-2$
			result.setResult(buf.toString());
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configDynaCache command is executed successfully"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CommandValidationException e) {
			result.setException(e);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configDynaCache command is executed with failure," +e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Throwable t) {
			result.setException(t);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configDynaCache command is executed with failure," +t.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Create the dynamic cache
	 * @throws ConfigServiceException
	 * @throws ConnectorException
	 */
	public void createDynamicCache(
			Session aSession,
			ObjectName aObjectName,
			ConfigService aConfigService,
			String aCacheInstanceName,
			String aJNDIName,
			String aDescription)
			throws ConfigServiceException, ConnectorException {

		// if there's a cacheInstance with same name then just return
		ObjectName[] cacheInstances = aConfigService.queryConfigObjects(
				aSession,
				aObjectName,
				ConfigServiceHelper.createObjectName(null, "ObjectCacheInstance", aCacheInstanceName), //$NON-NLS-1$
				null);
		// The query matches by instance name anywhere under the target. Any hit means the method
		// returns without creating anything, so rerunning the command does not duplicate existing
		// caches.
		if (cacheInstances.length > 0)
			return;

		// Every cache gets the same fixed settings: 2000 entries, default priority 1 and the
		// shared category; only name, JNDI name and description vary per call.
		Integer cacheSize= Integer.valueOf(2000);
		Integer defaultPriority= Integer.valueOf(1);
		String category = "Lotus Mashups"; //$NON-NLS-1$

		ObjectName[] cacheProviders = aConfigService.resolve(aSession, aObjectName, "CacheProvider"); //$NON-NLS-1$
		// Takes the first cache provider under the target. If none exists, the array access throws
		// an unchecked exception, which reaches execute's Throwable catch.
		ObjectName cacheProvider = cacheProviders[0];

		// ConfigServiceHelper.setAttributeValue fills the name and value pairs that
		// createConfigData applies to the new object.
		AttributeList list = new AttributeList();
		ConfigServiceHelper.setAttributeValue(list, "name", aCacheInstanceName); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(list, "jndiName", aJNDIName); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(list, "cacheSize", cacheSize); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(list, "defaultPriority", defaultPriority); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(list, "description", aDescription); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(list, "category", category); //$NON-NLS-1$

		// Adds the new ObjectCacheInstance as a child of the cache provider, through the same
		// session used for the lookup.
		aConfigService.createConfigData(aSession, cacheProvider, "ObjectCacheInstance", "ObjectCacheInstance", list); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

}
