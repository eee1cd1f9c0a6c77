/*
 * Ant task that writes one key/value property into a named Resource Environment Provider in a
 * WebSphere configuration, creating the provider or the property when it is absent. execute picks
 * a remote SOAP or local connection, builds the provider name from a prefix and suffix, and hands
 * the property list to executeResourceProviderUpdates. Both the update and the optional read of
 * the client property list go through getPropertyList, which resolves a scope and then finds or
 * creates the provider and its property set. The scope comes from checkForCluster: a cell/cluster
 * scope when the configured node and server are a cluster member, otherwise a cell/node/server
 * scope. The helpers read the task's fields, which Ant sets from attributes before execute runs,
 * rather than taking them as arguments.
 */
package com.ibm.mm.deploy.tasks.impl;

import com.ibm.mm.utils.ConfigServiceAttribute;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.ArrayList;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class UpdateConfigTask extends Task{
	
	/**
	 * cell, node and server feed both the scope string and the cluster membership check. They
	 * should be set, possibly to empty, because getScope calls equals on each of them.
	 */
	private String cell;
	private String node;
	private String server;
	private String wasuser;
	private String waspassword;
	private String washost;
	private String wasport;
	/**
	 * rpPrefix and rpSuffix are joined into the provider name. A missing or unresolved suffix
	 * becomes ConfigService in execute.
	 */
	private String rpPrefix;
	private String rpSuffix;
	/**
	 * key and value form the single property written to the provider.
	 */
	private String key;
	private String value;
	/**
	 * client is compared case-insensitively with "true". When it matches, key is also appended to
	 * the comma-separated client property list.
	 */
	private String client;
	
	
	/**
	 * Ant calls these setters for matching attributes of the task element before execute.
	 */
	public void setClient(String client) {
		this.client = client;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setValue(String value) {
		this.value = value;
	}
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
	public void setRpPrefix(String rpPrefix) {
		this.rpPrefix = rpPrefix;
	}
	public void setRpSuffix(String rpSuffix) {
		this.rpSuffix = rpSuffix;
	}
	
	
	public void execute() throws BuildException {
		
		ConnectionHelper cHelp = null;
		// The remote SOAP client is used only when all four settings are set and non-empty. A null
		// or empty setting selects the local connection.
		if (   wasuser != null && waspassword != null && washost != null && wasport != null
			&& !"".equals(wasuser) && !"".equals(waspassword) 
			&& !"".equals(washost) && !"".equals(wasport) )
		{ 
			System.out.println("Connecting to WAS DM");
			Properties props = new Properties();
			props.setProperty(AdminClient.CONNECTOR_TYPE, "SOAP");
			props.setProperty(AdminClient.CONNECTOR_HOST, washost);
			props.setProperty(AdminClient.CONNECTOR_PORT, wasport);
			// Security is always enabled for the remote connector, so wasuser and waspassword are
			// sent as credentials.
			props.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
			props.setProperty(AdminClient.USERNAME, wasuser);
			props.setProperty(AdminClient.PASSWORD, waspassword);
			AdminClient adminClient = null;
			try {
				adminClient = AdminClientFactory.createAdminClient(props);
			} catch (ConnectorException e) {
				// Only the localized message is kept, so the connector's stack trace is not passed
				// on to Ant.
				throw new BuildException
				("Unable to create remote administration client:  " + e.getLocalizedMessage());
			}
			cHelp = new ConnectionHelper(adminClient);
		} else {
			System.out.println("Connecting to local WAS");
			cHelp = new ConnectionHelper();
		}
		ArrayList<ConfigServiceAttribute> list = new ArrayList<ConfigServiceAttribute>();
		ConfigServiceAttribute json = new ConfigServiceAttribute(key, value, "", false);
		list.add(json);
		String suffix = this.rpSuffix;
		// A literal "${suffix}" is what Ant leaves when the referenced property is undefined, so
		// it is handled like a missing suffix. Example: rpPrefix "Mashups" with no suffix gives
		// "MashupsConfigService".
		if(suffix == null || suffix.length() < 1 || "${suffix}".equals(suffix)){
			suffix = "ConfigService";
		}	
		String providerName = rpPrefix + suffix;
		if("true".equalsIgnoreCase(client)){
			// The current client list is read in its own session before the update. Example: old
			// value "a,b" and key "c" give "a,b,c". A key already in the list is appended again,
			// and when the client property does not exist yet, no client entry is added.
			String oldValues = getOldValue(cHelp, providerName.trim());
			if(oldValues != null){
				String newValues = oldValues+","+key;
				ConfigServiceAttribute json2 = new ConfigServiceAttribute("com.ibm.mashups.properties.client", newValues, "", false);
				list.add(json2);
			}
		}
		// The trimmed name is used for both lookup and creation, so leading or trailing spaces in
		// the combined name are ignored.
		executeResourceProviderUpdates(cHelp, providerName.trim(), list);
	}
	
	/**
	 * Pairs the provider's property set with the properties found in it, so callers can update
	 * existing entries and create new ones under that set.
	 */
	private class PropertyList {

		private final ObjectName propId;
		private final ObjectName[] propertyList;
		
		public PropertyList(ObjectName propId, ObjectName[] propertyList ){
			this.propId = propId;
			this.propertyList = propertyList;
		}

		public ObjectName getPropId() {
			return propId;
		}

		public ObjectName[] getPropertyList() {
			return propertyList;
		}
	}	
	
	/**
	 * Finds the provider by name under the resolved scope, or creates it with an empty
	 * J2EEResourcePropertySet. Changes stay in the caller's session until that caller saves.
	 * Returns the set and its current J2EEResourceProperty objects, or null only if the provider
	 * is still missing.
	 */
	private PropertyList getPropertyList(Session session, ConfigService cs, ConnectionHelper connections, String providerName){
		ObjectName propId = null;
		ObjectName obj = null;
		ObjectName[] list = null;
		String cell = this.cell;
		String node = this.node;
		String server = this.server;
		ObjectName od = null;
		// Passing "no" always takes the cluster check path, so a clustered node/server is scoped
		// to its cluster rather than to the server.
		String scope = getScope(cell, node, server, connections, "no");
		
		try {
			
			ObjectName[] scopeObjs = cs.resolve(session, scope);
			// Only the first resolved object is used as the parent for the provider query.
			obj = scopeObjs[0];
			
			ObjectName[] res = cs.queryConfigObjects(session,
					   obj,
					   ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"),
					   null
					  );


			// The loop does not stop at a match, so if several providers share the name, the last
			// one returned is used.
			for (ObjectName rep: res){
				String name = (String) cs.getAttribute(session, rep, "name");
				if (name.equals(providerName)){
					od = rep;
				}
			}
			
			if (od  == null){
				System.out.println("No Resource Environment Provider with name: " + providerName
						+ " exists. Will create. ");
				AttributeList envProvAtts = new AttributeList();
				envProvAtts.add(new Attribute("name", providerName));
				od = cs.createConfigData(session,
						obj,
						"ResourceEnvironmentProvider",
						"ResourceEnvironmentProvider",
						envProvAtts
						);
				// The new provider gets an empty property set here because the resolve of
				// J2EEResourcePropertySet below needs one under it.
				cs.createConfigData(session,
						od,
						"propertySet",
						"J2EEResourcePropertySet",
						new AttributeList()
						);
				System.out.println("Resource Environment Provider - " 
						+ providerName + "- create success.");
			} else {
				System.out.println("Updating Resource Environment Provider with name: "
						+ providerName);
			}
			
			if (od == null) {
				System.out.println("Can not find or create Resource Environment Provider with name: "
						+ providerName+ " Will return. ");
				return null;
			}
			// Only the first J2EEResourcePropertySet resolved under the provider is used.
			ObjectName[] pobjs = cs.resolve(session, od, "J2EEResourcePropertySet=");
			propId = pobjs[0];
			list = cs.queryConfigObjects(session,
					propId,
					ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"),
					null
					);


		} catch (Exception e) {
			// Any configuration or connector failure here aborts the Ant build as a
			// BuildException.
			System.out.println("(Resource ENV Provider) Failure updating properties.");
			e.printStackTrace();
			throw new BuildException(e);
		} 
		return new PropertyList(propId,list);
	}
	
	/**
	 * Returns the value of the com.ibm.mashups.properties.client property of the provider, or null
	 * when the provider or that property is absent. This method never saves its session.
	 */
	private String getOldValue(ConnectionHelper connections, String providerName){
		String value = null;
		Session session = new Session();
		ConfigService cs = connections.getConfigServiceProxy();
		PropertyList pl = getPropertyList(session, cs, connections, providerName);
		if(pl != null){
			ObjectName propId = pl.getPropId();
			ObjectName[] list = pl.getPropertyList();
			if(propId == null || list == null){
				return value;
			}
			// Every property is scanned, so if several carry the client name, the value of the
			// last one wins.
			for(ObjectName property:list){
				try {
					AttributeList attributes = cs.getAttributes(session, property, null, false);
					boolean isClient = false;
					// A property matches only if its name attribute comes before its value
					// attribute in the returned list. The break then stops scanning that
					// property's attributes.
					for (Object aObject : attributes) {
						if (Attribute.class.isInstance(aObject)) {
							Attribute attribute = (Attribute) aObject;
							String name = attribute.getName();
							Object val = attribute.getValue();
							if (String.class.isInstance(val)) {
								if (!isClient && "name".equals(name) ) {
									if ("com.ibm.mashups.properties.client".equals(val)) {
										isClient = true; 
									}
								} else {
									if (isClient && "value".equals(name)) {
										value = (String) val;
										break;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					System.out.println("(Resource ENV Provider) Failure updating properties.");
					e.printStackTrace();
					throw new BuildException(e);
				} finally {
					try {
						// Discard runs after each property, and any error from it is ignored.
						cs.discard(session);
					} catch (Exception e) {
						;
					}
				}
			}
		}
		return value;
	}
	
	/**
	 * Writes the given properties into the provider's property set in one session. Matching names
	 * are overwritten and the rest are created, then the session is saved and finally discarded.
	 */
	public void executeResourceProviderUpdates(ConnectionHelper connections,
			String providerName, ArrayList<ConfigServiceAttribute> newProperties) {
		
		Session session = new Session();
		ConfigService cs = connections.getConfigServiceProxy();
		PropertyList pl = getPropertyList(session, cs, connections, providerName);
		if(pl != null){
			ObjectName propId = pl.getPropId();
			ObjectName[] list = pl.getPropertyList();
			if(propId == null || list == null){
				return;
			}
			try{
				// The copy is nulled entry by entry as matches are applied, so the second loop
				// creates only what was not found. Example: new [A, B] against existing [A, C]
				// updates A and creates B, and C is left unchanged.
				ConfigServiceAttribute[] csAttrs = newProperties.toArray(new ConfigServiceAttribute[0]);
				for (ObjectName property: list){
					String name = (String) cs.getAttribute(session, property, "name");	
					for (int i = 0 ; i < csAttrs.length; i++){
						ConfigServiceAttribute sca = csAttrs[i];
						if (sca == null){
							continue;
						}
						String pname = sca.getName();
						// Because a matched entry is cleared, if two existing properties share a
						// name, only the first one visited is updated.
						if (name.equals(pname)){
							cs.setAttributes(session, property, sca.getJmxAttributes());
							System.out.println("(Resource ENV Provider) J2EEResourceProperty property " 
			                        + sca.getName() + " modify success.");	
							csAttrs[i] = null;
						}
					}
				}
				for (ConfigServiceAttribute sca: csAttrs){
					if (sca == null){
						continue;
					}
					cs.createConfigData(session,
							propId,
							"resourceProperties",
							"J2EEResourceProperty",
							sca.getJmxAttributes());	
					System.out.println("(Resource ENV Provider) J2EEResourceProperty property " 
			                        + sca.getName() + " create success.");	
				}
				// Save runs only after every update and creation has succeeded. On failure the
				// finally block discards the session without saving.
				cs.save(session, false);
			} catch (Exception e) {
				System.out.println("(Resource ENV Provider) Failure updating properties.");
				e.printStackTrace();
				throw new BuildException(e);
			} finally {
				try {
					// A discard failure also fails the build, and it replaces any exception
					// already thrown from the try block.
					cs.discard(session);
				}catch (ConfigServiceException e) {
					e.printStackTrace();
					throw new BuildException(e);
				} catch (ConnectorException e2) {
					e2.printStackTrace();
					throw new BuildException(e2);
				}
			}
		}
		
	}
	
	/**
	 * Generates a configuration scope specifier from the passed-in cell, node, and server
	 * 
	 * @param cell
	 *            Name of the cell, empty if only scoping to node level. Example
	 *            value: MyCell01
	 * @param node
	 *            Name of the node, optional based on scope required. Example
	 *            value: MyNode01.
	 * @param server
	 *            Name of the server, optional based on scope required. Example
	 *            value: MyServer1.
	 * @return The current scope.
	 */
	public String getScope(String cell, String node, String server) {
		StringBuffer scope = new StringBuffer();
		String separator = "";

		// An empty argument drops that part. Example: cell "", node "N1" and server "S1" give
		// "Node=N1:Server=S1".
		if (!cell.equals("")) {
			scope.append("Cell=");
			scope.append(cell);
			separator = ":";

		}
		// The separator becomes ":" only after a part is written, so the result never starts with
		// a colon.
		if (!node.equals("")) {
			scope.append(separator);
			scope.append("Node=");
			scope.append(node);
			separator = ":";

		}
		if (!server.equals("")) {
			scope.append(separator);
			scope.append("Server=");
			scope.append(server);
		}

		return scope.toString();
	}
	
	/*
	 * Calls the appropriate method to get the scope based on the onCluster flag:
	 * "true" uses the plain cell/node/server scope, anything else checks for a cluster.
	 *  @param cell The configuration cell.
	 *  @param node The configuration node.
	 *  @param server The configuration server.
	 *  @param onCluster Flag selecting which scope lookup is used.
	 */
	public String getScope(String cell, String node, String server,
			ConnectionHelper connections, String onCluster) {
		boolean clusterFlag = false;
		// Only the exact string "true" selects the plain scope. Null, empty or any other value,
		// including "True", goes through the cluster check.
		if (onCluster != null && !onCluster.equals("")) {
			if (onCluster.equals("true")) {
				clusterFlag = true;
			} else {
				clusterFlag = false;
			}
		}
		if (clusterFlag) {
			return getScope(cell, node, server);
		} else {
			return getScope(cell, node, server, connections);
		}
	}   
	
	// Uses the cluster scope when the configured node/server belong to a cluster.
	public String getScope(String cell, String node, String server,
			ConnectionHelper connections) {

		StringBuffer scope = new StringBuffer();
		
		String clusterName = null;
		
		// checkForCluster returns either the marker NOT_IN_A_CLUSTER or a finished cell/cluster
		// scope, and that scope is returned unchanged.
		clusterName = checkForCluster(connections);
		
		if (clusterName == null || clusterName.equals("NOT_IN_A_CLUSTER")) {
			return getScope(cell, node, server);
		} else {
			scope.append(clusterName);
			return (scope.toString());
		}
	} 
	
	/*
	 * Check if environment is clustered.  Retrieves list of clusters in the cell, then
	 * retrieves all server/node pairs, and if any match the configured node/server,
	 * returns the cell/cluster scope; otherwise returns "NOT_IN_A_CLUSTER".
	 */
	public String checkForCluster(ConnectionHelper connections) {
		
		
		Session session = new Session();
		ConfigService cs = null;
		String clusterName = null;
		ObjectName objName = null;

		String cell = null;
		String node = null;
		String server = null;

		String getClusterMember = "ClusterMember";
		
		String type;
		String name;
		
		ObjectName[] list;
		ObjectName[] resolved;
		
		try {
			cs = connections.getConfigServiceProxy();

			cell = this.cell;
			node = this.node;
			server = this.server;

			// A null scope queries ServerCluster objects across the whole configuration, not only
			// in the configured cell.
			list = cs.queryConfigObjects(session,
					null,
					ConfigServiceHelper.createObjectName(null, "ServerCluster"),
					null);
	
			for (int i = 0; i < list.length; i++) {
				type = (String) cs.getAttribute(session, list[i], "name");
				// Each cluster is looked up again by name under the configured cell, and the first
				// result becomes the parent for its member query.
				resolved = cs.resolve(session, "Cell=" + cell + ":ServerCluster=" +
					type);
				objName = resolved[0];
				ObjectName[] members = cs.queryConfigObjects(session, objName,
				ConfigServiceHelper.createObjectName(null, getClusterMember), null);
				for (int j = 0; j < members.length; j++) {
			        
					name = (String) cs.getAttribute(session, members[j], "memberName");
					
					String nNode = (String) cs.getAttribute(session, members[j], "nodeName");
					
					// An empty server matches any member on the configured node. The loops do not
					// stop at a match, so the last matching cluster wins.
					if(("".equals(server) || name.equals(server)) && nNode.equals(node)){
						clusterName = type;
					}	
				}
			}	
			
		} catch (Exception e) {
			System.out.println("Get ServerClusters failed.");
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			 try {
				// If getConfigServiceProxy throws, cs is still null here and there is nothing to
				// discard.
				if (cs != null) {
					cs.discard(session);
				}
			} catch (ConfigServiceException e) {
				e.printStackTrace();
				throw new BuildException(e);
			} catch (ConnectorException e2) {
				e2.printStackTrace();
				throw new BuildException(e2);
			}
		}
		
		if (clusterName != null) {
			System.out.println("Server/Node are part of Cluster " + clusterName + " Will scope to Cluster");
			// Example: cell "C1" and cluster "Cl1" give "Cell=C1:ServerCluster=Cl1".
			return getScopeServerClusterWithCell(cell, clusterName);
		}
		return "NOT_IN_A_CLUSTER";

	} 
	
	/**
	 * Method scopes a resource to the cell, and the server cluster
	 * @param cell
	 *            Name of the cell, empty if only scoping to the cluster. Example
	 *            value: MyCell01
	 * @param cluster
	 *            Name of the server cluster, optional based on scope required.
	 * @return The current scope.
	 */
	public String getScopeServerClusterWithCell(String cell, String cluster) {
		StringBuffer scope = new StringBuffer();
		String separator = "";

		// As in getScope, both arguments must be non-null and an empty one is left out. Example:
		// an empty cell with cluster "Cl1" gives just "ServerCluster=Cl1".
		if (!cell.equals("")) {
			scope.append("Cell=");
			scope.append(cell);
			separator = ":";

		}
		if (!cluster.equals("")) {
			scope.append(separator);
			scope.append("ServerCluster=");
			scope.append(cluster);

		}


		return scope.toString();
	}
	
}
