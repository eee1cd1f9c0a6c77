/*
 * Generates upgrade SQL scripts for a Mashups or Business Space database as a WebSphere admin
 * command. execute reads every command parameter into instance fields and works out a database
 * type. It takes that type from the RDBMS parameter when no DataSource is targeted, and otherwise
 * from the targeted DataSource through getDBType. It then hands the type and the field values to
 * instrumentSQLScripts, which fills placeholders in the SQL files and writes them out. getDBType
 * also rewrites dbName, locationName, RDBMS and dbDirectoryDerbyEmbedded, so it must run before
 * instrumentSQLScripts.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.configservice.WBIConfigDatasourceHelper;
import com.ibm.mm.utils.db.helpers.WBISQLFileHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.websphere.management.configservice.ConfigService;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

/**
 * Carries its state in instance fields, so one command object holds the parameters and derived
 * values of a single execute call.
 */
public class UpgradeMashupsDBCommand extends AbstractAdminCommand {
	
	/**
	 * Filled from the command parameter of the same name in execute; node, server and cluster come
	 * from nodeName, serverName and clusterName.
	 */
	private String node;
	private String server;
	private String cluster;
	private String dmHost;
	private String dmPort;
	private String dmUser;
	private String dmPassword;
	private String dbName;
	private String schemaName;
	private String tablespaceDir;
	private String tablespaceNamePrefix;
	private String locationName;
	private String storageGroup;
	private String loginName;
	/**
	 * Compared against fixed names such as DB2, Oracle or DerbyEmbedded; getDBType can overwrite
	 * it with DB2zOSV8_WASzOS, which changes where the database name is stored.
	 */
	private String RDBMS;
	private String dbusername;
	private String dbpassword;
	private String driverPath;
	private String prodDirName;
	private String outputDir;
	/**
	 * Not a command parameter: set in execute from RDBMS or in getDBType from the DataSource, and
	 * it picks which SQL script set is written.
	 */
	private String bspaceDBType;
	/**
	 * Read from the parameters, but getDBType replaces it with the full database location when a
	 * DataSource is targeted.
	 */
	private String dbDirectoryDerbyEmbedded;
	private String bpIndex;
	private String bpLOB;
	private String bpTable4K;
	private String bpTable8K;
	private String bpTable16K;
	private String bpTable32K;
	
	private final static String SRC_CLASS = UpgradeMashupsDBCommand.class.getName();
	private final static Logger logger = Logger.getLogger(SRC_CLASS);
	
	/**
	 * Both constructors only pass their argument to AbstractAdminCommand; the parameters are read
	 * later, in execute.
	 */
	public UpgradeMashupsDBCommand(CommandMetadata metadata)
			throws CommandNotFoundException {
		super(metadata);
	}
	
	public UpgradeMashupsDBCommand(CommandData commandData)
		throws CommandNotFoundException, CommandLoadException {
		super(commandData);
	}

