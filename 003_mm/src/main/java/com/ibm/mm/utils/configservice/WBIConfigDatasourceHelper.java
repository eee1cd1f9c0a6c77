/*
 * Reads and copies WebSphere JDBC datasource and provider configuration through the ConfigService
 * and the admin command framework. Small static readers fetch single attributes of a datasource,
 * such as provider type, helper class, auth alias, JNDI name or a named custom property, and
 * lookups scan provider lists within a scope by provider type or by implementation class.
 * copyDatasource ties these together. It reads the source datasource's settings and finds or
 * creates a matching provider in the target scope through copyJDBCProvider and createJDBCProvider.
 * It then runs the createDatasource task command with a configureResourceProperties step and
 * writes the remaining properties back through updateDatasourceProperty. Config service failures
 * are recorded with FFDCFilter and rethrown wrapped in MashupsConfigException; the static
 * configService and the lazily filled templates array are shared by every call.
 */
package com.ibm.mm.utils.configservice;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.db.WBIDBKeysHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandStep;
import com.ibm.websphere.management.cmdframework.TaskCommand;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.ws.ffdc.FFDCFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

/**
 * Holds only static state and static methods, so every caller shares the same config service
 * handle and template cache.
 */
public class WBIConfigDatasourceHelper {

    /** Source class name */
    private static final String SRC_CLASS = WBIConfigDatasourceHelper.class.getName();

    /** Logger for this class. */
    private static final Logger logger = Logger.getLogger(SRC_CLASS);

    /**
     * Obtained once when the class loads; methods that take a ConfigService argument use that
     * argument instead, while the others read and write through this shared instance.
     */
    private static ConfigService configService = ConfigServiceFactory.getConfigService();

    /**
     * JDBCProvider templates, queried on the first call to getJDBCProviderTemplate and then kept
     * for every later call and session without being refreshed.
     */
    private static ObjectName[] templates;

    /**
     * Returns the first cached JDBCProvider template whose display name equals templateName
     * exactly, or null when none matches.
     */
    public static ObjectName getJDBCProviderTemplate(Session session, String templateName)
            throws MashupsConfigException {
        try {
            // The query runs only while the cache is empty; if it throws, templates stays null and
            // the next call queries again.
            if (templates == null) {
                templates = configService.queryTemplates(session, "JDBCProvider");
            }
        }
        catch (Exception e) {
            FFDCFilter
                    .processException(e, WBIConfigDatasourceHelper.class.getName(), "327",
                            WBIConfigDatasourceHelper.class);
            throw new MashupsConfigException(e);
        }
        ObjectName template = null;
        // A linear scan in the order the config service returned the templates; the break keeps
        // the first match, so a later template with the same display name is never returned.
        for (int i = 0; i < templates.length; i++) {
            if (ConfigServiceHelper.getDisplayName(templates[i]).equals(templateName)) {
                template = templates[i];
                break;
            }
        }

        // A null template in this trace means no display name matched.
        logger.logp(Level.FINEST, SRC_CLASS, "getJDBCProviderTemplate", "template : " + template);
        return template;
    }

    /**
     * Reads one attribute of the template and returns it as a list; the cast sits inside the try,
     * so a value that is not an ArrayList surfaces as a MashupsConfigException rather than a bare
     * ClassCastException.
     */
    public static List getPathFromTemplate(Session session, ObjectName template, String attrName)
            throws MashupsConfigException {
        ArrayList pathList;
        try {
            AttributeList attrList = configService.getAttributes(session, template, new String[] { attrName }, false);
            pathList = (ArrayList) ConfigServiceHelper
                    .getAttributeValue(attrList, attrName);
        }
        catch (Exception e) {
            FFDCFilter
                    .processException(e, WBIConfigDatasourceHelper.class.getName(), "352",
                            WBIConfigDatasourceHelper.class);
            throw new MashupsConfigException(e);
        }

        logger.logp(Level.FINEST, SRC_CLASS, "getPathFromTemplate", "path : " + pathList);
        return pathList;
    }

