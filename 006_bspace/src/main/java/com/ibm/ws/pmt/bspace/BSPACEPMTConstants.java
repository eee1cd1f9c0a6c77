/*
 * Defines the string and string-array constants for the bspace extension: argument key names,
 * database type identifiers, lists of those identifiers grouped by topology, and per-database
 * defaults for names, schema, ports and JDBC driver directories. Extending PMTConstants lets
 * callers reach the inherited constants and these through one type. Nothing here holds state or
 * runs logic. The arrays are the only values built at class initialization; every other field is a
 * compile-time constant that the compiler copies into each class that reads it, so changing a
 * value means recompiling those readers.
 */
package com.ibm.ws.pmt.bspace;

import com.ibm.ws.pmt.PMTConstants;

/*
 * This class contains all the constants associated with the BSPACE PMT Extension
 */
public class BSPACEPMTConstants extends PMTConstants
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2010.";
    
    /**
     * The name of the product this extension is associated with
     */
    public static final String S_BSPACE_PRODUCT_ID = "bspace";
    
    public static final String S_WAS_HOME_ARG = "WAS_HOME";
    
    /**
     * Same text as S_BSPACE_PRODUCT_ID but a separate literal, so editing one leaves the other
     * unchanged.
     */
    public static final String S_FIRST_STEPS_BSPACE_DIR = "bspace"; 
    public static final String S_SAMPLES_GALLERY_EAR = "SamplesGallery.ear";
    public static final String S_INSTALLED_APPS = "installedApps";

    
    /**
     * Holds the same fully qualified base name that BSPACEResourceBundleUtils keeps in its own
     * private constant; the two are separate literals and must be edited together to keep pointing
     * at one bundle.
     */
    public static final String S_PMT_BSPACE_RESOURCE_BUNDLE_NAME = "com.ibm.ws.pmt.bspace.resourcebundle.BSPACEPMTPIINonMessages";
    
    public static final String S_BSPACE_ENABLE_ARG = "configureBSpace";
    public static final String S_BSPACE_DB_USERNAME_ARG = "dbBSpaceUserId";
    public static final String S_BSPACE_DB_PASSWORD_ARG = "dbBSpacePassword";
    /**
     * Key strings differ in case and spelling from the constant names, and near-alike keys stay
     * distinct: this one is bSpaceSchemaName, while S_BSPACE_DB_SCHEMA_ARG further down is
     * bspaceSchema.
     */
    public static final String S_BSPACE_DB_SCHEMA_NAME_ARG = "bSpaceSchemaName";
    public static final String S_BSPACE_AlREADY_CONFIGURED_ARG = "bspaceAlreadyConfigured";
    public static final String S_BSPACE_INSTALLABLE_PROFILE = "bSpaceInstallableProfile";
    public static final String S_DBDESIGN_ARG = "bspacedbDesign";
    public static final String S_DBDESIGN_ENABLE_ARG = "dbDesignEnabled";
    
    /**
     * Database type identifiers; these exact tokens fill the product lists below and supply
     * S_BSPACE_DEFAULT_DB_TYPE. Derby has a plain and a 40 variant for both embedded and network
     * server.
     */
    public static final String S_COMMON_DB_DERBY_EMBEDDED = "DERBY_EMBEDDED";
    public static final String S_COMMON_DB_DERBY_EMBEDDED40 = "DERBY_EMBEDDED40";
    public static final String S_COMMON_DB_DERBY_NETWORKSERVER = "DERBY_NETWORKSERVER";
    public static final String S_COMMON_DB_DERBY_NETWORKSERVER40 = "DERBY_NETWORKSERVER40";
    public static final String S_COMMON_DB_DB2 = "DB2_Universal";
    public static final String S_COMMON_DB_DB2_DATASERVER = "DB2_DataServer";
    public static final String S_COMMON_DB_DB2_ZOS = "DB2UDBOS390";
    public static final String S_COMMON_DB_ISERIES_NATIVE = "DB2UDBISERIES_NATIVE";
    public static final String S_COMMON_DB_ISERIES_TOOLBOX = "DB2UDBISERIES_TOOLBOX";
    public static final String S_COMMON_DB_CLI = "DB2_CLI";
    public static final String S_COMMON_DB_INFORMIX = "INFORMIX";
    public static final String S_COMMON_DB_SQL_DATADIRECT = "MSSQLSERVER_DataDirect";
    public static final String S_COMMON_DB_SQL_EMBEDDED = "MSSQLSERVER_Embedded";
    public static final String S_COMMON_DB_MSSQLSERVER_MICROSOFT = "MSSQLSERVER_MICROSOFT";
    public static final String S_COMMON_DB_ORACLE = "Oracle";
    
    /**
     * Default list of five types, with embedded Derby first, which is also the value of
     * S_BSPACE_DEFAULT_DB_TYPE.
     */
    public static final String[] S_COMMON_DB_PRODUCT_LIST = new String[]{S_COMMON_DB_DERBY_EMBEDDED,S_COMMON_DB_DB2,S_COMMON_DB_DB2_ZOS,S_COMMON_DB_MSSQLSERVER_MICROSOFT,S_COMMON_DB_ORACLE};
    /**
     * Matches the default list position by position except that Derby network server replaces
     * embedded Derby.
     */
    public static final String[] S_COMMON_DB_PRODUCT_LIST_ND = new String[]{S_COMMON_DB_DERBY_NETWORKSERVER,S_COMMON_DB_DB2,S_COMMON_DB_DB2_ZOS,S_COMMON_DB_MSSQLSERVER_MICROSOFT,S_COMMON_DB_ORACLE};
    /**
     * Widest list, adding both Derby network server variants, DB2 data server, the iSeries
     * toolbox, Informix and DataDirect; it has no embedded Derby entry, so
     * S_BSPACE_DEFAULT_DB_TYPE is not a member of it.
     */
    public static final String[] S_COMMON_DB_PRODUCT_LIST_MANAGED = new String[]{S_COMMON_DB_DERBY_NETWORKSERVER,S_COMMON_DB_DERBY_NETWORKSERVER40,S_COMMON_DB_DB2,
                                                                                S_COMMON_DB_DB2_DATASERVER,S_COMMON_DB_DB2_ZOS,S_COMMON_DB_ISERIES_TOOLBOX,
                                                                                S_COMMON_DB_INFORMIX,S_COMMON_DB_SQL_DATADIRECT,
                                                                                S_COMMON_DB_MSSQLSERVER_MICROSOFT,            
                                                                                S_COMMON_DB_MSSQLSERVER_MICROSOFT,S_COMMON_DB_ORACLE};
    /**
     * Narrowest list: only Derby network server, DB2 and Oracle.
     */
    public static final String[] S_COMMON_DB_PRODUCT_LIST_MANAGEMENT_DE = new String[]{S_COMMON_DB_DERBY_NETWORKSERVER,S_COMMON_DB_DB2,S_COMMON_DB_ORACLE};
    
    /**
     * Both the database name and S_BSPACE_DEFAULT_SCHEMA_NAME are BSPACE, while the Oracle default
     * name is orcl instead.
     */
    public static final String S_BSPACE_DEFAULT_DB_NAME = "BSPACE";	
    public static final String S_BSPACE_DEFAULT_DB_NAME_ORACLE = "orcl";
    public static final String S_BSPACE_DEFAULT_SCHEMA_NAME = "BSPACE";
    /**
     * Each "\\" in the literal is one backslash, so the value is \dbscripts\BusinessSpace,
     * beginning with a separator.
     */
    public static final String S_BSPACE_DEFAULT_SCRIPT_SUFFIX = "\\dbscripts\\BusinessSpace";
    /**
     * Aliases embedded Derby and stays a compile-time constant, so it follows any edit to
     * S_COMMON_DB_DERBY_EMBEDDED after recompiling.
     */
    public static final String S_BSPACE_DEFAULT_DB_TYPE = S_COMMON_DB_DERBY_EMBEDDED;
    
    /**
     * Ports are kept as strings, not numbers. Several names share a value: the unversioned, V8.1
     * and V9.1 DB2 z/OS entries are all 8070 while V7.1 is 446; all three SQL Server entries are
     * 1433 and both Oracle entries are 1521.
     */
    public static final String S_DEFAULTSERVERPORT_DERBY_NETWORKSERVER = "1527";
    public static final String S_DEFAULTSERVERPORT_DB2_Universal = "50000";
    public static final String S_DEFAULTSERVERPORT_DB2UDBOS390_V7_1 = "446";
    public static final String S_DEFAULTSERVERPORT_DB2UDBOS390 = "8070";
    public static final String S_DEFAULTSERVERPORT_DB2UDBOS390_V8_1 = "8070";
    public static final String S_DEFAULTSERVERPORT_DB2UDBOS390_V9_1 = "8070";
    public static final String S_DEFAULTSERVERPORT_INFORMIX = "1526";
    public static final String S_DEFAULTSERVERPORT_MSSQLSERVER_Embedded = "1433";
    public static final String S_DEFAULTSERVERPORT_MSSQLSERVER_DataDirect = "1433";
    public static final String S_DEFAULTSERVERPORT_ORACLE9I = "1521";
    public static final String S_DEFAULTSERVERPORT_ORACLE11G = "1521";
    public static final String S_DEFAULTSERVERPORT_MSSQLSERVER_MICROSOFT = "1433";
    
    /**
     * Directory fragments, each beginning with "/"; the V8.1 and V9.1 DB2 z/OS entries hold
     * identical text.
     */
    public static final String S_DEFAULTJDBCCLASSPATH_DERBY = "/derby/lib";
    public static final String S_DEFAULTJDBCCLASSPATH_DB2_UNIVERSAL = "/jdbcdrivers/DB2";
    public static final String S_DEFAULTJDBCCLASSPATH_DB2_UNIVERSAL_INNER = "/db2/java";
    public static final String S_DEFAULTJDBCCLASSPATH_DB2UDBOS390_V8_1 = "/universalDriver/v8.2.7/lib";
    public static final String S_DEFAULTJDBCCLASSPATH_DB2UDBOS390_V9_1 = "/universalDriver/v8.2.7/lib";
    public static final String S_DEFAULTJDBCCLASSPATH_DB2UDBISERIES_NATIVE = "/QIBM/ProdData/Java400/ext";
    public static final String S_DEFAULTJDBCCLASSPATH_DB2UDBISERIES_TOOLBOX = "/QIBM/ProdData/HTTP/Public/jt400/lib";
    public static final String S_DEFAULTJDBCCLASSPATH_SQLSERVER = "/jdbcdrivers/SQLServer";
    public static final String S_DEFAULTJDBCCLASSPATH_ORACLE = "/jdbcdrivers/Oracle";
    
    public static final String S_ND_TOPOLOGY_ARG = "ndtopology";
    public static final String S_ND_TOPOLOGY_PATTERN_ARG = "topologyPattern";
    public static final String S_ND_TOPOLOGY_CLUSTER_ARG = "topologyRole";
    
    /* General DB config arguments */
    public static final String S_COMMON_DB_CREATE_NEW_ARG = "dbCreateNew";
    public static final String S_COMMON_DB_DELAYCONFIG_ARG = "dbDelayConfig";
    public static final String S_COMMON_DB_OUTPUTDIR_ARG = "dbOutputScriptDir";
    public static final String S_COMMON_DB_PRODUCT_ARG = "dbType";
    public static final String S_COMMON_DB_NAME_ARG = "dbName";
    public static final String S_COMMON_DB_LOCATION_ARG = "dbLocation";
    
    public static final String S_COMMON_DB_CDB_USERNAME_ARG = "dbCommonUserId";
    public static final String S_COMMON_DB_CDB_PASSWORD_ARG = "dbCommonPassword";
    /**
     * Aliases, not new keys: these resolve to dbBSpaceUserId and dbBSpacePassword, so either name
     * reaches the same argument, which is distinct from dbCommonUserId and dbCommonPassword above.
     */
    public static final String S_BSPACE_DB_CDB_USERNAME_ARG = S_BSPACE_DB_USERNAME_ARG;
    public static final String S_BSPACE_DB_CDB_PASSWORD_ARG = S_BSPACE_DB_PASSWORD_ARG;
    public static final String S_COMMON_DB_APP_ME_USERNAME_ARG = "dbAppMeUserId";
    public static final String S_COMMON_DB_APP_ME_PASSWORD_ARG = "dbAppMePassword";
    public static final String S_COMMON_DB_SYS_ME_USERNAME_ARG = "dbSysMeUserId";
    public static final String S_COMMON_DB_SYS_ME_PASSWORD_ARG = "dbSysMePassword";
    
    /**
     * Generic credential keys, separate from the common, bspace, app ME and sys ME pairs.
     */
    public static final String S_COMMON_DB_USERNAME_ARG = "dbUserId";
    public static final String S_COMMON_DB_PASSWORD_ARG = "dbPassword";
    
    public static final String S_COMMON_DB_SERVER_PORT_ARG = "dbServerPort";
    public static final String S_COMMON_DB_SERVER_NAME_ARG = "dbServerName";
    public static final String S_COMMON_DB_SERVER_HOSTNAME_ARG = "dbHostName";
    public static final String S_COMMON_DB_JDBC_CLASSPATH_ARG = "dbJDBCClasspath";
    public static final String S_COMMON_DB_SERVER_INSTANCE_ARG = "dbInstance";
    public static final String S_COMMON_DB_STORAGE_GROUP_NAME_ARG = "dbStorageGroup";
    public static final String S_COMMON_DB_DRIVER_TYPE_ARG = "dbDriverType";
    public static final String S_COMMON_DB_DRIVER_VERSION_ARG = "dbDriverVersion";
    public static final String S_COMMON_DB_CONNECTION_ARG = "dbConnectionLocation";
    
    public static final String S_COMMON_DB_SCHEMA_ARG = "bspaceSchema";
    
    /**
     * Alias for bspaceSchema, which differs from S_BSPACE_DB_SCHEMA_NAME_ARG (bSpaceSchemaName).
     */
    public static final String S_BSPACE_DB_SCHEMA_ARG = S_COMMON_DB_SCHEMA_ARG;
    
    public static final String S_COMMON_DB_ME_ARG = "dbCommonForME";
    public static final String S_COMMON_DB_FILESTORE_ARG = "fileStoreForME";
    public static final String S_COMMON_DB_ALREADY_CONFIGURED_ARG = "dbAlreadyConfigured";
    public static final String S_COMMON_DB_SYS_USERNAME_ARG = "dbSysUserId";
    public static final String S_COMMON_DB_SYS_PASSWORD_ARG = "dbSysPassword";
    
    /**
     * Specify driver type for JDBC connection (Oracle)
     */
    public static final String S_COMMON_DB_DRIVER_TYPE_ORACLE_THIN = "ORACLE_THIN";
    public static final String S_COMMON_DB_DRIVER_TYPE_ORACLE_OCI = "ORACLE_OCI";
    
    /**
     * Driver versions are text, so "2.0" and "2" would not match as strings.
     */
    public static final String S_COMMON_DB_DRIVER_VERSION_MSSQLSERVER_DATADIRECT_4 = "4";
    public static final String S_COMMON_DB_DRIVER_VERSION_MSSQLSERVER_MICROSOFT_12 = "1.2";
    public static final String S_COMMON_DB_DRIVER_VERSION_MSSQLSERVER_MICROSOFT_20 = "2.0";
}
