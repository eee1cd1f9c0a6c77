/*
 * Registers an HTTP basic-auth trust association interceptor on the cell's LTPA authentication
 * mechanism through the WebSphere admin command framework. execute validates, reads the
 * parameters, obtains a ConfigService from the deployment manager, resolves the target scope and
 * calls doExecute, which hands off to setMashupsSecurityTAI. That method finds the cell's Security
 * object, the AuthMechanism whose authConfig is "system.LTPA", and its TrustAssociation. It then
 * deletes any interceptor whose class appears in OLD_TAI_CLASSES and returns if one with
 * MASHUPS_TAI_CLASS_NAME already exists. Otherwise it enables trust association and creates the
 * interceptor with eight trust properties.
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

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

public class SetSecurityTAICommand extends AbstractAdminCommand {

	/**
	 * Parameter values are copied into these fields by execute on each run.
	 */
	private String node;

	private String server;

	private String cluster;

	private String dmHost;

	private String dmPort;

	private String dmUser;

	private String dmPassword;

	private static final String SRC_CLASS = SetSecurityTAICommand.class.getName();

	private static final Logger logger = Logger.getLogger(SRC_CLASS);

	public SetSecurityTAICommand(CommandMetadata cmetadata)
			throws CommandNotFoundException {
		super(cmetadata);
	}

	public SetSecurityTAICommand(CommandData commanddata)
			throws CommandNotFoundException, CommandLoadException {
		super(commanddata);
	}

	public void execute() {
		// The result is installed before the try block so the success text or any caught exception
		// is reported through it.
		CommandResultImpl cmdResult = new com.ibm.websphere.management.cmdframework.provider.CommandResultImpl();
		cmdResult.reset(); 
		setCommandResult(cmdResult);
		try {
			this.validate();
			node = (String) this.getParameter("nodeName");
			server = (String) this.getParameter("serverName");
			cluster = (String) this.getParameter("clusterName");
			dmHost = (String) this.getParameter("dmHost");
			dmPort = (String) this.getParameter("dmPort");
			dmUser = (String) this.getParameter("dmUser");
			dmPassword = (String) this.getParameter("dmPassword");
			// The password is logged only as a fixed mask.
			logger.logp(Level.FINE, SRC_CLASS, "execute",
					"setSecurityTAI command parameter. nodeName: " + node
							+ " serverName: " + server + " clusterName: "
							+ cluster + " dmHost: " + dmHost + " dmPort: "
							+ dmPort + " dmUser: " + dmUser + " dmPassword: "
							+ "****");

			Session session = this.getConfigSession();
			ConfigService configService = ConnectionHelper.getConfigService(
					dmHost, dmPort, dmUser, dmPassword);

			ObjectName targetServer = null;
			// A null or empty cluster means "Node=<node>:Server=<server>" is resolved; otherwise
			// "ServerCluster=<cluster>" is resolved, and the first match is used.
			if (null == cluster || "".equals(cluster))
				targetServer = configService.resolve(session, "Node=" + node
						+ ":Server=" + server)[0];
			else
				targetServer = configService.resolve(session,
						"ServerCluster=" + cluster)[0];

			doExecute(session, targetServer, configService);

			StringBuffer sb = new StringBuffer();
			sb.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY",
				"setSecurityTAI"));
			cmdResult.setResult(sb.toString());
			logger.logp(Level.FINE, SRC_CLASS, "execute",
					"setSecurityTAI command is executed successfully");

		} catch (CommandValidationException ce) {
			cmdResult.setException(ce);
			logger.logp(Level.FINE, SRC_CLASS, "execute",
					"setSecurityTAI command is executed with failure,"
							+ ce.getMessage());
		} catch (Throwable t) {
			// Errors are stored on the result rather than rethrown, and logged only at FINE level.
			cmdResult.setException(t);
			logger.logp(Level.FINE, SRC_CLASS, "execute",
				"setSecurityTAI command is executed with failure,"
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

		setMashupsSecurityTAI(session, server, configService);
	}

	/**
	 * @param session
	 * @param server
	 * @param configService
	 * @throws Exception
	 */
	private void setMashupsSecurityTAI(Session session, ObjectName server,
			ConfigService configService) throws Exception {

		// An interceptor with this class counts as already configured, and a new interceptor is
		// created with it.
		String MASHUPS_TAI_CLASS_NAME = "com.ibm.portal.auth.tai.HTTPBasicAuthTAI";

		// Each pair becomes one Property under the new interceptor, in this order; urlBlackList is
		// stored with an empty value.
		String[][] taiProperties = { { "enabled", "true" },
				{ "authenticationRealm", "Mashups" },
				{ "useRegExp", "false" }, 
				{ "loginTarget", "WSLogin" },
				{ "userAgentBlackList", "AllAgentsAllowed" },
				{ "userAgentWhiteList", "NoAgentSpecified" },
				{ "urlBlackList", "" },
				{ "urlWhiteList", "/mum/mycontenthandler*" } 
			};

		// Interceptors with either of these class names are deleted from the trust association
		// before any new one is added.
		final String[] OLD_TAI_CLASSES = { "com.ibm.ws.security.spnego.TrustAssociationInterceptorImpl", "com.ibm.ws.security.web.TAMTrustAssociationInterceptorPlus" };
		
		ObjectName cellObjectName = WBIConfigServiceHelper.getCell(session,
				configService);
		ObjectName[] securityObjs = configService.resolve(session,
				cellObjectName, "Security");
		// Each lookup below throws a MashupsConfigException when its object is missing, so no
		// change is made without Security, an AuthMechanism and an LTPA entry.
		if (null != securityObjs && securityObjs.length >= 1
				&& null != securityObjs[0]) {
			
			ObjectName[] authMechs = configService.resolve(session,
					cellObjectName, "AuthMechanism");
			
			if (authMechs != null && authMechs.length >= 1
					&& null != authMechs[0])
			{
				// find the authMech that is configured for LTPA
				ObjectName ltapAuthMech = null;
				// Every mechanism is checked and none is skipped, so if several have authConfig
				// "system.LTPA", the last one wins.
				for (ObjectName authMech : authMechs) {
					String authConfig = (String) configService.getAttribute(session, authMech, "authConfig");
					if (authConfig != null && authConfig.equals("system.LTPA")) {
						ltapAuthMech = authMech;
					}
				}
				
				if (ltapAuthMech == null) {
					throw new MashupsConfigException("no system.LTPA");
				}
				
				// remove the listed old interceptors and look for an existing Mashups TAI
				ObjectName trustAssociations = configService.resolve(session, ltapAuthMech, "TrustAssociation" )[0];
				boolean foundMashupsTAI = false;
				// Deletion of old interceptors finishes over the whole list in this pass, even
				// when the existing interceptor is found, so the early return below still leaves
				// those deletions in the session.
				ObjectName[] foundTAIs = configService.resolve(session, trustAssociations, "TAInterceptor" );
				if (foundTAIs != null && foundTAIs.length > 0) {
					for (ObjectName foundTAI : foundTAIs) {
						String interceptorClassName = (String) configService.getAttribute(session, foundTAI, "interceptorClassName");
						if (interceptorClassName != null) 
						{
							if (interceptorClassName.equals(MASHUPS_TAI_CLASS_NAME)) {
								foundMashupsTAI = true;
							}
							else
							{
								for (String oldClass : OLD_TAI_CLASSES) {
									if (interceptorClassName.equals(oldClass)) {
										configService.deleteConfigData(session, foundTAI);
									}
								}
							}
						}
					}
				}
				
				// Returning here leaves the trust association's enabled flag and the existing
				// interceptor's properties untouched.
				if (foundMashupsTAI) {
					// Mashups TAI is already configured
					return;
				}
				
				AttributeList eSettings = new AttributeList();
				ConfigServiceHelper.setAttributeValue(eSettings, "enabled", new Boolean("true"));
				// Trust association is enabled on the container before the interceptor is added
				// under it.
				configService.setAttributes(session, trustAssociations, eSettings);
				
				AttributeList av = new AttributeList();
				av.add(new Attribute("interceptorClassName", MASHUPS_TAI_CLASS_NAME));
				// The new TAInterceptor is created in the "interceptors" list, and its ObjectName
				// becomes the parent for the properties.
				ObjectName taiObj = configService.createConfigData(session, trustAssociations, "interceptors", "TAInterceptor", av);
				// For example {"authenticationRealm", "Mashups"} creates a Property with name
				// authenticationRealm, value Mashups and required false in the "trustProperties"
				// list.
				for ( String[] property : taiProperties) {
					AttributeList av2 = new AttributeList();
					av2.add(new Attribute("name", property[0]));
					av2.add(new Attribute("value", property[1]));
					av2.add(new Attribute("required", new Boolean("false")));
					configService.createConfigData(session, taiObj, "trustProperties", "Property", av2);
				}
			}
			else {
				// Raised when the cell has no AuthMechanism, before any interceptor is read or
				// deleted.
				throw new MashupsConfigException("no authMechanism");
			}
		} else {
			// Raised when the cell has no Security object, before any change is made.
			throw new MashupsConfigException(CommandMessages
					.getString("NO_SECURITY_OBJECT_FOUND"));
		}
	}

}
