package com.ibm.mm.deploy.tasks.impl;

import com.ibm.mm.utils.ConfigServiceAttribute;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * Ant task that reads each file matched by the nested filesets and stores its trimmed text as a
 * J2EEResourceProperty, named after the file, under a ResourceEnvironmentProvider called rpPrefix
 * + "BlobConfigService". Existing properties with the same name are updated and the rest are
 * created.
 */
public class UpdateBlobConfigTask extends Task {

	List<FileSet> filesets = new ArrayList<FileSet>();
	private String server, cell, node, wasuser, waspassword, washost,
			wasport;
	private String rpPrefix;

	public UpdateBlobConfigTask() {
	}

	public void setCell(String cellname) {
		this.cell = cellname;
	}

	public void setNode(String nodename) {
		this.node = nodename;
	}

	public void setServer(String servername) {
		this.server = servername;
	}

	public void setWasuser(String wasuser) {
		this.wasuser = wasuser;
	}

	public void setWaspassword(String waspassword) {
		this.waspassword = waspassword;
	}

	public void setWashost(String washost) {
		this.washost = washost;
	}

	public void setWasport(String wasport) {
		this.wasport = wasport;
	}

	public void setRpPrefix(String rpPfrefix) {
		this.rpPrefix = rpPfrefix;
	}

	public void addFileset(FileSet resin) {
		filesets.add(resin);
	}

	/**
	 * Ant task main
	 */
	public void execute() throws BuildException {
		try {
			// Get a connection to the config service either via a remote admin
			// client or the embedded version
			ConnectionHelper conn = null;
			// An empty string or an attribute that was never set (null) selects the local
			// connection.
			if (wasuser == null || waspassword == null || washost == null || wasport == null
					|| "".equals(wasuser) || "".equals(waspassword)
					|| "".equals(washost) || "".equals(wasport)) {
				System.out.println("Connecting to local WAS");
				conn = new ConnectionHelper();
			} else {
				System.out.println("Connecting to WAS DM");
				// Set up properties for connecting to the remote admin service
				Properties props = new Properties();
				props.setProperty(AdminClient.CONNECTOR_TYPE,
						AdminClient.CONNECTOR_TYPE_SOAP);
				props.setProperty(AdminClient.CONNECTOR_HOST, washost);
				props.setProperty(AdminClient.CONNECTOR_PORT, wasport);
				// If security is enabled, set up the required properties
				props.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
				props.setProperty(AdminClient.USERNAME, wasuser);
				props.setProperty(AdminClient.PASSWORD, waspassword);
				AdminClient adminClient = null;
				try {
					adminClient = AdminClientFactory.createAdminClient(props);
				} catch (ConnectorException ce) {
					throw new BuildException("Unable to create remote "
							+ "administration client:  "
							+ ce.getLocalizedMessage());
				}
				conn = new ConnectionHelper(adminClient);
			}

			// Handle each of the files in the fileset
			Iterator<FileSet> nextfileset = this.filesets.iterator();
			ArrayList<ConfigServiceAttribute> configFiles = new ArrayList<ConfigServiceAttribute>();
			while (nextfileset.hasNext()) {
				FileSet fileset = nextfileset.next();
				DirectoryScanner ds = fileset.getDirectoryScanner(getProject());
				String sourcefiles[] = ds.getIncludedFiles();
				for (int i = 0; i < sourcefiles.length; i++) {

					System.out.println("Matching file: " + sourcefiles[i]);

					File file = new File(ds.getBasedir(), sourcefiles[i]);
					ConfigServiceAttribute currentConfigFile = processSourceFile(
							conn, file);
					configFiles.add(currentConfigFile);

				}
			}
			// An unset rpPrefix is concatenated as "null", which gives "nullBlobConfigService".
			// trim() only strips surrounding whitespace from the prefix.
			String rpName = (rpPrefix + "BlobConfigService")
					.trim();
			executeResourceProviderUpdates(conn, rpName, configFiles);
		} catch (Exception e) {
			System.out.println("Direcory IO Exception " + e.toString());
			if (e instanceof BuildException) {
				throw (BuildException) e;
			}
			throw new BuildException(e);
		}

	}