	public void execute() {
		CommandResultImpl cmdResult = new CommandResultImpl();
		// The result is reset and registered before any work, so every failure path below can
		// attach its exception to it.
		cmdResult.reset();
		setCommandResult(cmdResult);
		try {
			// Runs before any parameter is read; a CommandValidationException from it goes to the
			// first catch block and nothing else runs.
			this.validate();
			node = (String)getParameter("nodeName");
			server = (String)getParameter("serverName");
			cluster = (String)getParameter("clusterName");
			dmHost = (String)getParameter("dmHost");
			dmPort = (String)getParameter("dmPort");
			dmUser = (String)getParameter("dmUser");
			dmPassword = (String)getParameter("dmPassword");
			dbName = (String)getParameter("dbName");
			schemaName = (String)getParameter("schemaName");
			tablespaceDir = (String)getParameter("tablespaceDir");
			tablespaceNamePrefix = (String)getParameter("tablespaceNamePrefix");
			locationName = (String)getParameter("locationName");
			storageGroup = (String)getParameter("storageGroup");
			loginName = (String)getParameter("loginName");
			RDBMS = (String)getParameter("RDBMS");
			dbusername = (String)getParameter("dbusername");
			dbpassword = (String)getParameter("dbpassword");
			driverPath  = (String)getParameter("driverPath");
			prodDirName = (String)getParameter("prodDirName");
			outputDir = (String)getParameter("outputDir");
			dbDirectoryDerbyEmbedded = (String)getParameter("dbDirectoryDerbyEmbedded");
			bpIndex = (String)getParameter("bpIndex");
			bpLOB = (String)getParameter("bpLOB");
			bpTable4K = (String)getParameter("bpTable4K");
			bpTable8K = (String)getParameter("bpTable8K");
			bpTable16K = (String)getParameter("bpTable16K");
			bpTable32K = (String)getParameter("bpTable32K");
			// Both passwords are logged as fixed asterisks; dmHost, dmPort, locationName, RDBMS
			// and dbDirectoryDerbyEmbedded are not in the message.
			logger.logp(Level.FINE, SRC_CLASS, "execute", 
					"upgradeMashupsDB command parameter." 
					+ " nodeName: " + node + " serverName: " + server
					+ " clusterName: " + cluster + " dmUser: " + dmUser + " dmPassword: "
					+ "****" + " dbName: " + dbName + " schemaName: " + schemaName
					+ " tablespaceDir: " + tablespaceDir + " tablespaceNamePrefix: " + tablespaceNamePrefix
					+ " storageGroup: " + storageGroup + " loginName: " + loginName
					+ " dbusername: " + dbusername + " dbpassword: " + "****"
					+ " driverPath: " + driverPath + " prodDirName: " + prodDirName
					+ " outputDir: " + outputDir + " bpIndex: " + bpIndex
					+ " bpLOB: " + bpLOB + " bpTable4K: " + bpTable4K
					+ " bpTable8K: " + bpTable8K + " bpTable16K: " + bpTable16K
					+ " bpTable32K: " + bpTable32K
					);
			
			// prodDirName is required
			if (null == prodDirName)
			{
				// A missing prodDirName stops the command before any connection to the
				// configuration service is made.
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "prodDirName"));
			}
			else if (!"LotusMashups".equals(prodDirName)
					&& !"BusinessSpace".equals(prodDirName))
			{
				// Only the exact, case-sensitive values LotusMashups and BusinessSpace pass;
				// businessspace, for example, is rejected.
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_VALUE_WRONG", "prodDirName", "BusinessSpace", "LotusMashups"));
			}
	
			// A null target means no DataSource was chosen, and the database type then comes from
			// the RDBMS parameter.
			ObjectName targetObject = (ObjectName)this.getTargetObject();
			Session session = this.getConfigSession();
			// The configuration service is reached through the deployment manager host, port and
			// credentials given as parameters.
			ConfigService configService = ConnectionHelper.getConfigService(dmHost, dmPort, dmUser, dmPassword);	
			ObjectName targetObject2 = null;
			{
				// A non-empty clusterName takes precedence over nodeName and serverName. Only the
				// first resolved object is used, and an empty result array throws into the
				// Throwable handler.
				if (null != cluster && !"".equals(cluster))
				{
					ObjectName clusterObject = configService.resolve(session, "ServerCluster=" + cluster)[0];
					targetObject2 = clusterObject;
				}
				else
				{
					ObjectName serverObject = configService.resolve(session, "Node=" + node + ":Server=" + server)[0];
					targetObject2 = serverObject;				
				}
			}				
			