    /**
     * Reads through the caller's ConfigService, not the shared one; copyDatasource treats a null
     * result as an unknown provider type and falls back to the helper-class lookups.
     */
    public static String getProviderTypeForDS(Session session, ConfigService cs, ObjectName datasource)
            throws MashupsConfigException {
        String providerType;

        try {
            providerType = (String) cs.getAttribute(session, datasource, "providerType");
        }
        catch (Exception e) {
            FFDCFilter
                    .processException(e, WBIConfigDatasourceHelper.class.getName(), "362",
                            WBIConfigDatasourceHelper.class);
            throw new MashupsConfigException(e);
        }

        logger.logp(Level.FINEST, SRC_CLASS, "getProviderTypeForDS", "providerType : " + providerType);
        return providerType;
    }

    /**
     * Reads the datasource's authDataAlias attribute through the shared configService and returns
     * it as is, null included.
     */
    public static String getAuthAliasForDS(Session session, ObjectName datasource) throws MashupsConfigException {
        String authAlias = null;
        try {
            authAlias = (String) configService.getAttribute(session, datasource, "authDataAlias");
        }
        catch (Exception e) {
            FFDCFilter
                    .processException(e, WBIConfigDatasourceHelper.class.getName(), "372",
                            WBIConfigDatasourceHelper.class);
            throw new MashupsConfigException(e);
        }

        logger.logp(Level.FINEST, SRC_CLASS, "getAuthAliasForDS", "authAlias : " + authAlias);
        return authAlias;
    }
    
    
    
    /**
     * Returns the datasource helper class name; copyDatasource maps this value to a database key
     * through WBIDBKeysHelper, so it drives the whole provider choice.
     */
    public static String getHelperClassForDS(Session session, ConfigService cs, ObjectName datasource) throws MashupsConfigException {
    String helperClass;

    try {
        helperClass = (String) cs.getAttribute(session, datasource, "datasourceHelperClassname");
    }
    catch (Exception e) {
        FFDCFilter
                .processException(e, WBIConfigDatasourceHelper.class.getName(), "372",
                        WBIConfigDatasourceHelper.class);
        throw new MashupsConfigException(e);
    }

    logger.logp(Level.FINEST, SRC_CLASS, "getHelperClassForDS", "datasourceHelperClassname : " + helperClass);
    return helperClass;
    
    }

    /**
     * Runs listDatasources with no parameters and picks the object whose display name equals
     * dsJNDIName, so the match is on display name; getDataSourcebyJndiName instead compares the
     * jndiName attribute within one scope.
     */
    public static ObjectName getDataSource(Session session, String scope, String dsJNDIName)
            throws MashupsConfigException {

        String cmdId = "listDatasources";
        List<ObjectName> oList = (List<ObjectName>) WBIAdminCmdUtil.invokeAdminCmd(cmdId, null, session);
        return WBIConfigServiceHelper.queryObjectWithDisplayName(session, oList, dsJNDIName);
    }

    /**
     * Walks two levels: the datasource's propertySet, then its resourceProperties list; it returns
     * the value of the first property whose name equals propertyName exactly, or null when no
     * property has that name.
     */
    public static String getDatasourceProperty(Session session, ConfigService cs, ObjectName datasource,
            String propertyName) throws MashupsConfigException {
        ObjectName propertySet;
        List resourceProperties;
        try {
            // get properties
            AttributeList attrList = cs.getAttributes(session, datasource, new String[] { "propertySet" }, false);
            propertySet = (ObjectName) ConfigServiceHelper.getAttributeValue(attrList,
                    "propertySet");
            attrList = cs.getAttributes(session, propertySet, new String[] { "resourceProperties" }, false);
            resourceProperties = (List) ConfigServiceHelper.getAttributeValue(attrList,
                    "resourceProperties");
            // Each iteration makes one config read for the name and, only on a match, a second for
            // the value, so the cost grows with the number of custom properties.
            for (int i = 0; i < resourceProperties.size(); i++) {
                ObjectName prop = (ObjectName) resourceProperties.get(i);
                String name = (String) cs.getAttribute(session, prop, "name");
                // Case-sensitive comparison; a property named "URL" is not found by a request for
                // "url".
                if (name.equals(propertyName)) {
                    String value = (String) cs.getAttribute(session, prop, "value");
                    logger.logp(Level.FINEST, SRC_CLASS, "getDatasourceProperty", "datasource property value: " + value);
                    return value;
                }
            }
        }
        catch (Exception e) {
            FFDCFilter
                    .processException(e, WBIConfigDatasourceHelper.class.getName(), "419",
                            WBIConfigDatasourceHelper.class);
            throw new MashupsConfigException(e);
        }
        logger.logp(Level.FINEST, SRC_CLASS, "getDatasourceProperty", "datasource property is not found");
        return null;
    }

