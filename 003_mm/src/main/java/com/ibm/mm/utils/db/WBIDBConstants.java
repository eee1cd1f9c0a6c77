/*
 * Declares string constants for each supported database type. Every type has a key, and most also
 * have a WebSphere data store helper class, a JDBC data source implementation class and a JDBC
 * provider display name, some with an XA-suffixed provider name as well. The only shared structure
 * is DB_DIR_MAP, which turns a type key into the name of a per-database folder. The keys and
 * per-type values here are what WBIDBKeysHelper stores in its own lookup tables. No call order is
 * needed, because every value is fixed once the interface is initialized.
 */
package com.ibm.mm.utils.db;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields of an interface are implicitly public, static and final, so each String here is a
 * compile-time constant that classes read without creating any instance.
 */
public interface WBIDBConstants {

    public static final String DBSCRIPTS_DIRNAME = "dbscripts";

    /**
     * Each database block follows one pattern: DBTYPE_ is the key, DSHELPER_ the helper class
     * name, PROVIDERCLASS_ the data source class and PROVIDER_ the provider display name. Lookups
     * match keys with equals, so the exact text, case included, matters to any caller passing a
     * literal.
     */
    public static final String DBTYPE_DERBY_EMBEDDED = "DERBY_EMBEDDED";
    public static final String DSHELPER_DERBY_EMBEDDED = "com.ibm.websphere.rsadapter.DerbyDataStoreHelper";
    public static final String PROVIDERCLASS_DERBY_EMBEDDED = "org.apache.derby.jdbc.EmbeddedXADataSource";
    public static final String PROVIDER_DERBY_EMBEDDED = "Derby JDBC Provider";
    public static final String PROVIDER_DERBY_EMBEDDED_XA = "Derby JDBC Provider (XA)";
    
    /**
     * The 40 variants keep the same helper class string as the plain Derby entries and differ only
     * in data source class and provider names. They are keys of DB_DIR_MAP but not of the
     * WBIDBKeysHelper tables, whose getters return null for them.
     */
    public static final String DBTYPE_DERBY_EMBEDDED40 = "DERBY_EMBEDDED40";
    public static final String DSHELPER_DERBY_EMBEDDED40 = "com.ibm.websphere.rsadapter.DerbyDataStoreHelper";
    public static final String PROVIDERCLASS_DERBY_EMBEDDED40 = "org.apache.derby.jdbc.EmbeddedXADataSource40";
    public static final String PROVIDER_DERBY_EMBEDDED40 = "Derby JDBC Provider 40";
    public static final String PROVIDER_DERBY_EMBEDDED40_XA = "Derby JDBC Provider 40 (XA)";
    
    /**
     * The plain network key has a single provider name and no XA-suffixed one, unlike the embedded
     * keys and the network 40 key.
     */
    public static final String DBTYPE_DERBY_NETWORK = "DERBY_NETWORKSERVER";
    public static final String DSHELPER_DERBY_NETWORK = "com.ibm.websphere.rsadapter.DerbyNetworkServerDataStoreHelper";
    public static final String PROVIDERCLASS_DERBY_NETWORK = "org.apache.derby.jdbc.ClientXADataSource";
    public static final String PROVIDER_DERBY_NETWORK = "Derby Network Server Using Derby Client";

    public static final String DBTYPE_DERBY_NETWORK40 = "DERBY_NETWORKSERVER40";
    public static final String DSHELPER_DERBY_NETWORK40 = "com.ibm.websphere.rsadapter.DerbyNetworkServerDataStoreHelper";
    public static final String PROVIDERCLASS_DERBY_NETWORK40= "org.apache.derby.jdbc.ClientXADataSource40";
    public static final String PROVIDER_DERBY_NETWORK40 = "Derby Network Server Using Derby Client 40";
    public static final String PROVIDER_DERBY_NETWORK40_XA = "Derby Network Server Using Derby Client 40 (XA)";

