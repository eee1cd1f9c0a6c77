/*
 * Holds string constants for setting up a Mashups deployment on WebSphere. They cover application
 * and XMI document names, distributed cache and JNDI names, per-database JDBC provider settings,
 * driver directories, and placeholder tags and directory names for SQL scripts. Each database type
 * has its own block keyed by a DBTYPE_ value, usually with a provider display name, a J2C alias,
 * plain and XA template names and sometimes a data store helper class. Nothing here computes
 * anything, so a changed value must still match what the code reading it and the server expect.
 */
package com.ibm.mm.utils;

/**
 * Interface fields are implicitly public, static and final, so the repeated modifiers change
 * nothing; every value is a compile-time constant that the compiler copies into each reading
 * class, so a changed value reaches such a class only after it is recompiled too.
 */
public interface MashupsConstants {

    final static String MASHUPS_APPLICATION_NAME = "mm.was";
    final static String EXTENDED_DOCUMENT_ROOT_ID = "JSPAttribute_NEW";
    final static String EXTENDED_DOCUMENT_ROOT_NAME = "extendedDocumentRoot";
    final static String EXTENDED_DOCUMENT_ROOT_XMI_NAMESPACE = "http://www.omg.org/XMI";

    /* ==================================================================================== */
    /*                            Mashups JNDI Resource name                    */
    /* ==================================================================================== */

    final static String NAVIGATION_CACHE_NAME = "Lotus Mashups Navigation Object Cache";
    final static String NAVIGATION_CACHE_DESC = "Distributed Cached for Lotus Mashups Navigation REST Service (File System only)";
    /**
     * Each cache is a triple of display name, description and JNDI name; all four JNDI names
     * follow services/cache/AREA/mashupInstance, with AREA being navigation, catalog, user or
     * group.
     */
    final static String NAVIGATION_JNDI_NAME = "services/cache/navigation/mashupInstance";

    final static String CATALOG_CACHE_NAME = "Lotus Mashups Catalog Object Cache";
    final static String CATALOG_CACHE_DESC = "Distributed Cached for Lotus Mashups Catalog REST Service (File System only)";
    final static String CATALOG_JNDI_NAME = "services/cache/catalog/mashupInstance";

    final static String USER_CACHE_NAME = "Lotus Mashups User Object Cache";
    final static String USER_CACHE_DESC = "Distributed Cached for Lotus Mashups User REST Service";
    final static String USER_JNDI_NAME = "services/cache/user/mashupInstance";

    final static String GROUP_CACHE_NAME = "Lotus Mashups Group  Object Cache";
    final static String GROUP_CACHE_DESC = "Distributed Cached for Lotus Mashups Group REST Service";
    final static String GROUP_JNDI_NAME = "services/cache/group/mashupInstance";

    /**
     * The JNDI name is the data source name under the jdbc/ prefix, so mashupDS is bound as
     * jdbc/mashupDS; the migration data source name has no JNDI constant of its own here.
     */
    final static String JNDI_NAME = "jdbc/mashupDS";
    final static String DATA_SOURCE_NAME = "mashupDS";
    final static String DATA_SOURCE_MIG_NAME = "mashupMigDS";

    /* ==================================================================================== */
    /*                         SQL Type, JNDI Name, JDBC Name                               */
    /* ==================================================================================== */

