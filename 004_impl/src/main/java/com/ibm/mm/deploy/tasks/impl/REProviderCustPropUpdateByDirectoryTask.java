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
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class REProviderCustPropUpdateByDirectoryTask extends Task {
	// connection parameters
	private String cell = null;
	private String node = null;
	private String server = null;
	private String wasuser = null;
	private String waspassword = null;
	private String washost = null;
	private String wasport = null;

	// Other Attributes
	private String rpPropertyDirectoryName = null; // directory where the
													// .properties file are

	private String rpPrefix = null; // if the resource provider name has a
									// prefix.

	public void setCell(String cell) {
		this.cell = cell;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public void setServer(String server) {
		this.server = server;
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

	public void setRpPropertyDirectoryName(String rpPropertyDirectoryName) {
		this.rpPropertyDirectoryName = rpPropertyDirectoryName;
	}

	public void setRpPrefix(String rpPrefix) {
		this.rpPrefix = rpPrefix;
	}

	public void execute() throws BuildException {

		try {
			AdminClient adminClient = null;
			ConnectionHelper connHelper = null;
			// The local connection is chosen when one of the four connection attributes is set to
			// an empty string or left unset (null).
			if (wasuser == null || waspassword == null || washost == null || wasport == null
					|| "".equals(wasuser) || "".equals(waspassword) || "".equals(washost) || "".equals(wasport)) {
				System.out.println("Connecting to local WAS");
				connHelper = new ConnectionHelper();
			} else {
				System.out.println("Connecting to WAS DM");
				Properties connectionProps = new Properties();
				connectionProps.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
				connectionProps.setProperty(AdminClient.CONNECTOR_HOST, washost);
				connectionProps.setProperty(AdminClient.CONNECTOR_PORT, wasport);
				connectionProps.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
				connectionProps.setProperty(AdminClient.USERNAME, wasuser);
				connectionProps.setProperty(AdminClient.PASSWORD, waspassword);
				
				try {
					adminClient = AdminClientFactory.createAdminClient(connectionProps);
				} catch (ConnectorException e) {
					throw new BuildException("Unable to create remote administration client:  " + e.getLocalizedMessage());
				}
				connHelper = new ConnectionHelper(adminClient);
			}

			String dirname = rpPropertyDirectoryName;
			File dir1 = new File(dirname);
			if (dir1.isDirectory() == false) {
				System.out.println("Parameter rpPropertyDirectoryName must be a directory");
			} else {
				System.out.println("Processing property files in directory: " + dirname);
				String[] children = dir1.list();
				// dir1.list() is only reached after isDirectory() succeeded; any exception here,
				// including one from a later file, is caught below, ends the loop and fails
				// the build.
				for (int i = 0; i < children.length; i++) {
					String filename = dirname + "/" + children[i];
					File filecheck = new File(filename);
					// Only process if file is a properties file
					if (filecheck.isFile() && filecheck.getName().endsWith(".properties")) {
						System.out.println("Processing property file: " + filename);
						// Each file is handled independently, so a failure in one provider's
						// update raises BuildException, which the outer catch reports and rethrows
						// to fail the build.
						processPropertyFile(connHelper, filename);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Direcory IO Exception " + e.toString());
			throw new BuildException(e);
		}

	}

	// Each file is numerous properties under a Resource Environment Provider
	public void processPropertyFile(ConnectionHelper connHelper, String filename) {
		final String PROP_DESCRIPTION = "# Description:";
		final String PROP_REQUIRED = "# Required";
		String resourceProviderName = null;
		String property;
		String propDescription = "";
		boolean isRequired = false;

		// name of resource provider is pulled from name of file.
		String rpp = rpPrefix;
		// The provider name is the file name between the last "/" and ".properties", so
		// "dir/MyProvider.properties" yields "MyProvider"; with prefix "app_" it becomes
		// "app_MyProvider".
		resourceProviderName = filename.substring(filename.lastIndexOf("/") + 1, filename.lastIndexOf(".properties"));
		if (rpp != null && !rpp.equals("")) {
			resourceProviderName = rpp + resourceProviderName;
		}

		ArrayList<ConfigServiceAttribute> propertyList = new ArrayList<ConfigServiceAttribute>();

		try {
			InputStreamReader isr = new InputStreamReader(new FileInputStream(filename), "UTF-8");
			BufferedReader in = new BufferedReader(isr);
			// read one line at a time
			while ((property = in.readLine()) != null) {
				// Comment lines carry metadata for the next property: a "# Description:" line sets
				// its description and a "# Required" line marks it required; both reset after each
				// property is added.
				if (property.startsWith("#")) {
					// Get description of property if description exists.
					if (property.startsWith(PROP_DESCRIPTION)) {
						propDescription = property.substring(
								property.indexOf(PROP_DESCRIPTION) + PROP_DESCRIPTION.length(), property.length()).trim();
					}
					if (property.startsWith(PROP_REQUIRED)) {
						isRequired = true;
					}
				} else {
					// Lines with no "=" and not starting with "#", such as blank lines, are
					// ignored.
					if (property.indexOf("=") > -1) {
						String line = property.trim();

						// If we encounter a "\" at the end of a property line we have to concatenate additional lines. This is not wrapping of a line, but indicates a
						// multi line string value.
						 if (line.endsWith("\\")) {
// remove the last character, which is the backslash
							line = line.substring(0, line.length() - 1);
							String nextLine;
							
							// Continuation lines are trimmed and joined with no separator; a line
							// ending in "\" keeps the value open, so "a=x\" then "y\" then "z"
							// gives value "xyz". End of file also ends the value.
							while ((nextLine = in.readLine()) != null) {
								nextLine = nextLine.trim();
								if (nextLine.endsWith("\\")) {
									// remove the last character, which is
									// the backslash
									line += nextLine
											.substring(0, nextLine.length() - 1);
								} else {
									// we have to use all of the next line
									line += nextLine;
									break;
								}
							}
						} // if multiLine
						// Only the first "=" splits name from value, so "k=a=b" gives name "k" and
						// value "a=b".
						String tempName = line.substring(0, line.indexOf("="));
						String tempValue = line.substring(line.indexOf("=") + 1, line.length());
						System.out.println("name is " + tempName.trim());
						System.out.println("description is " + propDescription);
						propertyList.add(new ConfigServiceAttribute(tempName.trim(), (tempValue.trim()),
								propDescription.trim(), isRequired));
						propDescription = "";
						isRequired = false;
					}
				}
			}
			in.close();

			// Save this resource Provider information
			executeResourceProviderUpdates(connHelper, resourceProviderName.trim(), propertyList);
		} catch (IOException e) {
			System.out.println("File IO Exception " + e.toString());
		}

	}

	/**
	 * Creates the provider and its property set when missing, updates properties whose names
	 * already exist, creates the rest, then saves the session; the session is always discarded
	 * afterwards.
	 */
	public void executeResourceProviderUpdates(ConnectionHelper connHelper, String resourceProviderName,
			ArrayList<ConfigServiceAttribute> propertyList) {

		// Scope parameters come from the task attributes
		String cellName = cell;
		String nodeName = node;
		String serverName = server;
		// With "no", getScope checks cluster membership first and scopes to the cluster when the
		// server's node belongs to one.
		String scopeToCluster = "no";

		Session session = new Session();
		ConfigService configService = null;
		try {
			configService = connHelper.getConfigServiceProxy();

			// Find the scope and get its config id
			String scopeName = getScope(cellName, nodeName, serverName, connHelper, scopeToCluster);
			ObjectName[] cellObjectNames = configService.resolve(session, scopeName);
			// The first resolved object is taken as the scope; an empty result throws, which is
			// rethrown as BuildException.
			ObjectName cellCfgId = cellObjectNames[0];

			// Get the current Resource Environment Providers
			ObjectName[] rpArray = configService.queryConfigObjects(session, cellCfgId,
					ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"), null);
			// Match the name since we do not have a search by name
			ObjectName objectName = null;
			for (int j = 0; j < rpArray.length; j++) {
				String internalRPName = (String) configService.getAttribute(session, rpArray[j], "name");
				// If several providers share the name, the last one matched is used.
				if (internalRPName.equals(resourceProviderName)) {
					objectName = rpArray[j];
				}
			}
			// If does not exist create one and then the normal update can
			// occur.
			if (objectName == null) {
				System.out.println("No Resource Environment Provider with name: " + resourceProviderName
						+ " exists. Will create. ");
				AttributeList objectAttributes = new AttributeList();
				objectAttributes.add(new Attribute("name", resourceProviderName));
				objectName = configService.createConfigData(session, cellCfgId, "ResourceEnvironmentProvider",
						"ResourceEnvironmentProvider", objectAttributes);
				// We right away need to create a PropertySet
				AttributeList psa = new AttributeList();
				// A new provider gets an empty property set at once, because the resolve below
				// expects exactly this set to exist.
				configService.createConfigData(session, objectName, "propertySet", "J2EEResourcePropertySet", psa);
				System.out.println("Resource Environment Provider - " + resourceProviderName + "- create success.");
			} else {
				System.out.println("Updating Resource Environment Provider with name: " + resourceProviderName);
			}
			if (objectName == null) {
				System.out.println("Can not find or create Resource Environment Provider with name: "
						+ resourceProviderName + " Will return. ");
				return;
			}
			// PropertySet of the RP already exists
			ObjectName[] pIdList = configService.resolve(session, objectName, "J2EEResourcePropertySet=");
			// Only the first property set is used; each provider is expected to own one.
			ObjectName pSetId = pIdList[0]; // one provider one propertySet
			// get current value of properties
			ObjectName[] propertyArray = configService.queryConfigObjects(session, pSetId,
					ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"), null);
			// Update the existing properties that appear in the property list
			ConfigServiceAttribute[] updateList = propertyList.toArray(new ConfigServiceAttribute[0]);
			for (int j = 0; j < propertyArray.length; j++) {
				String internalName = (String) configService.getAttribute(session, propertyArray[j], "name");
				for (int i = 0; i < updateList.length; i++) {
					ConfigServiceAttribute configAtt = updateList[i];
					if (configAtt != null && internalName.equals(configAtt.getName())) {
						configService.setAttributes(session, propertyArray[j], configAtt.getJmxAttributes());
						System.out.println("(Resource ENV Provider) J2EEResourceProperty property " + configAtt.getName()
								+ " modify success.");
						// Nulling the entry marks it as handled so the loop below creates only
						// properties that did not already exist.
						updateList[i] = null; // remove from list since it was
												// successful
					}
				}
			} // for (int j = 0; j < propertyArray.length; j++)
			// At this point the update list contains entries that did not
			// update. Those entries do not exist and
			// need to be created
			for (int i = 0; i < updateList.length; i++) {
				if (updateList[i] != null) {
					ConfigServiceAttribute config = updateList[i];
					// Need to create it
					configService.createConfigData(session, pIdList[0], "resourceProperties",
							"J2EEResourceProperty", config.getJmxAttributes());
					System.out.println("(Resource ENV Provider) J2EEResourceProperty property " + config.getName()
							+ " create success.");
				}
			}
			// Nothing is persisted before this save; an exception earlier leaves the session
			// changes unsaved and discarded in finally.
			configService.save(session, false);

		} catch (Exception e) {
			System.out.println("(Resource ENV Provider) Failure updating properties.");
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			try {
				if (configService != null) {
					configService.discard(session);
				}
			} catch (ConfigServiceException e) {
				e.printStackTrace();
				throw new BuildException(e);
			} catch (ConnectorException e) {
				e.printStackTrace();
				throw new BuildException(e);
			}
		}

	}


	/**
	 * Builds a scope path from non-empty parts joined by ":", e.g. cell "c1", node "" and server
	 * "s1" give "Cell=c1:Server=s1"; null arguments throw.
	 */
	public String getScope(String cell, String node, String server) {
		String sep = "";
		StringBuffer sb = new StringBuffer();
		if (!cell.equals("")) {
			sb.append("Cell=");
			sb.append(cell);
			sep = ":";
		}
		if (!node.equals("")) {
			sb.append(sep);
			sb.append("Node=");
			sb.append(node);
			sep = ":";
		}
		if (!server.equals("")) {
			sb.append(sep);
			sb.append("Server=");
			sb.append(server);
		}
		return sb.toString();
	}

	/**
	 * Only the exact value "true" skips the cluster lookup; any other value, including "no", goes
	 * through checkForCluster.
	 */
	public String getScope(String cell, String node, String server, ConnectionHelper connHelper, String scopeToCluster) {
		boolean scopeToClusterVal = false;
		if (scopeToCluster == null || scopeToCluster.equals("")) {
			scopeToClusterVal = false;
		} else if (scopeToCluster.equals("true")) {
			scopeToClusterVal = true;
		}
		if (scopeToClusterVal) {
			return getScope(cell, node, server);
		} else {
			return getScope(cell, node, server, connHelper);
		}
	}

	/**
	 * Falls back to the plain cell/node/server scope when checkForCluster reports
	 * NOT_IN_A_CLUSTER.
	 */
	public String getScope(String cell, String node, String server, ConnectionHelper connHelper) {
		StringBuffer sb = new StringBuffer();
		final String NOT_IN_A_CLUSTER = "NOT_IN_A_CLUSTER";
		String serverClusterWithCell = null;
		serverClusterWithCell = checkForCluster(connHelper); // If
																// returns
																// NOT_IN_A_CLUSTER
																// then
																// not
																// part
																// of a
																// cluster
		if (serverClusterWithCell == null || serverClusterWithCell.equals(NOT_IN_A_CLUSTER)) {
			serverClusterWithCell = getScope(cell, node, server);
		}
		sb.append(serverClusterWithCell);
		return sb.toString();
	}

	/**
	 * Returns "Cell=<cell>:ServerCluster=<name>" when the configured node hosts a member of a
	 * cluster, otherwise NOT_IN_A_CLUSTER; when server is empty, any member on the node matches.
	 */
	public String checkForCluster(ConnectionHelper connHelper) {
		Session session = new Session();
		ConfigService configService = null;
		String mycluster = null;
		final String NOT_IN_A_CLUSTER = "NOT_IN_A_CLUSTER";
		String scopeName = null;
		try {
			// get the config service
			configService = connHelper.getConfigServiceProxy();
			String myCellName = cell;
			String myNodeName = node;
			String myServerName = server;
			// Get the cluster
			ObjectName[] clusterList = configService.queryConfigObjects(session, null,
					ConfigServiceHelper.createObjectName(null, "ServerCluster"), null);
			// see if you see the server and node on the list.
			for (int i = 0; i < clusterList.length; i++) {
				// Get the name of the cluster
				String name = (String) configService.getAttribute(session, clusterList[i], "name");
				// Get the members of the cluster
				ObjectName[] cellObjectNames = configService.resolve(session,
						"Cell=" + myCellName + ":ServerCluster=" + name);
				ObjectName cellCfgId = cellObjectNames[0];
				// For each cluster find all members and iterate to see if
				// the server and node are part of it.
				ObjectName[] clusterMemberList = configService.queryConfigObjects(session, cellCfgId,
						ConfigServiceHelper.createObjectName(null, "ClusterMember"), null);
				for (int j = 0; j < clusterMemberList.length; j++) {
					String memberName = (String) configService.getAttribute(session, clusterMemberList[j], "memberName");
					String nodeName = (String) configService.getAttribute(session, clusterMemberList[j], "nodeName");
					// If several clusters match, the last one found wins.
					if ("".equals(myServerName) || memberName.equals(myServerName))
						if (nodeName.equals(myNodeName))
							mycluster = name;
				}
			}
		} catch (Exception e) {
			System.out.println("Get ServerClusters failed.");
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			try {
				if (configService != null) {
					configService.discard(session);
				}
			} catch (ConfigServiceException e) {
				e.printStackTrace();
				throw new BuildException(e);
			} catch (ConnectorException e) {
				e.printStackTrace();
				throw new BuildException(e);
			}
		}
		if (mycluster != null) {
			System.out.println("Server/Node are part of Cluster " + mycluster + " Will scope to Cluster");
			scopeName = getScopeServerClusterWithCell(cell, mycluster);
		} else {
			scopeName = NOT_IN_A_CLUSTER;
		}
		return scopeName;
	}

	public String getScopeServerClusterWithCell(String cell, String scName) {
		StringBuffer sb = new StringBuffer();

		String sep = "";
		if (!cell.equals("")) {
			sb.append("Cell=");
			sb.append(cell);
			sep = ":";
		}
		if (!scName.equals("")) {
			sb.append(sep);
			sb.append("ServerCluster=");
			sb.append(scName);
		}
		return sb.toString();
	}

}