			if (null == targetObject)
			{
				// --------------------------------------------------------------------
				// If there is no DataSource selected, then we have an IMPLICIT value selected for RDBMS
				// so populate bspaceDBType accordingly.
				// --------------------------------------------------------------------
				if (("DB2".equals(RDBMS)) || ("DB2zOSV8".equals(RDBMS)) || ("DB2zOSV9".equals(RDBMS))) // same as DB2_Universal
				{
					bspaceDBType = "DB2_Universal";
				}
				else if ("DB2_DataServer".equals(RDBMS)) {
					bspaceDBType = "DB2_DataServer";
				}
				else if ("DB2zOSV8_WASzOS".equals(RDBMS)
						|| "DB2zOSV9_WASzOS".equals(RDBMS))
				{
					bspaceDBType = "DB2_Universal";
				}
				else if ("DB2ISeries".equals(RDBMS))
				{
					bspaceDBType = "DB2UDBISERIES_TOOLBOX";
				}
				else if ("Oracle".equals(RDBMS))
				{
					bspaceDBType = "Oracle10g";
				}
				else if ("Oracle11g".equals(RDBMS))
				{
					bspaceDBType = "Oracle11g";
				}
				else if ("SQLServer".equals(RDBMS))
				{
					bspaceDBType = "MSSQLSERVER_MICROSOFT";
				}
				else if ("SQLServerDataDirect".equals(RDBMS))
				{
					bspaceDBType = "MSSQLSERVER_DATADIRECT";
				}
				else if ("Informix".equals(RDBMS))
				{
					bspaceDBType = "INFORMIX";
				}
				else if ("DerbyEmbedded".equals(RDBMS))
				{
					bspaceDBType = "DERBY_EMBEDDED";
				}
				else if ("DerbyEmbedded40".equals(RDBMS))
				{
					bspaceDBType = "DERBY_EMBEDDED40";
				}
				else if ("DerbyNetworkServer".equals(RDBMS))
				{
					bspaceDBType = "DERBY_NETWORKSERVER";
				}
				else if ("DerbyNetworkServer40".equals(RDBMS))
				{
					bspaceDBType = "DERBY_NETWORKSERVER40";
				}
				else {
					throw new Exception(CommandMessages.getString("DATABASE_NOT_SUPPORTED", RDBMS));
				}
			}
			else {
				// +++++++++++++++++++++++++++++++++++++
				// Determine the database type from the selected DataSource.
				// +++++++++++++++++++++++++++++++++++++			
				getDBType(session, targetObject2, configService, targetObject);
			}
			// Now it is time to Instrument and Output the SQL scripts.
			instrumentSQLScripts(node, server, cluster, prodDirName, bspaceDBType, dbName, outputDir);
			
