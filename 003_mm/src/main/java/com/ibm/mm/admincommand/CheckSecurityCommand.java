/*
 * Checks whether security is turned on for the cell that a deployment manager manages, and reports
 * the answer as a boolean command result. execute reads the node, server, cluster and
 * deployment-manager connection parameters and opens a ConfigService connection with them. It
 * resolves a cluster or node/server target and passes it with the session to doExecute.
 * doExecute's answer comes from checkSecurity, which reads the cell's Security object. Every
 * failure, validation included, is stored as the result's exception and is not thrown to the
 * caller. checkJVMEncoding separately tests a JVM's generic arguments for a UTF-8 client encoding
 * override.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.configservice.WBIConfigServiceHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.websphere.management.configservice.ConfigService;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

/**
 * A command to check if the security is enabled on the server
 */

public class CheckSecurityCommand extends AbstractAdminCommand {

	/**
	 * Set from the command parameters at the start of each execute call, so they hold the values
	 * of the most recent run.
	 */
	private String node;
	private String server;
	private String cluster;
	private String dmHost;
	private String dmPort;
	private String dmUser;
	private String dmPassword;
	private static final String SRC_CLASS = CheckSecurityCommand.class.getName();
	private static final Logger logger = Logger.getLogger(SRC_CLASS);

	public CheckSecurityCommand(CommandMetadata metadata) throws CommandNotFoundException{
		super(metadata);
	}

	public CheckSecurityCommand(CommandData commandData) throws CommandNotFoundException, CommandLoadException{
		super(commandData);
	}

	/**
	 * Run the command
	 */
	public void execute() {
		// The result is attached to the command before the try block, so both catch branches have
		// a result to record their exception on.
		CommandResultImpl result = new CommandResultImpl();

		result.reset();
		setCommandResult(result);

		try {
			// Validation runs before any parameter is read; a CommandValidationException goes
			// straight to the first catch with nothing resolved.
			validate();
			node=(String) this.getParameter("nodeName"); //$NON-NLS-1$
			server=(String) this.getParameter("serverName"); //$NON-NLS-1$
			cluster=(String) this.getParameter("clusterName"); //$NON-NLS-1$
			dmHost=(String) this.getParameter("dmHost"); //$NON-NLS-1$
			dmPort=(String) this.getParameter("dmPort"); //$NON-NLS-1$
			dmUser=(String) this.getParameter("dmUser"); //$NON-NLS-1$
			dmPassword=(String) this.getParameter("dmPassword"); //$NON-NLS-1$
			// The password is logged as a fixed mask, never as its value.
			logger.logp(Level.FINE, SRC_CLASS, "execute", "checkSecurity command parameter. " + //$NON-NLS-1$ //$NON-NLS-2$
					"nodeName: " + node + " serverName: " + server + " clusterName: " + cluster + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					" dmHost: " +dmHost + " dmPort: " + dmPort + " dmUser: " + dmUser + " dmPassword: ****"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			Session session = getConfigSession();
			// The config session comes from the command framework, while the ConfigService is
			// built from the deployment-manager host, port and credentials; resolve and
			// getAttribute calls use both.
			ConfigService configService = ConnectionHelper.getConfigService(dmHost, dmPort, dmUser, dmPassword);

			ObjectName target = null;
			// A non-empty cluster name wins over node and server: clusterName "C1" resolves
			// "ServerCluster=C1" even if nodeName is also given. Otherwise node "n1" and server
			// "s1" resolve "Node=n1:Server=s1". Only the first match is used, and an empty match
			// array throws, which the Throwable catch records.
			if(null != cluster && !"".equals(cluster)) { //$NON-NLS-1$
				target = configService.resolve(session, "ServerCluster="+cluster)[0]; //$NON-NLS-1$
			} else {
				target = configService.resolve(session, "Node="+node + ":Server="+server)[0];  //$NON-NLS-1$ //$NON-NLS-2$
			}

			// The command result is the Boolean returned by doExecute.
			result.setResult(doExecute(session, target, configService));
			logger.logp(Level.FINE, SRC_CLASS, "execute", "checkSecurity command is executed successfully"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CommandValidationException e) {
			result.setException(e);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "checkSecurity command is executed with failure," +e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Throwable t) {
			result.setException(t);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "checkSecurity command is executed with failure," +t.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}


	public boolean doExecute (Session session, ObjectName  target, ConfigService configService) throws Exception {

		if(!checkSecurity(session, configService)) return false;

		return true;

	}

	/**
	 * Check the security
	 */
	private boolean checkSecurity(Session session, ConfigService configService) throws Exception {
		//	Make sure the server has security enabled
		ObjectName securities[] = configService.resolve(session, WBIConfigServiceHelper.getCell(session, configService), "Security"); //$NON-NLS-1$

		// Only the first Security object under the cell is inspected; a null or empty resolve
		// result raises MashupsConfigException with the localized NO_SECURITY_OBJECT_FOUND
		// message.
		if (securities != null && securities.length >= 1 && null != securities[0]) {//only check first one
			Boolean enabled = (Boolean) configService.getAttribute(session, securities[0], "enabled"); //$NON-NLS-1$
			Boolean appEnabled = (Boolean) configService.getAttribute(session, securities[0], "appEnabled"); //$NON-NLS-1$

			// Both the global flag and the application flag must be true for the check to pass;
			// one false flag is enough to return false.
			if (enabled == false || appEnabled == false) return false;
		} else 
			throw new MashupsConfigException(CommandMessages.getString("NO_SECURITY_OBJECT_FOUND")); //$NON-NLS-1$

		return true;
	}

	/**
	 * Check Java virtual machine
	 */
	private boolean checkJVMEncoding(Session session, ObjectName target, ConfigService configService) throws Exception {

		// Unlike checkSecurity, this looks under the given target rather than the cell, and reads
		// only the first JVM found.
		ObjectName jvmobjs[] = configService.resolve(session, target, "JavaVirtualMachine"); //$NON-NLS-1$
		if (jvmobjs != null && jvmobjs.length > 0 && null != jvmobjs[0]) {
			String value = (String)configService.getAttribute(session,jvmobjs[0],"genericJvmArguments"); //$NON-NLS-1$
			// A plain substring test, so the override counts wherever it appears among the generic
			// JVM arguments.
			if(value.indexOf("-Dclient.encoding.override=UTF-8") < 0) { //$NON-NLS-1$
				return false;
			} 
		} else {
			throw new MashupsConfigException(CommandMessages.getString("NO_JVM_OBJECT_FOUND")); //$NON-NLS-1$
		}

		return true;
	}	
}