    /**
     * Only DB2_Universal has matching helper, class and provider constants below. DB2V8_Universal,
     * DB2V9_Universal and DB2zLinux appear only as keys of DB_DIR_MAP.
     */
    public static final String DBTYPE_DB2_UNIVERSAL = "DB2_Universal";
    public static final String DBTYPE_DB2V8_UNIVERSAL = "DB2V8_Universal";
    public static final String DBTYPE_DB2V9_UNIVERSAL = "DB2V9_Universal";

    public static final String DBTYPE_DB2ZLINUX = "DB2zLinux";
    
    public static final String DSHELPER_DB2_UNIVERSAL = "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper";
    public static final String PROVIDERCLASS_DB2_UNIVERSAL = "com.ibm.db2.jcc.DB2XADataSource";
    public static final String PROVIDER_DB2_UNIVERSAL = "DB2 Universal JDBC Driver Provider";
    public static final String PROVIDER_DB2_UNIVERSAL_XA = "DB2 Universal JDBC Driver Provider (XA)";

    /**
     * DB2_DataServer uses the same helper and data source class strings as DB2_Universal and
     * differs only in its provider names.
     */
    public static final String DBTYPE_DB2_DataServer = "DB2_DataServer";
    public static final String DSHELPER_DB2_DataServer = "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper";
    public static final String PROVIDERCLASS_DB2_DataServer = "com.ibm.db2.jcc.DB2XADataSource";
    public static final String PROVIDER_DB2_DataServer = "DB2 Using IBM JCC Driver";
    public static final String PROVIDER_DB2_DataServer_XA= "DB2 Using IBM JCC Driver (XA)";

    /**
     * The three z/OS keys repeat the DB2_Universal helper, class and plain provider name exactly,
     * so a provider name alone cannot tell them apart from DB2_Universal or from each other.
     */
    public static final String DBTYPE_DB2ZOSV8_UNIVERSAL = "DB2UDBOS390_V8_1";
    public static final String DSHELPER_DB2ZOSV8_UNIVERSAL = "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper";
    public static final String PROVIDERCLASS_DB2ZOSV8_UNIVERSAL = "com.ibm.db2.jcc.DB2XADataSource";
    public static final String PROVIDER_DB2ZOSV8_UNIVERSAL = "DB2 Universal JDBC Driver Provider";

    public static final String DBTYPE_DB2ZOSV9_UNIVERSAL = "DB2UDBOS390_V9_1";
    public static final String DSHELPER_DB2ZOSV9_UNIVERSAL = "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper";
    public static final String PROVIDERCLASS_DB2ZOSV9_UNIVERSAL = "com.ibm.db2.jcc.DB2XADataSource";
    public static final String PROVIDER_DB2ZOSV9_UNIVERSAL = "DB2 Universal JDBC Driver Provider";

    public static final String DBTYPE_DB2ZOS_UNIVERSAL = "DB2UDBOS390";
    public static final String DSHELPER_DB2ZOS_UNIVERSAL = "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper";
    public static final String PROVIDERCLASS_DB2ZOS_UNIVERSAL = "com.ibm.db2.jcc.DB2XADataSource";
    public static final String PROVIDER_DB2ZOS_UNIVERSAL = "DB2 Universal JDBC Driver Provider";

    /**
     * Both iSeries keys share the DB2AS400 helper name but use different data source classes and
     * provider names, and both map to the same DB2iSeries folder.
     */
    public static final String DBTYPE_DB2ISERIES_NATIVE = "DB2UDBISERIES_NATIVE";
    public static final String DSHELPER_DB2ISERIES_NATIVE = "com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper";
    public static final String PROVIDERCLASS_DB2ISERIES_NATIVE = "com.ibm.db2.jdbc.app.UDBConnectionPoolDataSource";
    public static final String PROVIDER_DB2ISERIES_NATIVE = "DB2 UDB for iSeries (Native)";
    public static final String PROVIDER_DB2ISERIES_NATIVE_XA = "DB2 UDB for iSeries (Native XA)";