    /**
     * Sets the value of the datasource custom property named propertyName, or appends a new
     * property with that name and value when none exists; changes go through the shared
     * configService.
     */
    public static void updateDatasourceProperty(Session session, ObjectName datasource, String propertyName,
            String propertyValue) throws MashupsConfigException {
        logger.logp(Level.FINEST, SRC_CLASS, "updateDatasourceProperty", "Updating property : " + propertyName);
        ObjectName propertySet;
        List resourceProperties;
        Attribute newAttr;
        AttributeList attrList;
        try {
            // get properties
            AttributeList list = configService.getAttributes(session, datasource,
                    new String[] { "propertySet" }, false);
            propertySet = (ObjectName) ConfigServiceHelper.getAttributeValue(list,
                    "propertySet");
            list = configService.getAttributes(session, propertySet,
                    new String[] { "resourceProperties" }, false);
            resourceProperties = (List) ConfigServiceHelper.getAttributeValue(list,
                    "resourceProperties");

            // One attribute list serves both branches: on a match it is cleared and holds only the
            // new value, and when nothing matched it is still empty and receives name and value.
            attrList = new AttributeList();
            boolean propertyFound = false;
            ObjectName prop;
            for (int i = 0; i < resourceProperties.size(); i++) {
                prop = (ObjectName) resourceProperties.get(i);
                String name = (String) configService.getAttribute(session, prop, "name");
                if (name.equals(propertyName)) {
                    propertyFound = true;
                    logger.logp(Level.FINEST, SRC_CLASS, "updateDatasourceProperty",
                            "Updating with new value : " + propertyValue);
                    attrList.clear();
                    newAttr = new Attribute("value", propertyValue);
                    attrList.add(newAttr);
                    // Only the value attribute is written, so the existing property keeps its name
                    // and any other attributes it has.
                    configService.setAttributes(session, prop, attrList);
                    break;
                }
            }
            // property not found - create new one
            if (!propertyFound) {
                logger.logp(Level.FINEST, SRC_CLASS, "updateDatasourceProperty", "property not found, creating new one");
                ConfigServiceHelper.setAttributeValue(attrList, "name", propertyName);
                ConfigServiceHelper
                        .setAttributeValue(attrList, "value", propertyValue);
                // Index -1 appends the new element at the end of the property set's
                // resourceProperties list.
                configService.addElement(session, propertySet, "resourceProperties", attrList, -1);
            }
        }
        catch (Exception e) {
            FFDCFilter
                    .processException(e, WBIConfigDatasourceHelper.class.getName(), "468",
                            WBIConfigDatasourceHelper.class);
            throw new MashupsConfigException(e);
        }

    }

