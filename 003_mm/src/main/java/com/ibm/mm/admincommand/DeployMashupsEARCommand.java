/*
 * Installs every EAR file found in a directory, or one named EAR, as an application on a cluster
 * or node/server. execute reads the target, connection and EAR parameters and opens a
 * ConfigService. When neither a directory nor a file name is given, it uses a directory derived
 * from the WebSphere install root. The file list is narrowed to .ear files, and each deployment
 * name is the file name without its extension plus an optional suffix. WBIConfigAppHelper installs
 * each application, and any failure stops the loop and becomes the result's exception.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.CommandUtil;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.configservice.WBIConfigAppHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.websphere.management.configservice.ConfigService;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A command to deploy EARs
 *
 */

public class DeployMashupsEARCommand extends AbstractAdminCommand {

	private String node;
	private String server;
	private String cluster;
	private String dmHost;
	private String dmPort;
	private String dmUser;
	private String dmPassword;
	/**
	 * Optional EAR location and name parameters; a null value in both triggers the install-root
	 * default.
	 */
	private String earDirectoryName;
	private String earFileName;
	/**
	 * Appended as given to every deployment name when it is non-empty.
	 */
	private String appNameSuffix;
	private static final String SRC_CLASS = DeployMashupsEARCommand.class.getName();
	private static final Logger logger = Logger.getLogger(SRC_CLASS);

	public DeployMashupsEARCommand(CommandMetadata metadata) throws CommandNotFoundException{
		super(metadata);
	}

	public DeployMashupsEARCommand(CommandData commandData) throws CommandNotFoundException, CommandLoadException{
		super(commandData);
	}

	/**
	 * Run the command
	 */
	public void execute() {
		// Attached before the try block so both catch branches can record their exception on it.
		CommandResultImpl result = new CommandResultImpl();

		result.reset();
		setCommandResult(result);

		try {
			// Validation precedes parameter reads; a failure is recorded in the first catch and
			// nothing is installed.
			validate();
			node=(String) this.getParameter("nodeName"); //$NON-NLS-1$
			server=(String) this.getParameter("serverName"); //$NON-NLS-1$
			cluster=(String) this.getParameter("clusterName"); //$NON-NLS-1$
			dmHost=(String) this.getParameter("dmHost"); //$NON-NLS-1$
			dmPort=(String) this.getParameter("dmPort"); //$NON-NLS-1$
			dmUser=(String) this.getParameter("dmUser"); //$NON-NLS-1$
			dmPassword=(String) this.getParameter("dmPassword"); //$NON-NLS-1$
			earDirectoryName=(String) this.getParameter("earDirectoryName"); //$NON-NLS-1$
			earFileName=(String) this.getParameter("earFileName"); //$NON-NLS-1$
			appNameSuffix=(String) this.getParameter("appNameSuffix"); //$NON-NLS-1$
			// The password is logged only as a fixed mask.
			logger.logp(Level.FINE, SRC_CLASS, "execute", "deployMashupsEAR command parameter. " + //$NON-NLS-1$ //$NON-NLS-2$
					"nodeName: " + node + " serverName: " + server + " clusterName: " + cluster + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					" dmHost: " +dmHost + " dmPort: " + dmPort + " dmUser: " + dmUser + " dmPassword: ****"
					+ " earDirectoryName: " + earDirectoryName + " earFileName: " +earFileName + " appNameSuffix: " + appNameSuffix); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

			Session session = getConfigSession();
			ConfigService configService = ConnectionHelper.getConfigService(dmHost, dmPort, dmUser, dmPassword);

			WBIConfigAppHelper helper = new WBIConfigAppHelper();

			// The default applies only when both values are null; if just one is given, both are
			// passed on unchanged. With was.install.root "/opt/was" on a "/" separator platform
			// the directory becomes "/opt/was/../mm/mm_ear".
			if(null == earDirectoryName && null == earFileName) { //if the earDirectoryName and earFileName are not specified, using WebSphere install root by default
				String wasInstallRoot = System.getProperty("was.install.root"); //$NON-NLS-1$
				// Without the system property no default path can be formed, so the command fails
				// with the localized WAS_ROOT_NOT_FOUND message.
				if(null == wasInstallRoot) {
					throw new MashupsConfigException(CommandMessages.getString("WAS_ROOT_NOT_FOUND")); //$NON-NLS-1$
				}
				earDirectoryName = wasInstallRoot + File.separator+".."+File.separator+"mm"+ File.separator+"mm_ear"; //$NON-NLS-1$ //$NON-NLS-2$
			}

			//get all ear file names
			String[] earNames = CommandUtil.getFileList(earDirectoryName, "earDirectoryName", earFileName); //$NON-NLS-1$
			//got all EAR files from the list
			String[] appNames = CommandUtil.filterBySuffix(earNames, ".ear"); 
			//install all EAR files in the list
			for(int i=0; i<appNames.length; i++) {
				// Null entries in the filtered array are skipped rather than installed.
				if(null == appNames[i]) continue;
				String application = appNames[i]; //application is full file name 
				String deplName = CommandUtil.getFileName(application); // file name 
				if (null != deplName) {
					// Cuts at the last dot, so a file name of "mm.app.ear" gives the deployment
					// name "mm.app"; a name without a dot is kept whole.
					int index = deplName.lastIndexOf("."); //$NON-NLS-1$
					if (-1 != index) 
						deplName = deplName.substring(0, index); //deplName is file name without suffix
				}
				// With suffix "_t" the deployment name "mm" becomes "mm_t"; a null or empty suffix
				// leaves it unchanged.
				if(null != appNameSuffix && !"".equals(appNameSuffix)) //$NON-NLS-1$
					deplName = deplName + appNameSuffix; // deplName is file name with the application name suffix appended
				// Each application is installed from its full file path under the derived
				// deployment name. Cluster, node and server are all passed through, together with
				// the connection details. An exception here ends the loop, so later EARs in the
				// list are not installed.
				helper.installApplication(session, deplName, application, cluster, node, server,
						dmHost, dmPort, dmUser, dmPassword, configService);
			}
			// The success message is set only after every EAR in the list has been installed.
			StringBuffer buf = new StringBuffer();
			buf.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "deployMashupsEAR"));			 //$NON-NLS-1$ //$NON-NLS-2$
			result.setResult(buf.toString());
			logger.logp(Level.FINE, SRC_CLASS, "execute", "deployMashupsEAR command is executed successfully"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CommandValidationException e) {
			result.setException(e);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "deployMashupsEAR command is executed with failure," +e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Throwable t) {
			result.setException(t);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "deployMashupsEAR command is executed with failure," +t.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
