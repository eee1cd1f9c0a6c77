/*
 * Answers questions about a database type key from five private tables built once in the static
 * initializer: WebSphere database family, JDBC provider name, data source class, data store helper
 * class and provider implementation type. Forward getters do a single HashMap get. getDbTypeKey
 * and getDsHelperKey scan entries for a value and return the first matching key, and
 * getWASDBTypeFromHelper chains the helper scan with the family lookup. All five tables hold the
 * same 13 keys from WBIDBConstants, so any other key yields null from every getter.
 */
package com.ibm.mm.utils.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All members are static and the private tables are only read by the methods after class
 * initialization, so the class is used without instances.
 */
public class WBIDBKeysHelper {

	/**
	 * This is the same text that every entry of dbtype2providerimplType uses as a literal, so
	 * getImplType results equal it for the 13 known keys.
	 */
	public static final String XA_DATA_SOURCE = "XA data source";
	public static final String CONN_POOL_DATA_SOURCE = "Connection pool data source";
	
	// Mappings from dbtype key to WebSphere data source settings
	private static Map dbtpe2WASdbType   = new HashMap();
	private static Map dbtpe2jdbcproviderName  = new HashMap();
	private static Map dbtpe2dshelperName = new HashMap();
	private static Map dbtype2providerimplType = new HashMap();
	
	/**
	 * Filled from the PROVIDERCLASS_ constants and read only by getProviderImplClass.
	 */
	private static Map dbtype2providerimplClass = new HashMap();