    /**
     * Reads one list attribute of a template, like getPathFromTemplate, but scans the returned
     * AttributeList by name and returns an empty list instead of failing when the attribute is
     * absent.
     */
    public static List getDriverPath(Session session, ObjectName template, String attrName)
            throws MashupsConfigException {
        AttributeList attrs = null;
        try {
            attrs = configService.getAttributes(session, template, new String[] { attrName }, false);
        }
        catch (Exception e) {
            FFDCFilter
                    .processException(e, WBIConfigDatasourceHelper.class.getName(), "480",
                            WBIConfigDatasourceHelper.class);
            throw new MashupsConfigException(e);
        }
        // The cast of the value to List happens outside the try, so a non-list value throws a
        // ClassCastException directly instead of a MashupsConfigException.
        Iterator<Object> it = attrs.iterator();
        Attribute attr;
        while (it.hasNext()) {
            attr = (Attribute) it.next();
            if (attr.getName().equals(attrName)) {
                List list = (List) attr.getValue();
                logger.logp(Level.FINEST, SRC_CLASS, "getDriverPath", "attrValue : " + list);
                return list;
            }
        }
        logger.logp(Level.FINEST, SRC_CLASS, "getDriverPath", "driver path variable not found");
        // The shared immutable empty list; callers that add to the result get an
        // UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    /**
     * Reads the datasource's jndiName attribute through the shared configService;
     * getDataSourcebyJndiName calls this once for every listed datasource.
     */
    public static String getDatasourceJndiName(Session session, ObjectName ds) throws MashupsConfigException {
        String value = null;
        try {
            value = (String) configService.getAttribute(session, ds, "jndiName");
        }
        catch (Exception ex) {
            FFDCFilter
                    .processException(ex, WBIConfigServiceHelper.class.getName(), "499", WBIConfigServiceHelper.class);
            throw new MashupsConfigException(ex);
        }
        logger.logp(Level.FINEST, SRC_CLASS, "getDatasourceJndiName", "jndiName : " + value);
        return value;
    }

    /**
     * Lists the datasources of the given scope through the listDatasources command, then reads
     * each one's jndiName and returns the first exact match, or null when none matches.
     */
    public static ObjectName getDataSourcebyJndiName(Session session, String scope, String dsJNDIName)
            throws MashupsConfigException {

        String cmdId = "listDatasources";
        Map param = new HashMap();
        param.put("scope", scope);

        List<ObjectName> dataSources = (List<ObjectName>) WBIAdminCmdUtil.invokeAdminCmd(cmdId, param, session);
        logger.logp(Level.FINEST, SRC_CLASS, "getDataSourcebyJndiName", "dataSources : " + dataSources);
        String jndiName;
        // One config read per datasource, in the order the command returned them; the first equal
        // name ends the loop.
        for (ObjectName ds : dataSources) {
            jndiName = getDatasourceJndiName(session, ds);
            if (jndiName.equals(dsJNDIName)) {
                logger.logp(Level.FINER, SRC_CLASS, "getDataSourcebyJndiName", "dataSource found : " + ds);
                return ds;
            }
        }

        return null;
    }

    /**
     * 
     * Method to retrieve provider which is of the same type
     * 
     * @param session
     * @param scope
     * @param providerType
     * @return
     * @throws MashupsConfigException
     */
    public static ObjectName getJDBCProvider(Session session, String scope, String providerType)
            throws MashupsConfigException {

        String cmdId = "listJDBCProviders";
        Map param = new HashMap();
        // Rewrites cluster scopes before listing: without "ServerCluster=", every "Cluster="
        // becomes "ServerCluster=", so "Cluster=c1:Server=s1" from getScope becomes
        // "ServerCluster=c1:Server=s1", while "Node=n1" and "Cell=x" pass through unchanged.
        if (scope.indexOf("ServerCluster=") == -1) {
            scope = scope.replaceAll("Cluster=", "ServerCluster=");
        }
        param.put("scope", scope);
        List<ObjectName> providers = (List<ObjectName>) WBIAdminCmdUtil.invokeAdminCmd(cmdId, param, session);
        logger.logp(Level.FINER, SRC_CLASS, "getJDBCProvider", "List of JDBC Providers : " + providers);
        String oldproviderType = null;
        ObjectName oTemp = null;

        for (int i = 0; i < providers.size(); i++) {

            oTemp = providers.get(i);

            logger.logp(Level.FINER, SRC_CLASS, "getJDBCProvider", "Temporary Object : " + oTemp);
            // One config read per provider; a provider without the attribute yields null and is
            // skipped by the null check below.
            oldproviderType = WBIConfigServiceHelper.getAttribute(session, oTemp, "providerType");
            logger.logp(Level.FINER, SRC_CLASS, "getJDBCProvider", "providerType for the object : " + oldproviderType);

            // If the provider type matches our criteria

            if (null != oldproviderType && oldproviderType.equals(providerType)) {

                // skip providers belonging to CEI
                String displayName = WBIConfigServiceHelper.getAttribute(session, oTemp, "name");
                logger.logp(Level.FINER, SRC_CLASS, "getJDBCProvider", "displayName for removing CEI provider : "
                        + displayName);

                // The first provider of the requested type whose name does not contain "Event" is
                // returned; the check is case-sensitive and a provider with a null name is skipped
                // as well.
                if (null != displayName && !displayName.contains("Event")) {
                    return oTemp;
                }
            }

        }

        // Null means no provider in the scope had the requested type under a qualifying name; with
        // a null providerType this is always the result, since equals(null) is false.
        return null;
    }

    /**
     * 
     * Method to retrieve provider which has the given implementation class
     * 
     * @param session
     * @param scope
     * @param implClass
     * @return
     * @throws MashupsConfigException
     */
    public static ObjectName getJDBCProviderUsingImplClass(Session session, String scope, String implClass)
            throws MashupsConfigException {

        String cmdId = "listJDBCProviders";
        Map param = new HashMap();
        // Same cluster scope rewrite as in getJDBCProvider, e.g. "Cluster=c1" becomes
        // "ServerCluster=c1".
        if (scope.indexOf("ServerCluster=") == -1) {
            scope = scope.replaceAll("Cluster=", "ServerCluster=");
        }
        param.put("scope", scope);

        List<ObjectName> providers = (List<ObjectName>) WBIAdminCmdUtil.invokeAdminCmd(cmdId, param, session);
        logger.logp(Level.FINER, SRC_CLASS, "getJDBCProvider", "List of JDBC Providers : " + providers);
        String providerClassName = null;
        ObjectName oTemp = null;

        for (int i = 0; i < providers.size(); i++) {

            oTemp = providers.get(i);

            logger.logp(Level.FINER, SRC_CLASS, "getJDBCProvider", "Temporary Object : " + oTemp);
            providerClassName = WBIConfigServiceHelper.getAttribute(session, oTemp, "implementationClassName");
            logger.logp(Level.FINER, SRC_CLASS, "getJDBCProvider", "implementation class for the object : "
                    + providerClassName);

            // If the implementation class matches what we are looking for
            if (null != providerClassName && providerClassName.equals(implClass)) {
                return oTemp;
            }

        }

        return null;
    }

    /**
     * 
     * Method to construct the provider name
     * 
     * @param providerOldName
     * @param implType
     * @return
     */
    public static String getProviderName(String providerOldName, String implType) {
        // implType must be non-null, because startsWith on null throws a NullPointerException;
        // providerOldName must be non-null on the XA branch.
        String providerName = null;
        // Append (XA) for XA datasources
        if (implType.startsWith("XA")) {
            // now before appending directly we need to verify if there is something in braces.
            // if there is something, we need to append the XA in braces. else, append in new braces.
            int iStart = providerOldName.lastIndexOf(")");
            // Splices XA into the last parenthesized group, and any text after the last ")" is
            // dropped: "Foo (Native)" becomes "Foo (Native XA)", while "A (b) c" becomes "A (b
            // XA)".
            if (iStart != -1) {
                providerName = providerOldName.substring(0, iStart) + " XA)";
            }
            else {
                // With no ")" at all, a new group is added: "Foo" becomes "Foo (XA)".
                providerName = providerOldName + " (XA)";
            }

        }
        else {
            // Implementation types not starting with "XA" keep the name unchanged.
            providerName = providerOldName;
        }

        return providerName;
    }

    /**
     * 
     * Method to create a JDBC Provider in the target Scope if it does not exist yet
     * 
     * @param session
     * @param scope
     * @param param
     * @throws MashupsConfigException
     */
    public static ObjectName createJDBCProvider(Session session, String scope, Map param)
            throws MashupsConfigException {
        // Changes the caller's param map: scope is overwritten with the rewritten scope and, if
        // absent, name is filled in, so the map passed to the admin command carries both.
        ObjectName returnedObject = null;

        // Get the required parameters
        String providerName = (String) param.get("name");
        String providerType = (String) param.get("providerType");
        String implType = (String) param.get("implementationType");

        // Same cluster rewrite as the lookups, so the existence check and the create command see
        // the same scope string.
        if (scope.indexOf("ServerCluster=") == -1) {
            scope = scope.replaceAll("Cluster=", "ServerCluster=");
        }
        logger.logp(Level.FINER, SRC_CLASS, "createJDBCProvider", "Updated Scope: " + scope);

        // Setup the scope
        param.put("scope", scope);

        // Setup the default name if name is not provided
        if (providerName == null) {
            // The string with the provider name should look like "DB2 Universal JDBC Driver Provider"
            providerName = providerType;

            // Append (XA) for XA datasources
            providerName = getProviderName(providerName, implType);
            param.put("name", providerName);
        }

        // Check if the JDBC Provider exists in the current scope
        returnedObject = getJDBCProvider(session, scope, (String) param.get("name"));
        // When a provider is found, it is returned and the createJDBCProvider command is not
        // invoked.
        if (null != returnedObject) {
            logger.logp(Level.FINER, SRC_CLASS, "createJDBCProvider", "JDBC Provider already exists : "
                    + returnedObject);
        }

        else {

            // JDBC Provider should be created
            logger.logp(Level.FINER, SRC_CLASS, "createJDBCProvider", "JDBC Provider does not exist, creating it");

            // We do not have a provider yet - need to create one
            String providerCmdId = "createJDBCProvider";
            // Whatever the admin command returns is cast to ObjectName and returned;
            // copyJDBCProvider treats null as a creation failure.
            returnedObject = (ObjectName) WBIAdminCmdUtil.invokeAdminCmd(providerCmdId, param, session);

        }

        return returnedObject;

    }

    /**
     * 
     * Get the scope string of the Object
     * 
     * @param scope
     * @return
     */
    public static String getScope(ObjectName scope) {
        // Builds a scope string from the object's location properties, with cluster taking
        // precedence over node and cell used only when neither is present.
        Properties scopeProp = ConfigServiceHelper.getObjectLocation(scope);
        StringBuffer resScope = new StringBuffer();
        if (scopeProp.getProperty("cluster") != null) {
            // Cluster c1 with server s1 gives "Cluster=c1:Server=s1"; getJDBCProvider later
            // rewrites this prefix to "ServerCluster=".
            resScope.append("Cluster=" + scopeProp.getProperty("cluster"));
            if (scopeProp.getProperty("server") != null) {
                resScope.append(":Server=" + scopeProp.getProperty("server"));
            }
        }
        else if (scopeProp.getProperty("node") != null) {
            // Node n1 with server s1 gives "Node=n1:Server=s1", and node n1 alone gives "Node=n1".
            resScope.append("Node=" + scopeProp.getProperty("node"));
            if (scopeProp.getProperty("server") != null) {
                resScope.append(":Server=" + scopeProp.getProperty("server"));
            }
        }
        else {
            // cell scope
            resScope.append("Cell=" + scopeProp.getProperty("cell"));
        }
        return resScope.toString();
    }

    /**
     * 
     * @param session
     * @param sourceProvider
     * @param targetScope
     * @param dbType
     * @return
     * @throws MashupsConfigException
     */
    public static ObjectName copyJDBCProvider(Session session, ObjectName sourceProvider, String targetScope,
            String dbType) throws MashupsConfigException {

        // Determine the database type and required parameters
        String databaseType = WBIDBKeysHelper.getWASDBType(dbType);
        // The database type, provider type and implementation type are all derived from dbType
        // through WBIDBKeysHelper.
        logger.logp(Level.FINE, SRC_CLASS, "copyJDBCProvider", "databaseType: " + databaseType);

        String providerType = WBIDBKeysHelper.getProviderName(dbType);
        logger.logp(Level.FINE, SRC_CLASS, "copyJDBCProvider", "providerType: " + providerType);

        String implType = WBIDBKeysHelper.getImplType(dbType);
        logger.logp(Level.FINE, SRC_CLASS, "copyJDBCProvider", "implementationType: " + implType);

        // Does a provider of this type exist in the target Scope?
        ObjectName bspaceJDBCProvider = getJDBCProvider(session, targetScope, providerType);
        logger.logp(Level.FINE, SRC_CLASS, "copyJDBCProvider", "bspaceJDBCProvider: " + bspaceJDBCProvider);

        // No, there is not. So we need to create a provider in the target Scope
        if (null == bspaceJDBCProvider) {

            // Parameters for the provider creation
            Map param = new HashMap();

            // Setup the required parameters
            param.put("scope", targetScope);
            param.put("databaseType", databaseType);
            param.put("providerType", providerType);
            param.put("implementationType", implType);

            // Create the BPM Provider
            logger.logp(Level.FINE, SRC_CLASS, "copyJDBCProvider", "Creating JDBC Provider. Properties : " + param);
            // No name is put in the map, so createJDBCProvider derives it from providerType and
            // implementationType, e.g. "P (XA)" for an XA implementation.
            bspaceJDBCProvider = createJDBCProvider(session, targetScope, param);

            // If it could not be created
            if (null == bspaceJDBCProvider) {

                // throw the exception
                throw new MashupsConfigException(CommandMessages.getString("JDBC_PROVIDER_CREATION_FAIL"));

            }

        }

        return bspaceJDBCProvider;

    }

    /**
     * 
     * Method to copy the given datasource to the bpm target scope
     * 
     * @param session
     * @param cs
     * @param sourceDatasource
     * @return
     * @throws MashupsConfigException
     */
    public static ObjectName copyDatasource(Session session, ConfigService cs, ObjectName sourceDatasource,
            String targetScope, String jndiName, String dsName, Map resProperties) throws MashupsConfigException {

        // Builds the copy first, then applies the caller's properties on top; each entry
        // overwrites a same-named custom property or appends a new one.
        ObjectName newDataSource = copyDatasource(session, cs, sourceDatasource, targetScope, jndiName, dsName);

        // Set optional resource properties
        if (resProperties != null && resProperties.size() > 0) {
            Entry<String, String> item;

            // Keys and values are used as Strings; an entry holding another type fails with a
            // ClassCastException when it is passed to updateDatasourceProperty.
            for (Iterator<Entry<String, String>> it = resProperties.entrySet().iterator(); it.hasNext();) {
                item = it.next();
                updateDatasourceProperty(session, newDataSource, item.getKey(), item.getValue());
            }
        }

        return newDataSource;
    }

    /**
     * Copies a datasource into targetScope under the given JNDI and display names: it derives the
     * database type, ensures a provider exists in the target scope, creates the datasource and
     * then sets its optional properties.
     */
    public static ObjectName copyDatasource(Session session, ConfigService cs, ObjectName sourceDatasource,
            String targetScope, String jndiName, String dsName) throws MashupsConfigException {

        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "datasource: " + sourceDatasource);

        // Get the old datasource's parameters
        String dataStoreHelperClassName = getHelperClassForDS(session, cs, sourceDatasource);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "dataStoreHelperClassName: " + dataStoreHelperClassName);

