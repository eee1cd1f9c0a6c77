/*
 * Turns on cell-wide security and sets two security descriptive properties through the WebSphere
 * admin command framework. execute reads the node, server, cluster and deployment manager
 * parameters, obtains a ConfigService for that deployment manager, resolves the target scope and
 * calls doExecute, which hands off to setMashupsSecurity. Success or failure is recorded in the
 * CommandResultImpl installed at the start of execute rather than thrown to the caller.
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
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeList;
import javax.management.ObjectName;

public class SetSecurityCommand extends AbstractAdminCommand {

	/**
	 * Parameter values are copied into these fields by execute on each run; no other shown method
	 * reads them.
	 */
	private String node;

	private String server;

	private String cluster;

	private String dmHost;

	private String dmPort;

	private String dmUser;

	private String dmPassword;

	private static final String SRC_CLASS = SetSecurityCommand.class.getName();

	private static final Logger logger = Logger.getLogger(SRC_CLASS);

	public SetSecurityCommand(CommandMetadata cmetadata)
			throws CommandNotFoundException {
		super(cmetadata);
	}

	public SetSecurityCommand(CommandData commanddata)
			throws CommandNotFoundException, CommandLoadException {
		super(commanddata);
	}

	public void execute() {
		// The result is created and installed before the try block, so both the success text and
		// any caught exception land in the same object.
		CommandResultImpl cmdResult = new com.ibm.websphere.management.cmdframework.provider.CommandResultImpl();
		cmdResult.reset();
		setCommandResult(cmdResult);
		try {
			// Validation runs before any parameter is read; a CommandValidationException goes to
			// its own catch below and nothing is changed in the configuration.
			this.validate();
			node = (String) this.getParameter("nodeName");
			server = (String) this.getParameter("serverName");
			cluster = (String) this.getParameter("clusterName");
			dmHost = (String) this.getParameter("dmHost");
			dmPort = (String) this.getParameter("dmPort");
			dmUser = (String) this.getParameter("dmUser");
			dmPassword = (String) this.getParameter("dmPassword");
			// The password is written as a fixed mask so the credential never reaches the log.
			logger.logp(Level.FINE, SRC_CLASS, "execute",
					"setSecurity command parameter. nodeName: " + node
							+ " serverName: " + server + " clusterName: "
							+ cluster + " dmHost: " + dmHost + " dmPort: "
							+ dmPort + " dmUser: " + dmUser + " dmPassword: "
							+ "****");

			Session session = this.getConfigSession();
			// The session comes from the command framework, while the ConfigService is obtained
			// with the deployment manager host, port and credentials passed as parameters.
			ConfigService configService = ConnectionHelper.getConfigService(
					dmHost, dmPort, dmUser, dmPassword);

			ObjectName targetServer = null;
			// A null or empty cluster selects a single server, so node "n1" and server "s1"
			// resolve "Node=n1:Server=s1"; any other cluster value resolves
			// "ServerCluster=<value>" instead, and the first match is taken.
			if (null == cluster || "".equals(cluster))
				targetServer = configService.resolve(session, "Node=" + node
						+ ":Server=" + server)[0];
			else
				targetServer = configService.resolve(session,
						"ServerCluster=" + cluster)[0];

			doExecute(session, targetServer, configService);

			StringBuffer sb = new StringBuffer();
			sb.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY",
					"setSecurity"));
			cmdResult.setResult(sb.toString());
			logger.logp(Level.FINE, SRC_CLASS, "execute",
					"setSecurity command is executed successfully");

		} catch (CommandValidationException ce) {
			// Failures are stored on the result instead of rethrown, so the caller must inspect
			// the result to see the error; the log entry is only at FINE level.
			cmdResult.setException(ce);
			logger.logp(Level.FINE, SRC_CLASS, "execute",
					"setSecurity command is executed with failure,"
							+ ce.getMessage());
		} catch (Throwable t) {
			cmdResult.setException(t);
			logger.logp(Level.FINE, SRC_CLASS, "execute",
					"setSecurity command is executed with failure,"
							+ t.getMessage());
		}
	}

	/**
	 * @param session
	 * @param server
	 * @param configService
	 */
	public void doExecute(Session session, ObjectName server,
			ConfigService configService) throws Exception {

		// The work is done at cell scope, so only the session and config service are passed on.
		setMashupsSecurity(session, configService);
	}

	/**
	 * @param session
	 * @param configService
	 * @throws Exception
	 */
	private void setMashupsSecurity(Session session,
			ConfigService configService) throws Exception {
		//set global security
		ObjectName cellObjectName = WBIConfigServiceHelper
				.getCell(session, configService);
		// Security is resolved under the cell object and only the first match is changed.
		ObjectName[] securityObjs = configService.resolve(session,
				cellObjectName, "Security");
		if (null == securityObjs || securityObjs.length < 1
				|| null == securityObjs[0]) {
			// Failing here stops the method before any attribute has been set.
			throw new MashupsConfigException(CommandMessages
					.getString("NO_SECURITY_OBJECT_FOUND"));
		}

		// enable secure
		AttributeList eSettings = new AttributeList();
		// Both flags go to the Security object in one setAttributes call.
		ConfigServiceHelper.setAttributeValue(eSettings, "enabled", new Boolean(
				"true"));
		ConfigServiceHelper.setAttributeValue(eSettings, "appEnabled",
				new Boolean("true"));
		configService.setAttributes(session, securityObjs[0], eSettings);

		// enable "fail over to Basic auth"
		ObjectName[] propObjs = configService.resolve(session, cellObjectName,
				"Security:DescriptiveProperty");
		// An empty result means neither property exists, so the message names both keys.
		if (null == propObjs || propObjs.length < 1) {
			throw new MashupsConfigException(CommandMessages.getString(
					"NO_DESCRIPTIVE_PROPERTY_2_FOUND", "failOverToBasicAuth",
					"webAuthReq"));
		}

		ObjectName prop1 = null;
		ObjectName prop2 = null;
		// A property is matched by the end of its name, so a name such as "x.failOverToBasicAuth"
		// also matches; if several names match, the last one in the array is kept.
		for (int ii = 0; ii < propObjs.length; ii++) {
			String nameValue = (String) configService.getAttribute(session,
					propObjs[ii], "name");
			if (nameValue.endsWith("failOverToBasicAuth"))
				prop1 = propObjs[ii];
			if (nameValue.endsWith("webAuthReq"))
				prop2 = propObjs[ii];
		}
		// The enablement above is already applied to the session when this check fails, and if
		// prop2 is missing, the prop1 update has already been applied too.
		if (null == prop1) {
			throw new MashupsConfigException(CommandMessages.getString(
					"NO_DESCRIPTIVE_PROPERTY_1_FOUND", "failOverToBasicAuth"));
		} else {
			AttributeList prop1Settings = new AttributeList();
			// Descriptive property values are stored as strings, here "true".
			ConfigServiceHelper.setAttributeValue(prop1Settings, "value",
					Boolean.TRUE.toString());
			configService.setAttributes(session, prop1, prop1Settings);
		}

		if (null == prop2) {
			throw new MashupsConfigException(CommandMessages.getString(
					"NO_DESCRIPTIVE_PROPERTY_1_FOUND", "webAuthReq"));
		} else {
			AttributeList prop2Settings = new AttributeList();
			ConfigServiceHelper.setAttributeValue(prop2Settings, "value",
					"persisting");
			configService.setAttributes(session, prop2, prop2Settings);
		}
	}

	/**
	 * @param session
	 * @param targetObjectName
	 * @param configService
	 * @throws Exception
	 */
	private void setJVMEncoding(Session session,
			ObjectName targetObjectName, ConfigService configService)
			throws Exception {
		ObjectName[] jvmsObjs = configService.resolve(session,
				targetObjectName, "JavaVirtualMachine");
		if (null != jvmsObjs && jvmsObjs.length > 0 && null != jvmsObjs[0]) {
			AttributeList al = new AttributeList();
			ConfigServiceHelper.setAttributeValue(al, "genericJvmArguments",
					"-Dclient.encoding.override=UTF-8");
			configService.setAttributes(session, jvmsObjs[0], al);
		}
	}
}