	static {
		// map the dbtype key to the WAS database type
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_DERBY_EMBEDDED, "Derby");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_DERBY_NETWORK, "Derby");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_DB2_UNIVERSAL, "DB2");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_DB2_CLI, "DB2");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_DB2ZOSV8_UNIVERSAL, "DB2");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_DB2ISERIES_NATIVE, "DB2");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_DB2ISERIES_TOOLBOX, "DB2");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_INFORMIX, "Informix");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_MSSQLSERVER_EMBEDDED, "SQL Server");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_MSSQLSERVER_DATADIRECT, "SQL Server");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_MSSQLSERVER_MICROSOFT_XA, "SQL Server");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_ORACLE9I, "Oracle");
		dbtpe2WASdbType.put(WBIDBConstants.DBTYPE_ORACLE10G, "Oracle");

		// map the dbtype key to the JDBC provider name
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_DERBY_EMBEDDED, WBIDBConstants.PROVIDER_DERBY_EMBEDDED_XA);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_DERBY_NETWORK, WBIDBConstants.PROVIDER_DERBY_NETWORK);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_DB2_UNIVERSAL, WBIDBConstants.PROVIDER_DB2_UNIVERSAL);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_DB2_CLI, WBIDBConstants.PROVIDER_DB2_CLI);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_DB2ZOSV8_UNIVERSAL, WBIDBConstants.PROVIDER_DB2ZOSV8_UNIVERSAL);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_DB2ISERIES_NATIVE, WBIDBConstants.PROVIDER_DB2ISERIES_NATIVE);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_DB2ISERIES_TOOLBOX, WBIDBConstants.PROVIDER_DB2ISERIES_TOOLBOX);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_INFORMIX, WBIDBConstants.PROVIDER_INFORMIX);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_MSSQLSERVER_EMBEDDED,WBIDBConstants.PROVIDER_MSSQLSERVER_EMBEDDED);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_MSSQLSERVER_DATADIRECT,WBIDBConstants.PROVIDER_MSSQLSERVER_DATADIRECT);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_MSSQLSERVER_MICROSOFT_XA,WBIDBConstants.PROVIDER_MSSQLSERVER_MICROSOFT_XA);
		 
		//currently both are set to "Oracle JDBC Driver"
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_ORACLE9I, WBIDBConstants.PROVIDER_ORACLE9I);
		dbtpe2jdbcproviderName.put(WBIDBConstants.DBTYPE_ORACLE10G, WBIDBConstants.PROVIDER_ORACLE10G);
		
		// map the dbtype key to the JDBC provider impl class
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_DERBY_EMBEDDED, WBIDBConstants.PROVIDERCLASS_DERBY_EMBEDDED);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_DERBY_NETWORK, WBIDBConstants.PROVIDERCLASS_DERBY_NETWORK);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_DB2_UNIVERSAL, WBIDBConstants.PROVIDERCLASS_DB2_UNIVERSAL);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_DB2_CLI, WBIDBConstants.PROVIDERCLASS_DB2_CLI);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_DB2ZOSV8_UNIVERSAL, WBIDBConstants.PROVIDERCLASS_DB2ZOSV8_UNIVERSAL);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_DB2ISERIES_NATIVE, WBIDBConstants.PROVIDERCLASS_DB2ISERIES_NATIVE);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_DB2ISERIES_TOOLBOX, WBIDBConstants.PROVIDERCLASS_DB2ISERIES_TOOLBOX);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_INFORMIX, WBIDBConstants.PROVIDERCLASS_INFORMIX);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_MSSQLSERVER_EMBEDDED, WBIDBConstants.PROVIDERCLASS_MSSQLSERVER_EMBEDDED);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_MSSQLSERVER_DATADIRECT, WBIDBConstants.PROVIDERCLASS_MSSQLSERVER_DATADIRECT);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_MSSQLSERVER_MICROSOFT_XA, WBIDBConstants.PROVIDERCLASS_MSSQLSERVER_MICROSOFT_XA);

		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_ORACLE9I, WBIDBConstants.PROVIDERCLASS_ORACLE9I);
		dbtype2providerimplClass.put(WBIDBConstants.DBTYPE_ORACLE10G, WBIDBConstants.PROVIDERCLASS_ORACLE10G);
		
		// map the dbtype key to the datasource helper class
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_DERBY_EMBEDDED, WBIDBConstants.DSHELPER_DERBY_EMBEDDED);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_DERBY_NETWORK, WBIDBConstants.DSHELPER_DERBY_NETWORK);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_DB2_UNIVERSAL, WBIDBConstants.DSHELPER_DB2_UNIVERSAL);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_DB2_CLI, WBIDBConstants.DSHELPER_DB2_CLI);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_DB2ZOSV8_UNIVERSAL, WBIDBConstants.DSHELPER_DB2ZOSV8_UNIVERSAL);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_DB2ISERIES_NATIVE, WBIDBConstants.DSHELPER_DB2ISERIES_NATIVE);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_DB2ISERIES_TOOLBOX, WBIDBConstants.DSHELPER_DB2ISERIES_TOOLBOX);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_INFORMIX, WBIDBConstants.DSHELPER_INFORMIX);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_MSSQLSERVER_EMBEDDED, WBIDBConstants.DSHELPER_MSSQLSERVER_EMBEDDED);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_MSSQLSERVER_DATADIRECT, WBIDBConstants.DSHELPER_MSSQLSERVER_DATADIRECT);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_MSSQLSERVER_MICROSOFT_XA, WBIDBConstants.DSHELPER_MSSQLSERVER_MICROSOFT_XA);

		//currently both use the Oracle10g data store helper
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_ORACLE9I, WBIDBConstants.DSHELPER_ORACLE9I);
		dbtpe2dshelperName.put(WBIDBConstants.DBTYPE_ORACLE10G, WBIDBConstants.DSHELPER_ORACLE10G);

		// mapping provider implementation type
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_DERBY_EMBEDDED, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_DERBY_NETWORK, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_DB2_UNIVERSAL, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_DB2_CLI, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_DB2ZOSV8_UNIVERSAL, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_DB2ISERIES_NATIVE, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_DB2ISERIES_TOOLBOX, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_INFORMIX, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_MSSQLSERVER_EMBEDDED, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_MSSQLSERVER_DATADIRECT, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_MSSQLSERVER_MICROSOFT_XA, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_ORACLE9I, "XA data source");
		dbtype2providerimplType.put(WBIDBConstants.DBTYPE_ORACLE10G, "XA data source");
	}
	
	public static String getDbTypeName(String dbType) {
		// Performs the same lookup as getWASDBType. Both return null for keys such as
		// DERBY_EMBEDDED40 or Oracle11g that the tables do not hold.
		return (String) dbtpe2WASdbType.get(dbType);
	}
	
	/**
	 * Does a reverse lookup from a family name to a key. Several keys share a family ("DB2" has
	 * five, "SQL Server" three, "Derby" and "Oracle" two each), and HashMap iteration order is
	 * unspecified, so which of those keys comes back is not fixed. A name that no key maps to, or
	 * null, returns null, since String.equals(null) is false.
	 */
	public static String getDbTypeKey(String wasDbType) {		
		Iterator itr = dbtpe2WASdbType.entrySet().iterator();
		while ( itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			if (entry.getValue().equals(wasDbType)) {
				return (String)entry.getKey();
			}
		}						
		return null;		
	}
	
	public static String getProviderName(String dbType) {
		return (String)dbtpe2jdbcproviderName.get(dbType);
	}
	
	public static String getProviderImplClass(String dbType) {
		return (String)dbtype2providerimplClass.get(dbType);
	}
	
	/**
	 * Uses the same reverse scan over helper names. DB2UniversalDataStoreHelper is held by
	 * DB2_Universal and the z/OS V8 key, DB2AS400DataStoreHelper by both iSeries keys, and
	 * Oracle10gDataStoreHelper by Oracle9i and Oracle10g, so for these the returned key depends on
	 * iteration order.
	 */
	public static String getDsHelperKey(String dsHelperName) {
		Iterator itr = dbtpe2dshelperName.entrySet().iterator();
		while ( itr.hasNext()) {
			Map.Entry entry = (Map.Entry)itr.next();
			if (entry.getValue().equals(dsHelperName)) {
				return (String)entry.getKey();
			}
		}
		return null;
	}
	
	/**
	 * The key found may vary among keys that share a helper, but each such pair maps to one
	 * family, so the result does not vary. For example,
	 * "com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper" gives either iSeries key and then
	 * "DB2". An unknown helper makes getDsHelperKey return null, and get(null) on this HashMap,
	 * which holds no null key, returns null.
	 */
	public static String getWASDBTypeFromHelper(String dsHelperName) {
		return (String)dbtpe2WASdbType.get(getDsHelperKey(dsHelperName));
	}
	
	public static String getWASDBType(String dbType) {
		return (String)dbtpe2WASdbType.get(dbType);
	}

	public static String getImplType(String dbType) {
		return (String) dbtype2providerimplType.get(dbType);
	}
}
