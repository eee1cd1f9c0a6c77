/*
 * Message keys for CommandMessages lookups. Each constant's value is the same text as its name,
 * and that text is the key read from the resource bundle, so a value can only change together with
 * the matching bundle entry.
 */
package com.ibm.mm.utils;

/**
 * Every field of an interface is implicitly public, static and final, so the explicit modifiers
 * here add nothing.
 */
public interface CommandMessageKey {
    public static final String COMMAND_EXECUTE_SUCCESSFULLY = "COMMAND_EXECUTE_SUCCESSFULLY";
    public static final String NO_SECURITY_OBJECT_FOUND = "NO_SECURITY_OBJECT_FOUND";    
    public static final String NO_JVM_OBJECT_FOUND = "NO_JVM_OBJECT_FOUND";
    /**
     * CommandUtil.getFileList passes the label of the missing parameter as the single argument,
     * which replaces {0} in the bundle text.
     */
    public static final String PARAMETER_NOT_SPECIFIED = "PARAMETER_NOT_SPECIFIED";
    public static final String PARAMETER_VALUE_WRONG = "PARAMETER_VALUE_WRONG";
    public static final String DATABASE_NOT_SUPPORTED = "DATABASE_NOT_SUPPORTED";
    public static final String JDBC_PROVIDER_NOT_FOUND = "JDBC_PROVIDER_NOT_FOUND";
    public static final String DATABASE_TYPE_NOT_SUPPORTED = "DATABASE_TYPE_NOT_SUPPORTED";
    public static final String DATASOURCE_HELPER_NOT_FOUND = "DATASOURCE_HELPER_NOT_FOUND";
    public static final String DATABASE_TYPE_NOT_FOUND = "DATABASE_TYPE_NOT_FOUND";
    public static final String INSTRUMENT_SQL_FAIL = "INSTRUMENT_SQL_FAIL";
    public static final String JDBC_PROVIDER_TEMPLATE_NOT_FOUND = "JDBC_PROVIDER_TEMPLATE_NOT_FOUND";
    public static final String PARAMETER_NOT_DIRECTORY_PATH = "PARAMETER_NOT_DIRECTORY_PATH";
    public static final String NO_RESOURCE_ADAPTERS_FOUND = "NO_RESOURCE_ADAPTERS_FOUND";
    public static final String NO_RESOURCE_ADAPTER_FOR_NAME_FOUND = "NO_RESOURCE_ADAPTER_FOR_NAME_FOUND";
    public static final String DATABASE_NAME_NOT_FOUND = "DATABASE_NAME_NOT_FOUND";
    public static final String DATASOURCE_EXISTS = "DATASOURCE_EXISTS";
    public static final String WAS_ROOT_NOT_FOUND = "WAS_ROOT_NOT_FOUND";
    /**
     * ExtendedRootUtil passes the missing path as the argument, either the plugin root or an
     * enabler or builder resources directory.
     */
    public static final String DIRECTORY_NOT_FOUND = "DIRECTORY_NOT_FOUND";
    public static final String INSTALLATION_PREREQUISITE_NOT_MET = "INSTALLATION_PREREQUISITE_NOT_MET";
    public static final String NO_DESCRIPTIVE_PROPERTY_2_FOUND = "NO_DESCRIPTIVE_PROPERTY_2_FOUND";
    public static final String NO_DESCRIPTIVE_PROPERTY_1_FOUND = "NO_DESCRIPTIVE_PROPERTY_1_FOUND";
    public static final String REMOTE_CLIENT_CREATION_FAIL = "REMOTE_CLIENT_CREATION_FAIL";
    /**
     * CommandUtil.getFileList uses this key, with the parameter label, when a non-empty resource
     * path is not an existing directory.
     */
    public static final String PARAMETER_NOT_DIRECTORY = "PARAMETER_NOT_DIRECTORY";
    public static final String NO_RESOURCE_PROVIDER_FOR_NAME = "NO_RESOURCE_PROVIDER_FOR_NAME";
    public static final String WAS_PROFILE_ROOT_NOT_FOUND = "WAS_PROFILE_ROOT_NOT_FOUND";
    /**
     * ConnectionHelper.getAppManagementProxy fills {0} with the localized message of the exception
     * it wraps.
     */
    public static final String APPLICATION_PROXY_OBJECT_CREATION_FAIL = "APPLICATION_PROXY_OBJECT_CREATION_FAIL";
    /**
     * ConnectionHelper passes two arguments: a label for the object that could not be built and
     * the localized error text, for {0} and {1}.
     */
    public static final String OBJECT_CREATION_FAIL = "OBJECT_CREATION_FAIL";
    /**
     * Used when the local config service cannot be created, with the AdminException message as the
     * argument.
     */
    public static final String CONFIG_SERVICE_CONNECTION_FAIL = "CONFIG_SERVICE_CONNECTION_FAIL";
    /**
     * ConnectionHelper.waitForStatus uses this key when its polling sleep is interrupted.
     */
    public static final String INTERRUPTED_EXCEPTION = "INTERRUPTED_EXCEPTION";

    /**
     * Used by ConnectionHelper.getConfigService when the SOAP admin client cannot be created.
     */
    public static final String ADMINISTRATION_CLIENT_OBJECT_CREATION_FAIL = "ADMINISTRATION_CLIENT_OBJECT_CREATION_FAIL";
    public static final String FILE_NOT_FOUND = "FILE_NOT_FOUND";
    /**
     * ExtendedRootUtil passes the element name first and the file path second.
     */
    public static final String NO_XML_ELEMENT_FOUND_IN_FILE = "NO_XML_ELEMENT_FOUND_IN_FILE";
    /**
     * ExtendedRootUtil uses this key, with no arguments, when any of the four required plugin
     * prefix groups has no match under the plugin root.
     */
    public static final String JSP_PLUGINS_EXIST = "JSP_PLUGINS_EXIST";
    public static final String NULL_VALUE_NOT_ALLOWED = "NULL_VALUE_NOT_ALLOWED";
    
    public static final String DDL_DIRECTORY_NOT_FOUND = "DDL_DIRECTORY_NOT_FOUND";
    public static final String DDL_TEMPLATES_NOT_FOUND = "DDL_TEMPLATES_NOT_FOUND";
    public static final String INSTRUMENT_DDL_ERROR = "INSTRUMENT_DDL_ERROR";
    public static final String CREATION_FILE_FAIL = "CREATION_FILE_FAIL";
    
    public static final String JDBC_PROVIDER_CREATION_FAIL = "JDBC_PROVIDER_CREATION_FAIL";
    public static final String DATASOURCE_CREATION_FAIL = "DATASOURCE_CREATION_FAIL";
    public static final String NO_CELL_FOUND = "NO_CELL_FOUND";
    public static final String NODE_SCOPE_NULL_ERROR = "NODE_SCOPE_NULL_ERROR";
    public static final String SERVER_ENTRY_NOT_FOUND = "SERVER_ENTRY_NOT_FOUND";
    
    public static final String CLUSTER_SCOPE_NULL_ERROR = "CLUSTER_SCOPE_NULL_ERROR";
    public static final String CLUSTER_NULL_ERROR = "CLUSTER_NULL_ERROR";
    public static final String NO_CLUSTER_MEMBER_ERROR = "NO_CLUSTER_MEMBER_ERROR";
}
