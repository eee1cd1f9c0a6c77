/*
 * Reads endpoint definitions from XML files and writes them as named properties of a Resource
 * Environment Provider in the application server configuration, at cluster scope or at node and
 * server scope. execute reads and normalizes the command parameters and then calls doExecute.
 * doExecute picks a remote or local connection, parses each XML file into the shared
 * parsedEndpoints list, and reconciles the list against the provider's stored "endpointIDs"
 * property. It then writes one property per endpoint attribute through
 * executeResourceProviderUpdates and can save the session. Every configuration lookup goes through
 * getPropertyList, which creates the provider if it is missing.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.CommandUtil;
import com.ibm.mm.utils.ConfigServiceAttribute;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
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
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Admin command whose parameters are read by name from the command framework; the values are
 * stored in fields so that the helper methods can use them without passing them along.
 */
public class UpdateEndpointBindingCommand extends AbstractAdminCommand{

	private static final String SRC_CLASS = UpdateEndpointBindingCommand.class.getName();
	private final static Logger logger = Logger.getLogger(SRC_CLASS);  

	/**
	 * node, server and cluster choose the configuration scope in getPropertyList; cluster takes
	 * precedence whenever it is non-empty.
	 */
	private String node;
	private String server;
	private String cluster;
	private String washost;
	private String wasport;
	private String wasuser;
	private String waspassword;
	private String rpPropertyDirectoryName;
	private String rpPropertyFileName;
	private String rpPrefix;
	/**
	 * Kept as strings; execute turns any value other than "true" or "false" (any case) into
	 * "false".
	 */
	private String clean;
	private String save;

	/**
	 * Shared between doExecute and processSourceFile: doExecute sets a new list before any file is
	 * parsed, so processSourceFile must not be called before doExecute has created it.
	 */
	private List<Endpoint> parsedEndpoints;

	public UpdateEndpointBindingCommand(CommandMetadata data) throws CommandNotFoundException {
		super(data);
	}

	public UpdateEndpointBindingCommand(CommandData data) throws CommandNotFoundException, CommandLoadException {
		super(data);
	}

