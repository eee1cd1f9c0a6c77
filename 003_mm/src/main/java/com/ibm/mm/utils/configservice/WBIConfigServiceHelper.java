package com.ibm.mm.utils.configservice;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.ws.ffdc.FFDCFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

public class WBIConfigServiceHelper {
	private static final String SOURCE_CLASS = WBIConfigServiceHelper.class.getName();
	private static final Logger logger = Logger.getLogger(SOURCE_CLASS);
	
	/**
	 * Both services are created once, when the class loads, and every call that takes no
	 * ConfigService argument shares them.
	 */
	private static ConfigService configService = ConfigServiceFactory.getConfigService();
	
	private static AdminService adminService = AdminServiceFactory.getAdminService();
	
	
	protected static final String CONTEXT_URI_SEPARATOR = "/";
	protected static final String CONTEXT_ID_SEPARATOR = ":";
	protected static final String CELLS = "cells";
	protected static final String NODES = "nodes";
	protected static final String CLUSTERS = "clusters";
	protected static final String SERVERS = "servers";

	/**
	 * Uses the configService instance created when the class loads, and returns the first Cell it
	 * finds. It throws if there is none. The overload below does the same through the
	 * ConfigService passed in.
	 */
	public static ObjectName getCell(Session session) throws MashupsConfigException {
		ObjectName[] cellArray = null;
		try {
			ObjectName cellQuery = ConfigServiceHelper.createObjectName(null, "Cell");
			cellArray = configService.queryConfigObjects(session, null, cellQuery, null);
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "78", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		if (cellArray != null && cellArray.length >= 1) {
			logDebugMessage("getCell", "cellArray : " + cellArray[0]);
			return cellArray[0];
		} else {
			throw new MashupsConfigException(CommandMessages.getString("NO_CELL_FOUND"));
		}
	}
	
	public static ObjectName getCell(Session session, ConfigService cs) throws MashupsConfigException {
		ObjectName[] cellArray = null;
		try {
			ObjectName cellQuery = ConfigServiceHelper.createObjectName(null, "Cell");
			cellArray = cs.queryConfigObjects(session, null, cellQuery, null);
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "78", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		if (cellArray != null && cellArray.length >= 1) {
			logDebugMessage("getCell", "cellArray : " + cellArray[0]);
			return cellArray[0];
		} else {
			throw new MashupsConfigException(CommandMessages.getString("NO_CELL_FOUND"));
		}
	}


	/**
	 * Returns the name of the current cell.
	 * 
	 * @param session
	 * @return
	 * @throws MashupsConfigException
	 */
	public static String getCellName(Session session) throws MashupsConfigException {
		return ConfigServiceHelper.getDisplayName(getCell(session));
	}

	/**
	 * Returns the name of the current cell, using the given config service.
	 * 
	 * @param session
	 * @return
	 * @throws MashupsConfigException
	 */
	public static String getCellName(Session session, ConfigService cs) throws MashupsConfigException {
		return ConfigServiceHelper.getDisplayName(getCell(session, cs));
	}

	/**
	 * Returns the scope object for the given cell, or null if it cannot be resolved.
	 * 
	 * @param session
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName getCellScope(Session session, String cellName) throws MashupsConfigException {
		ObjectName cellScope = null;
		ObjectName[] scopes = null;
		try {
			scopes = configService.resolve(session, "Cell=" + cellName);
			// This concatenates the array itself, so the log shows the array reference, not its
			// contents.
			logDebugMessage("getCellScope", "Scopes : " + scopes);
			if (scopes.length == 0) {
				logDebugMessage("getCellScope", "Couldnt find the scope for the cell, setting scope to Null");
				cellScope = null;
			} else {
				cellScope = scopes[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "109", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getCellScope", "cellScope : " + cellScope);
		return cellScope;
	}

	public static boolean isStandalone(Session session) throws MashupsConfigException {
		// This throws NullPointerException if cellType is unset, and ClassCastException if the
		// value is not a String.
		return ((String) showAttribute(session, getCell(session), "cellType")).equals("STANDALONE");
	}

	public static boolean isApplicationServer(Session session, ObjectName server) throws MashupsConfigException {
		// If getAttribute returns null, which happens when the attribute is unset or unreadable,
		// this throws NullPointerException.
		return getAttribute(session, server, "serverType").equals("APPLICATION_SERVER");
	}

	public static String getServerName(Session session, ObjectName server) throws MashupsConfigException {
		return getAttribute(session, server, "serverName");
	}

	/**
	 * 
	 * @param session
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName getNode(Session session) throws MashupsConfigException {
		// The node name comes from the running process's AdminService, not from the session. The
		// node is then resolved inside the current cell.
		ObjectName node = null;
		String nodeName = getNodeName(session);
		if (nodeName != null)
			node = getScopeObject(session, getCellName(session), "Node=" + nodeName);
		return node;
	}

	public static String getNodeName(Session session) throws MashupsConfigException {
		return adminService.getNodeName();
	}

	/**
	 * Returns the scope object for the given containment path inside the cell
	 * 
	 * @param session
	 * @param cellName
	 * @param name
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName getScopeObject(Session session, String cellName, String name) throws MashupsConfigException {
		ObjectName scopeObj = null;
		ObjectName[] scopeObjArray = null;
		if (name != null && name.indexOf("Cluster=") != -1) {
			name = name.replaceAll("(?<!Server)Cluster=", "ServerCluster=");
		}
		try {
			// A null name resolves the cell itself. Otherwise the path is joined to the cell with
			// ":", as in "Cell=c1:Node=n1".
			if (name != null)
				scopeObjArray = configService.resolve(session, "Cell=" + cellName + ":" + name);
			else
				scopeObjArray = configService.resolve(session, "Cell=" + cellName);
			// If no match is found, the result is null rather than an exception. When there are
			// several matches, only the first is used.
			if (scopeObjArray.length == 0) {
				logDebugMessage("getScopeObject", "Couldnt find the scope for " + name + " Setting scope to Null");
				scopeObj = null;
			} else
				scopeObj = scopeObjArray[0];
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "161", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getScopeObject", "scopeobj : " + scopeObj);
		return scopeObj;
	}

	/**
	 * Returns the scope object for the server
	 * 
	 * @param session
	 * @param cellName
	 * @param nodeName
	 * @param serverName
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName getServerScope(Session session, String cellName, String nodeName, String serverName) throws MashupsConfigException {
		ObjectName serverScope = null;
		ObjectName[] scopes = null;
		try {
			scopes = configService.resolve(session, "Cell=" + cellName + ":Node=" + nodeName + ":Server=" + serverName);
			if (scopes.length == 0) {
				logDebugMessage("getServerScope", "Couldnt find the scope for the new server, setting scope to Null");
				serverScope = null;
			} else {
				serverScope = scopes[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "185", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getServerScope", "serverScope : " + serverScope);
		return serverScope;
	}

	/**
	 * Returns the scope object for a server of a node. The cell will be the default configured cell.
	 *
	 * @param session
	 * @param nodeName
	 * @param serverName
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName getServerScope(Session session, String nodeName, String serverName) throws MashupsConfigException {
		ObjectName serverScope = null;
		ObjectName[] scopes = null;
		try {
			scopes = configService.resolve(session, "Cell=" + getCellName(session) + ":Node=" + nodeName + ":Server=" + serverName);
			if (scopes.length == 0) {
				logDebugMessage("getServerScope", "Couldnt find the scope for the new server, setting scope to Null");
				serverScope = null;
			} else {
				serverScope = scopes[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "185", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getServerScope", "serverScope : " + serverScope);
		return serverScope;
	}

	
	/**
	 * Returns the scope for the node in the given cell.
	 * 
	 * @param session
	 * @param cellName
	 * @param nodeName
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName getNodeScope(Session session, String cellName, String nodeName) throws MashupsConfigException {
		ObjectName nodeScope = null;
		ObjectName[] scopes = null;
		try {
			scopes = configService.resolve(session, "Cell=" + cellName + ":Node=" + nodeName);
			if (scopes.length == 0) {
				logDebugMessage("getNodeScope", "Couldnt find the scope for the new server, setting scope to Null");
				nodeScope = null;
			} else {
				nodeScope = scopes[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "208", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getNodeScope", "nodeScope : " + nodeScope);
		return nodeScope;
	}

	/**
	 * Returns the node scope. The cell will be set to the default cell.
	 * 
	 * @param session
	 * @param nodeName
	 * @return
	 */
	public static ObjectName getNodeScope(Session session, String nodeName) throws MashupsConfigException {
		ObjectName nodeScope = null;
		ObjectName[] scopes = null;
		try {
			scopes = configService.resolve(session, "Cell=" + getCellName(session) + ":Node=" + nodeName);
			if (scopes.length == 0) {
				logDebugMessage("getNodeScope", "Couldnt find the scope for the new server, setting scope to Null");
				nodeScope = null;
			} else {
				nodeScope = scopes[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "208", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getNodeScope", "nodeScope : " + nodeScope);
		return nodeScope;
	}
	
	/**
	 * Returns the scope object for the Cluster
	 * 
	 * @param session
	 * @param cellName
	 * @param clusterName
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName getClusterScope(Session session, String cellName, String clusterName) throws MashupsConfigException {
		ObjectName clusterScope = null;
		ObjectName[] scopes = null;
		try {
			scopes = configService.resolve(session, "Cell=" + cellName + ":ServerCluster=" + clusterName);
			if (scopes.length == 0) {
				logDebugMessage("getClusterScope", "Couldnt find the scope for the new cluster, setting scope to Null");
				clusterScope = null;
			} else {
				clusterScope = scopes[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "232", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getClusterScope", "clusterScope : " + clusterScope);
		return clusterScope;
	}

	public static ObjectName getClusterScope(Session session, String clusterName) throws MashupsConfigException {
		ObjectName clusterScope = null;
		ObjectName[] scopes = null;
		try {
			scopes = configService.resolve(session, "Cell=" + getCellName(session) + ":ServerCluster=" + clusterName);
			if (scopes.length == 0) {
				logDebugMessage("getClusterScope", "Couldnt find the scope for the new cluster, setting scope to Null");
				clusterScope = null;
			} else {
				clusterScope = scopes[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "232", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("getClusterScope", "clusterScope : " + clusterScope);
		return clusterScope;
	}
	
	/**
	 * Returns the config objects of the given type under the scope.
	 * 
	 * @param session
	 * @param scope
	 * @param configDataType
	 * @return
	 * @throws MashupsConfigException
	 */
	public static ObjectName[] queryObject(Session session, ObjectName scope, String configDataType) throws MashupsConfigException {
		ObjectName[] objects = null;
		
		// The type is checked before the query. A null scope is passed through to
		// queryConfigObjects unchanged.
		if (configDataType == null) {
			throw new IllegalArgumentException("Config data type passed to queryObject is null.");
		}
		
		ObjectName queryName = ConfigServiceHelper.createObjectName(null, configDataType);
		try {
			objects = configService.queryConfigObjects(session, scope, queryName, null);
			// Callers index and loop over the result without checking it, so null is normalized to
			// an empty array here.
			if (objects == null) {
				// Shouldnt happen but just in case
				objects = new ObjectName[0];
			}
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "258", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		logDebugMessage("queryObject", "objects : " + objects);
		return objects;
	}

	/**
	 * Returns the target mapping for a server. cell name used is taken at run time
	 * 
	 * @param nodeName
	 * @param serverName
	 * @return
	 * @throws MashupsConfigException
	 */
	public static String getTargetMapping(Session session, String nodeName, String serverName) throws MashupsConfigException {
		String cellName = getCellName(session);
		// Example: cell "c1", node "n1" and server "s1" give
		// "WebSphere:cell=c1,node=n1,server=s1". The names are not escaped, so a "," or "=" inside
		// a name will change how the string parses.
		String targetMapping = "WebSphere:cell=" + cellName + ",node=" + nodeName + ",server=" + serverName;
		logDebugMessage("getTargetMapping", "cellArray : " + targetMapping);
		return targetMapping;
	}

	/**
	 * Returns the target mapping for a cluster. cell name used is take at the run time
	 * 
	 * @param clusterName
	 * @return
	 * @throws MashupsConfigException
	 */
	public static String getTargetMapping(Session session, String clusterName) throws MashupsConfigException {
		String cellName = getCellName(session);
		String targetMapping = "WebSphere:cell=" + cellName + ",cluster=" + clusterName;
		logDebugMessage("getTargetMapping", "cellArray : " + targetMapping);
		return targetMapping;
	}

	public static String getTargetMapping(Session session, String nodeName, String serverName, ConfigService cs) throws MashupsConfigException {
		String cellName = getCellName(session, cs);
		String targetMapping = "WebSphere:cell=" + cellName + ",node=" + nodeName + ",server=" + serverName;
		logDebugMessage("getTargetMapping", "cellArray : " + targetMapping);
		return targetMapping;
	}

	/**
	 * Returns the target mapping for a cluster. cell name used is take at the run time
	 * 
	 * @param clusterName
	 * @return
	 * @throws MashupsConfigException
	 */
	public static String getTargetMapping(Session session, String clusterName, ConfigService cs) throws MashupsConfigException {
		String cellName = getCellName(session, cs);
		String targetMapping = "WebSphere:cell=" + cellName + ",cluster=" + clusterName;
		logDebugMessage("getTargetMapping", "cellArray : " + targetMapping);
		return targetMapping;
	}

	public static Object showAttribute(Session session, ObjectName configObj, String attrName) throws MashupsConfigException {
		if (configObj == null) {
			throw new IllegalArgumentException("ObjectName passed to showAttribute is null.");
		}
		if (attrName == null) {
			throw new IllegalArgumentException("Attribute name passed to showAttribute is null.");
		}
		
		AttributeList attributesList = null;
		try {
			attributesList = configService.getAttributes(session, configObj, new String[] { attrName }, false);
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "281", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		Object attrValue = null;
		// If an attribute name appears more than once in the list, the last match wins. If nothing
		// matches, the result is null.
		for (Object o : attributesList) {
			Attribute attribute = (Attribute) o;
			if (attribute != null && attrName.equals(attribute.getName())) {
				attrValue = attribute.getValue();
				logDebugMessage("showAttribute", " showAttributes: attrValue:" + attrValue);
			}
		}
		logDebugMessage("showAttribute", "cellArray : " + attrValue);
		return attrValue;
	}

	/**
	 * Returns the attribute value as a string, or null if it is unset or cannot be read.
	 * 
	 * @param session
	 * @param configObj
	 * @param attrName
	 * @return
	 */
	public static String getAttribute(Session session, ObjectName configObj, String attrName) throws MashupsConfigException {
		if (configObj == null) {
			throw new IllegalArgumentException("ObjectName passed to getAttribute is null.");
		}
		if (attrName == null) {
			throw new IllegalArgumentException("Attribute name passed to getAttribute is null.");
		}
		
		try {
			Object value = configService.getAttribute(session, configObj, attrName);
			if (value == null) {
				return null;
			}
			return value.toString();
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "312", WBIConfigServiceHelper.class);
		}
		return null;
	}

	/**
	 * This is a linear scan that runs one getAttributes call per child. The first child whose
	 * attribute equals attrValue wins. Equality uses attrValue.equals, so the types must match;
	 * for example, a String will not equal an Integer.
	 */
	public static ObjectName findChildComponent(Session session, ObjectName scopeObj, String configDataType, Object attrValue, String attrName) throws MashupsConfigException {
		if (attrValue == null) {
			throw new IllegalArgumentException("Attribute Value passed for findChildComponent is null");
		}
		ObjectName[] objects = queryObject(session, scopeObj, configDataType);
		int i = 0;
		while (i < objects.length) {
			ObjectName object = objects[i];
			if (attrValue.equals(showAttribute(session, object, attrName))) {
				return object;
			}
			++i;
		}
		return null;
	}

	public static String getDisplayName(ObjectName object) {
		String displayName = ConfigServiceHelper.getDisplayName(object);
		return displayName;
	}
	
	/**
	 * Matches on display name and returns the first hit, or null. Every list element must be an
	 * ObjectName, otherwise a ClassCastException is thrown. If getDisplayName returns null for an
	 * element, equals throws NullPointerException.
	 */
	public static ObjectName queryObjectWithDisplayName(Session session, List tempObjects, String targetDisplayName) {
		int i = 0;

		while (i < tempObjects.size()) {
			ObjectName temp = (ObjectName) tempObjects.get(i);
			logDebugMessage("queryObjectWithDisplayName", "Temporary Object : " + temp);
			String objectDisplayName = ConfigServiceHelper.getDisplayName(temp);
			logDebugMessage("queryObjectWithDisplayName", "Display Name for the object : " + objectDisplayName);
			if (objectDisplayName.equals(targetDisplayName)) {
				return temp;
			}
			++i;
		}

		return null;
	}
	
	public static void deleteConfigData(Session session, ObjectName objectName2) throws MashupsConfigException {
		try {
			configService.deleteConfigData(session, objectName2);
		} catch (Exception e) {
			logger.logp(Level.SEVERE, SOURCE_CLASS, "deleteConfigData", e.getMessage(), e);
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "540", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
	}

	/**
	 * No checks are made for isSessionUpdated or getCurrentSession
	 * @param session
	 * @param discard
	 * @throws MashupsConfigException
	 */
	public static void saveConfig(Session session, boolean discard) throws MashupsConfigException {
		try {
			configService.save(session, discard);
		} catch (Exception e) {
			logger.logp(Level.SEVERE, SOURCE_CLASS, "saveConfig", e.getMessage(), e);
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "550", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
	}

	/**
	 * @param session
	 * @throws MashupsConfigException
	 */
	public static void discardConfig(Session session) throws MashupsConfigException {
		try {
			configService.discard(session);
		} catch (Exception e) {
			logger.logp(Level.SEVERE, SOURCE_CLASS, "discardConfig", e.getMessage(), e);
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "560", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
	}
	
	public static String getWasVariable(Session session, ObjectName scopeObj, String variableName) throws MashupsConfigException {

			logDebugMessage("getWasVariable", "Getting the value for variable: " + variableName);
			// Indexing [0] throws ArrayIndexOutOfBoundsException if the scope has no VariableMap.
			// Only the first map is searched.
			ObjectName variableMap = queryObject(session, scopeObj, "VariableMap")[0];
			
			logDebugMessage("getWasVariable", "varMap = " + variableMap);
			
			ObjectName variableSubstitutionEntry = findChildComponent(session, variableMap, "VariableSubstitutionEntry", variableName, "symbolicName");
			logDebugMessage("getWasVariable", "variableSubstitutionEntry = " + variableSubstitutionEntry);
			if (variableSubstitutionEntry == null) {
				return null;
			}
			
			// If the stored value is not a String, this throws ClassCastException.
			String value = (String) showAttribute(session, variableSubstitutionEntry, "value");
			logDebugMessage("getWasVariable", variableName + " value : " + value);
			
		return value;
	}

	public static ObjectName getWasVariableObject(Session session, ObjectName scopeObj, String variableName) throws MashupsConfigException {

		logDebugMessage("getWasVariableObject", "Getting the value for variable: " + variableName);
		ObjectName variableMap = queryObject(session, scopeObj, "VariableMap")[0];
		logDebugMessage("getWasVariableObject", "varMap = " + variableMap);
		ObjectName variableSubstitutionEntry = findChildComponent(session, variableMap, "VariableSubstitutionEntry", variableName, "symbolicName");
		logDebugMessage("getWasVariableObject", "variableSubstitutionEntry = " + variableSubstitutionEntry);

		logDebugMessage("getWasVariableObject", "variableSubstitutionEntry : " + variableSubstitutionEntry);

		return variableSubstitutionEntry;
	}
	
	/**
	 * Every map key must be a String. The whole map is sent in a single setAttributes call.
	 */
	public static void setAttributes(Session session, ObjectName configObj, Map attributeValues) throws MashupsConfigException {
		AttributeList attributes = new AttributeList();
		Iterator iterator = attributeValues.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Attribute attribute = new Attribute((String)entry.getKey(), entry.getValue());
			attributes.add(attribute);
		}
		
		try {
			configService.setAttributes(session, configObj, attributes);
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "614", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
	}
	
	public static void clearAttributes(Session session, ObjectName configObj, String[] attributeNames) throws MashupsConfigException {
		try {
			configService.unsetAttributes(session, configObj, attributeNames);
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "624", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
	}

	
	public static boolean isSessionUpdated(Session session) throws MashupsConfigException {
		try {
			// Any unsaved change counts as an update. A null result is treated the same as an
			// empty one.
			String[] changes = configService.getUnsavedChanges(session);
			if (changes == null || changes.length == 0)
				return false;
		} catch (Exception e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "720", WBIConfigServiceHelper.class);
			throw new MashupsConfigException(e);
		}
		return true;
		
	}

	/**
	 * Creates a string from the given values that represents the context of the cluster in a convenient (for humans) to read format.
	 * 
	 * @param cellName
	 * @param clusterName
	 * @return the context string
	 */
	public static String createClusterContextURI(String cellName, String clusterName) {
		return createContext(cellName, clusterName, null, null, CONTEXT_URI_SEPARATOR);
	}

	/**
	 * Creates a string from the given values that represents the context of the server, on a node, in a cell in a convenient (for humans) to read format.
	 * 
	 * @param cellName
	 * @param nodeName
	 * @param serverName
	 * @return the context string
	 */
	public static String createServerContextURI(String cellName, String nodeName, String serverName) {
		return createContext(cellName, null, nodeName, serverName, CONTEXT_URI_SEPARATOR);
	}

	/**
	 * Creates a string from the given values that represents the context of the server, on a node, in a cell, or of a cluster in a convenient (for humans) to read format.
	 * 
	 * @param cellName
	 * @param clusterName
	 * @param nodeName
	 * @param serverName
	 * @return the context string
	 */
	public static String createContextURI(String cellName, String clusterName, String nodeName, String serverName) {
		return createContext(cellName, clusterName, nodeName, serverName, CONTEXT_URI_SEPARATOR);
	}

	/**
	 * Creates a string from the given values that represents the context of the cluster in a convenient (for the machine) to read format.
	 * 
	 * @param cellName
	 * @param clusterName
	 * @return the context string
	 */
	public static String createClusterContextID(String cellName, String clusterName) {
		return createContext(cellName, clusterName, null, null, CONTEXT_ID_SEPARATOR);
	}

	/**
	 * Creates a string from the given values that represents the context of the server, on a Node, in a cell in a convenient (for the machine) to read format.
	 * 
	 * @param cellName
	 * @param nodeName
	 * @param serverName
	 * @return the context string
	 */
	public static String createServerContextID(String cellName, String nodeName, String serverName) {
		return createContext(cellName, null, nodeName, serverName, CONTEXT_ID_SEPARATOR);
	}

	/**
	 * The cell is required. If cellName is null or empty, the result is "", whatever the other
	 * values are. A non-empty cluster ends the string at once, so a node and server given along
	 * with it are dropped. Example: ("c1", null, "n1", "s1", ":") gives
	 * "cells:c1:nodes:n1:servers:s1", and ("c1", "k1", "n1", "s1", "/") gives
	 * "cells/c1/clusters/k1".
	 */
	protected static String createContext(String cellName, String clusterName, String nodeName, String serverName, String separator) {
		String context = "";
		if (cellName != null && cellName.length() > 0) {
			context = CELLS + separator + cellName;
			if (clusterName != null && clusterName.length() > 0) {
				context += separator + CLUSTERS + separator + clusterName;
				return context;
			}
			if (nodeName != null && nodeName.length() > 0) {
				context += separator + NODES + separator + nodeName;
			}
			// A server is appended even when there is no node, giving "cells:c1:servers:s1".
			// parseContextId still finds each keyword in a string like that.
			if (serverName != null && serverName.length() > 0) {
				context += separator + SERVERS + separator + serverName;
			}
		}
		return context;
	}
	
	/**
	 * Get the cellname from the contextid
	 * @param contextId
	 * @return
	 */
	public static String getCellName(String contextId) {
		return parseContextId(contextId, CELLS);
	}
	
	/**
	 * Get the clustername from the contextid
	 * @param contextId
	 * @return
	 */
	public static String getClusterName(String contextId) {
		return parseContextId(contextId, CLUSTERS);
	}
	
	/**
	 * Get ther servername from the contextid
	 * @param contextId
	 * @return
	 */
	public static String getServerName(String contextId) {
		return parseContextId(contextId, SERVERS);
	}
	
	/**
	 * Get the nodename from the contextid
	 * @param contextId
	 * @return
	 */
	public static String getNodeName(String contextId) {
		return parseContextId(contextId, NODES);
	}
	
	/**
	 * Looks for the ":" form first, then "/", and returns null if neither separator appears after
	 * the first character. A string with both separators splits only on ":", so "/" stays inside
	 * tokens. Example: "cells:c1:nodes:n1" with NODES yields "n1", and "cells/c1/clusters/k1" with
	 * CLUSTERS yields "k1".
	 */
	private static String parseContextId(String contextId, String compareString) {
		StringTokenizer contextTokens = null;
		String targetMember = null;
		if (contextId == null) {
			return null;
		}
		if (contextId.indexOf(CONTEXT_ID_SEPARATOR) > 0) {
			contextTokens = new StringTokenizer(contextId, CONTEXT_ID_SEPARATOR);
		} else if (contextId.indexOf(CONTEXT_URI_SEPARATOR) > 0) {
			contextTokens = new StringTokenizer(contextId, CONTEXT_URI_SEPARATOR);
		} else {
			return null;
		}
			
		
		
		while (contextTokens.hasMoreElements()) {
			String contextToken = contextTokens.nextToken();
			// The first token equal to the keyword wins, even if it is really a name. Example: for
			// "cells:nodes:nodes:n1" with NODES, the match is the cell's name "nodes", so the
			// result is "nodes".
			if (contextToken.compareTo(compareString) == 0) {
				// If the keyword is the last token, nextToken throws NoSuchElementException, for
				// example for "cells:c1:nodes". Nothing here catches it.
				targetMember = contextTokens.nextToken();
				break;
			}
		}
		
		return targetMember;
		
	}
	
	/**
	 *  Returns the default host HTTP port for this server.
	 *  
	 * @param session
	 * @param nodeName
	 * @param serverName
	 * @return http port for server on node
	 */
	public static String getDefaultHTTPPort(Session session, String nodeName, String serverName) {
		final String thisMethod = "getDefaultHTTPPort";
		String httpPort = null;
		
		try {
			ObjectName nodeScope = getNodeScope(session, nodeName);
			if (nodeScope == null) {
				logDebugMessage(thisMethod, "nodeScope is null");
				// It will be null only if the node was not found
				throw new MashupsConfigException(CommandMessages.getString("NODE_SCOPE_NULL_ERROR", nodeName));
			}
			// Try to find the serverentry
			ObjectName[] serverEntries = queryObject(session, nodeScope, "ServerEntry");
			ObjectName serverEntry = null;
			for (int i = 0; i < serverEntries.length; i++) {
				// getAttribute returns null when the attribute is unset or cannot be read. Calling
				// compareTo on that null throws NullPointerException, and the catch below does not
				// catch it because it only handles MashupsConfigException.
				if (getAttribute(session, serverEntries[i], "serverName").compareTo(serverName) == 0) {
					serverEntry = serverEntries[i];
					break;
				}
			}
			if (serverEntry == null) {
				logDebugMessage(thisMethod, "serverEntry is null");
				throw new MashupsConfigException(CommandMessages.getString("SERVER_ENTRY_NOT_FOUND", nodeName, serverName));
			}
			ObjectName[] namedEndPoints = queryObject(session, serverEntry, "NamedEndPoint");
			for (int i = 0; i < namedEndPoints.length; i++) {
				// Only the first NamedEndPoint named WC_defaulthost is used, and only the port of
				// its first EndPoint. The inner break makes the k loop run at most once. If there
				// is no such end point, the method returns null.
				if (getAttribute(session, namedEndPoints[i], "endPointName").compareTo("WC_defaulthost") == 0) {
					ObjectName[] endPoints = queryObject(session, namedEndPoints[i], "EndPoint");
					for (int k = 0; k < endPoints.length; k++) {
						httpPort = getAttribute(session, endPoints[k], "port");
						break;
					}
					break;
				}
			}
		} catch (MashupsConfigException e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "720", WBIConfigServiceHelper.class);
		}
		return httpPort;
	}
	
	/**
	 * 
	 *  Returns the default host SSL port for this server.
	 * 
	 * @param session
	 * @param nodeName
	 * @param serverName
	 * @return https port for server on node
	 */
	public static String getSecureHTTPPort(Session session, String nodeName, String serverName) {
		final String thisMethod = "getSecureHTTPPort";
		String httpsPort = null;
		
		try {
			ObjectName nodeScope = getNodeScope(session, nodeName);
			if (nodeScope == null) {
				logDebugMessage(thisMethod, "nodeScope is null");
				// It will be null only if the node was not found
				throw new MashupsConfigException(CommandMessages.getString("NODE_SCOPE_NULL_ERROR", nodeName));
			}
			// Try to find the serverentry
			ObjectName[] serverEntries = queryObject(session, nodeScope, "ServerEntry");
			ObjectName serverEntry = null;
			for (int i = 0; i < serverEntries.length; i++) {
				if (getAttribute(session, serverEntries[i], "serverName").compareTo(serverName) == 0) {
					serverEntry = serverEntries[i];
					break;
				}
			}
			if (serverEntry == null) {
				logDebugMessage(thisMethod, "serverEntry is null");
				throw new MashupsConfigException(CommandMessages.getString("SERVER_ENTRY_NOT_FOUND", nodeName, serverName));
			}
			ObjectName[] namedEndPoints = queryObject(session, serverEntry, "NamedEndPoint");
			for (int i = 0; i < namedEndPoints.length; i++) {
				// This is the same lookup as getDefaultHTTPPort, but it matches the
				// WC_defaulthost_secure end point instead.
				if (getAttribute(session, namedEndPoints[i], "endPointName").compareTo("WC_defaulthost_secure") == 0) {
					ObjectName[] endPoints = queryObject(session, namedEndPoints[i], "EndPoint");
					for (int k = 0; k < endPoints.length; k++) {
						httpsPort = getAttribute(session, endPoints[k], "port");
						break;
					}
					break;
				}
			}
		} catch (MashupsConfigException e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "720", WBIConfigServiceHelper.class);
		}
		return httpsPort;
	}

	/**
	 *  Returns the host of the bootstrap address for the specified server.
	 * 
	 * @param session
	 * @param nodeName
	 * @param serverName
	 * @return host of server on node
	 */
	public static String getHostname(Session session, String nodeName, String serverName) {
		final String thisMethod = "getHostname";
		String hostname = null;
		
		try {
			ObjectName nodeScope = getNodeScope(session, nodeName);
			if (nodeScope == null) {
				logDebugMessage(thisMethod, "nodeScope is null");
				// It will be null only if the node was not found
				throw new MashupsConfigException(CommandMessages.getString("NODE_SCOPE_NULL_ERROR", nodeName));
			}
			// Try to find the serverentry
			ObjectName[] serverEntries = queryObject(session, nodeScope, "ServerEntry");
			ObjectName serverEntry = null;
			for (int i = 0; i < serverEntries.length; i++) {
				if (getAttribute(session, serverEntries[i], "serverName").compareTo(serverName) == 0) {
					serverEntry = serverEntries[i];
					break;
				}
			}
			if (serverEntry == null) {
				logDebugMessage(thisMethod, "serverEntry is null");
				throw new MashupsConfigException(CommandMessages.getString("SERVER_ENTRY_NOT_FOUND", nodeName, serverName));
			}
			ObjectName[] namedEndPoints = queryObject(session, serverEntry, "NamedEndPoint");
			for (int i = 0; i < namedEndPoints.length; i++) {
				// This uses the BOOTSTRAP_ADDRESS end point and reads its "host" attribute, not
				// its port.
				if (getAttribute(session, namedEndPoints[i], "endPointName").compareTo("BOOTSTRAP_ADDRESS") == 0) {
					ObjectName[] endPoints = queryObject(session, namedEndPoints[i], "EndPoint");
					for (int k = 0; k < endPoints.length; k++) {
						hostname = getAttribute(session, endPoints[k], "host");
						break;
					}
					break;
				}
			}
		} catch (MashupsConfigException e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "721", WBIConfigServiceHelper.class);
		}
		return hostname;		
	}
	
	/**
	 *  Returns the name of the node containing the first listed member of the specified cluster.
	 * 
	 * @param session
	 * @param clusterName name of cluster in question
	 * @return node name of first member server
	 */
	public static String getFirstClusterMemberNode(Session session, String clusterName) {
		final String thisMethod = "getFirstClusterMemberNode";
		String clusterMember = null;
		
		try {
			
			ObjectName clusterScope = getClusterScope(session, clusterName);
			if (clusterScope == null) {
				logDebugMessage(thisMethod, "clusterScope is null for cluster:" + clusterName);
				throw new MashupsConfigException(CommandMessages.getString("CLUSTER_SCOPE_NULL_ERROR", clusterName));
			}
			ObjectName[] clusters = queryObject(session, clusterScope, "ServerCluster");
			ObjectName cluster = null;
			for (int i = 0; i < clusters.length; i++) {
				// The cluster scope is resolved first, and then the ServerCluster objects under it
				// are matched by their "name" attribute. A null name throws NullPointerException,
				// which the catch does not handle.
				if (getAttribute(session, clusters[i], "name").compareTo(clusterName) == 0) {
					cluster = clusters[i];
					break;
				}
			}
			if (cluster == null) {
				logDebugMessage(thisMethod, "cluster is null for cluster:" + clusterName);
				throw new MashupsConfigException(CommandMessages.getString("CLUSTER_NULL_ERROR", clusterName));
			}

			ObjectName[] clusterMembers = queryObject(session, cluster, "ClusterMember");
			// "First" means the first object in the order that queryConfigObjects returns. The
			// direct return skips clusterMember, which stays null and is returned only on failure.
			if (clusterMembers.length > 0) {
				return getAttribute(session, clusterMembers[0], "nodeName");
			} else {
				logDebugMessage(thisMethod, "No members in cluster for cluster:" + clusterName);
				throw new MashupsConfigException(CommandMessages.getString("NO_CLUSTER_MEMBER_ERROR", clusterName));
			}
		} catch (MashupsConfigException e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "722", WBIConfigServiceHelper.class);
		}
		return clusterMember;

	}

	/**
	 *  Returns the name of the server listed as the first member of the specified cluster.
	 * 
	 * @param session
	 * @param clusterName
	 * @return server name of first member server
	 */
	public static String getFirstClusterMember(Session session, String clusterName) {
		final String thisMethod = "getFirstClusterMember";
		String clusterMember = null;
		
		try {
			
			ObjectName clusterScope = getClusterScope(session, clusterName);
			if (clusterScope == null) {
				logDebugMessage(thisMethod, "clusterScope is null for cluster:" + clusterName);
				throw new MashupsConfigException(CommandMessages.getString("CLUSTER_SCOPE_NULL_ERROR", clusterName));
			}
			ObjectName[] clusters = queryObject(session, clusterScope, "ServerCluster");
			ObjectName cluster = null;
			for (int i = 0; i < clusters.length; i++) {
				if (getAttribute(session, clusters[i], "name").compareTo(clusterName) == 0) {
					cluster = clusters[i];
					break;
				}
			}
			if (cluster == null) {
				logDebugMessage(thisMethod, "cluster is null for cluster:" + clusterName);
				throw new MashupsConfigException(CommandMessages.getString("CLUSTER_NULL_ERROR", clusterName));
			}

			ObjectName[] clusterMembers = queryObject(session, cluster, "ClusterMember");
			if (clusterMembers.length > 0) {
				// This reads memberName, the server's name, where getFirstClusterMemberNode reads
				// nodeName.
				return getAttribute(session, clusterMembers[0], "memberName");
			} else {
				logDebugMessage(thisMethod, "No members in cluster for cluster:" + clusterName);
				throw new MashupsConfigException(CommandMessages.getString("NO_CLUSTER_MEMBER_ERROR", clusterName));
			}
		} catch (MashupsConfigException e) {
			FFDCFilter.processException(e, WBIConfigServiceHelper.class.getName(), "723", WBIConfigServiceHelper.class);
		}
		return clusterMember;

	}


	/**
	 * Check if Admin Security is enabled
	 * @param session
	 * @return
	 * @throws MashupsConfigException 
	 */
	public static boolean isAdminSecurityEnabled(Session session) throws MashupsConfigException {
		int count = 0;
		// Only the first Security object under the cell is read. If there is none, this throws
		// ArrayIndexOutOfBoundsException. An unset "enabled" value causes a NullPointerException
		// when it is unboxed.
		ObjectName security = queryObject(session, getCell(session), "Security")[count];

		Object adminSecurityEnabled = showAttribute(session, security, "enabled");

		return ((Boolean) adminSecurityEnabled).booleanValue();

	}
	
	/**
	 * Get the configured admin user
	 * @param session
	 * @return
	 * @throws MashupsConfigException 
	 */
	public static String getPrimaryAdminUser(Session session) throws MashupsConfigException {
		ObjectName userRegistry = null;
		int count = 0;
		ObjectName security = queryObject(session, getCell(session), "Security")[count];
		// activeUserRegistry holds a reference to another config object. If it is null,
		// showAttribute throws IllegalArgumentException.
		userRegistry = (ObjectName) showAttribute(session, security, "activeUserRegistry");

		return (String) showAttribute(session, userRegistry, "primaryAdminId");
		
	}
	
	public static Object getActiveUserRegistry(Session session) throws MashupsConfigException {
		Object userRegistry = null;
		int count = 0;
		ObjectName security = queryObject(session, getCell(session), "Security")[count];
		userRegistry = showAttribute(session, security, "activeUserRegistry");

		return userRegistry;
	}	
	
	/**
	 * Debug output goes out at FINEST, so these messages appear only when that level is enabled
	 * for this class's logger.
	 */
	private static void logDebugMessage(String debugMethod, String msg) {
		logger.logp(Level.FINEST, SOURCE_CLASS, debugMethod, msg);
	}
		


	/**
	 * Returns cluster name if the server is part of a cluster
	 * null if it is a stand alone server
	 * @param session
	 * @param nodeName
	 * @param serverName
	 * @return
	 */
	public static String getClusterNameOfServer(Session session,
			String nodeName, String serverName) {
		
		String clusterNameOfServer = null;
		ObjectName serverObjectName = null;
		
		// A server with no clusterName attribute gives null, and so does a failure to read it,
		// because getAttribute swallows errors. If the scope resolves to null, getAttribute throws
		// IllegalArgumentException. That is a RuntimeException, so it passes straight through this
		// catch.
		try {
			serverObjectName = WBIConfigServiceHelper.getServerScope(session, nodeName, serverName);
			clusterNameOfServer = WBIConfigServiceHelper.getAttribute(session, serverObjectName, "clusterName");
		} catch (MashupsConfigException e1) {
			// The server scope could not be resolved; treated as not clustered
		}
		
		return clusterNameOfServer;
	}
	
	/**
	 * Returns true if the server is part of a cluster. 
	 * false if it is a stand alone server
	 * @param session
	 * @param nodeName
	 * @param serverName
	 * @return
	 */
	
	public static boolean isClusterMember(Session session, String nodeName,
			String serverName) {
		// A non-null cluster name, including an empty string, counts as membership.
		String clusterNameOfServer = getClusterNameOfServer(session, nodeName, serverName);
		
		if(null != clusterNameOfServer) {
			return true;
		}
		
		return false;
	}
	
}
