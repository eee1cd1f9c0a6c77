/*
 * Reads one property out of the WebSphere configuration and saves it to a local file for an Ant
 * build. execute opens a local or remote SOAP admin connection, builds the provider name from
 * rpPrefix plus "BlobConfigService" and passes it to storeCatalogDefault. That method resolves a
 * scope, finds the Resource Environment Provider with that name, walks its J2EEResourceProperty
 * entries and writes the value of "catalog_default.xml" as UTF-8 to migratedCatalogDefaultFile.
 * The scope comes from the getScope overloads and checkForCluster, which pick a cluster scope when
 * the configured node and server belong to a cluster. Each config-service session opened here is
 * discarded, never saved, so the configuration is only read.
 */
package com.ibm.mm.deploy.tasks.impl;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Properties;

import javax.management.ObjectName;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class RetrieveCatalogFromBlobConfigTask extends Task {
	// connection parameters
	private String cell;
	/**
	 * cell, node and server are read by storeCatalogDefault and checkForCluster as the scope;
	 * getScope calls equals on them, so they must be non-null by then.
	 */
	private String node;
	private String server;
	private String wasuser;
	private String waspassword;
	private String washost;
	private String wasport;

	// Other Attributes
	private String rpPrefix = null; // if the resource provider name has a
									// prefix.
	private File migratedCatalogDefaultFile = null; // the local file to write
													// the catalog_default to.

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

	/*
	 * This would be the prefix of the BlobConfigService.
	 */
	public void setRpPrefix(String rpPrefix) {
		this.rpPrefix = rpPrefix;
	}

	public void setMigratedCatalogDefaultFile(File migratedCatalogDefaultFile) {
		// Target of the write in storeCatalogDefault; it must be set before execute, because its
		// path is read when the property is found.
		this.migratedCatalogDefaultFile = migratedCatalogDefaultFile;
	}


	public void execute() throws BuildException {

		try {
			AdminClient adminClient = null;
			ConnectionHelper connHelper = null;
			// The local connection is chosen when one of the four connection attributes is an
			// empty string or left unset (null).
			if (wasuser == null || waspassword == null || washost == null || wasport == null
					|| "".equals(wasuser) || "".equals(waspassword) || "".equals(washost) || "".equals(wasport)) {
				System.out.println("Connecting to local WAS");
				connHelper = new ConnectionHelper();
			} else {
				System.out.println("Connecting to WAS DM");
				Properties connectionProps = new Properties();
				// SOAP is the only remote connector built here, with security switched on, so the
				// user name and password are sent to the deployment manager.
				connectionProps.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
				connectionProps.setProperty(AdminClient.CONNECTOR_HOST, washost);
				connectionProps.setProperty(AdminClient.CONNECTOR_PORT, wasport);
				connectionProps.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
				connectionProps.setProperty(AdminClient.USERNAME, wasuser);
				connectionProps.setProperty(AdminClient.PASSWORD, waspassword);
				
				try {
					adminClient = AdminClientFactory
							.createAdminClient(connectionProps);
				} catch (ConnectorException e) {
					throw new BuildException(
							"Unable to create remote administration client:  "
									+ e.getLocalizedMessage());
				}
				// Both branches yield a ConnectionHelper, so the rest of the task does not depend
				// on local or remote mode.
				connHelper = new ConnectionHelper(adminClient);
			}			
			// The prefix is prepended without a separator, so a prefix "mm_" gives
			// "mm_BlobConfigService"; trim then drops spaces around the whole name.
			String blobResourceProviderName = rpPrefix+"BlobConfigService";
			String resourceProviderName = blobResourceProviderName.trim();
			storeCatalogDefault(connHelper, resourceProviderName);

		} catch (BuildException e) {
			// A BuildException is rethrown as is, so its message is not wrapped a second time by
			// the generic catch below.
			throw e;
		} catch (Exception e) {
			// Any other failure is reported as a BuildException and stops the build.
			throw new BuildException("Unable to retrieve the catalog: " + e.toString(), e);
		}

	}


	public void storeCatalogDefault(ConnectionHelper connHelper, String resourceProviderName) {

		
		// Scope parameters come from the task attributes
		String cellName = cell;
		String nodeName = node;
		String serverName = server;
		// "no" is neither empty nor "true", so getScope treats it as false and always goes through
		// checkForCluster.
		String scopeToCluster = "no";

		Session session = new Session();
		ConfigService configService = null;
		try {
			configService = connHelper.getConfigServiceProxy();

			// Find the scope and get its config id
			String scopeName = getScope(cellName, nodeName, serverName,
					connHelper, scopeToCluster);

			// resolve turns the containment path into config ids; only the first is used, so a
			// path that resolves to nothing fails with an index error, reported as a
			// BuildException.
			ObjectName[] cellObjectNames = configService.resolve(session,
					scopeName);
			ObjectName cellCfgId = cellObjectNames[0];

			// Get the current Resource Environment Providers
			ObjectName[] rpArray = configService
					.queryConfigObjects(session, cellCfgId, ConfigServiceHelper
							.createObjectName(null,
									"ResourceEnvironmentProvider"), null);
			
			// Match the name since we do not have a search by name
			ObjectName objectName = null;
			// The loop does not stop on a match, so if several providers share the name, the last
			// one returned by the query is used.
			for (int j = 0; j < rpArray.length; j++) {
				String internalRPName = (String) configService.getAttribute(
						session, rpArray[j], "name");
				if (internalRPName.equals(resourceProviderName)) {
					objectName = rpArray[j];
				}
			}
			if (objectName == null) {
				System.out
						.println("Can not find Resource Environment Provider with name: "
								+ resourceProviderName
								+ " Will return. ");
				// A missing provider is not an error: the task prints a message and returns, and
				// the finally block still discards the session.
				return;
			}

			// PropertySet of the RP already exists
			ObjectName[] pIdList = configService.resolve(session, objectName,
					"J2EEResourcePropertySet=");

			// get current list of properties
			ObjectName[] propertyArray = configService
					.queryConfigObjects(session, pIdList[0],
							ConfigServiceHelper.createObjectName(null,
									"J2EEResourceProperty"), null);
			// If more than one property is named "catalog_default.xml", each match rewrites the
			// file and the last one wins, since FileOutputStream truncates it on open.
			for (int j = 0; j < propertyArray.length; j++) {
				String internalName = (String) configService.getAttribute(
						session, propertyArray[j], "name");
				System.out.println("Found BlobService Property: " + internalName);
				if (internalName.equals("catalog_default.xml")) {
					System.out.println("Writing out the " + internalName + " " + migratedCatalogDefaultFile.getPath());
					FileOutputStream fileOutputStream = new FileOutputStream(
							migratedCatalogDefaultFile);
					// The writer is closed only on success; an exception between open and close
					// skips close and surfaces through the catch below.
					PrintWriter out = new PrintWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
					out.write((String) configService.getAttribute(session,
							propertyArray[j], "value"));
					out.flush();
					out.close();
				}

			}
		} catch (Exception e) {
			System.out
					.println("(Resource ENV Provider) Failure updating properties.");
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			try {
				if (configService != null) {
					// discard releases the workspace session without saving, which fits this
					// read-only use; an exception here replaces any exception already thrown from
					// the try.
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
	 * Joins the non-empty parts with ":" in the order cell, node, server; for cell "c1", node ""
	 * and server "s1" the result is "Cell=c1:Server=s1", and all three empty give "".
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

	public String getScope(String cell, String node, String server,
			ConnectionHelper connHelper, String scopeToCluster) {
		// Only the exact string "true" sets the flag; any other value, including "no", leaves it
		// false.
		boolean scopeToClusterVal = false;
		if (scopeToCluster == null || scopeToCluster.equals("")) {
			scopeToClusterVal = false;
		} else if (scopeToCluster.equals("true")) {
			scopeToClusterVal = true;
		}
		if (scopeToClusterVal) {
			// With the flag set, the plain cell/node/server path is built and the cluster lookup
			// is skipped entirely.
			return getScope(cell, node, server);
		} else {
			return getScope(cell, node, server, connHelper);
		}
	}

	public String getScope(String cell, String node, String server,
			ConnectionHelper connHelper) {
		StringBuffer sb = new StringBuffer();
		final String NOT_IN_A_CLUSTER = "NOT_IN_A_CLUSTER";
		String serverClusterWithCell = null;

		// checkForCluster returns either a ready cluster path such as "Cell=c1:ServerCluster=cl1"
		// or the sentinel below, which makes this method fall back to the plain path.
		serverClusterWithCell = checkForCluster(connHelper); // If
																// returns
																// NOT_IN_A_CLUSTER
																// then
																// not
																// part
																// of a
																// cluster
		if (serverClusterWithCell == null
				|| serverClusterWithCell.equals(NOT_IN_A_CLUSTER)) {
			serverClusterWithCell = getScope(cell, node, server);
		}
		sb.append(serverClusterWithCell);
		return sb.toString();
	}

	public String checkForCluster(ConnectionHelper connHelper) {
		// Opens a separate session from storeCatalogDefault's and discards it in the finally
		// block, so the two lookups share no workspace state.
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
			ObjectName[] clusterList = configService.queryConfigObjects(
					session, null, ConfigServiceHelper.createObjectName(null,
							"ServerCluster"), null);
			// see if you see the server and node on the list.
			for (int i = 0; i < clusterList.length; i++) {
				// Get the name of the cluster
				String name = (String) configService.getAttribute(session,
						clusterList[i], "name");
				// Get the members of the cluster
				ObjectName[] cellObjectNames = configService.resolve(session,
						"Cell=" + myCellName + ":ServerCluster=" + name);
				// The first config id of "Cell=<cell>:ServerCluster=<name>" is taken as the
				// cluster, whose members are then queried.
				ObjectName cellCfgId = cellObjectNames[0];
				// For each cluster find all members and iterate to see if
				// the server and node are part of it.
				ObjectName[] clusterMemberList = configService
						.queryConfigObjects(session, cellCfgId,
								ConfigServiceHelper.createObjectName(null,
										"ClusterMember"), null);
				for (int j = 0; j < clusterMemberList.length; j++) {
					String memberName = (String) configService.getAttribute(
							session, clusterMemberList[j], "memberName");
					String nodeName = (String) configService.getAttribute(
							session, clusterMemberList[j], "nodeName");

					// An empty server name matches any member, so then any cluster with a member
					// on the configured node qualifies; the node name must always match exactly.
					// The loops do not break, so the last matching cluster is the one kept.
					if ("".equals(myServerName)
							|| memberName.equals(myServerName))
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
			System.out.println("Server/Node are part of Cluster " + mycluster
					+ " Will scope to Cluster");
			// The cluster path is built only after the finally block, so a failed query never
			// reaches this line.
			scopeName = getScopeServerClusterWithCell(cell, mycluster);
		} else {
			scopeName = NOT_IN_A_CLUSTER;
		}
		return scopeName;
	}

	public String getScopeServerClusterWithCell(String cell, String scName) {
		StringBuffer sb = new StringBuffer();

		String sep = "";
		// Works like the three-part getScope: for cell "c1" and cluster "cl1" it gives
		// "Cell=c1:ServerCluster=cl1", and an empty cell leaves only "ServerCluster=cl1".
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