        // The helper class name is mapped to a WBIDBKeysHelper key, which selects the provider
        // type, implementation type and implementation class used below.
        String dbType = WBIDBKeysHelper.getDsHelperKey(dataStoreHelperClassName);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "dbType: " + dbType);

        String providerType = getProviderTypeForDS(session, cs, sourceDatasource);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "providerType: " + providerType);

        // If the providerType is null, get providertype from helper class
        if (null == providerType) {
            // A missing provider type is derived from the database key, so the
            // implementation-class fallback further down runs only if this derivation also gives
            // null.
            providerType = WBIDBKeysHelper.getProviderName(dbType);
            logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "providerType using dbType: " + providerType);
        }
        // If the provider is one of the iSeries providers, map to the proper iSeries DB Type
        else if ((providerType.equals("DB2 UDB for iSeries (Native)")) || (providerType.equals("DB2 UDB for iSeries (Native XA)"))) {
            dbType = "DB2UDBISERIES_NATIVE";
        } else if ((providerType.equals("DB2 UDB for iSeries (Toolbox)")) || (providerType.equals("DB2 UDB for iSeries (Toolbox XA)"))) {
            dbType = "DB2UDBISERIES_TOOLBOX";

        }

        // Get the scope of the datasource
        String sourceScope = getScope(sourceDatasource);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "oldScope: " + sourceScope);

        // Get the provider of the old datasource
        ObjectName sourceProvider = getJDBCProvider(session, sourceScope, providerType);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "oldProvider: " + sourceProvider);

        // Look the provider up by implementation class when the provider type is unknown
        if (null == providerType) {
            // This branch runs only when both the attribute and the helper lookup gave no provider
            // type; the source provider is then located by implementation class.
            String implClass = WBIDBKeysHelper.getProviderImplClass(dbType);
            logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "implClass: " + implClass);

            sourceProvider = getJDBCProviderUsingImplClass(session, sourceScope, implClass);
            logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "oldProvider with implclass: " + sourceProvider);
        }

        // Create the provider in the current BPM target Scope if required
        ObjectName newProvider = copyJDBCProvider(session, sourceProvider, targetScope, dbType);

        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "newProvider: " + newProvider);

        // Parameters for the new datasource
        Map datasourceProp = new HashMap();
        datasourceProp.put("jndiName", jndiName);
        datasourceProp.put("name", dsName);

        // Get the old datasource name
        String dsDisplayName = WBIConfigServiceHelper.getAttribute(session, sourceDatasource, "name");
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "Existing dsName: " + dsDisplayName);

        if (null != dataStoreHelperClassName)
            datasourceProp.put("dataStoreHelperClassName", dataStoreHelperClassName);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "dataStoreHelperClassName: " + dataStoreHelperClassName);

        // Description of the old datasource
        String dsDescription = WBIConfigServiceHelper.getAttribute(session, sourceDatasource, "description");
        if (null != dsDescription)
            datasourceProp.put("description", dsDescription);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "description: " + dsDescription);

        // xaRecoveryAlias of the old datasource
        String xaRecoveryAlias = WBIConfigServiceHelper.getAttribute(session, sourceDatasource, "xaRecoveryAuthAlias");
        if (null != xaRecoveryAlias)
            datasourceProp.put("xaRecoveryAuthAlias", xaRecoveryAlias);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "xaRecoveryAuthAlias: " + xaRecoveryAlias);

        // authData alias of the old datasource
        String authDataAlias = WBIConfigServiceHelper.getAttribute(session, sourceDatasource, "authDataAlias");
        // The source's authDataAlias is passed under the componentManagedAuthenticationAlias
        // parameter name of the create command.
        if (null != authDataAlias)
            datasourceProp.put("componentManagedAuthenticationAlias", authDataAlias);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "authDataAlias: " + authDataAlias);

        // Map used as param in task command's step
        Map stepParams = new HashMap();

        // databaseName of the old datasource
        String databaseName = getDatasourceProperty(session, cs, sourceDatasource, "databaseName");
        if (null != databaseName)
            stepParams.put("databaseName", databaseName);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "databaseName: " + databaseName);

        // serverName of the old datasource
        String serverName = getDatasourceProperty(session, cs, sourceDatasource, "serverName");
        if (null != serverName)
            stepParams.put("serverName", serverName);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "serverName: " + serverName);

        // libraries of the old datasource
        String libraries = getDatasourceProperty(session, cs, sourceDatasource, "libraries");
        if (null != libraries)
            stepParams.put("libraries", libraries);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "libraries: " + libraries);

        // portNumber of the old datasource
        String portNumber = getDatasourceProperty(session, cs, sourceDatasource, "portNumber");
        if (null != portNumber)
            stepParams.put("portNumber", portNumber);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "portNumber: " + portNumber);

        // createDatabase of the old datasource
        String createDatabase = getDatasourceProperty(session, cs, sourceDatasource, "createDatabase");
        if (null != createDatabase)
            stepParams.put("createDatabase", createDatabase);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "createDatabase: " + createDatabase);

        // driverType of the old datasource
        String driverType = getDatasourceProperty(session, cs, sourceDatasource, "driverType");
        if (null != driverType)
            stepParams.put("driverType", driverType);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "driverType: " + driverType);

        // URL of the old datasource
        String URL = getDatasourceProperty(session, cs, sourceDatasource, "URL");
        if (null != URL)
            stepParams.put("URL", URL);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "URL: " + URL);

        // Create the datasource
        String datasourceCmdId = "createDatasource";
        String createResPropStepId = "configureResourceProperties";
        // The task command is created against the new provider, so the datasource is created under
        // that provider in the target scope.
        TaskCommand taskCmd = WBIAdminCmdUtil.createTaskCmd(datasourceCmdId, datasourceProp, newProvider, session);
        // The step parameters are applied as part of running the task command; a null result is
        // turned into DATASOURCE_CREATION_FAIL below.
        ObjectName newDataSource = (ObjectName) WBIAdminCmdUtil
                .invokeTaskCmd(taskCmd, createResPropStepId, stepParams);

        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "newDataSource: " + newDataSource);
        // If the datasource could not be created
        if (null == newDataSource) {

            // throw the exception
            throw new MashupsConfigException(CommandMessages.getString("DATASOURCE_CREATION_FAIL"));
        }

        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "Setting optional parameters on datasource");

        // Set optional properties
        CommandStep step;
        try {
            // The step is fetched again from the task command after it has run, to work out which
            // optional parameters still need setting; a missing step is wrapped without an FFDC
            // record.
            step = taskCmd.getCommandStep(createResPropStepId);
        }
        catch (CommandNotFoundException e) {
            throw new MashupsConfigException(e);
        }
        // Each entry of the map derived from the step and stepParams is written onto the new
        // datasource as a custom property, one updateDatasourceProperty call per entry.
        Map optionalParms = WBIAdminCmdUtil.getOptionalParametersForCmdStep(step, stepParams);
        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "optionalParms : " + optionalParms);

        if (optionalParms != null && optionalParms.size() > 0) {
            Entry<String, String> item;

            for (Iterator<Entry<String, String>> it = optionalParms.entrySet().iterator(); it.hasNext();) {
                item = it.next();
                updateDatasourceProperty(session, newDataSource, item.getKey(), item.getValue());
            }
        }

        logger.logp(Level.FINE, SRC_CLASS, "copyDatasource", "newDataSource with optional values: " + newDataSource);

        return newDataSource;
    }

}