    // DB2 Universal Database driver
    final static String DBTYPE_DB2 = "DB2";
    /**
     * DB2 for z/OS type keys, one per version V8 or V9, each with a second form that adds the
     * _WASzOS suffix; the provider, alias and template constants in this block have no per-version
     * variant.
     */
    final static String DBTYPE_DB2_ZOSV8 = "DB2zOSV8";
    final static String DBTYPE_DB2_ZOSV9 = "DB2zOSV9";
    final static String DBTYPE_LOCAL_DB2_ZOSV8_WAS_ZOS = "DB2zOSV8_WASzOS";
    final static String DBTYPE_LOCAL_DB2_ZOSV9_WAS_ZOS = "DB2zOSV9_WASzOS";
    final static String JDBC_NAME_DB2 = "Mashups DB2 Universal JDBC Driver Provider";
    // jdbc driver provider attributes
    final static String ALIAS_NAME_DB2 = "DB2Mashup";
    final static String JDBC_TEMPLATE_NAME_DB2 = "DB2 Universal JDBC Driver Provider";
    final static String JDBC_TEMPLATE_NAME_DB2_XA = "DB2 Universal JDBC Driver Provider (XA)";
    /**
     * Every J2C description in this interface has this same text; only the aliases differ between
     * blocks.
     */
    final static String J2C_DESCRIPTION_DB2 = "Mashups authentication";
    /**
     * The helper is a fully qualified class name kept as a string, so a wrong name shows up only
     * when the class is loaded by name, not at compile time.
     */
    final static String DSHELPER_DB2_UNIVERSAL = "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper";

    // DB2 DataServer database
    final static String DBTYPE_DB2_DataServer = "DB2_DataServer";
    final static String JDBC_NAME_DB2_DataServer = "Mashups DB2 Data Server Driver Provider";
    // jdbc driver provider attributes
    final static String ALIAS_NAME_DB2_DataServer = "DB2Mashup";
    final static String JDBC_TEMPLATE_NAME_DB2_DataServer = "DB2 Using IBM JCC Driver";
    final static String JDBC_TEMPLATE_NAME_DB2_DataServer_XA = "DB2 Using IBM JCC Driver (XA)";
    final static String J2C_DESCRIPTION_DB2_DataServer = "Mashups authentication";
    /**
     * Same helper class as the DB2 Universal block, and its alias DB2Mashup is also the DB2
     * Universal alias, so the two types cannot be told apart by alias or helper.
     */
    final static String DSHELPER_DB2_DataServer = "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper";

    // DB2 iSeries database
    final static String DBTYPE_DB2_ISERIES = "DB2ISeries";
    final static String JDBC_NAME_DB2_ISERIES = "Mashups DB2 UDB for iSeries (Toolbox) JDBC Driver Provider";
    // jdbc driver provider attributes
    final static String ALIAS_NAME_DB2_ISERIES = "DB2iSeriesMashup";
    final static String JDBC_TEMPLATE_NAME_DB2_ISERIES = "DB2 UDB for iSeries (Toolbox)";
    /**
     * Unlike the other blocks, where the XA template is the plain name plus " (XA)", here XA sits
     * inside the parentheses as "Toolbox XA", so this name cannot be built by appending a suffix.
     */
    final static String JDBC_TEMPLATE_NAME_DB2_ISERIES_XA = "DB2 UDB for iSeries (Toolbox XA)";
    final static String J2C_DESCRIPTION_DB2_ISERIES = "Mashups authentication";
    final static String DSHELPER_DB2_ISERIES = "com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper";

    // Oracle Thin JDBC driver
    final static String DBTYPE_ORACLE = "Oracle";
    final static String JDBC_NAME_ORACLE = "Mashups Oracle Thin JDBC Driver Provider";
    // jdbc driver provider attributes
    final static String ALIAS_NAME_ORACLE = "OracleMashup";
    final static String JDBC_TEMPLATE_NAME_ORACLE = "Oracle JDBC Driver";
    final static String JDBC_TEMPLATE_NAME_ORACLE_XA = "Oracle JDBC Driver (XA)";
    final static String J2C_DESCRIPTION_ORACLE = "Mashups authentication";

    // Oracle 11g
    final static String DBTYPE_ORACLE11G =
                        "Oracle11g";

    // MS SQL JDBC Provider
    final static String DBTYPE_SQLSERVER = "SQLServer";
    final static String JDBC_NAME_SQLSERVER = "Mashups SQL Server JDBC Driver Provider";
    // jdbc driver provider attributes
    final static String ALIAS_NAME_SQLSERVER = "SqlServerMashup";
    final static String JDBC_TEMPLATE_NAME_SQLSERVER = "Microsoft SQL Server JDBC Driver";
    final static String JDBC_TEMPLATE_NAME_SQLSERVER_XA = "Microsoft SQL Server JDBC Driver (XA)";
    final static String J2C_DESCRIPTION_SQLSERVER = "Mashups authentication";
    /**
     * The ${MICROSOFT_JDBC_DRIVER_PATH} part stays literal text, since Java does not expand it;
     * whatever uses this class path must resolve it.
     */
    final static String CLASS_PATH_SQLSERVER = "${MICROSOFT_JDBC_DRIVER_PATH}/sqljdbc4.jar";

