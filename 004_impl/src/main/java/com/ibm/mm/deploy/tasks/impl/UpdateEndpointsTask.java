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
import java.io.ByteArrayInputStream;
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
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateEndpointsTask extends Task {
	
	private String cell;
	private String node;
	private String server;
	private String wasuser;
	private String waspassword;
	private String washost;
	private String wasport;
	private String rpPrefix;
	private String rpSuffix;

	List<FileSet> filesets = new ArrayList<FileSet>();
	private List<Endpoint> parsedEndpoints;

	public void addFileset(FileSet fs) {
		filesets.add(fs);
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
		ConnectionHelper connectionHelper = null;
		// The local connection is chosen when a setting is the empty string or left null.
		if (wasuser == null || waspassword == null || washost == null || wasport == null
				|| "".equals(wasuser) || "".equals(waspassword) || "".equals(washost) || "".equals(wasport)) {
			System.out.println("Connecting to local WAS");
			connectionHelper = new ConnectionHelper();
		} else {
			System.out.println("Connecting to WAS DM");

			// Create a new Properties container
			Properties properties = new Properties();
			properties.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
			properties.setProperty(AdminClient.CONNECTOR_HOST, washost);
			properties.setProperty(AdminClient.CONNECTOR_PORT, wasport);
			// The SOAP connector is always opened with security enabled, using the given user and
			// password.
			properties.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
			properties.setProperty(AdminClient.USERNAME, wasuser);
			properties.setProperty(AdminClient.PASSWORD, waspassword);

			AdminClient adminClient = null;
			try {
				adminClient = AdminClientFactory.createAdminClient(properties);
			} catch (ConnectorException ce) {
				throw new BuildException("Unable to create remote administration client:  " + ce.getLocalizedMessage());
			}

			connectionHelper = new ConnectionHelper(adminClient);
		}

		// Endpoints from every file collect in parsedEndpoints, so it is reset on each run before
		// the files are scanned.
		ArrayList<ConfigServiceAttribute> attributeList = new ArrayList<ConfigServiceAttribute>();
		parsedEndpoints = new ArrayList<Endpoint>();

		for (FileSet fs : filesets) {
			DirectoryScanner ds = fs.getDirectoryScanner(getProject());
			String[] fls = ds.getIncludedFiles();
			for (String name : fls) {
				System.out.println("Matching file: " + name);
				processSourceFile(connectionHelper, new File(ds.getBasedir(), name));
			}
		}

		String suffix;

		suffix = rpSuffix;
		// "${suffix}" is what Ant passes through when the property behind the attribute was never
		// defined, so it is treated like an empty suffix. Example: prefix "My" with no suffix
		// gives "MyEndpoints".
		if (suffix==null || suffix.length()<1 || "${suffix}".equals(suffix)) {
			suffix = "Endpoints";
		}
		// A null rpPrefix is concatenated as the text "null".
		suffix = (rpPrefix + suffix).trim();
		// attributeList is still empty here, so this call only makes sure the provider and its
		// property set exist, creating them if needed, and saves.
		executeResourceProviderUpdates(connectionHelper, suffix, attributeList);

		ArrayList<ConfigServiceAttribute> endpointsList = new ArrayList<ConfigServiceAttribute>();
		String ids = null;
		// Ids are joined with ";" in parse order, across all files. For ids "a" and "b" this gives
		// "a;b", plus properties such as "a.url" and "b.url". Each id is trimmed, so the
		// endpoint's id must be set.
		for (final Endpoint endpoint : parsedEndpoints) {
			String id = endpoint.getId().trim();
			if (ids == null) {
				ids = id;
			} else {
				ids = ids + ";" + id;
			}
			// Only fields present in the file are written. A field dropped from an endpoint leaves
			// its old property on the provider unchanged, because updates only set or create
			// properties and never remove them.
			if (endpoint.getName()!=null)
				endpointsList.add(new ConfigServiceAttribute(id + ".name", endpoint.getName(), "", false));
			if (endpoint.getDescription()!=null)
				endpointsList.add(new ConfigServiceAttribute(id + ".description", endpoint.getDescription(), "", false));
			if (endpoint.getType()!=null)
				endpointsList.add(new ConfigServiceAttribute(id + ".type", endpoint.getType(), "", false));
			if (endpoint.getUrl()!=null)
				endpointsList.add(new ConfigServiceAttribute(id + ".url", endpoint.getUrl(), "", false));
			if (endpoint.getVersion()!=null)
				endpointsList.add(new ConfigServiceAttribute(id + ".version", endpoint.getVersion(), "", false));
		}
		// With no endpoints parsed, ids stays null and "endpointIDs" is written with a null value.
		endpointsList.add(new ConfigServiceAttribute("endpointIDs", ids, "", false));
		executeResourceProviderUpdates(connectionHelper, suffix, endpointsList);

	}

	/**
	 * This method process a single configFile file and returns an
	 * ConfigServiceAttribute with this file read in and stored in its value attr,
	 * or null if the file contains no endpoints
	 * 
	 * @param configFile The configFile file to read
	 * @return ConfigServiceAttribute containing the configFile file.
	 */
	public ConfigServiceAttribute processSourceFile(ConnectionHelper connectionHelper, File configFile) {
		System.out.println("Processing blob configFile file: " + configFile.getAbsolutePath());
		ConfigServiceAttribute attr = null;
		try {
			InputStreamReader in = new InputStreamReader(new FileInputStream(configFile), "UTF-8");

			BufferedReader rdr = new BufferedReader(in);
			StringBuffer buffer = new StringBuffer();
			String line;
			// readLine drops line breaks, so the lines are joined with no separator. Text split
			// across lines inside an element loses the break between them.
			while ((line = rdr.readLine()) != null) {
				buffer.append(line);
			}
			rdr.close();

			// Set the value from the file contents
			System.out.println("Creating entry: " + configFile.getName());
			ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer.toString().getBytes("UTF-8"));

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			EndpointParser endpointParser = new EndpointParser();
			saxParser.parse(byteInput, endpointParser);

			// Only files with at least one tns:Endpoint contribute endpoints. Any other file is
			// read and parsed but otherwise ignored.
			if (endpointParser.containsEndpoints()) {
				// such a configFile file setup a new list of properties for the file
				// content and a new property to get a stub in Resource Environment
				// for the file content
				attr = new ConfigServiceAttribute(configFile.getName(), buffer.toString().trim(),
						"Automatically generated! Do not change the value here! Please use the according file in the config directory and rerun the update task!",
						false);
				for (Iterator<Endpoint> it = endpointParser.getEndpoints(); it.hasNext();) {
					Endpoint endpoint = it.next();
					parsedEndpoints.add(endpoint);
				}
			}
		} catch (IOException e) {
			System.out.println("File IO Exception " + e.toString());
			throw new BuildException(e);
		} catch (ParserConfigurationException e) {
			System.out.println("ParserConfigurationException " + e.toString());
		} catch (SAXException e) {
			System.out.println("SAXException " + e.toString());
			throw new BuildException(e);
		}
		return attr;
	}

	private class PropertyList {
		private final ObjectName propId;
		private final ObjectName[] propertyList;

		public PropertyList(ObjectName propId, ObjectName[] propertyList) {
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

	private PropertyList getPropertyList(Session session, ConfigService configService,
			ConnectionHelper connectionHelper, String resourceProviderName) {
		ObjectName[] oPropertyList = null;
		ObjectName oPropId = null;

		final String cell = this.cell;
		final String node = this.node;
		final String server = this.server;
		// Determine the scope for the update
		final String scope = getScope(cell, node, server, connectionHelper, "no");

		try {
			// Find the config-id for the scope
			ObjectName objectName = configService.resolve(session, scope)[0];

			ObjectName envProviderType = ConfigServiceHelper.createObjectName(null,
					"ResourceEnvironmentProvider");

			ObjectName[] envProviderList = configService.queryConfigObjects(session, objectName, envProviderType,
					null);

			// Find the environment provider entry that corresponds to the specified resourceProviderName
			ObjectName envProvider = null;
			// The loop does not stop at the first match, so if several providers share the name,
			// the last one listed is used.
			for (int i = 0; i < envProviderList.length; i++) {
				ObjectName chProvider = envProviderList[i];
				if (((String) configService.getAttribute(session, chProvider, "name")).equals(resourceProviderName)) {
					envProvider = chProvider;
				}
			}

			if (envProvider == null) {
				// create the provider if not found
				System.out.println("No Resource Environment Provider with name: " + resourceProviderName
						+ " exists. Will create. ");
				AttributeList newProviderAttrList = new AttributeList();
				newProviderAttrList.add(new Attribute("name", resourceProviderName));
				// A new provider gets an empty J2EEResourcePropertySet straight away, because the
				// property set is resolved next and every property is created under it.
				envProvider = configService.createConfigData(session, objectName,
						"ResourceEnvironmentProvider", "ResourceEnvironmentProvider", newProviderAttrList);
				{
					AttributeList propSetAttrList = new AttributeList();
					configService.createConfigData(session, envProvider, "propertySet",
							"J2EEResourcePropertySet", propSetAttrList);
				}

				System.out.println("Resource Environment Provider - " + resourceProviderName + "- create success.");
			} else {
				System.out.println("Updating Resource Environment Provider with name: " + resourceProviderName);
			}
			if (envProvider == null) {
				System.out.println("Can not find or create Resource Environment Provider with name: "
						+ resourceProviderName + " Will return. ");
				return null;
			}

			//get propertySet.
			oPropId = configService.resolve(session, envProvider, "J2EEResourcePropertySet=")[0];
			//get resourceProperties list!
			oPropertyList = configService.queryConfigObjects(session, oPropId,
					ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"), null);
		} catch (Exception x) {
			System.out.println("(Resource ENV Provider) Failure updating properties.");
			x.printStackTrace();
			throw new BuildException(x);
		}
		return new PropertyList(oPropId, oPropertyList);
	}

	private String getOldValue(ConnectionHelper connectionHelper, String resourceProviderName) {
		String value = null;

		Session session = new Session();
		ConfigService configService = connectionHelper.getConfigServiceProxy();

		PropertyList propertyList = getPropertyList(session, configService, connectionHelper, resourceProviderName);
		if (propertyList != null) {
			ObjectName oPropId = propertyList.getPropId();
			ObjectName[] oPropertyList = propertyList.getPropertyList();
			if (oPropId==null || oPropertyList==null) {
				return null;
			}

			for (int i = 0; i < oPropertyList.length; i++) {
				ObjectName bcP = oPropertyList[i];
				try {
					AttributeList list = configService.getAttributes(session, bcP, null, false);
					boolean found=false;
					for (Object objAttr : list) {
						if (!Attribute.class.isInstance(objAttr))
							continue;
						Attribute attr = (Attribute)objAttr;
						final String attrName = attr.getName();
						final Object objValue = attr.getValue();
						if (!String.class.isInstance(objValue))
							continue;
						// Within one property's attributes, a "value" is taken only after a "name"
						// of "com.ibm.mashups.properties.client" has been seen, so the order of
						// the returned attributes matters.
						if (found) {
							if ("value".equals(attrName)) {
								value = (String)objValue;
								break;
							}
						} else {
							if ("name".equals(attrName)) {
								if ("com.ibm.mashups.properties.client".equals((String)objValue))
									found = true;
							}
						}
					}
				} catch (Exception x) {
					System.out.println("(Resource ENV Provider) Failure updating properties.");
					x.printStackTrace();
					throw new BuildException(x);
				} finally {
					try {
						// The session is discarded after each property is read, so later reads in
						// this loop run on a fresh working session.
						configService.discard(session);
					} catch (Exception ignored) {
					}
				}
			}
		}
		return value;
	}

	public void executeResourceProviderUpdates(ConnectionHelper connectionHelper, String resourceProviderName,
			ArrayList<ConfigServiceAttribute> attributeList) {
		Session session = new Session();
		ConfigService configService = connectionHelper.getConfigServiceProxy();

		PropertyList propertyList = getPropertyList(session, configService, connectionHelper, resourceProviderName);
		if (propertyList != null) {
			ObjectName oPropId = propertyList.getPropId();
			ObjectName[] oPropertyList = propertyList.getPropertyList();
			if (oPropId==null || oPropertyList==null) {
				return;
			}

			try {
				final ConfigServiceAttribute[] queuedAttribs = attributeList.toArray(new ConfigServiceAttribute[0]);
				// Each queued attribute is applied to every existing property with the same name
				// and then set to null, so nothing that already exists is created a second time.
				for (int i = 0; i < oPropertyList.length; i++) {
					ObjectName bcP = oPropertyList[i];
					String propName = (String) configService.getAttribute(session, bcP, "name");
					for (int j=0; j < queuedAttribs.length; j++) {
						ConfigServiceAttribute queuedAttr = queuedAttribs[j];
						if (queuedAttr == null)
							continue;
						if (propName.equals(queuedAttr.getName())) {
							configService.setAttributes(session, bcP, queuedAttr.getJmxAttributes());

							System.out.println("(Resource ENV Provider) J2EEResourceProperty property "
									+ queuedAttr.getName()
									+ " modify success.");
							queuedAttribs[j] = null;
						}
					}
				}
				// Whatever is left unmatched is created as a new J2EEResourceProperty in the
				// property set.
				for (final ConfigServiceAttribute queuedAttr : queuedAttribs) {
					if (queuedAttr == null)
						continue;
					configService.createConfigData(session, oPropId,
							"resourceProperties", "J2EEResourceProperty", queuedAttr.getJmxAttributes());
					System.out.println("(Resource ENV Provider) J2EEResourceProperty property "
							+ queuedAttr.getName() + " create success.");
				}
				// All changes are held in the session until this save. The discard in finally then
				// releases the session whether or not the save succeeded.
				configService.save(session, false);

			} catch (Exception x) {
				System.out.println("(Resource ENV Provider) Failure updating properties.");
				x.printStackTrace();
				throw new BuildException(x);
			} finally {
				// An exception from discard replaces any exception already thrown from the try
				// block.
				try {
					configService.discard(session);
				} catch (ConfigServiceException e) {
					e.printStackTrace();
					throw new BuildException(e);
				} catch (ConnectorException e) {
					e.printStackTrace();
					throw new BuildException(e);
				}
			}
		}
	}


	/**
	 * This method creates a String that represents the full scope to where the update will go
	 * 
	 * @param cellName  The name of the cell to use for the scope
	 * @param nodeName  The name of the node to use for the scope
	 * @param serverName  The name of the server to use for the scope
	 * @return String that represents the full scope to where the update will go
	 */
	public String getScope (String cellName, String nodeName, String serverName) {
		// Build up the scope for the substitution, we have to support the following values:
		// Cell = cellname
		// Cell          = Cell
		// Node          = Cell:Node
		// Server        = Cell:Node:Server

		StringBuffer buf = new StringBuffer();
		String delimiter = "";

		// Empty parts are left out. Example: cell "C", node "", server "S" gives
		// "Cell=C:Server=S". A null argument throws.
		if (!cellName.equals("")) {
			buf.append ("Cell=");
			buf.append (cellName);
			delimiter = ":";
		}

		if (!nodeName.equals("")) {
			buf.append (delimiter);
			buf.append ("Node=");
			buf.append (nodeName);
			delimiter = ":";
		}

		if (!serverName.equals("")) {
			buf.append (delimiter);
			buf.append ("Server=");
			buf.append (serverName);
		}

		return buf.toString();
	}

	/**
	 * This method creates a String that represents the full scope to where the update will go
	 * 
	 * @param cellName  The name of the cell to use for the scope
	 * @param nodeName  The name of the node to use for the scope
	 * @param serverName  The name of the server to use for the scope
	 * @param connectionHelper  Used to look up whether the server belongs to a cluster
	 * @param skipCluster If value is "true" then does not scope to cluster even though the
	 *  server belongs to a cluster.
	 * @return String that represents the full scope to where the update will go
	 */
	public String getScope (String cellName, String nodeName, String serverName, ConnectionHelper connectionHelper, String skipCluster) {
		boolean sc = false;
		String strScope = null;
		// Only the exact value "true" skips the cluster lookup. Any other value checks for a
		// cluster.
		if (skipCluster == null || skipCluster.equals(""))
			sc = false;
		else {
			if (skipCluster.equals("true"))
				sc = true;
		}
		if (sc) {
			strScope = getScope(cellName, nodeName, serverName);
		} else {
			strScope = getScope(cellName, nodeName, serverName, connectionHelper);
		}

		return strScope;
	}

	/**
	 * This method creates a String that represents the full scope to where the update will go,
	 * scoping to the cluster if the server belongs to one
	 * 
	 * @param cellName  The name of the cell to use for the scope
	 * @param nodeName  The name of the node to use for the scope
	 * @param serverName  The name of the server to use for the scope
	 * @param connectionHelper  Used to look up whether the server belongs to a cluster
	 * @return String that represents the full scope to where the update will go
	 */
	public String getScope (String cellName, String nodeName, String serverName, ConnectionHelper connectionHelper) {
		StringBuffer buf = new StringBuffer();
		String strScope = null;

		// Check whether the server is part of a cluster
		strScope = checkForCluster(connectionHelper);
		// "NOT_IN_A_CLUSTER" is the marker checkForCluster returns when no cluster matched.
		if (strScope != null && !strScope.equals("NOT_IN_A_CLUSTER")) {
			// Appears to be in a cluster server - use cluster name instead of server
			// to do property substitution
			buf.append (strScope);
		} else {
			// Not in a cluster - use the cell/node/server scope
			strScope = getScope(cellName, nodeName, serverName);
			buf.append (strScope);
		}

		return buf.toString();
	}

	/**
	 * Returns the cluster scope if the configured server/node is a member of a cluster,
	 * otherwise "NOT_IN_A_CLUSTER".
	 * @param connectionHelper
	 */
	public String checkForCluster(ConnectionHelper connectionHelper) {
		Session session = new Session();
		ConfigService configService = null;
		String clusterString = null;

		try {
			configService = connectionHelper.getConfigServiceProxy();
			// 1. get cell for which cluster has been defined.
			final String cell = this.cell;
			final String server = this.server;
			final String node = this.node;

			ObjectName[] cArray =
				configService.queryConfigObjects(session,
						null,
						ConfigServiceHelper.createObjectName(null, "ServerCluster"),
						null);
			for (int i=0; i < cArray.length; ++i) {
				ObjectName cPIObj = cArray[i];

				String clusterName=
					(String) configService.getAttribute(session, cPIObj, "name");

				// The cluster is resolved under the configured cell name, so that cell has to be
				// the one that holds the cluster.
				ObjectName cllust = configService.resolve(session,
						"Cell=" + cell + ":ServerCluster=" + clusterName)[0];

				// 3. traverse list of members to see if matches
				ObjectName[] pArray =
					configService.queryConfigObjects(session,
							cllust,
							ConfigServiceHelper.createObjectName(null, "ClusterMember"),
							null);
				for (int j=0; j < pArray.length; ++j) {
					ObjectName sSO = pArray[j];
					String srvName=(String) configService.getAttribute(session, sSO, "memberName");
					String nodName=(String) configService.getAttribute(session, sSO, "nodeName");
					// if server is empty then we just match node
					if (( "".equals(server) || srvName.equals(server)) && nodName.equals(node)) {
						clusterString = clusterName;
					}
				}
			}


		} catch (Exception x) {
			System.out.println("Get ServerClusters failed.");
			x.printStackTrace();
			throw new BuildException(x);
		} finally {
			try {
				// If creating the proxy failed, configService is still null here and there is nothing
				// to discard.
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

		if (clusterString != null) {
			System.out.println ("Server/Node are part of Cluster " + clusterString + " Will scope to Cluster");
			// Example: cell "C" and cluster "K" give "Cell=C:ServerCluster=K".
			clusterString = getScopeServerClusterWithCell(cell, clusterString);
		} else {
			clusterString = "NOT_IN_A_CLUSTER";
		}
		return clusterString;
	}

	public String getScopeServerClusterWithCell (String cellName, String serverClusterName) {
		// Build up the scope for the substitution, we have to support the following values:
		// Cell = cellname
		// Cell          = Cell
		// ServerCluster = Cell:ServerCluster

		StringBuffer buf = new StringBuffer();
		String delimiter = "";

		if (!cellName.equals("")) {
			buf.append ("Cell=");
			buf.append (cellName);
			delimiter = ":";
		}


		// Empty parts are left out, with no leading ":" when the cell is empty.
		if (!serverClusterName.equals("")) {
			buf.append (delimiter);
			buf.append ("ServerCluster=");
			buf.append (serverClusterName);
		}

		return buf.toString();
	}

	private class Endpoint {
		private final String id;
		private final String type;
		private final String version;
		private final String url;
		private final String name;
		private final String description;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getVersion() {
			return version;
		}

		public String getUrl() {
			return url;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public Endpoint(String id, String type, String version, String url, String name, String description) {
			this.id = id;
			this.type = type;
			this.version = version;
			this.url = url;
			this.name = name;
			this.description = description;
		}
	}

	private class EndpointParser extends DefaultHandler {
		private StringBuilder _currentCharBuffer = null;
		private boolean containsEndpoints = false;
		private final List<Endpoint> endpoints = new ArrayList<Endpoint>();
		
		private String id;
		private String name;
		private String description;
		private String url;
		private String version;
		private String type;
		
		private static final String WHITESPACES = "\n\r\t "; 

		public boolean containsEndpoints() {
			return containsEndpoints;
		}
		public Iterator<Endpoint> getEndpoints() {
			return endpoints.iterator();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			// Matching is on the qualified name, case-insensitively, so only elements written with
			// the literal prefix "tns" are recognised, whatever namespace that prefix is bound to.
			if ("tns:Endpoint".equalsIgnoreCase(qName)) {
				containsEndpoints = true;
				// The fields are reset at each Endpoint start so a child missing from one endpoint
				// stays null rather than carrying over the value from the one before.
				id = null;
				name = null;
				description = null;
				url = null;
				version = null;
				type = null;
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			if (getCharBuffer() == null)
				startCharBuffer();
			if ("tns:Endpoint".equalsIgnoreCase(qName)) {
				// Values are captured as child end tags arrive, so an Endpoint only gets the
				// fields whose children close before its own end tag.
				endpoints.add(new Endpoint(id, type, version, url, name, description));
			} else if ("tns:id".equalsIgnoreCase(qName)) {
				id = _currentCharBuffer.toString().trim();
			} else if ("tns:type".equalsIgnoreCase(qName)) {
				type = _currentCharBuffer.toString().trim();
			} else if ("tns:version".equalsIgnoreCase(qName)) {
				version = _currentCharBuffer.toString().trim();
			} else if ("tns:url".equalsIgnoreCase(qName)) {
				url = _currentCharBuffer.toString().trim();
			} else if ("tns:description".equalsIgnoreCase(qName)) {
				description = _currentCharBuffer.toString().trim();
			} else if ("tns:name".equalsIgnoreCase(qName)) {
				name = _currentCharBuffer.toString().trim();
			}
			// Clearing the buffer after every end tag keeps text from one child element out of the
			// next. A tns: child with no text is read as the empty string.
			endCharBuffer();
		}

		public void startCharBuffer() {
			_currentCharBuffer = new StringBuilder();
		}

		public void endCharBuffer() {
			_currentCharBuffer = null;
		}

		public StringBuilder getCharBuffer() {
			return _currentCharBuffer;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			int first = start;
			int last = first + length-1;
			while (first <= last) {
				if (WHITESPACES.indexOf(ch[first])<0)
					break;
				++first;
			}
			while (first <= last) {
				if (WHITESPACES.indexOf(ch[last])<0)
					break;
				--last;
			}
			if (last >= first) {
				if (getCharBuffer() == null)
					startCharBuffer();
				// Each chunk is trimmed of spaces, tabs, CR and LF at both ends before it is
				// appended, so text that arrives in several chunks is joined with that whitespace
				// dropped at each chunk boundary. A chunk that is all whitespace never creates the
				// buffer.
				getCharBuffer().append(ch, first, last-first+1);
			}
		}
	}
}