    public static final String DBTYPE_DB2ISERIES_TOOLBOX = "DB2UDBISERIES_TOOLBOX";
    public static final String DSHELPER_DB2ISERIES_TOOLBOX = "com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper";
    public static final String PROVIDERCLASS_DB2ISERIES_TOOLBOX = "com.ibm.as400.access.AS400JDBCConnectionPoolDataSource";
    public static final String PROVIDER_DB2ISERIES_TOOLBOX = "DB2 UDB for iSeries (Toolbox)";
    public static final String PROVIDER_DB2ISERIES_TOOLBOX_XA = "DB2 UDB for iSeries (Toolbox XA)";
  

    public static final String DBTYPE_ORACLE10G = "Oracle10g";
    public static final String DSHELPER_ORACLE10G = "com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper";
    public static final String PROVIDERCLASS_ORACLE10G = "oracle.jdbc.xa.client.OracleXADataSource";
    public static final String PROVIDER_ORACLE10G = "Oracle JDBC Driver";
    
    /**
     * Oracle11g declares only a key and a helper name, with no provider class or provider name
     * constants.
     */
    public static final String DBTYPE_ORACLE11G = "Oracle11g";
    public static final String DSHELPER_ORACLE11G = "com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper";
    

    /**
     * The class name here begins with upper-case COM, unlike the other DB2 entries. Java class
     * names are case-sensitive, so the prefix must be kept as written.
     */
    public static final String DBTYPE_DB2_CLI = "DB2_CLI";
    public static final String DSHELPER_DB2_CLI = "com.ibm.websphere.rsadapter.DB2DataStoreHelper";
    public static final String PROVIDERCLASS_DB2_CLI = "COM.ibm.db2.jdbc.DB2XADataSource";    
    public static final String PROVIDER_DB2_CLI = "DB2 Legacy CLI-based Type 2 JDBC Driver";
    
    public static final String DBTYPE_INFORMIX ="INFORMIX";
    public static final String DSHELPER_INFORMIX ="com.ibm.websphere.rsadapter.InformixDataStoreHelper";
    public static final String PROVIDERCLASS_INFORMIX ="com.informix.jdbcx.IfxConnectionPoolDataSource";
    public static final String PROVIDER_INFORMIX ="Informix JDBC Driver";
    
    // MS SQL Server
    public static final String DBTYPE_MSSQLSERVER_EMBEDDED = "MSSQLSERVER_EMBEDDED";
    public static final String DSHELPER_MSSQLSERVER_EMBEDDED = "com.ibm.websphere.rsadapter.WSConnectJDBCDataStoreHelper";
    public static final String PROVIDERCLASS_MSSQLSERVER_EMBEDDED = "com.ibm.websphere.jdbcx.sqlserver.SQLServerDataSource";
    public static final String PROVIDER_MSSQLSERVER_EMBEDDED = "WebSphere embedded ConnectJDBC driver for MS SQL Server";

    public static final String DBTYPE_MSSQLSERVER_DATADIRECT = "MSSQLSERVER_DATADIRECT";
    public static final String DSHELPER_MSSQLSERVER_DATADIRECT = "com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper";
    public static final String PROVIDERCLASS_MSSQLSERVER_DATADIRECT = "com.ddtek.jdbcx.sqlserver.SQLServerDataSource";
    public static final String PROVIDER_MSSQLSERVER_DATADIRECT = "DataDirect ConnectJDBC type 4 driver for MS SQL Server";
    public static final String PROVIDER_MSSQLSERVER_DATADIRECT_XA = "DataDirect ConnectJDBC type 4 driver for MS SQL Server (XA)";

    /**
     * The constant names carry an _XA suffix, but the key text is MSSQLSERVER_MICROSOFT without
     * it, and that text is what lookups compare.
     */
    public static final String DBTYPE_MSSQLSERVER_MICROSOFT_XA = "MSSQLSERVER_MICROSOFT";
    public static final String DSHELPER_MSSQLSERVER_MICROSOFT_XA = "com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper";
    public static final String PROVIDERCLASS_MSSQLSERVER_MICROSOFT_XA = "com.microsoft.sqlserver.jdbc.SQLServerXADataSource";
    public static final String PROVIDER_MSSQLSERVER_MICROSOFT_XA = "Microsoft SQL Server JDBC Driver (XA)";
    