    // MS SQL DataDirect Provider
    final static String DBTYPE_SQLSERVER_DATADIRECT = "SQLServerDataDirect";
    final static String JDBC_NAME_SQLSERVER_DATADIRECT = "Mashups SQL Server DataDirect ConnectJDBC Driver Provider";
    // jdbc driver provider attributes
    final static String ALIAS_NAME_SQLSERVER_DATADIRECT = "SqlServerDataDirectMashup";
    final static String JDBC_TEMPLATE_NAME_SQLSERVER_DATADIRECT = "DataDirect ConnectJDBC type 4 driver for MS SQL Server";
    final static String JDBC_TEMPLATE_NAME_SQLSERVER_DATADIRECT_XA = "DataDirect ConnectJDBC type 4 driver for MS SQL Server (XA)";
    final static String J2C_DESCRIPTION_SQLSERVER_DATADIRECT = "Mashups authentication";
    // INFORMIX JDBC Provider
    final static String DBTYPE_INFORMIX = "Informix";
    final static String JDBC_NAME_INFORMIX = "Mashups Informix JDBC Driver Provider";
    // jdbc driver provider attributes
    final static String ALIAS_NAME_INFORMIX = "InformixMashup";
    final static String JDBC_TEMPLATE_NAME_INFORMIX = "Informix JDBC Driver";
    final static String JDBC_TEMPLATE_NAME_INFORMIX_XA = "Informix JDBC Driver (XA)";
    final static String J2C_DESCRIPTION_INFORMIX = "Mashups authentication";

    // Derby Provider
    final static String DBTYPE_DERBY_EMBEDDED = "DerbyEmbedded";
    /**
     * Derby blocks define only a type key, a provider name and plain and XA templates; no alias,
     * J2C description or helper constant goes with them.
     */
    final static String JDBC_NAME_DERBY_EMBEDDED = "Mashups Derby Emebdded JDBC Driver Provider";
    // jdbc driver provider attributes
    final static String JDBC_TEMPLATE_NAME_DERBY_EMBEDDED = "Derby JDBC Provider";
    final static String JDBC_TEMPLATE_NAME_DERBY_EMBEDDED_XA = "Derby JDBC Provider (XA)";

    /**
     * The 40 variants repeat the pattern with 40 added to key, provider name and templates, so
     * DerbyEmbedded becomes DerbyEmbedded40 and "Derby JDBC Provider" becomes "Derby JDBC Provider
     * 40".
     */
    final static String DBTYPE_DERBY_EMBEDDED40 = "DerbyEmbedded40";
    final static String JDBC_NAME_DERBY_EMBEDDED40 = "Mashups Derby Emebdded 40 JDBC Driver Provider";
    final static String JDBC_TEMPLATE_NAME_DERBY_EMBEDDED40 = "Derby JDBC Provider 40";
    final static String JDBC_TEMPLATE_NAME_DERBY_EMBEDDED40_XA = "Derby JDBC Provider 40 (XA)";

    final static String DBTYPE_DERBY_NETWORK_SERVER = "DerbyNetworkServer";
    final static String JDBC_NAME_DERBY_NETWORK_SERVER = "Mashups Derby Network Server JDBC Driver Provider";
    final static String JDBC_TEMPLATE_NAME_DERBY_NETWORK_SERVER = "Derby Network Server Using Derby Client";
    final static String JDBC_TEMPLATE_NAME_DERBY_NETWORK_SERVER_XA = "Derby Network Server Using Derby Client (XA)";