	/**
	 * Any failure, including a CommandValidationException from validate, is stored on the command
	 * result rather than thrown, so callers must inspect the result to detect errors.
	 */
	public void execute() {
		CommandResultImpl cmdResultImpl = new CommandResultImpl();
		cmdResultImpl.reset();
		setCommandResult(cmdResultImpl);
		try{
			validate();
			// The parameters are read only after validate succeeds; a missing parameter leaves its
			// field null, and later code treats null like an empty string.
			this.node = (String) getParameter("nodeName");
			this.server = (String) getParameter("serverName");
			this.cluster = (String) getParameter("clusterName");
			this.washost = (String) getParameter("dmHost");
			this.wasport = (String) getParameter("dmPort");
			this.wasuser = (String) getParameter("dmUser");
			this.waspassword = (String) getParameter("dmPassword");
			this.rpPropertyDirectoryName = (String) getParameter("endpointBindingDirectoryName");
			this.rpPropertyFileName = (String) getParameter("endpointBindingFileName");
			this.rpPrefix = (String) getParameter("prefix");
			this.clean = (String) getParameter("clean");
			this.save = (String) getParameter("save");

			// The password is masked here; all other parameters are logged as given.
			logger.logp(Level.FINE, SRC_CLASS, "execute", "updateEndpointBinding command parameter. nodeName: " +node+
					" serverName: " +server+ " clusterName: " +cluster+ " dmHost: " +washost+ " dmPort: " +wasport +" dmUser: " +wasuser+
					" dmPassword: ********" + " endpointBindingDirectoryName: " +rpPropertyDirectoryName+ " endpointBindingFileName: " +rpPropertyFileName+ 
					" prefix: " +rpPrefix+ " clean: " +clean+ " save: " +save);
			
			// For example, clean "yes" or null becomes "false" while "TRUE" is kept, so clean mode
			// only turns on for an explicit true value.
			if(null == clean || "".equals(clean) || !("false".equalsIgnoreCase(clean) || "true".equalsIgnoreCase(clean)))
				clean = "false";
			
			if(null == save || "".equals(save) || !("false".equalsIgnoreCase(save) || "true".equalsIgnoreCase(save)))
				save = "false";

			// The config session from the framework is passed unchanged to every ConfigService
			// call, whether the connection is local or remote.
			Session session = getConfigSession();
			doExecute(session);
			StringBuffer result = new StringBuffer();
			result.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "updateEndpointBinding"));
			cmdResultImpl.setResult(result.toString());
			logger.logp(Level.FINE, SRC_CLASS, "execute", "updateEndpointBinding command is executed successfully");
		} catch (CommandValidationException cve) {
			cmdResultImpl.setException(cve);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "updateEndpointBinding command is executed with failure," + cve.getMessage());			
		} catch (Throwable t) {
			cmdResultImpl.setException(t);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "updateEndpointBinding command is executed with failure," + t.getMessage());			
		}
	}

	/**
	 * The order of steps matters: parse the files, optionally clean, read the existing IDs, apply
	 * the actions, write the properties, then save.
	 */
	public void doExecute(Session session) throws Exception{
		ConnectionHelper connectionHelper = null;
		// A remote SOAP connection with security enabled is used only when host, port, user and
		// password are all non-empty; if any one is missing, the local connection is used and the
		// others are ignored.
		if (null != wasuser && null != waspassword && null != washost && null != wasport 
				&& (!"".equals(wasuser)) && (!"".equals(waspassword)) && (!"".equals(washost)) && (!"".equals(wasport)))
		{
			logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to WAS DM");
			Properties adminProps = new Properties();

			adminProps.setProperty("type", "SOAP");
			adminProps.setProperty("host", washost);
			adminProps.setProperty("port", wasport);
			adminProps.setProperty("securityEnabled", "true");
			adminProps.setProperty("username", wasuser);
			adminProps.setProperty("password", waspassword);

			AdminClient adminClient = null;
			try {
				adminClient = AdminClientFactory.createAdminClient(adminProps);
			} catch (ConnectorException e1) {
				throw new MashupsConfigException(CommandMessages.getString("REMOTE_CLIENT_CREATION_FAIL", e1.getLocalizedMessage()));
			}
			connectionHelper = new ConnectionHelper(adminClient);
		}
		else {
			logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to local WAS");
			connectionHelper = new ConnectionHelper();
		}

		// The list is reset on each run so endpoints from an earlier execution are not applied
		// again.
		this.parsedEndpoints = new ArrayList<Endpoint>();

		// Only regular files whose names end in .xml, in any case, are parsed; other entries are
		// skipped without a message.
		String[] rpEndpointFileList = CommandUtil.getFileList(this.rpPropertyDirectoryName, "endpointBindingDirectoryName", this.rpPropertyFileName);
		for (String fileName : rpEndpointFileList) {
			File file = new File (fileName);
			if (file.isFile() && file.getName().toUpperCase().endsWith(".XML")) {
				logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Processing property file: " + fileName);

				processSourceFile(connectionHelper, file);
			}
		}

		// An empty prefix defaults so that, for example, the provider is named
		// "Mashups_Endpoints".
		if (null == this.rpPrefix || "".equals(this.rpPrefix)) {
			this.rpPrefix = "Mashups_";
		}

		String endpointsName = this.rpPrefix + "Endpoints";
		// In clean mode every existing property is deleted first and epList starts empty, so
		// delete and update actions in the files are all skipped and only add or addUpdate entries
		// survive.
		boolean cleanEP = !"false".equalsIgnoreCase(clean);
		//clean the existing endpoints first
		if (cleanEP) {
			cleanEndpoints(session, connectionHelper, endpointsName.trim());
		}

		ArrayList<ConfigServiceAttribute> endpoints = new ArrayList<ConfigServiceAttribute>();

		// Holds the endpoint IDs that will make up the new "endpointIDs" value; starting from the
		// stored list keeps endpoints that the files do not mention.
		Set<String> epList = new HashSet<String>();

		if (!cleanEP) {
			String existingEndpointIds = getExistingIDs(session, connectionHelper, endpointsName.trim());
			if (existingEndpointIds != null) {
				// The stored value is a semicolon-separated list, the same format built further
				// down.
				String[] existingIDs = existingEndpointIds.split(";");
				for (String existingId : existingIDs) {
					epList.add(existingId);
				}
			}
		}

		// Example: stored IDs "a;b" with file actions add a, update c, addUpdate c and delete b.
		// "add a" is skipped because a exists, "update c" is skipped because c does not exist yet,
		// "addUpdate c" adds c, and "delete b" removes b, leaving {a, c}.
		for (Iterator<Endpoint> it = parsedEndpoints.iterator(); it.hasNext();) {
			Endpoint element = it.next();
			String epId = element.getId().trim();
			String actionType = element.getActionType();

			boolean del = "delete".equalsIgnoreCase(actionType);
			boolean add = "add".equalsIgnoreCase(actionType);
			boolean addUpdate = "addUpdate".equalsIgnoreCase(actionType);
			boolean upd = "update".equalsIgnoreCase(actionType);

			// Decisions use epList as it changes during the loop, so an entry added earlier in the
			// same run counts as existing for later entries with the same ID.
			if (!epList.contains(epId)) {
				if (del || upd) {
					continue;
				}
			}
			else {
				if (add) {
					continue;
				}
			}

			// Deletion removes every property whose name starts with the ID and a dot right away,
			// instead of batching it with the writes below.
			if (del) {
				epList.remove(epId);
				deleteEndpoint(session, connectionHelper, endpointsName.trim(), epId);
				continue;
			}
			else if (!add && !addUpdate && !upd) {
				continue;
			}

			epList.add(epId);

			// Property names are the ID, a dot and the attribute, such as "c.url"; absent
			// attributes are not written, so an update keeps their old stored values.
			if (element.getName() != null) {
				endpoints.add( new ConfigServiceAttribute(epId + ".name", element.getName(), "", false));
			}
			if (element.getDescription() != null) {
				endpoints.add( new ConfigServiceAttribute(epId + ".description", element.getDescription(), "", false));
			}
			if (element.getType() != null) {
				endpoints.add( new ConfigServiceAttribute(epId + ".type", element.getType(), "", false));
			}
			if (element.getUrl() != null) {
				endpoints.add( new ConfigServiceAttribute(epId + ".url", element.getUrl(), "", false));
			}
			if (element.getVersion() != null) {
				endpoints.add( new ConfigServiceAttribute(epId + ".version", element.getVersion(), "", false));
			}
		}

		// epList is a HashSet, so the order of IDs in the joined string is not defined; only
		// membership matters when it is read back.
		String combinedEndpointIDs = null;
		for (Iterator<String> it = epList.iterator(); it.hasNext();) {
			String element = it.next();
			if (combinedEndpointIDs == null) {
				combinedEndpointIDs = element;
			}
			else {
				combinedEndpointIDs += ';' + element;
			}
		}

		// The ID list is written in the same batch as the endpoint attributes, so it is created or
		// overwritten together with them.
		endpoints.add(new ConfigServiceAttribute("endpointIDs", combinedEndpointIDs, "", false));
		executeResourceProviderUpdates(session, connectionHelper, endpointsName.trim(), 
				endpoints);

		// Without save the changes remain only in the session; save is called with false as its
		// second argument.
		boolean isSave = !"false".equalsIgnoreCase(save);
		if (isSave) {
			ConfigService srv = connectionHelper.getConfigServiceProxy();
			srv.save(session, false);
		}
	}

	// Removes all properties of the endpoints Resource Environment Provider.
	private void cleanEndpoints(Session session, ConnectionHelper connectionHelper, String endpointsRPName) throws Exception{
		// getPropertyList creates the provider if it is missing, so cleaning an absent provider
		// leaves an empty one behind.
		try {
			ConfigService srv = connectionHelper.getConfigServiceProxy();

			PropertyList props = getPropertyList(session, srv, connectionHelper, endpointsRPName);

			/*
			 * Remove the properties of the Resource Environment Provider
			 */
			if (props != null) {
				ObjectName propSet = props.getPropId();
				ObjectName rpList[] = props.getPropertyList();

				if (propSet != null && rpList != null) {
					for (ObjectName epp : rpList) {
						srv.deleteConfigData(session, epp);
					}
				}
			}
		}
		catch (Exception e) {
			logger.logp(Level.FINE, SRC_CLASS, "cleanEndpoints", "(Resource ENV Provider) Failure updating properties.");
			throw new Exception(e);
		}
	}

	/**
	 * Returns the value of the "endpointIDs" property, or null if there is no such property; a
	 * failure is logged and rethrown wrapped in a new Exception.
	 */
	private String getExistingIDs(Session session, ConnectionHelper connectionHelper, String endpointsRPName) throws Exception{
		String result = null;
		try {
			ConfigService srv = connectionHelper.getConfigServiceProxy();

			PropertyList props = getPropertyList(session, srv, connectionHelper, endpointsRPName);

			/*
			 * Read the value of the Resource Environment Provider property "endpointIDs".
			 */
			if (props != null) {
				ObjectName propSet = props.getPropId();
				ObjectName rpList[] = props.getPropertyList();

				if (propSet != null && rpList != null) {

					String rpName = null;
					for (ObjectName epp : rpList) {
						rpName = (String)srv.getAttribute(session, epp, "name");
						if ("endpointIDs".equals(rpName)) {
							// Stops at the first property named "endpointIDs"; any later
							// duplicates are ignored.
							String val = (result=(String)srv.getAttribute(session, epp, "value"));
							return val;
						}
					}
				}
			}
		}catch (Exception e) {
			logger.logp(Level.FINE, SRC_CLASS, "getExistingIDs", "(Resource ENV Provider) Failure updating properties.");
			throw new Exception(e);
		}
		return result;
	}

	/**
	 * Deletes every property of the provider whose name begins with the endpoint ID followed by a
	 * dot.
	 */
	private void deleteEndpoint( Session session, 
			ConnectionHelper connectionHelper, 
			String endpointsRPName, 
			String endpointID ) throws Exception {
		try {
			ConfigService srv = connectionHelper.getConfigServiceProxy();

			PropertyList props = getPropertyList(session, srv, connectionHelper, endpointsRPName);

			if (props != null) {
				ObjectName propSet = props.getPropId();
				ObjectName rpList[] = props.getPropertyList();

				if (propSet != null && rpList != null) {
					String rpName = null;
					for (ObjectName epp : rpList) {
						rpName = (String)srv.getAttribute(session, epp, "name");
						// The dot in the prefix keeps ID "a" from matching properties of ID "ab",
						// such as "ab.url".
						if (rpName.startsWith(endpointID + '.')) {
							srv.deleteConfigData(session, epp);
						}
					}
				}
			}
		}
		catch (Exception e) {
			logger.logp(Level.FINE, SRC_CLASS, "deleteEndpoint", "(Resource ENV Provider) Failure updating properties.");
			throw new Exception(e);
		}
	}

	/**
	 * Parses one endpoint XML file and appends its endpoints to parsedEndpoints. It returns an
	 * attribute holding the file name and content only when the file contains endpoints, otherwise
	 * null. I/O, parser setup and XML errors are logged and swallowed, so a bad file simply
	 * contributes no endpoints.
	 */
	public ConfigServiceAttribute processSourceFile( ConnectionHelper connector,
			File entry ) {
		logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Processing blob configFile file: " + entry.getAbsolutePath());


		ConfigServiceAttribute appConfig = null;

		try {
			// The file is read as UTF-8 line by line; readLine drops the line breaks, so the text
			// passed to the parser is the lines joined with no separators.
			InputStreamReader streamReader = new InputStreamReader(new FileInputStream(entry), "UTF-8");
			BufferedReader contentFile = new BufferedReader(streamReader);
			String inputLine;
			StringBuffer info = new StringBuffer();

			while ((inputLine = contentFile.readLine()) != null) {
				info.append(inputLine);
			}
			contentFile.close();

			logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Creating entry: " + entry.getName());

			// The joined text is encoded back to UTF-8 bytes because SAXParser.parse takes a
			// stream here.
			ByteArrayInputStream  is = new ByteArrayInputStream(info.toString().getBytes("UTF-8"));

			// Use an EndpointParser as the SAX event handler; external entities are not resolved
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// These standard SAX feature URIs turn off the loading of external general and
			// parameter entities.
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			EndpointParser handler = new EndpointParser(); 

			// Parse the input
			saxParser.parse(is, handler);

			// In case an endpoint is inside: create property and add the properties in the parsedEndpoints
			if (handler.containsEndpoints()) {

				// Built from the joined text without line breaks, not the raw file bytes.
				appConfig = new ConfigServiceAttribute(entry.getName(), info.toString(), 
						"Automatically generated! Do not change the value here! Please use the according file in the config directory and rerun the update task!",
						false);

				for (Iterator<Endpoint> it = handler.getEndpoints(); it.hasNext(); ) {
					Endpoint ep = it.next();
					this.parsedEndpoints.add(ep);
				}
			}
		} 
		catch (IOException ex) {
			logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "File IO Exception " + ex.toString());
		} 
		catch (ParserConfigurationException ex) {
			logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "ParserConfigurationException " + ex.toString());
		} 
		catch (SAXException ex) {
			logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "SAXException " + ex.toString());
		}

		return appConfig;
	}

	/**
	 * Pairs the ObjectName returned as propId with the property ObjectNames queried under it;
	 * getPropertyList sets propId to the provider's property set, not to the provider itself.
	 */
	private class PropertyList {

		public PropertyList(ObjectName propId, ObjectName propertyList[]) {
			this.propId = propId;
			this.propertyList = propertyList;
		}


		public ObjectName getPropId() {
			return propId;
		}

		public ObjectName[] getPropertyList() {
			return propertyList;
		}


		private final ObjectName propId;
		private final ObjectName propertyList[];
	}


	/**
	 * Finds or creates the named provider at the chosen scope and returns its property set
	 * together with that set's current J2EEResourceProperty objects. Every failure, including an
	 * empty resolve result, is logged and rethrown wrapped in a new Exception.
	 */
	private PropertyList getPropertyList(Session session, ConfigService srv, ConnectionHelper connectionHelper, String endpointsRPName) throws Exception {
		AttributeList rpAttrs;
		ObjectName providerID = null;
		ObjectName epps[] = null;

		try {
			ObjectName scopeId = null;

			// A non-empty cluster name wins; otherwise the scope is "Node=<node>:Server=<server>",
			// and only the first resolved object is used.
			if (null != this.cluster && !"".equals(this.cluster))
			{
				scopeId = srv.resolve(session, "ServerCluster=" + this.cluster)[0];
			}
			else
				scopeId = srv.resolve(session, "Node="+node+":Server="+server)[0];

			/*
			 * Check if there is a Resource Environment Provider for "scope" 
			 */
			ObjectName[] epp_spec = srv.queryConfigObjects(session, scopeId, ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"), null);
			// Every provider is checked, so if several share the name, the last one in query order
			// is used.
			for (ObjectName epp : epp_spec) {
				String eppName = (String)srv.getAttribute(session, epp, "name");
				if (eppName.equals(endpointsRPName))
				{
					providerID = epp;
				}
			}

			/*
			 * And create it, if it doesn't exist
			 */
			if (providerID == null) {
				logger.logp(Level.FINE, SRC_CLASS, "getPropertyList", "No Resource Environment Provider with name: " + endpointsRPName + " exists. Will create. ");

				// Create the provider together with its empty property set
				rpAttrs = new AttributeList();
				String nVal = endpointsRPName;
				Attribute rpAttr = new Attribute("name", nVal);
				rpAttrs.add(rpAttr);

				// The provider is created with only its name attribute.
				providerID = srv.createConfigData(session, scopeId, "ResourceEnvironmentProvider", "ResourceEnvironmentProvider", rpAttrs);
				// An empty property set is created along with the provider because the resolve
				// step below needs one to exist.
				srv.createConfigData(session, providerID, "propertySet", "J2EEResourcePropertySet", new AttributeList());

				logger.logp(Level.FINE, SRC_CLASS, "getPropertyList", "Resource Environment Provider - " + endpointsRPName + "- create success.");
			}
			else
				logger.logp(Level.FINE, SRC_CLASS, "getPropertyList", "Updating Resource Environment Provider with name: " + endpointsRPName);

			if (providerID != null) {

				// providerID is replaced by the property set's ObjectName, which is what
				// PropertyList returns as propId and where new properties are created.
				providerID = srv.resolve(session, providerID, "J2EEResourcePropertySet=")[0];
				epps = srv.queryConfigObjects(session, providerID, ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"), null);
			}
			else
				throw new Exception(CommandMessages.getString("NO_RESOURCE_PROVIDER_FOR_NAME", endpointsRPName));

		}
		catch (Exception e) {
			logger.logp(Level.FINE, SRC_CLASS, "getPropertyList", "(Resource ENV Provider) Failure updating properties.");
			throw new Exception(e);
		}

		// epps is an array of the property set's current property objects, possibly empty; callers
		// check for null before looping.
		return new PropertyList(providerID, epps);
	}

	/**
	 * Upserts the given properties by name: existing properties with matching names get their
	 * attributes set, and the rest are created under the property set.
	 */
	public void executeResourceProviderUpdates(Session session, ConnectionHelper connectionHelper, String endpointsRPName, 
			ArrayList<ConfigServiceAttribute> endpointProperties) throws Exception {

		ObjectName providerID = null;
		ObjectName epps[] = null;

		ConfigService srv = connectionHelper.getConfigServiceProxy();

		PropertyList props = getPropertyList(session, srv, connectionHelper, endpointsRPName);

		/*
		 * Update the existing properties of the Resource Environment Provider
		 * and create the ones that do not exist yet.
		 */
		if (props != null) {
			providerID = props.getPropId();
			epps = props.getPropertyList();

			if (providerID != null && epps != null) {

				try {
					// Copied into an array so that matched entries can be set to null, marking
					// them as already written.
					ConfigServiceAttribute[] entries = endpointProperties.toArray(new ConfigServiceAttribute[0]);
					// Entries and Resource Provider ep properties - search for equal entries and update values
					String epName = null;
					for (ObjectName epp : epps) {
						// Get the property name
						epName = (String)srv.getAttribute(session, epp, "name");

						// An entry is nulled after its first match, so it is never created again
						// and never applied to a second property of the same name.
						for (int n = 0; n < entries.length; ++n) {
							ConfigServiceAttribute entry = entries[n];
							if (entry != null && epName.equals(entry.getName())) {
								srv.setAttributes(session, epp, entry.getJmxAttributes());
								logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + entry.getName() + " modify success.");

								// Remove the entry that modified already
								entries[n] = null;
							}
						}
					}

					// add the missing properties
					for (ConfigServiceAttribute entry : entries) {
						// Only entries with no existing property of the same name reach this
						// point; they are created in the "resourceProperties" attribute of the
						// property set.
						if (entry != null) {
							// Now create the entry
							srv.createConfigData(session, providerID,
									"resourceProperties",
									"J2EEResourceProperty",
									entry.getJmxAttributes());
							logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + entry.getName() + " create success.");
						}
					}
				} 
				catch (Exception e) {
					logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) Failure updating properties.");
					throw new Exception(e);
				}
			}
		}
	}


	/**
	 * SAX handler that builds Endpoint objects from elements named with the literal prefixes
	 * "tns:" or "endpoints:", compared case-insensitively on qName; elements with other prefixes
	 * are ignored.
	 */
	private class EndpointParser extends DefaultHandler 
	{
		/**
		 * Collects text for the element that closes next; it is cleared after every end tag so
		 * text does not carry over to the next element.
		 */
		private StringBuilder _currentCharBuffer = null;
		private boolean containsEndpoints = false;
		private final List<Endpoint> endpoints = new ArrayList<Endpoint>();

		private String id;
		private String name;
		private String description;
		private String url;
		private String version;
		private String type;
		private String actionType;

		/**
		 * Characters trimmed from both ends of each text chunk in characters().
		 */
		private static final String WHITESPACES = "\n\r\t ";

		public EndpointParser() {
		}

		/**
		 * @return whether an endpoint element was found
		 */
		public boolean containsEndpoints() {
			return this.containsEndpoints;
		}

		/**
		 * @return the endpoints
		 */
		public Iterator<Endpoint> getEndpoints() {
			return this.endpoints.iterator();
		}

		@Override
		public void startElement( String uri,
				String localName,
				String qName, 
				Attributes attributes ) throws SAXException
				{
			// Reset the values collected for the previous endpoint
			if ("tns:Endpoint".equalsIgnoreCase(qName)) {
				// Resetting the child values here keeps values from the previous endpoint from
				// leaking into an endpoint that omits them.
				this.containsEndpoints = true;

				this.id = null;
				this.name = null;
				this.description = null;
				this.url = null;
				this.version = null;
				this.type = null;
				// The action comes from the endpoint element's "action" attribute; null or empty
				// later becomes "addUpdate" in the Endpoint constructor.
				this.actionType = attributes.getValue("action");
			}
			else if ("endpoints:endpoint".equalsIgnoreCase(qName)) {
				this.containsEndpoints = true;

				this.id = null;
				this.name = null;
				this.description = null;
				this.url = null;
				this.version = null;
				this.type = null;
				this.actionType = attributes.getValue("action");
			}
				}


		@Override
		public void endElement( String uri,
				String localName,
				String qName ) throws SAXException
				{
			// A buffer is created even for elements with no text, so an empty child such as an
			// empty id element gives "" rather than null.
			if (this._currentCharBuffer == null) {
				this.startCharBuffer();
			}
			if ("tns:Endpoint".equalsIgnoreCase(qName)) {
				// An endpoint is recorded when its closing tag arrives, using whatever child
				// values were seen since its start tag; children missing from the document stay
				// null.
				this.endpoints.add(new Endpoint(this.id, this.type, this.version, this.url, this.name, this.description, this.actionType));
			}
			else if ("tns:id".equalsIgnoreCase(qName)) {
				this.id = this._currentCharBuffer.toString();
			}
			else if ("tns:type".equalsIgnoreCase(qName)) {
				this.type = this._currentCharBuffer.toString();
			}
			else if ("tns:version".equalsIgnoreCase(qName)) {
				this.version = this._currentCharBuffer.toString();
			}
			else if ("tns:url".equalsIgnoreCase(qName)) {
				this.url = this._currentCharBuffer.toString();
			}
			else if ("tns:description".equalsIgnoreCase(qName)) {
				this.description = this._currentCharBuffer.toString();
			}
			else if ("tns:name".equalsIgnoreCase(qName)) {
				this.name = this._currentCharBuffer.toString();
			}
			else if ("endpoints:endpoint".equalsIgnoreCase(qName)) {
				this.endpoints.add(new Endpoint(this.id, this.type, this.version, this.url, this.name, this.description, this.actionType));
			}
			else if ("endpoints:id".equalsIgnoreCase(qName)) {
				this.id = this._currentCharBuffer.toString();
			}
			else if ("endpoints:type".equalsIgnoreCase(qName)) {
				this.type = this._currentCharBuffer.toString();
			}
			else if ("endpoints:version".equalsIgnoreCase(qName)) {
				this.version = this._currentCharBuffer.toString();
			}
			else if ("endpoints:url".equalsIgnoreCase(qName)) {
				this.url = this._currentCharBuffer.toString();
			}
			else if ("endpoints:description".equalsIgnoreCase(qName)) {
				this.description = this._currentCharBuffer.toString();
			}
			else if ("endpoints:name".equalsIgnoreCase(qName)) {
				this.name = this._currentCharBuffer.toString();
			}
			// Clearing the buffer on every end tag, including unmatched ones, means each value
			// holds only the text read since the previous end tag.
			this.endCharBuffer();
				}

		public void startCharBuffer() {
			this._currentCharBuffer = new StringBuilder();
		}

		public void endCharBuffer() {
			this._currentCharBuffer = null;
		}

		public StringBuilder getCharBuffer() {
			return this._currentCharBuffer;
		}

		@Override
		public void characters(char[] ac, int i, int j) throws SAXException {

			// Trims whitespace from both ends of each chunk. For example, the chunk "  abc \n"
			// with i=0 and j=7 gives start 2 and end 4, so "abc" is appended. A chunk of only
			// whitespace gives end < start and is dropped.
			int start = i;
			int end = (start + j) - 1;
			while (start <= end && WHITESPACES.indexOf(ac[start]) >= 0) {
				start++;
			}

			while (start <= end && WHITESPACES.indexOf(ac[end]) >= 0) {
				end--;
			}

			if (end < start) {
				return;
			}

			if (this.getCharBuffer() == null) {
				this.startCharBuffer();
			}
			// SAX may deliver the text of one element in several chunks; each chunk is trimmed by
			// itself and appended, so spaces at chunk boundaries are lost.
			this.getCharBuffer().append(ac, start, (end - start) + 1);
		}

		/**
		 * @return the actionType
		 */
		public String getActionType() {
			return this.actionType;
		}

		/**
		 * @param actionType the actionType to set
		 */
		public void setActionType(String actionType) {
			this.actionType = actionType;
		}
	}


	/**
	 * Immutable record of one parsed endpoint; every field may be null except actionType.
	 */
	private class Endpoint {
		private final String id;
		private final String type;
		private final String version;
		private final String url;
		private final String actionType;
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

		public String getActionType() {
			return actionType;
		}


		public Endpoint(String id2, String type2, String version2, String url2, String name2, String description2, String actionType2) {
			this.id = id2;
			this.type = type2;
			this.version = version2;
			this.url = url2;
			this.name = name2;
			this.description = description2;

			// A missing or empty action becomes "addUpdate", which doExecute applies whether or
			// not the ID already exists.
			if (actionType2 == null || actionType2.length() == 0) {
				this.actionType = "addUpdate";
			}
			else {
				this.actionType = actionType2;
			}
		}
	}
}