    /**
     * Oracle9i reuses the Oracle10g helper, class and provider strings, so the two differ only in
     * their type keys.
     */
    public static final String DBTYPE_ORACLE9I = "ORACLE9I";
    public static final String DSHELPER_ORACLE9I = "com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper";
    public static final String PROVIDERCLASS_ORACLE9I = "oracle.jdbc.xa.client.OracleXADataSource";
    public static final String PROVIDER_ORACLE9I = "Oracle JDBC Driver";
    
    // default directory names per database type

    public static final String DERBY_DIR = "Derby";
    /**
     * Several keys share a folder. For example, DB2_Universal, DB2_DataServer and DB2_CLI all
     * resolve to "DB2", and all four Derby keys resolve to "Derby".
     */
    public static final String DB2_DIR = "DB2";
    public static final String DB2V9_DIR = "DB2v9";
    public static final String DB2V8_DIR = "DB2v8";
    
    public static final String DB2ZLINUX_DIR = "DB2zLinux";
    
    public static final String DB2ZOSV8_DIR = "DB2zOSV8";
    public static final String DB2ZOSV9_DIR = "DB2zOSV9";
    public static final String DB2ZOS_DIR = "DB2zOS";
    public static final String DB2iSERIES_DIR = "DB2iSeries";
    public static final String INFORMIX_DIR = "Informix";
    public static final String SQLSERVER_DIR = "SQLServer";
    public static final String ORACLE_DIR = "Oracle";
    

	// maps each dbtype to its directory name
	public static final Map DB_DIR_MAP = new HashMap() {
        {
            // The map is filled by an instance initializer of an anonymous HashMap subclass, so it
            // is complete as soon as this field is initialized. Every DBTYPE_ constant above is a
            // key, 22 in all, and any other string, null included, gives null from get. The map is
            // raw, so callers cast values to String. Example: get("DB2UDBOS390_V9_1") returns
            // "DB2zOSV9", and get("Oracle11g") returns "Oracle".
            put(DBTYPE_DERBY_EMBEDDED, DERBY_DIR);
            put(DBTYPE_DERBY_EMBEDDED40, DERBY_DIR);
            put(DBTYPE_DERBY_NETWORK, DERBY_DIR);
            put(DBTYPE_DERBY_NETWORK40, DERBY_DIR);
            
            put(DBTYPE_DB2_UNIVERSAL, DB2_DIR);
            put(DBTYPE_DB2V8_UNIVERSAL, DB2V8_DIR);
            put(DBTYPE_DB2V9_UNIVERSAL, DB2V9_DIR);
            put(DBTYPE_DB2_DataServer, DB2_DIR);    
			put(DBTYPE_DB2ZLINUX, DB2ZLINUX_DIR);
            put(DBTYPE_DB2_CLI, DB2_DIR);
            
            put(DBTYPE_DB2ZOSV8_UNIVERSAL, DB2ZOSV8_DIR);
            put(DBTYPE_DB2ZOSV9_UNIVERSAL, DB2ZOSV9_DIR);
            put(DBTYPE_DB2ZOS_UNIVERSAL, DB2ZOS_DIR);
            put(DBTYPE_DB2ISERIES_NATIVE, DB2iSERIES_DIR);
            put(DBTYPE_DB2ISERIES_TOOLBOX, DB2iSERIES_DIR);
            put(DBTYPE_INFORMIX, INFORMIX_DIR);
            put(DBTYPE_MSSQLSERVER_EMBEDDED, SQLSERVER_DIR);
            put(DBTYPE_MSSQLSERVER_DATADIRECT, SQLSERVER_DIR);
            put(DBTYPE_MSSQLSERVER_MICROSOFT_XA, SQLSERVER_DIR);
            put(DBTYPE_ORACLE9I, ORACLE_DIR);
            put(DBTYPE_ORACLE10G, ORACLE_DIR);
            put(DBTYPE_ORACLE11G, ORACLE_DIR);
		}
	};
    
    
}