    final static String DBTYPE_DERBY_NETWORK_SERVER40 = "DerbyNetworkServer40";
    final static String JDBC_NAME_DERBY_NETWORK_SERVER40 = "Mashups Derby Network Server 40 JDBC Driver Provider";
    final static String JDBC_TEMPLATE_NAME_DERBY_NETWORK_SERVER40 = "Derby Network Server Using Derby Client 40";
    final static String JDBC_TEMPLATE_NAME_DERBY_NETWORK_SERVER40_XA = "Derby Network Server Using Derby Client 40 (XA)";

    //for install driver
    final static String DERBY_DIR = "Derby";
    final static String DB2_DIR = "DB2v9";
    final static String DB2V8_DIR = "DB2v8";
    /**
     * The z/OS, Informix, SQLServer and Oracle directory names equal their DBTYPE_ keys; the plain
     * DB2 one (DB2v9) and Derby differ from theirs, and DB2iSeries differs from DB2ISeries only in
     * the case of one letter.
     */
    final static String DB2ZOSV8_DIR = "DB2zOSV8";
    final static String DB2ZOSV9_DIR = "DB2zOSV9";
    final static String DB2iSERIES_DIR = "DB2iSeries";
    final static String INFORMIX_DIR = "Informix";
    final static String SQLSERVER_DIR = "SQLServer";
    final static String ORACLE_DIR = "Oracle";
    /**
     * For an install root R, R/../Config/lib/db2 points to Config/lib/db2 inside R's parent
     * directory; the four driver paths differ only in their last folder and keep
     * ${WAS_INSTALL_ROOT} as unresolved text.
     */
    final static String DB2_DRIVER_DIR = "${WAS_INSTALL_ROOT}/../Config/lib/db2";
    final static String INFORMIX_DRIVER_DIR = "${WAS_INSTALL_ROOT}/../Config/lib/informix";
    final static String SQLSERVER_DRIVER_DIR = "${WAS_INSTALL_ROOT}/../Config/lib/sqlserver";
    final static String ORACLE_DRIVER_DIR = "${WAS_INSTALL_ROOT}/../Config/lib/oracle";

    // ==============================================================================
    // BUSINESS SPACE
    // SQL script tags
    // ==============================================================================
    final static String BSPACE_SQLTAG_SCHEMA_NAME = "\\@SCHEMA\\@";    // TO BE EDITED
    final static String BSPACE_SQLTAG_DB_NAME = "\\@DB_NAME\\@";	  // TO BE EDITED

    final static String BSPACE_SQLTAG_TABLESPACE_DIR = "\\@TSDIR\\@";  // TO BE EDITED

    final static String BSPACE_SQLTAG_TABLESPACE_PREFIX = "\\@TSPRE\\@";

    final static String BSPACE_SQLTAG_STGGRP_NAME = "\\@STOGRP\\@";    // TO BE EDITED

    final static String BSPACE_SQLTAG_USER_NAME = "\\@DB_USER\\@";		// TO BE EDITED
    final static String BSPACE_SQLTAG_PASSWORD = "\\@DB_PASSWORD\\@"; // TO BE EDITED

    final static String BSPACE_SQLTAG_LOGIN_NAME = "\\@LOGIN_NAME\\@";

    final static String BSPACE_SQLTAG_BPINDEX = "\\@BPINDEX\\@";		// TO BE EDITED

    /**
     * The BPTABLE tags differ only by their 4K, 8K, 16K or 32K suffix, each a separate token.
     */
    final static String BSPACE_SQLTAG_BPLOB = "\\@BPLOB\\@";
    final static String BSPACE_SQLTAG_BPTABLE4K = "\\@BPTABLE4K\\@";
    final static String BSPACE_SQLTAG_BPTABLE8K = "\\@BPTABLE8K\\@";
    final static String BSPACE_SQLTAG_BPTABLE16K = "\\@BPTABLE16K\\@";
    final static String BSPACE_SQLTAG_BPTABLE32K = "\\@BPTABLE32K\\@";

    final static String BSPACE_SQL_DIRNAME = "BusinessSpace";
    final static String MASHUPS_SQL_DIRNAME = "LotusMashups";

}