			// Reached only when instrumentSQLScripts returned without throwing; the success text
			// names upgradeMashupsDB.
			StringBuffer sb = new StringBuffer();
            sb.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "upgradeMashupsDB"));
            cmdResult.setResult(sb.toString());
            logger.logp(Level.FINE, SRC_CLASS, "execute", "configMashupsDB command is executed successfully");
    
		} catch (CommandValidationException e) {
			// Failures are recorded on the command result rather than rethrown, so callers see
			// them only through the result. Validation errors and all other throwables are handled
			// the same way.
			cmdResult.setException(e);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configMashupsDB command is executed with failure," + e.getMessage());
	    } catch (Throwable t)  {
	    	cmdResult.setException(t);
	    	logger.logp(Level.FINE, SRC_CLASS, "execute", "configMashupsDB command is executed with failure," + t.getMessage());	
	    }
	}
	
	/*
	 *  instrumentSQLScripts - Instrument some values in the SQL scripts with user values.
	 */
	public void instrumentSQLScripts(String nodeName, String serverName, String clusterName, String productDirName, String dbType, String databaseName, String outputDirectory) throws Exception {
		// These checks read the instance fields, not the parameters, so they see any dbName
		// already replaced by getDBType. execute passes that same dbName as databaseName because
		// the argument is evaluated after getDBType has run.
		if (null == dbName) {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbName"));
		}		

		if (null == schemaName) {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName"));
		}		

		if (null == storageGroup) {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "storageGroup"));
		}		
		// The keys are placeholder names between backslash-escaped @ signs, and the values are the
		// user's settings that replace them in the scripts.
		HashMap<String,String> substituteParameters = new HashMap<String, String>();
		substituteParameters.put("\\@DB_NAME\\@", dbName);
		substituteParameters.put("\\@SCHEMA\\@", schemaName);
		substituteParameters.put("\\@STOGRP\\@", storageGroup);
		// Each optional setting is put in the map only when it is non-null and non-empty, so an
		// empty bpLOB, for example, adds no BPLOB entry at all.
		if (null != tablespaceDir && !"".equals(tablespaceDir)) {
			substituteParameters.put("\\@TSDIR\\@", tablespaceDir);
		}
		if (null != tablespaceNamePrefix && !"".equals(tablespaceNamePrefix)) {
			substituteParameters.put("\\@TSPRE\\@", tablespaceNamePrefix);
		}
		if (null != dbusername && !"".equals(dbusername)) {
			substituteParameters.put("\\@DB_USER\\@", dbusername);
		}
		if (null != dbpassword && !"".equals(dbpassword)) {
			substituteParameters.put("\\@DB_PASSWORD\\@", dbpassword);
		}
		if (null != loginName && !"".equals(loginName)) {
			substituteParameters.put("\\@LOGIN_NAME\\@", loginName);
		}
		if (null != bpIndex && !"".equals(bpIndex)) {
			substituteParameters.put("\\@BPINDEX\\@", bpIndex);
		}
		if (null != bpLOB && !"".equals(bpLOB)) {
			substituteParameters.put("\\@BPLOB\\@", bpLOB);
		}
		if (null != bpTable4K && !"".equals(bpTable4K)) {
			substituteParameters.put("\\@BPTABLE4K\\@", bpTable4K);
		}
		if (null != bpTable8K && !"".equals(bpTable8K)) {
			substituteParameters.put("\\@BPTABLE8K\\@", bpTable8K);
		}
		if (null != bpTable16K && !"".equals(bpTable16K)) {
			substituteParameters.put("\\@BPTABLE16K\\@", bpTable16K);
		}
		if (null != bpTable32K && !"".equals(bpTable32K)) {
			substituteParameters.put("\\@BPTABLE32K\\@", bpTable32K);
		}
		boolean resultOK = false;
		
		// Throws a NullPointerException if dbType is null; from execute it is always set, because
		// both type-selection paths either assign it or throw.
		if (!dbType.equals("DB2_Universal")) {
			resultOK = WBISQLFileHelper.instrumentAndOutputSQLFiles(nodeName, serverName, clusterName, productDirName, dbType, databaseName, outputDirectory, substituteParameters);
		} else {
			// Need to instrument and output files for each of the DB2_Universal variants.
			resultOK = WBISQLFileHelper.instrumentAndOutputSQLFiles(nodeName, serverName, clusterName, productDirName, "DB2_Universal", databaseName, outputDirectory, substituteParameters);
			// The six DB2_Universal variants are written in a fixed order, and each one runs only
			// if all earlier ones returned true. If the third returns false, for example, the last
			// three are not attempted.
			if (resultOK) {
				resultOK = WBISQLFileHelper.instrumentAndOutputSQLFiles(nodeName, serverName, clusterName, productDirName, "DB2V9_Universal", databaseName, outputDirectory, substituteParameters);
			}
			if (resultOK) {
				resultOK = WBISQLFileHelper.instrumentAndOutputSQLFiles(nodeName, serverName, clusterName, productDirName, "DB2V8_Universal", databaseName, outputDirectory, substituteParameters);
			}
			if (resultOK) {
				resultOK = WBISQLFileHelper.instrumentAndOutputSQLFiles(nodeName, serverName, clusterName, productDirName, "DB2UDBOS390_V8_1", databaseName, outputDirectory, substituteParameters);
			}
			if (resultOK) {
				resultOK = WBISQLFileHelper.instrumentAndOutputSQLFiles(nodeName, serverName, clusterName, productDirName, "DB2UDBOS390_V9_1", databaseName, outputDirectory, substituteParameters);
			}
			if (resultOK) {
				resultOK = WBISQLFileHelper.instrumentAndOutputSQLFiles(nodeName, serverName, clusterName, productDirName, "DB2zLinux", databaseName, outputDirectory, substituteParameters);
			}
		}
		// A false result from any helper call becomes a generic INSTRUMENT_SQL_FAIL exception,
		// with no indication of which variant failed.
		if (!resultOK) {
			throw new Exception(CommandMessages.getString("INSTRUMENT_SQL_FAIL"));
		}
	}
	
	/**
	* This method uses WBIConfigDatasourceHelper to find out what type of
	* DataSource is selected.
	* We will use the dbType so that we can call the correct SQL scripts
	* @param session
	* @param targetObject
	* @param configService
	* @param DSObject
	* @throws Exception
	*/
	private void getDBType(Session session, ObjectName targetObject, ConfigService configService, ObjectName DSObject) throws Exception {
		   // Set only for iSeries DataSources, where it later replaces the name taken from the
		   // location.
		   String set_schemaName = null;
		   // A DataSource without a helper class cannot be classified, so the method stops before
		   // reading any other property.
		   String helperClass = WBIConfigDatasourceHelper.getHelperClassForDS(session, configService, DSObject);
		   if(null == helperClass)
		   {
		       throw new MashupsConfigException(CommandMessages.getString("DATASOURCE_HELPER_NOT_FOUND"));
		   }
		   String providerType = WBIConfigDatasourceHelper.getProviderTypeForDS(session, configService, DSObject);
		   if (null == providerType) {
			   // A null provider type becomes an empty string, so the iSeries branches can call
			   // providerType.equals without a null check.
			   providerType = "";
		   }
		   String driverType = WBIConfigDatasourceHelper.getDatasourceProperty(session, configService, DSObject, "driverType");		
		
		   //decode the helper to get bspaceDBType
		   if(helperClass.equals("com.ibm.websphere.rsadapter.DerbyDataStoreHelper"))
		   {
			   if (null != providerType && ("Derby JDBC Provider 40".equals(providerType)
						|| "Derby JDBC Provider 40 (XA)".equals(providerType))) {
				   bspaceDBType = "DERBY_EMBEDDED40";
			   }
			   else {
				   bspaceDBType = "DERBY_EMBEDDED";
			   }
		   }
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.DerbyNetworkServerDataStoreHelper"))
		   {
		       if (null != providerType && ("Derby Network Server Using Derby Client 40".equals(providerType)
					|| "Derby Network Server Using Derby Client 40 (XA)".equals(providerType))) {
		    	   bspaceDBType = "DERBY_NETWORKSERVER40";
		       }
			   else {
				   bspaceDBType = "DERBY_NETWORKSERVER";
			   }
		   }
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper"))
		   {
		       // If provider is the JCC Driver then use the DB2_DataServer scripts
    		   if (null != providerType && ("DB2 Using IBM JCC Driver".equals(providerType)
					|| "DB2 Using IBM JCC Driver (XA)".equals(providerType))) {
				   // Within the DB2 Universal helper, the provider name decides the scripts: the
				   // JCC providers get DB2_DataServer, and everything else gets DB2_Universal.
				   bspaceDBType = "DB2_DataServer";
    		   } else if (null != providerType && "DB2 Universal JDBC Driver Provider".equals(providerType)
		                && null != driverType && "2".equals(driverType)) {
		                // Driver type 2 is treated as DB2 on WAS for z/OS
		                RDBMS = "DB2zOSV8_WASzOS";
		                // Driver type 2 also rewrites the RDBMS field to DB2zOSV8_WASzOS, so the
		                // name-placement step below stores the name in locationName instead of
		                // dbName.
		                bspaceDBType = "DB2_Universal";
		       } else {
		    	   bspaceDBType = "DB2_Universal";
		       }
		   }
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper") &&
				   (providerType.equals("DB2 UDB for iSeries (Native)") || providerType.equals("DB2 UDB for iSeries (Native XA)")) )
		   {
		       // Both iSeries branches require schemaName, because it replaces the database name
		       // derived from the location.
		       bspaceDBType = "DB2UDBISERIES_NATIVE";
		       if (null == schemaName) {
		    	   throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName"));
		       }
		       else {
		    	   // For the iSeries the schema name is also used as the database name.
		    	   set_schemaName = schemaName;
		       }
		   }
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper") &&
				   (providerType.equals("DB2 UDB for iSeries (Toolbox)") || providerType.equals("DB2 UDB for iSeries (Toolbox XA)")) )
		   {
			   bspaceDBType = "DB2UDBISERIES_TOOLBOX";
			   if (null == schemaName) {
		    	   throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName"));
		       }
			   else {
		    	   // For the iSeries the schema name is also used as the database name.
		    	   set_schemaName = schemaName;
		       }
		   }
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper"))
		   {
		      bspaceDBType = "Oracle10g";
		   }  
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper"))
		   {
		      bspaceDBType = "Oracle11g";
		   }
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper"))
		   {
		      bspaceDBType = "MSSQLSERVER_MICROSOFT";
		   }
		   else if(helperClass.equals("com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper"))
		   {
		      bspaceDBType = "MSSQLSERVER_DATADIRECT";
		   }
		   
		   // An unrecognised helper class leaves bspaceDBType unassigned, which is reported here
		   // as DATABASE_TYPE_NOT_FOUND.
		   if (null == bspaceDBType) {
			   throw new MashupsConfigException(CommandMessages.getString("DATABASE_TYPE_NOT_FOUND"));
		   }
		   
		   String location = WBIConfigDatasourceHelper.getDatasourceProperty(session, configService, DSObject, "databaseName");
		   // Only Oracle falls back to the URL, taking the text after its last colon. For example,
		   // jdbc:oracle:thin:@dbhost:1521:ORCL gives ORCL.
		   if ((null == location || "".equals(location)) && (("Oracle10g".equals(bspaceDBType)) || "Oracle11g".equals(bspaceDBType))) {
			   // For Oracle, take the database name from the end of the URL
			   String URLProperty = WBIConfigDatasourceHelper.getDatasourceProperty(session, configService, DSObject, "URL");
			   if (null != URLProperty) {
				   int index = URLProperty.lastIndexOf(":");
				   if (-1 != index) {
					   location = URLProperty.substring(index + 1);
				   }
			   }
		   }
		   // Only a null location is rejected here; an empty databaseName on a non-Oracle
		   // DataSource passes and yields an empty name.
		   if (null == location) {
			   throw new MashupsConfigException(CommandMessages.getString("DATABASE_NAME_NOT_FOUND"));
		   }
		   
		   String name = null;
		   // The name is the last path segment of the location.
		   dbDirectoryDerbyEmbedded = location;
		   // The name is the text after the last forward slash, or after the last backslash if
		   // there is none. For example, /opt/db/MASHUPDB gives MASHUPDB. Forward slashes are
		   // checked first, so C:\data/x gives x.
		   int index = location.lastIndexOf('/');
		   if (index != -1) {
		       name = location.substring(index + 1);
		   }
		   else {
			   index = location.lastIndexOf('\\');
			   if (index != -1) {
			       name = location.substring(index + 1);
			   }
			   else {
				   name = location;
			   }
		   }

		   // For iSeries the schema name wins over any name derived from the location.
		   if (null != set_schemaName) {
			   name = set_schemaName;
		   }
		   
		   // The derived name goes to locationName for the four z/OS RDBMS values. It goes to
		   // dbName in every other case, including a null or empty RDBMS.
		   if (null != RDBMS && !"".equals(RDBMS)) {
		   // If RDBMS is mainframe (z/OS) then the name is used as the location name.
		        if ("DB2zOSV8".equals(RDBMS)
				 || "DB2zOSV9".equals(RDBMS)
				 || "DB2zOSV8_WASzOS".equals(RDBMS)
				 || "DB2zOSV9_WASzOS".equals(RDBMS)) {
			    locationName = name;   	  
		       }
		       else {
		    	// For non mainframe we populate the variable dbName.
				   dbName = name;
		       }
		   }
		   else {
			dbName = name;   
		   }

		   // Written to standard output, not through the class logger.
		   System.out.println("bspaceDBType: " + bspaceDBType);
		 }
}