	/**
	 * Reads the file as UTF-8 and joins its lines with no separator, so line breaks are dropped.
	 * For example, "a\nb\n" becomes "ab". Returns null on an IOException, and callers skip null
	 * entries.
	 */
	public ConfigServiceAttribute processSourceFile(ConnectionHelper conn,
			File input) {
		System.out.println("Processing blob configFile file: "
				+ input.getAbsolutePath());
		ConfigServiceAttribute ent = null;
		InputStreamReader reader;
		try {
			reader = new InputStreamReader(new FileInputStream(input), "UTF-8");

			BufferedReader b = new BufferedReader(reader);
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = b.readLine()) != null) {
				sb.append(line);
			}
			// The reader is only closed when reading succeeds. If readLine throws, this close is
			// skipped.
			b.close();
			System.out.println("Creating entry: " + input.getName());
			ent = new ConfigServiceAttribute(
					input.getName(),
					sb.toString().trim(),
							"Automatically generated! Do not change the value here! " + 
							"Please use the according file in the config directory and rerun the update task!", false);
		} catch (IOException e) {
			System.out.println("File IO Exception " + e.toString());
		}
		return ent;
	}

	/**
	 * This methods updates the resource environment provider properties
	 * 
	 * @param conn
	 * @param resEnvProviderPropertyName
	 * @param newAttrs
	 * @throws BuildException
	 */
	public void executeResourceProviderUpdates(ConnectionHelper conn,
			String resEnvProviderPropertyName, ArrayList<ConfigServiceAttribute> newAttrs) {

		String cell = this.cell;
		String node = this.node;
		String server = this.server;
		// Because updateScope is "no", getScope always takes the cluster-detection path rather
		// than plain cell/node/server scoping.
		String updateScope = "no";

		// Build the configuration service session
		Session session = new Session();
		ConfigService configService = null;
		try {
			configService = conn.getConfigServiceProxy();

			// Get the scope for the object
			String scope = getScope(cell, node, server, conn, updateScope);
			// Only the first resolved scope object is used. If the scope string resolves to
			// nothing, indexing [0] throws and the build fails.
			ObjectName configScope[] = configService.resolve(session, scope);

			// Query for the resource environment provider
			ObjectName resEnvProviders[] = configService.queryConfigObjects(
					session, configScope[0], ConfigServiceHelper
							.createObjectName(null,
									"ResourceEnvironmentProvider"), null);
			ObjectName resEnvProvider = null;
			// There is no break, so if several providers share the name, the last match wins.
			for (int m = 0; m < resEnvProviders.length; m++) {
				if (((String) configService.getAttribute(session,
						resEnvProviders[m], "name"))
						.equals(resEnvProviderPropertyName)) {
					resEnvProvider = resEnvProviders[m];
				}
			}

			// A newly created provider gets an empty J2EEResourcePropertySet, so that the resolve
			// of "J2EEResourcePropertySet=" below finds exactly one set.
			if (resEnvProvider == null) {
				// We have to create it
				System.out
						.println("No Resource Environment Provider with name: "
								+ resEnvProviderPropertyName
								+ " exists. Will create. ");

				AttributeList providerCreationAttributes = new AttributeList();
				Attribute resProviderName = new Attribute("name",
						resEnvProviderPropertyName);
				providerCreationAttributes.add(resProviderName);
				resEnvProvider = configService.createConfigData(session,
						configScope[0], "ResourceEnvironmentProvider",
						"ResourceEnvironmentProvider",
						providerCreationAttributes);
				AttributeList propertySetAttributeList = new AttributeList();

				configService.createConfigData(session, resEnvProvider,
						"propertySet", "J2EEResourcePropertySet",
						propertySetAttributeList);

				System.out.println("Resource Environment Provider - "
						+ resEnvProviderPropertyName + "- create success.");
			} else {
				System.out.println("Updating Resource Environment Provider with name: "
						+ resEnvProviderPropertyName);
			}

			if (resEnvProvider == null) {
				System.out
						.println("Can not find or create Resource Environment Provider with name: "
								+ resEnvProviderPropertyName
								+ " Will return. ");
				return;
			} else {
				ObjectName properties[] = null;

				// Go through the properties and get the values
				ObjectName propertySet[] = configService.resolve(session,
						resEnvProvider, "J2EEResourcePropertySet=");
				properties = configService.queryConfigObjects(session,
						propertySet[0], ConfigServiceHelper.createObjectName(
								null, "J2EEResourceProperty"), null);

				// Entries are nulled out once they have been applied to an existing property.
				// Whatever is still non-null after the loop is created as a new property, so no
				// name is both updated and created.
				ConfigServiceAttribute newConfigFileAttrs[] = newAttrs.toArray(new ConfigServiceAttribute[0]);
				// Now go through the properties and modify as required
				for (int i = 0; i < properties.length; i++) {
					String propName = (String) configService.getAttribute(
							session, properties[i], "name");
					for (int j=0; j < newConfigFileAttrs.length; j++) {
						ConfigServiceAttribute currentNewAttr = newConfigFileAttrs[j];
						if (currentNewAttr != null && propName.equals(currentNewAttr.getName())) {
							
							configService.setAttributes(session, properties[i],
									currentNewAttr.getJmxAttributes());

							System.out
									.println("(Resource ENV Provider) J2EEResourceProperty property "
											+ currentNewAttr.getName() + " modify success.");

							// Setting the element in the array to null. It will not be used anymore.
							newConfigFileAttrs[j] = null;
						}
					}
				}
				
				// It could be that some of "existing" config files in the resource provdiers are new an do not exist yet.
				// We therefore itereate over the remaining elements in the config file array which are not null and create them as they are not present in the JMX object
				for (int i=0; i < newConfigFileAttrs.length; i++) {
					if (newConfigFileAttrs[i] != null) {
						ConfigServiceAttribute currentNewAttr = newConfigFileAttrs[i];
						// Create the new config service object for the config file
						configService.createConfigData(session, propertySet[0], "resourceProperties", "J2EEResourceProperty", currentNewAttr.getJmxAttributes());
						System.out.println("(Resource ENV Provider) J2EEResourceProperty property "
								+ currentNewAttr.getName() + " create success.");
					}
				}
				// Changes exist only in the session until this save. If an exception occurs before
				// this point, nothing is written.
				configService.save(session, false);
			}
		} catch (Exception e) {
			System.out
					.println("(Resource ENV Provider) Failure updating properties.");
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			try {
				// This runs after the save or after a failure and releases the session's
				// workspace. If getting the proxy failed, configService is still null and there is
				// nothing to discard.
				if (configService != null) {
					configService.discard(session);
				}
			} catch (ConfigServiceException cse) {
				cse.printStackTrace();
				throw new BuildException(cse);
			} catch (ConnectorException ce) {
				ce.printStackTrace();
				throw new BuildException(ce);
			}
		}
	}

	/**
	 * Builds a scope path from the non-empty parts. For example, ("c1","n1","") gives
	 * "Cell=c1:Node=n1" and ("","n1","s1") gives "Node=n1:Server=s1". All arguments must be
	 * non-null, because equals is called on them.
	 */
	public String getScope(String cellName, String nodeName, String serverName) {

		/*
		 * Covers the following cases 1. cellName is set as the context 2.
		 * empty/empty/empty or cell:empty:empty 3. cell:node:empty 4.
		 * cell:node:server
		 */

		StringBuffer scope = new StringBuffer();
		String separator = "";

		// Handles 1
		if (!cellName.equals("")) {
			scope.append("Cell=");
			scope.append(cellName);
			separator = ":";
		}

		if (!nodeName.equals("")) {
			scope.append(separator);
			scope.append("Node=");
			scope.append(nodeName);
			separator = ":";
		}

		if (!serverName.equals("")) {
			scope.append(separator);
			scope.append("Server=");
			scope.append(serverName);
		}
		return scope.toString();
	}

	/**
	 * Explicit cell/node/server scoping is used only when updateScope is exactly "true". Any other
	 * value, including null, first tries to scope to a cluster.
	 */
	public String getScope(String cell, String node, String server,
			ConnectionHelper configService, String updateScope) {

		boolean doExplicitScoping = false;

		if (updateScope == null || updateScope.equals("")) {
			// null strings etc defaults to node/server scope
			doExplicitScoping = false;
		} else {

			if (updateScope.equals("true")) {
				doExplicitScoping = true;
			} else {
				doExplicitScoping = false;
			}
		}

		if (doExplicitScoping) {
			return getScope(cell, node, server);
		} else {
			return getScope(cell, node, server, configService);
		}
	}

	/**
	 * The cluster scope wins when the configured server on the configured node belongs to a
	 * cluster. Otherwise the scope falls back to the cell/node/server path.
	 */
	public String getScope(String cellName, String nodeName,
			String serverName, ConnectionHelper configService) {

		// Check to see if the server/node are part of a cluster. If so
		// then target the cluster
		String clusterScope = checkForCluster(configService);
		if (clusterScope != null && !clusterScope.equals("NOT_IN_A_CLUSTER")) {
			return clusterScope;
		}

		// Could not determine cluster, so scope to cell/node/server
		return getScope(cellName, nodeName, serverName);
	}

	/**
	 * The cell, node and server values come from the task fields, not from the arguments of the
	 * calling getScope.
	 */
	public String checkForCluster(ConnectionHelper configService) {
		// Looks for a cluster that has the configured server on the configured
		// node as a member. Returns the cluster scope if one is found, else
		// NOT_IN_A_CLUSTER.

		Session session = null;
		session = new Session();
		ConfigService configServ = null;
		String name = null;
		String clusterName = null;

		try {

			// Get a proxy to the configuration service
			configServ = configService.getConfigServiceProxy();

			String cellname = cell;
			String nodeInternal = node;

			// Each cluster is resolved under the configured cell. If cell is null, this becomes
			// "Cell=null:ServerCluster=...".
			String scopeClusterSearchCells = "Cell=" + cellname
					+ ":ServerCluster=";

			// Query all server clusters
			ObjectName serverClusters[] = configServ.queryConfigObjects(
					session, null, ConfigServiceHelper.createObjectName(
							null, "ServerCluster"), null);

			for (int p = 0; p < serverClusters.length; p++) {
				clusterName = (String) configServ.getAttribute(session,
						serverClusters[p], "name");

				// Now get the cluster members and check whether the
				// server/node is one of them

				ObjectName clusterScope[] = configServ.resolve(session,
						scopeClusterSearchCells + clusterName);
				ObjectName clusterMembers[] = configServ.queryConfigObjects(
						session, clusterScope[0],
						ConfigServiceHelper.createObjectName(null,
								"ClusterMember"), null);
				for (int k = 0; k < clusterMembers.length; k++) {
					String clusterMemberName = (String) configServ
							.getAttribute(session, clusterMembers[k],
									"memberName");
					String clusterMemberNodeName = (String) configServ
							.getAttribute(session, clusterMembers[k],
									"nodeName");

					// The server field is compared directly. If server is null, the first check
					// fails, and equals(null) is false, so no member matches.
					if ("".equals(server) || clusterMemberName.equals(server)) {
						// An empty server name matches any member on the node

						if (clusterMemberNodeName.equals(nodeInternal)) {
							// There is no break, so if the node/server is in more than one
							// cluster, the last cluster scanned wins.
							name = clusterName;

						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Get ServerClusters failed.");
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			try {
				if (configServ != null) {
					configServ.discard(session);
				}
			} catch (ConfigServiceException e) {
				e.printStackTrace();
				throw new BuildException(e);
			} catch (ConnectorException e) {
				e.printStackTrace();
				throw new BuildException(e);
			}
		}

		if (name != null) {
			System.out.println("Server/Node are part of Cluster " + name
					+ " Will scope to Cluster");
			return getScopeServerClusterWithCell(cell, name);
		} else {
			// This sentinel string is what getScope checks to decide on the fallback, so the two
			// must stay identical.
			return "NOT_IN_A_CLUSTER";
		}
	}

	/**
	 * The result is, for example, "Cell=c1:ServerCluster=cl1". When the cell is empty, it is just
	 * "ServerCluster=cl1".
	 */
	public String getScopeServerClusterWithCell(String cellName,
			String clusterName) {
		StringBuffer clusterScope = new StringBuffer();
		String separator = "";

		if (!cellName.equals("")) {
			clusterScope.append("Cell=");
			clusterScope.append(cellName);
			separator = ":";
		}

		if (!clusterName.equals("")) {
			clusterScope.append(separator);
			clusterScope.append("ServerCluster=");
			clusterScope.append(clusterName);
		}

		return clusterScope.toString();

	}
}
