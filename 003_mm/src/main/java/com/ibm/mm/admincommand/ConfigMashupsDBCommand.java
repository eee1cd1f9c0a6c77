/*
 * Runs as a WebSphere admin command that points an application's persistence at a relational
 * database. It reads the command parameters into fields and resolves the target cluster, or the
 * node and server, through a remote ConfigService. Without a target object it creates a JDBC
 * provider, a data source named mashupDS with JNDI name jdbc/mashupDS, resource properties and a
 * JAAS alias for the chosen RDBMS. With a target object it derives those settings from that
 * existing data source. It then switches file-system persistence properties of resource
 * environment providers to RDBMS values, fills tokens in SQL scripts and saves the session unless
 * told not to. The fields are shared state: execute fills them first, and the branch methods and
 * getDBType overwrite several of them, so bspaceDBType must be set before instrumentSQLScripts
 * runs.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.configservice.WBIConfigDatasourceHelper;
import com.ibm.mm.utils.configservice.WBIConfigServiceHelper;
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
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

/**
 * ConfigMashupsDB command configure a database for WebSphere Business Mash-ups.
 *
 */
public class ConfigMashupsDBCommand extends AbstractAdminCommand {
	/**
	 * Command parameters are copied into these fields at the start of execute and stay null until
	 * then; later steps read them instead of taking arguments, so their values depend on which
	 * branch ran.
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
	private String storageGroup;
	private String locationName;
	private String loginName;
	/**
	 * Database kind given by the caller, matched case-sensitively in execute to pick a doExecute
	 * method. getDBType can overwrite it with DB2zOSV8_WASzOS when an existing non-XA universal
	 * DB2 data source uses driverType 2.
	 */
	private String RDBMS;
	private String dbserver;
	private String dbport;
	private String dbusername;
	private String dbpassword;
	private String informixServerName;
	private String driverPath;
	private String prodDirName;
	private String outputDir;
	/**
	 * Not read from the parameters: set by one doExecute method or by getDBType, then used to
	 * choose provider templates, property writers and the SQL script set. It stays null if neither
	 * has run.
	 */
	private String bspaceDBType;        
	/**
	 * Full database name or path used as the Derby databaseName property; getDBType replaces the
	 * parameter value with the databaseName property of an existing data source.
	 */
	private String dbDirectoryDerbyEmbedded;
	private String bpIndex;
	private String bpLOB;
	private String bpTable4K;
	private String bpTable8K;
	private String bpTable16K;
	private String bpTable32K;
	/**
	 * Kept as text; execute turns anything other than "true" or "false" (any case) into "true", so
	 * old Mashups data sources are removed unless the caller asks otherwise.
	 */
	private String clean;
	/**
	 * Kept as text; execute turns anything other than "true" or "false" (any case) into "false",
	 * so the configuration session is saved only on request.
	 */
	private String save;
	
	/**
	 * Class name used as the source class in every logp call, so log records can be filtered by
	 * this class.
	 */
	private static final String SRC_CLASS = ConfigMashupsDBCommand.class.getName();
	private static final Logger logger = Logger.getLogger(SRC_CLASS);

	/**
	 * Passes the command metadata to AbstractAdminCommand; no fields are set here, they are filled
	 * only when execute runs.
	 */
	public ConfigMashupsDBCommand(CommandMetadata metadata) throws CommandNotFoundException {
		super(metadata);
	}

	/**
	 * Passes the command data to AbstractAdminCommand; the parameter fields are read later, in
	 * execute.
	 */
	public ConfigMashupsDBCommand(CommandData data) throws CommandNotFoundException, CommandLoadException {
		super(data);
	}

	/**
	 * Never throws: every failure, from validation to saving, is caught and stored in the command
	 * result, and success stores a localized message instead.
	 */
	@Override
	public void execute() {
		// The result is registered before any work so that the catch blocks can attach the
		// exception to it whatever step fails.
		CommandResultImpl result = new CommandResultImpl();
		result.reset();
		setCommandResult(result);

		try
		{
			// Parameter validation by the framework runs before any parameter is read; a
			// CommandValidationException skips all configuration work and lands in the first
			// catch.
			validate();
	
			// Each parameter is cast to String; the later null checks treat a parameter the caller
			// left out as null.
			node = (String)getParameter("nodeName"); //$NON-NLS-1$
			server = (String)getParameter("serverName"); //$NON-NLS-1$
			cluster = (String)getParameter("clusterName"); //$NON-NLS-1$
			dmHost = (String)getParameter("dmHost"); //$NON-NLS-1$
			dmPort = (String)getParameter("dmPort"); //$NON-NLS-1$
			dmUser = (String)getParameter("dmUser"); //$NON-NLS-1$
			dmPassword = (String)getParameter("dmPassword"); //$NON-NLS-1$
			dbName = (String)getParameter("dbName"); //$NON-NLS-1$
			schemaName = (String)getParameter("schemaName"); //$NON-NLS-1$
			tablespaceDir = (String)getParameter("tablespaceDir"); //$NON-NLS-1$
			tablespaceNamePrefix = (String)getParameter("tablespaceNamePrefix"); //$NON-NLS-1$
			storageGroup = (String)getParameter("storageGroup"); //$NON-NLS-1$
			locationName = (String)getParameter("locationName"); //$NON-NLS-1$
			loginName = (String)getParameter("loginName"); //$NON-NLS-1$
			informixServerName = (String)getParameter("informixServerName"); //$NON-NLS-1$
			RDBMS = (String)getParameter("RDBMS"); //$NON-NLS-1$
			dbserver = (String)getParameter("dbserver"); //$NON-NLS-1$
			dbport = (String)getParameter("dbport"); //$NON-NLS-1$
			dbusername = (String)getParameter("dbusername"); //$NON-NLS-1$
			dbpassword = (String)getParameter("dbpassword"); //$NON-NLS-1$
			driverPath = (String)getParameter("driverPath"); //$NON-NLS-1$
			prodDirName = (String)getParameter("prodDirName"); //$NON-NLS-1$
			outputDir = (String)getParameter("outputDir"); //$NON-NLS-1$
			dbDirectoryDerbyEmbedded = (String)getParameter("dbDirectoryDerbyEmbedded"); //$NON-NLS-1$
			bpIndex = (String)getParameter("bpIndex"); //$NON-NLS-1$
			bpLOB = (String)getParameter("bpLOB"); //$NON-NLS-1$
			bpTable4K = (String)getParameter("bpTable4K"); //$NON-NLS-1$
			bpTable8K = (String)getParameter("bpTable8K"); //$NON-NLS-1$
			bpTable16K = (String)getParameter("bpTable16K"); //$NON-NLS-1$
			bpTable32K = (String)getParameter("bpTable32K"); //$NON-NLS-1$
			clean = (String)getParameter("clean"); //$NON-NLS-1$
			save = (String)getParameter("save"); //$NON-NLS-1$

			// Logged at FINE only; both passwords are replaced by asterisks, while user names and
			// all other values are written as given.
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configMashupsDB command parameter. " //$NON-NLS-1$
					+ "nodeName: " + node //$NON-NLS-1$
					+ " serverName: " + server //$NON-NLS-1$
					+ " clusterName: " + cluster //$NON-NLS-1$
					+ " dmHost: " + dmHost //$NON-NLS-1$
					+ " dmPort: " + dmPort //$NON-NLS-1$
					+ " dmUser: " + dmUser //$NON-NLS-1$
					+ " dmPassword: " + "********" //$NON-NLS-1$
					+ " dbName: " + dbName //$NON-NLS-1$
					+ " schemaName: " + schemaName //$NON-NLS-1$
					+ " tablespaceDir: " + tablespaceDir //$NON-NLS-1$
					+ " tablespaceNamePrefix: " + tablespaceNamePrefix //$NON-NLS-1$
					+ " storageGroup: " + storageGroup //$NON-NLS-1$
					+ " locationName: " + locationName //$NON-NLS-1$
					+ " loginName: " + loginName //$NON-NLS-1$
					+ " informixServerName: " + informixServerName //$NON-NLS-1$
					+ " RDBMS: " + RDBMS //$NON-NLS-1$
					+ " dbserver: " + dbserver //$NON-NLS-1$
					+ " dbport: " + dbport //$NON-NLS-1$
					+ " dbusername: " + dbusername //$NON-NLS-1$
					+ " dbpassword: " + "********" //$NON-NLS-1$
					+ " driverPath: " + driverPath //$NON-NLS-1$
					+ " prodDirName: " + prodDirName //$NON-NLS-1$
					+ " outputDir: " + outputDir //$NON-NLS-1$
					+ " dbDirectoryDerbyEmbedded: " + dbDirectoryDerbyEmbedded //$NON-NLS-1$
					+ " bpIndex: " + bpIndex //$NON-NLS-1$
					+ " bpLOB: " + bpLOB //$NON-NLS-1$
					+ " bpTable4K: " + bpTable4K //$NON-NLS-1$
					+ " bpTable8K: " + bpTable8K //$NON-NLS-1$
					+ " bpTable16K: " + bpTable16K //$NON-NLS-1$
					+ " bpTable32K: " + bpTable32K //$NON-NLS-1$
					+ " clean: " + clean //$NON-NLS-1$
					+ " save: " + save //$NON-NLS-1$
					);
			
			// Example: clean "yes" or "" becomes "true", while "FALSE" is kept and later compared
			// ignoring case.
			if(null == clean || "".equals(clean) ||  //$NON-NLS-1$
					( !"false".equalsIgnoreCase(clean) &&
							!"true".equalsIgnoreCase(clean) ) ) {
				clean = "true";
			}
			
			// Example: save "maybe" becomes "false"; only "true" in any case leads to
			// configService.save below.
			if(null == save || "".equals(save) ||  //$NON-NLS-1$
					( !"false".equalsIgnoreCase(save) &&
							!"true".equalsIgnoreCase(save) ) ) {
				save = "false";
			}
			
			// Check prodDirName
			if(null == prodDirName) {
				// prodDirName is required before any ConfigService connection is made, so this
				// failure costs no remote calls.
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "prodDirName")); //$NON-NLS-1$
			}

			// Exactly two values are accepted and the comparison is case-sensitive; any other
			// spelling fails with a message that lists both.
			if(!"BusinessSpace".equals(prodDirName) &&
					!"LotusMashups".equals(prodDirName) ) {
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_VALUE_WRONG", "prodDirName", "BusinessSpace", "LotusMashups")); //$NON-NLS-1$
			}

			// get the target of the current admin command
			ObjectName targetObject = (ObjectName) getTargetObject();

			// get the config session
			Session configSession = getConfigSession();
			
			// Get ConfigService EJB
			ConfigService configService = ConnectionHelper.getConfigService(dmHost, dmPort, dmUser, dmPassword);

			// A non-empty cluster takes precedence over node and server. Only the first resolved
			// object is used; if resolve finds nothing, indexing the result throws and the outer
			// catch records it as the command's failure.
			ObjectName bspaceScope = null;
			if( null != cluster && !"".equals(cluster) ) { //$NON-NLS-1$
				ObjectName[] clusters = configService.resolve(configSession, "ServerCluster=" + cluster); //$NON-NLS-1$
				bspaceScope = clusters[0];
			} else {
				// The containment path has the form Node=<node>:Server=<server>; a null node or
				// server is concatenated as the text "null".
				ObjectName[] servers = configService.resolve(configSession, "Node=" + node + ":Server=" + server); //$NON-NLS-1$ //$NON-NLS-2$
				bspaceScope = servers[0];
			}
			
			// Without a target data source, create a new Mash-ups data source
			if( null == targetObject ) {
				// Remove existing Mashups datasource
				if(!"false".equalsIgnoreCase(clean)) {
					// Delete existing mashup datasources
					DeleteMashupsDataSource(configSession, bspaceScope, configService);
				}

				// With no target object a fresh configuration is built. Each branch removes the
				// earlier Mashups provider and JAAS alias of its kind, creates provider and data
				// source, sets bspaceDBType, and for most kinds creates the JAAS alias and driver
				// path variable. The three DB2 values share doExecuteDB2, where the two zOS values
				// take locationName as databaseName.
				if("DB2".equals(RDBMS) || // DB2 in non-zos environment
						"DB2zOSV8".equals(RDBMS) ||
						"DB2zOSV9".equals(RDBMS) ) {
					doExecuteDB2(configSession, bspaceScope, configService);
				} else if( "DB2_DataServer".equals(RDBMS) ) {
					doExecuteDB2DataServer(configSession, bspaceScope, configService);
				} else if( "DB2zOSV8_WASzOS".equals(RDBMS) ||
						"DB2zOSV9_WASzOS".equals(RDBMS) ) {
					// The two WASzOS values differ from DB2zOSV8 and DB2zOSV9 only in the data
					// source properties, which set driverType 2 instead of 4.
					doExecuteLocalDB2WASzOS(configSession, bspaceScope, configService);
				} else if( "DB2ISeries".equals(RDBMS) ) {
					doExecuteDB2ISeries(configSession, bspaceScope, configService);
				} else if( "Oracle".equals(RDBMS) ) {
					doExecuteOracle10g(configSession, bspaceScope, configService);
				} else if( "Oracle11g".equals(RDBMS) ) {
					doExecuteOracle11g(configSession, bspaceScope, configService);
				} else if( "SQLServer".equals(RDBMS) ) {
					doExecuteSQLServer(configSession, bspaceScope, configService);
				} else if( "SQLServerDataDirect".equals(RDBMS) ) {
					doExecuteSQLServerDataDirect(configSession, bspaceScope, configService);
				} else if( "Informix".equals(RDBMS) ) {
					doExecuteInformix(configSession, bspaceScope, configService);
				} else if( "DerbyEmbedded".equals(RDBMS) ) {
					doExecuteDerbyEmbedded(configSession, bspaceScope, configService);
				} else if( "DerbyEmbedded40".equals(RDBMS) ) {
					doExecuteDerbyEmbedded40(configSession, bspaceScope, configService);
				} else if( "DerbyNetworkServer".equals(RDBMS) ) {
					doExecuteDerbyNetworkServer(configSession, bspaceScope, configService);
				} else if( "DerbyNetworkServer40".equals(RDBMS) ) {
					doExecuteDerbyNetworkServer40(configSession, bspaceScope, configService);
				} else {
					// An RDBMS value that matches no branch, including null, fails here before any
					// provider is created; the clean step above may already have deleted data
					// sources in the session.
					throw new Exception(CommandMessages.getString("DATABASE_NOT_SUPPORTED", RDBMS)); //$NON-NLS-1$
				}
			} else {
				// Get the parameters from existing Mash-ups Datasource
				createBSpaceDataSource(configSession, bspaceScope, configService, targetObject);
			}

			// Runs for both the new and the derived data source. schemaName is passed as the
			// schema prefix; when it is null only the persistence values are switched and the
			// schemaName property is left as it is.
			updateWCCM(configSession, bspaceScope, configService, schemaName);
			
			// Instrument SQL scripts
			Properties props = new Properties(System.getProperties());
			// The current JVM line separator is kept so it can be put back after the scripts are
			// written.
			String lineSeparator = props.getProperty("line.separator"); //$NON-NLS-1$
			// props was built with the system properties as defaults and is then installed as the
			// system properties, so during instrumentation every reader of line.separator sees
			// "\n".
			props.setProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			System.setProperties(props);
			// The arguments are the fields as they stand now, so bspaceDBType and dbName are the
			// values set by the branch above or by getDBType.
			instrumentSQLScripts(node, server, cluster, prodDirName, bspaceDBType, dbName, outputDir);
			// This restore runs only if instrumentation returns normally; if it throws,
			// line.separator stays "\n" for the rest of the JVM.
			props.setProperty("line.separator", lineSeparator); //$NON-NLS-1$
			System.setProperties(props);

			// Everything above changed only the configuration session; nothing is written to the
			// repository unless save is "true".
			if(!"false".equalsIgnoreCase(save)) {
				configService.save(configSession, false);
			}

			// success
			StringBuffer sb = new StringBuffer();
			// The success message replaces any earlier result; it is set only after saving, so a
			// failing save is reported as an exception instead.
			sb.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "configMashupsDB")); //$NON-NLS-1$
			result.setResult(sb.toString());
			
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configMashupsDB command is executed successfully");  //$NON-NLS-1$//$NON-NLS-2$
		}
		catch(CommandValidationException e)
		{
			// Validation failures are recorded like any other failure; this catch exists only to
			// separate them from the catch-all below.
			result.setException(e);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configMashupsDB command is executed with failure," + e.getMessage());  //$NON-NLS-1$//$NON-NLS-2$
		}
		catch(Throwable e)
		{
			// Catches Throwable, Errors included, so a partially built session is left unsaved and
			// the failure shows only in the command result and the FINE log.
			result.setException(e);
			logger.logp(Level.FINE, SRC_CLASS, "execute", "configMashupsDB command is executed with failure," + e.getMessage());  //$NON-NLS-1$//$NON-NLS-2$
		}
	}

	/**
	 * Creates a datasource for WebSphere Business Mash-ups
	 * @param configSession the current ConfigSession
	 * @param bspaceScope the scope
	 * @param configService the ConfigService EJB
	 * @param mashupDataSource the existing data source to read the settings from
	 * @throws Exception
	 */
	public void createBSpaceDataSource(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDataSource) throws Exception {
		// Read the parameters from existing mashup Data Source
		String mashupsJndiName = (String)configService.getAttribute(configSession, mashupDataSource, "jndiName"); //$NON-NLS-1$
		
		// Runs before the early return so that bspaceDBType, dbName or locationName,
		// dbDirectoryDerbyEmbedded and possibly RDBMS are set from the existing data source even
		// when nothing new is created; instrumentSQLScripts depends on them.
		getDBType(configSession, bspaceScope, configService, mashupDataSource);
		
		// When the target already is the Mashups data source, no objects are created; the caller
		// still rewrites providers and instruments the SQL scripts.
		if("jdbc/mashupDS".equals(mashupsJndiName)) { //$NON-NLS-1$
			// Mashups datasource already exists, do nothing

			return;
		}
		
		// Read now because the new data source reuses this alias for every database type except
		// Derby and Oracle.
		String authDataAlias = (String)configService.getAttribute(configSession, mashupDataSource, "authDataAlias"); //$NON-NLS-1$

		// Get database server and port
		dbserver = WBIConfigDatasourceHelper.getDatasourceProperty(configSession, configService, mashupDataSource, "serverName"); //$NON-NLS-1$
		// dbserver and dbport are replaced by the existing data source's properties, because the
		// updateDataSourceProperty methods read these fields rather than their parameters.
		dbport = WBIConfigDatasourceHelper.getDatasourceProperty(configSession, configService, mashupDataSource, "portNumber"); //$NON-NLS-1$
		
		// The URL is passed on only to the Oracle property writers, which reuse it instead of
		// building one from server, port and name.
		String url = WBIConfigDatasourceHelper.getDatasourceProperty(configSession, configService, mashupDataSource, "URL"); //$NON-NLS-1$
		ObjectName mashupJDBCProvider = null;

		// WAS provider (also used as template name) and the name of the Mashups provider
		String jdbcProviderName = null;
		String mashupProviderName = null;

		// Maps the detected type to an existing WebSphere provider name, also used as the template
		// name, and to the name for a new Mashups provider. Example: Oracle11g gives template
		// "Oracle JDBC Driver (XA)" and new provider "Mashups Oracle Thin JDBC Driver Provider".
		// DB2 universal types go to the non-XA provider only for the two WASzOS RDBMS values.
		if ("DB2_Universal".equals(bspaceDBType) &&
				("DB2zOSV8_WASzOS".equals(RDBMS) || "DB2zOSV9_WASzOS".equals(RDBMS))) {
			jdbcProviderName = "DB2 Universal JDBC Driver Provider";
			mashupProviderName = "Mashups DB2 Universal JDBC Driver Provider";
		} else if ("DB2_Universal".equals(bspaceDBType)) {
			jdbcProviderName = "DB2 Universal JDBC Driver Provider (XA)";
			mashupProviderName = "Mashups DB2 Universal JDBC Driver Provider";
		} else if ("DB2_DataServer".equals(bspaceDBType)) {
			jdbcProviderName = "DB2 Using IBM JCC Driver (XA)";
			mashupProviderName = "Mashups DB2 Data Server Driver Provider";
		} else if ("DB2UDBISERIES_TOOLBOX".equals(bspaceDBType)) {
			jdbcProviderName = "DB2 UDB for iSeries (Toolbox XA)";
			mashupProviderName = "Mashups DB2 UDB for iSeries (Toolbox) JDBC Driver Provider";
		} else if ("Oracle10g".equals(bspaceDBType) ||
				"Oracle11g".equals(bspaceDBType) ){
			jdbcProviderName = "Oracle JDBC Driver (XA)";
			mashupProviderName = "Mashups Oracle Thin JDBC Driver Provider";
		} else if ("DERBY_EMBEDDED".equals(bspaceDBType) ){
			jdbcProviderName = "Derby JDBC Provider (XA)";
			mashupProviderName = "Mashups Derby Emebdded JDBC Driver Provider";
		} else if ("DERBY_EMBEDDED40".equals(bspaceDBType) ){
			jdbcProviderName = "Derby JDBC Provider 40 (XA)";
			mashupProviderName = "Mashups Derby Emebdded 40 JDBC Driver Provider";
		} else if ("DERBY_NETWORKSERVER".equals(bspaceDBType) ){
			jdbcProviderName = "Derby Network Server Using Derby Client (XA)";
			mashupProviderName = "Mashups Derby Network Server JDBC Driver Provider";
		} else if ("DERBY_NETWORKSERVER40".equals(bspaceDBType) ){
			jdbcProviderName = "Derby Network Server Using Derby Client 40 (XA)";
			mashupProviderName = "Mashups Derby Network Server 40 JDBC Driver Provider";
		} else if ("MSSQLSERVER_MICROSOFT".equals(bspaceDBType) ){
			jdbcProviderName = "Microsoft SQL Server JDBC Driver (XA)";
			mashupProviderName = "Mashups SQL Server JDBC Driver Provider";
		} else if ("MSSQLSERVER_DATADIRECT".equals(bspaceDBType) ){
			jdbcProviderName = "DataDirect ConnectJDBC type 4 driver for MS SQL Server (XA)";
			mashupProviderName = "Mashups SQL Server DataDirect ConnectJDBC Driver Provider";
		} else {
			// DB2UDBISERIES_NATIVE, which getDBType can set, is not listed above and ends here
			// with the unsupported-type message.
			throw new Exception(CommandMessages.getString("DATABASE_TYPE_NOT_SUPPORTED", bspaceDBType)); //$NON-NLS-1$
		}
		
		// The first provider in the scope whose name equals the template name is used directly, so
		// the new data source is then created under that existing provider rather than under a
		// Mashups provider.
		if(null != jdbcProviderName) {
			ObjectName[] jdbcProviders = configService.resolve(configSession, bspaceScope, "JDBCProvider=" + jdbcProviderName); //$NON-NLS-1$
			if(null != jdbcProviders && jdbcProviders.length > 0) {
				mashupJDBCProvider = jdbcProviders[0];
			}
		}

		// Only when no such provider exists is a new one created from the template, after which
		// its classpath is copied from the provider that owns the source data source.
		if(null == mashupJDBCProvider) {
			mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, jdbcProviderName, mashupProviderName);
		
			// The "parent" relationship of the source data source yields the provider that owns
			// it.
			ObjectName[] dataSources = configService.getRelationship(configSession, mashupDataSource, "parent"); //$NON-NLS-1$
			// A data source with no resolvable provider stops the command, because the new
			// provider would have no driver classpath.
			if(null == dataSources || dataSources.length < 1 || null == dataSources[0]) {
				throw new MashupsConfigException(CommandMessages.getString("JDBC_PROVIDER_NOT_FOUND", mashupDataSource.toString())); //$NON-NLS-1$
			}

			// Copying the paths lets the new provider load the same driver jars as the provider of
			// the source data source.
			CopyJDBCProviderClassPath(configSession, bspaceScope, configService, dataSources[0], mashupJDBCProvider);
		}
		
		// Reached only if creating from the template produced no object; createProvider itself
		// throws when the template is missing.
		if(null == mashupJDBCProvider) {
			throw new MashupsConfigException(CommandMessages.getString("JDBC_PROVIDER_CREATION_FAIL")); //$NON-NLS-1$
		}

		// The new data source gets the fixed name mashupDS and JNDI name jdbc/mashupDS, which is
		// what the early return above and DeleteMashupsDataSource look for.
		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider); //$NON-NLS-1$ //$NON-NLS-2$

		// Chooses the property writer by detected type; the same writers serve the doExecute
		// methods, so the data source ends up with the same properties as a freshly configured
		// one.
		if ("DB2_Universal".equals(bspaceDBType) &&
				("DB2zOSV8_WASzOS".equals(RDBMS) || "DB2zOSV9_WASzOS".equals(RDBMS))) {
			updateDataSourcePropertyLocalDB2WASzOS(configSession, bspaceScope, configService, mashupDS);
		} else if ("DB2_Universal".equals(bspaceDBType)) {
			updateDataSourcePropertyDB2(configSession, bspaceScope, configService, mashupDS);
		} else if ("DB2_DataServer".equals(bspaceDBType)) {
			updateDataSourcePropertyDB2DataServer(configSession, bspaceScope, configService, mashupDS);
		} else if ("DB2UDBISERIES_TOOLBOX".equals(bspaceDBType)) {
			updateDataSourcePropertyDB2ISeries(configSession, bspaceScope, configService, mashupDS);
		} else if ("Oracle10g".equals(bspaceDBType) ) {
			// The existing URL is reused; only when it is null or empty does the writer build one
			// from dbserver, dbport and dbName.
			updateDataSourcePropertyOracle10g(configSession, bspaceScope, configService, mashupDS, url);
		} else if ("Oracle11g".equals(bspaceDBType) ) {
			updateDataSourcePropertyOracle11g(configSession, bspaceScope, configService, mashupDS, url);
		} else if ("DERBY_EMBEDDED".equals(bspaceDBType) ||
				"DERBY_EMBEDDED40".equals(bspaceDBType) ) {
			updateDataSourcePropertyDerbyEmbedded(configSession, bspaceScope, configService, mashupDS);
		} else if ("DERBY_NETWORKSERVER".equals(bspaceDBType) ||
				"DERBY_NETWORKSERVER40".equals(bspaceDBType) ) {
			updateDataSourcePropertyDerbyNetworkServer(configSession, bspaceScope, configService, mashupDS);
		} else if ("MSSQLSERVER_MICROSOFT".equals(bspaceDBType) ||
				"MSSQLSERVER_DATADIRECT".equals(bspaceDBType) ) {
			updateDataSourcePropertySQLServer(configSession, bspaceScope, configService, mashupDS);
		} else {
			throw new Exception(CommandMessages.getString("DATABASE_TYPE_NOT_SUPPORTED", bspaceDBType)); //$NON-NLS-1$
		}

		// Authentication depends on the type: Derby gets no alias, Oracle gets a new cell-level
		// alias built from schemaName, and every other type reuses the alias of the source data
		// source, which may be null.
		if ( "DERBY_EMBEDDED".equals(bspaceDBType) || 
				"DERBY_EMBEDDED40".equals(bspaceDBType)) {
			// Do nothing
		} else if("Oracle10g".equals(bspaceDBType) ||
				"Oracle11g".equals(bspaceDBType) ) {
			// Example: cluster "C1" gives alias OracleMashup_C1; no cluster with node N1 and
			// server S1 gives OracleMashup_N1_S1.
			String authAlias = "OracleMashup" + getScopeSuffix(); //$NON-NLS-1$

			RemoveExistingJAASData(configSession, bspaceScope, configService, authAlias);
			
			// Example: schemaName "MASHUP" and no dbpassword give an alias whose user and password
			// are both "MASHUP".
			String loginPassword = dbpassword;
			if(null == dbpassword || 0 == dbpassword.length()) {
				loginPassword = schemaName;
			}

			// The alias is created under the cell's Security object and then set as the data
			// source's authDataAlias.
			ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
					authAlias, schemaName, loginPassword, "Mashups authentication", mashupDS); //$NON-NLS-1$
			// The warning is logged because the password may be only the schema name or the value
			// given, not one read from the source data source.
			logger.logp(Level.WARNING, SRC_CLASS, "createBSpaceDataSource", "Customers need to set correct database password for authentication alias " +  //$NON-NLS-1$ //$NON-NLS-2$
					authAlias);
		} else { 
			// Copies the existing alias name only; no JAAS entry is created or checked here.
			AttributeList attrs = new AttributeList();
			ConfigServiceHelper.setAttributeValue(attrs, "authDataAlias", authDataAlias); //$NON-NLS-1$
			configService.setAttributes(configSession, mashupDS, attrs);
		}

		// Every created data source is bound to the relational resource adapter of the scope; a
		// missing adapter fails the command.
		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);

		// For the Microsoft driver the provider's classpath is replaced by a single jar entry,
		// which also applies when the provider is an existing WebSphere provider found above.
		if ("MSSQLSERVER_MICROSOFT".equals(bspaceDBType) ) {
			updateSQLServerClassPath(configSession, bspaceScope, configService, mashupJDBCProvider);
		}
	}
	
	/**
	 * Deletes every data source in the scope whose JNDI name is jdbc/mashupDS, whichever provider
	 * owns it; other data sources are left alone and an empty or null result does nothing.
	 */
	private void DeleteMashupsDataSource(Session configSession, ObjectName bspaceScope, ConfigService configService) throws ConfigServiceException, ConnectorException, MashupsConfigException {
		// Find existing bspace data sources
		ObjectName[] dataSources = configService.resolve(configSession, bspaceScope, "DataSource"); //$NON-NLS-1$
		// The scope-wide resolve returns data sources under all providers in the cluster or server
		// scope, not just Mashups ones.
		if(null != dataSources && dataSources.length > 0) {
			boolean mashupsJndiNameExisting = false;
			for (int i = 0; i < dataSources.length; i++) {
				// The JNDI name is read as a String; a data source without one gives null and is
				// skipped by the equals check.
				String jndiName = (String)configService.getAttribute(configSession, dataSources[i], "jndiName"); //$NON-NLS-1$
				if("jdbc/mashupDS".equals(jndiName)) { //$NON-NLS-1$
					// Deleting while looping is possible because the array was taken before the
					// loop and is not changed by the deletion.
					configService.deleteConfigData(configSession, dataSources[i]);
				}
			}
		}
	}

	/**
	 * Copies the driver paths from the provider of the source data source to the new Mashups
	 * provider so both load the same driver.
	 */
	private void CopyJDBCProviderClassPath(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName wasProvider, ObjectName mashupJDBCProvider) throws ConfigServiceException, ConnectorException {
		// copy classpath
		ArrayList<String> classpath = (ArrayList<String>)configService.getAttribute(configSession, wasProvider, "classpath"); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		// The classpath is copied even when it is null; the attribute value is passed on as read.
		ConfigServiceHelper.setAttributeValue(attrs, "classpath", classpath); //$NON-NLS-1$
		configService.setAttributes(configSession, mashupJDBCProvider, attrs);

		// copy native path
		ArrayList<String> nativepath = (ArrayList<String>)configService.getAttribute(configSession, wasProvider, "nativepath"); //$NON-NLS-1$
		// The native path is copied only when present, since many pure Java drivers have none.
		if(null != nativepath) {
			attrs.clear();
			ConfigServiceHelper.setAttributeValue(attrs, "nativepath", nativepath); //$NON-NLS-1$
			configService.setAttributes(configSession, mashupJDBCProvider, attrs);
		}
	}
	
	/**
	 * Derives the database type from the helper class and provider type of an existing data
	 * source, then derives the short database name. The results go into bspaceDBType,
	 * dbDirectoryDerbyEmbedded, dbName or locationName, and for one DB2 case into RDBMS; nothing
	 * is returned.
	 */
	private void getDBType(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDataSource) throws Exception {
		// Set only for iSeries, where the schema name replaces the database name taken from the
		// data source.
		String locationOrDbName = null;
		
		// Find database server type 
		String helperClassName = WBIConfigDatasourceHelper.getHelperClassForDS(configSession, configService, mashupDataSource);
		// The helper class is the main signal for the database type, so a data source without one
		// cannot be configured.
		if(null == helperClassName) {
			throw new MashupsConfigException(CommandMessages.getString("DATASOURCE_HELPER_NOT_FOUND")); //$NON-NLS-1$
		}

		// An empty string lets the iSeries branch call equals on providerTypeName without a null
		// check.
		String providerTypeName = WBIConfigDatasourceHelper.getProviderTypeForDS(configSession, configService, mashupDataSource);
		if(null == providerTypeName) {
			providerTypeName = ""; //$NON-NLS-1$
		}

		// Read for the DB2 universal case, where driverType "2" together with the non-XA provider
		// marks a local zOS setup.
		String driverType = WBIConfigDatasourceHelper.getDatasourceProperty(configSession, configService, mashupDataSource, "driverType"); //$NON-NLS-1$

		// Derby embedded data sources are told apart only by provider type: the two "40" provider
		// names give DERBY_EMBEDDED40, any other gives DERBY_EMBEDDED.
		if(helperClassName.equals("com.ibm.websphere.rsadapter.DerbyDataStoreHelper")) { //$NON-NLS-1$
			if(null != providerTypeName && 
					( "Derby JDBC Provider 40".equals(providerTypeName) ||
							"Derby JDBC Provider 40 (XA)".equals(providerTypeName) )) {
				bspaceDBType = "DERBY_EMBEDDED40";
			} else {
				bspaceDBType = "DERBY_EMBEDDED";
			}
		} else if(helperClassName.equals("com.ibm.websphere.rsadapter.DerbyNetworkServerDataStoreHelper")) { //$NON-NLS-1$
			// check if the provider is using Derby 40
			if(null != providerTypeName && 
					( "Derby Network Server Using Derby Client 40".equals(providerTypeName) ||
							"Derby Network Server Using Derby Client 40 (XA)".equals(providerTypeName) )) {
				bspaceDBType = "DERBY_NETWORKSERVER40";
			} else {
				bspaceDBType = "DERBY_NETWORKSERVER";
			}
		} else if(helperClassName.equals("com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper")) { //$NON-NLS-1$
			// The same helper class is used by the JCC provider and the universal provider, so the
			// provider type decides between DB2_DataServer and DB2_Universal.
			if(null != providerTypeName && 
					( "DB2 Using IBM JCC Driver".equals(providerTypeName) ||
							"DB2 Using IBM JCC Driver (XA)".equals(providerTypeName) )) {
				bspaceDBType = "DB2_DataServer";
			} else if(null != providerTypeName && 
					"DB2 Universal JDBC Driver Provider".equals(providerTypeName) && 
					null != driverType && "2".equals(driverType) ) {
				// Overwriting RDBMS makes createBSpaceDataSource take the WASzOS provider and
				// property branches, and sends the short name to locationName below, whatever
				// RDBMS value the caller gave.
				RDBMS = "DB2zOSV8_WASzOS";
				bspaceDBType = "DB2_Universal";
			} else {
				bspaceDBType = "DB2_Universal";
			}
		} else if(helperClassName.equals("com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper")) { //$NON-NLS-1$
			// An AS400 helper with a provider type other than the four iSeries names sets nothing,
			// so bspaceDBType keeps its earlier value and, when that is null, the check below
			// fails.
			if(providerTypeName.equals("DB2 UDB for iSeries (Native)") ||
					providerTypeName.equals("DB2 UDB for iSeries (Native XA)")) {
				// This type is detected but is not among the types createBSpaceDataSource can
				// copy, so detection succeeds and copying fails later.
				bspaceDBType = "DB2UDBISERIES_NATIVE";
				
				if(null == schemaName) {
					throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName")); //$NON-NLS-1$
				}

				// For iSeries the schema name is used as the database name passed to the SQL
				// scripts.
				locationOrDbName = schemaName;
			} else if(providerTypeName.equals("DB2 UDB for iSeries (Toolbox)") ||
					providerTypeName.equals("DB2 UDB for iSeries (Toolbox XA)")) {
				// Only the Toolbox provider types lead to a type that createBSpaceDataSource and
				// the property writers support.
				bspaceDBType = "DB2UDBISERIES_TOOLBOX";
				
				if(null == schemaName) {
					throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName")); //$NON-NLS-1$
				}

				locationOrDbName = schemaName;
			}
		} else if(helperClassName.equals("com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper")) { //$NON-NLS-1$
			// Oracle, SQL Server and DataDirect types depend on the helper class alone; their
			// provider type is not examined.
			bspaceDBType = "Oracle10g";
		} else if(helperClassName.equals("com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper")) { //$NON-NLS-1$
			bspaceDBType = "Oracle11g";
		} else if(helperClassName.equals("com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper")) { //$NON-NLS-1$
			bspaceDBType = "MSSQLSERVER_MICROSOFT";
		} else if(helperClassName.equals("com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper")) { //$NON-NLS-1$
			bspaceDBType = "MSSQLSERVER_DATADIRECT";
		} 
		
		// Reached when no branch above matched the helper class or an iSeries provider type, and
		// bspaceDBType had no earlier value.
		if(null == bspaceDBType) {
			throw new MashupsConfigException(CommandMessages.getString("DATABASE_TYPE_NOT_FOUND")); //$NON-NLS-1$
		}

		// Get databaseName
		String databaseName = WBIConfigDatasourceHelper.getDatasourceProperty(configSession, configService, mashupDataSource, "databaseName"); //$NON-NLS-1$
		// Oracle data sources often carry the database only inside the URL, so an empty
		// databaseName falls back to parsing it.
		if( (null == databaseName || "".equals(databaseName) ) && //$NON-NLS-1$
				("Oracle10g".equals(bspaceDBType) ||
						"Oracle11g".equals(bspaceDBType) )) {
			// Try to get database name from Oracle URL
			String oracleURL = WBIConfigDatasourceHelper.getDatasourceProperty(configSession, configService, mashupDataSource, "URL"); //$NON-NLS-1$
			// Example: "jdbc:oracle:thin:@dbhost:1521:ORCL" gives "ORCL", the text after the last
			// colon; a URL without a colon leaves databaseName as it was.
			if(null != oracleURL) {
				int lastIndex = oracleURL.lastIndexOf(":"); //$NON-NLS-1$
				if( -1 != lastIndex) {
					databaseName = oracleURL.substring(lastIndex + 1);
				}
			}
		}

		// Only null fails; an empty string passes and leads to an empty short name.
		if(null == databaseName) {
			throw new MashupsConfigException(CommandMessages.getString("DATABASE_NAME_NOT_FOUND")); //$NON-NLS-1$
		}

		// The full value is kept because Derby needs the whole path as its databaseName property.
		dbDirectoryDerbyEmbedded = databaseName;

		// Last path segment of the database name
		String shortName;
		// Example: "/opt/derby/mashupDB" gives "mashupDB" and "C:\derby\mashupDB" gives
		// "mashupDB"; forward slashes are searched first, so a mixed path is cut at its last
		// forward slash.
		int lastIndex = databaseName.lastIndexOf('/');
		if(-1 != lastIndex) {
			shortName = databaseName.substring(lastIndex + 1);
		} else {
			lastIndex = databaseName.lastIndexOf('\\');
			if(-1 != lastIndex) {
				shortName = databaseName.substring(lastIndex + 1);
			} else { 
				shortName = databaseName;
			}
		}

		// For iSeries the schema name replaces the short name derived from the path.
		if(null != locationOrDbName) {
			shortName = locationOrDbName;
		}

		// For the four zOS values of RDBMS the short name is the location; for all others it is
		// the database name used in the data source checks and SQL scripts.
		if(RDBMS != null && !"".equals(RDBMS) &&
				("DB2zOSV8".equals(RDBMS) ||
						"DB2zOSV9".equals(RDBMS) ||
						"DB2zOSV8_WASzOS".equals(RDBMS) ||
						"DB2zOSV9_WASzOS".equals(RDBMS))) {
			locationName = shortName;
		} else {
			dbName = shortName;
		}
	}

	/**
	 * Instruments the SQL scripts with values passed in as parameters.
	 * @param node the node within which the server resides
	 * @param server the server within which the mashups application is installed
	 * @param cluster the cluster within which the mashups application is installed. A server or a cluster should be chosen.
	 * @param prodDirName the product directory name
	 * @param bspaceDBType the database type
	 * @param dbName the database name
	 * @param outputDir the directory in which the instrumented SQL scripts are located
	 * @throws Exception
	 */
	public void instrumentSQLScripts(String node, String server, String cluster, 
			String prodDirName, String bspaceDBType, String dbName, String outputDir)
	throws Exception {
		// check dbName
		if(null == this.dbName) {
			// The check reads the field this.dbName, which the token map also uses, while the
			// helper calls below receive the dbName argument.
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbName")); //$NON-NLS-1$
		}

		// schemaName and storageGroup are required for every database type, because their tokens
		// are always put into the map.
		if(null == schemaName) {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName")); //$NON-NLS-1$
		}

		// Check storageGroup
		if(null == storageGroup) {
			// storageGroup is checked last, so a missing dbName or schemaName is reported first.
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "storageGroup")); //$NON-NLS-1$
		}

		boolean ret = false;
		// Maps SQL script tokens to their values. Each key holds a backslash before both @ signs,
		// as the Java literal gives for example \@DB_NAME\@. The three required tokens are always
		// present.
		HashMap<String, String> variableMap = new HashMap<String, String>();
		variableMap.put("\\@DB_NAME\\@", this.dbName); //$NON-NLS-1$
		variableMap.put("\\@SCHEMA\\@", schemaName); //$NON-NLS-1$
		variableMap.put("\\@STOGRP\\@", storageGroup); //$NON-NLS-1$
		// Optional tokens are added only when their value is neither null nor empty, so the helper
		// leaves such tokens unmapped.
		if(null != tablespaceDir && !"".equals(tablespaceDir)) { //$NON-NLS-1$
			variableMap.put("\\@TSDIR\\@", tablespaceDir); //$NON-NLS-1$
		}
		if(null != tablespaceNamePrefix && !"".equals(tablespaceNamePrefix)) { //$NON-NLS-1$
			variableMap.put("\\@TSPRE\\@", tablespaceNamePrefix); //$NON-NLS-1$
		}

		if(null != dbusername && !"".equals(dbusername)) { //$NON-NLS-1$
			variableMap.put("\\@DB_USER\\@", dbusername); //$NON-NLS-1$
		}

		// The password given on the command line becomes a token value when present, like the
		// other optional parameters.
		if(null != dbpassword && !"".equals(dbpassword)) { //$NON-NLS-1$
			variableMap.put("\\@DB_PASSWORD\\@", dbpassword); //$NON-NLS-1$
		}
		
		if(null != loginName && !"".equals(loginName)) { //$NON-NLS-1$
			variableMap.put("\\@LOGIN_NAME\\@", loginName); //$NON-NLS-1$
		}
		
		if(null != bpIndex && !"".equals(bpIndex)) { //$NON-NLS-1$
			variableMap.put("\\@BPINDEX\\@", bpIndex); //$NON-NLS-1$
		}
		
		if(null != bpLOB && !"".equals(bpLOB)) { //$NON-NLS-1$
			variableMap.put("\\@BPLOB\\@", bpLOB); //$NON-NLS-1$
		}
		
		if(null != bpTable4K && !"".equals(bpTable4K)) { //$NON-NLS-1$
			variableMap.put("\\@BPTABLE4K\\@", bpTable4K); //$NON-NLS-1$
		}
		
		if(null != bpTable8K && !"".equals(bpTable8K)) { //$NON-NLS-1$
			variableMap.put("\\@BPTABLE8K\\@", bpTable8K); //$NON-NLS-1$
		}
		
		if(null != bpTable16K && !"".equals(bpTable16K)) { //$NON-NLS-1$
			variableMap.put("\\@BPTABLE16K\\@", bpTable16K); //$NON-NLS-1$
		}
		
		if(null != bpTable32K && !"".equals(bpTable32K)) { //$NON-NLS-1$
			variableMap.put("\\@BPTABLE32K\\@", bpTable32K); //$NON-NLS-1$
		}

		// bspaceDBType must be non-null here, since equals is called on it; every type except
		// DB2_Universal produces one script set named after the type.
		if(!bspaceDBType.equals("DB2_Universal")) { //$NON-NLS-1$
			// The helper returns false on failure; that result decides whether the command throws
			// below.
			ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
					server,
					cluster, prodDirName, bspaceDBType, dbName, outputDir, variableMap);
		} else {
			// Special handling this is for db2_universal data source
			// It could be DB2V9 or DB2V8, we need to try all these databases
			ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
					server,
					cluster, prodDirName, 
					"DB2_Universal", //$NON-NLS-1$
					dbName, outputDir, variableMap);

			// A universal DB2 data source can belong to several DB2 variants, so the scripts for
			// every variant are produced. Each call runs only while all earlier ones returned
			// true, so the first false stops the chain.
			if(ret) {
				ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
						server,
						cluster, prodDirName, 
						"DB2V9_Universal", //$NON-NLS-1$
						dbName, outputDir, variableMap);
			}
			
			if(ret) {
				ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
						server,
						cluster, prodDirName, 
						"DB2V8_Universal", //$NON-NLS-1$
						dbName, outputDir, variableMap);
			}

			if(ret) {
				ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
						server,
						cluster, prodDirName, 
						"DB2UDBOS390_V8_1", //$NON-NLS-1$
						dbName, outputDir, variableMap);
			}

			if(ret) {
				ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
						server,
						cluster, prodDirName, 
						"DB2UDBOS390_V9_1", //$NON-NLS-1$
						dbName, outputDir, variableMap);
			}

			if(ret) {
				ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
						server,
						cluster, prodDirName, 
						"DB2UDBOS390", //$NON-NLS-1$
						dbName, outputDir, variableMap);
			}

			// The last variant in the chain; its result is the one tested below when all earlier
			// calls succeeded.
			if(ret) {
				ret = WBISQLFileHelper.instrumentAndOutputSQLFiles(node, 
						server,
						cluster, prodDirName, 
						"DB2zLinux", //$NON-NLS-1$
						dbName, outputDir, variableMap);
			}
		}

		// A false result from any attempted script set fails the whole command, after the data
		// source objects were already created in the session.
		if(!ret) {
			throw new Exception(CommandMessages.getString("INSTRUMENT_SQL_FAIL")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Configures a new universal DB2 data source in a fixed order: remove old Mashups objects, set
	 * the driver path variable, create provider and data source, write properties, create the JAAS
	 * alias and bind the resource adapter. Creating before removing would leave two providers with
	 * the same name.
	 */
	public void doExecuteDB2(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "DB2_Universal";
		
		// Create jdbcProvider
		String jaasName = "DB2Mashup" + getScopeSuffix(); //$NON-NLS-1$

		// Both the old Mashups provider and the old alias with this scope's name are removed, so a
		// repeated run replaces instead of duplicating them.
		RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups DB2 Universal JDBC Driver Provider", jaasName);

		// The driver path variable is written before the provider so that the template's
		// classpath, which refers to the variable, has a value.
		setDB2DriverPath(configSession, bspaceScope, configService, driverPath);

		// The non-XA universal template is used; getDBType reads this provider type back when it
		// detects a type 2 local zOS data source.
		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "DB2 Universal JDBC Driver Provider", "Mashups DB2 Universal JDBC Driver Provider");

		// Created under the new provider, so removing the provider in a later run also takes this
		// data source's place.
		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		updateDataSourcePropertyDB2(configSession, bspaceScope, configService, mashupDS);

		// dbusername and dbpassword go into the cell-level alias; nothing here checks that they
		// are set.
		ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
				jaasName, dbusername, dbpassword, "Mashups authentication", mashupDS);

		// The resource adapter is bound last, after all properties, and a missing adapter fails
		// the whole command.
		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}


	/**
	 * Same steps as the universal DB2 setup except for the property writer, which sets driverType
	 * 2 for a DB2 reached locally from WebSphere on zOS.
	 */
	public void doExecuteLocalDB2WASzOS(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "DB2_Universal";
		
		// Create jdbcProvider
		String jaasName = "DB2Mashup" + getScopeSuffix(); //$NON-NLS-1$

		RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups DB2 Universal JDBC Driver Provider", jaasName);

		setDB2DriverPath(configSession, bspaceScope, configService, driverPath);

		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "DB2 Universal JDBC Driver Provider", "Mashups DB2 Universal JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		// Uses the locationName as databaseName for the WASzOS values of RDBMS and sets driverType
		// 2.
		updateDataSourcePropertyLocalDB2WASzOS(configSession, bspaceScope, configService, mashupDS);

		ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
				jaasName, dbusername, dbpassword, "Mashups authentication", mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}


	/**
	 * Same order of steps as the universal DB2 setup, but with the JCC template and three driver
	 * path variables.
	 */
	public void doExecuteDB2DataServer(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "DB2_DataServer";
		
		// Create jdbcProvider
		String jaasName = "DB2Mashup" + getScopeSuffix(); //$NON-NLS-1$

		RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups DB2 Data Server Driver Provider", jaasName);

		// Unlike setDB2DriverPath, this treats an empty driverPath like a missing one and uses the
		// default.
		setDB2DataServerDriverPath(configSession, bspaceScope, configService, driverPath);

		// The non-XA JCC template; getDBType maps this provider type to DB2_DataServer.
		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "DB2 Using IBM JCC Driver", "Mashups DB2 Data Server Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		updateDataSourcePropertyDB2DataServer(configSession, bspaceScope, configService, mashupDS);

		ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
				jaasName, dbusername, dbpassword, "Mashups authentication", mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}


	/**
	 * Configures DB2 on iSeries through the Toolbox driver; a driver path must be given, and only
	 * the server name is set as a property.
	 */
	public void doExecuteDB2ISeries(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{
		bspaceDBType = "DB2UDBISERIES_TOOLBOX";
		
		// Create jdbcProvider
		String jaasName = "DB2iSeriesMashup" + getScopeSuffix(); //$NON-NLS-1$
		
		// The alias name starts with DB2iSeriesMashup, so it does not collide with the DB2 alias
		// of the same scope.
		RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups DB2 UDB for iSeries (Toolbox) JDBC Driver Provider", jaasName);

		// Throws before any provider is created when driverPath is null or empty.
		setDB2ISeriesDriverPath(configSession, bspaceScope, configService, driverPath);

		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "DB2 UDB for iSeries (Toolbox)", 
				"Mashups DB2 UDB for iSeries (Toolbox) JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		// Sets the AS400 helper class, which getDBType later maps to DB2UDBISERIES_TOOLBOX through
		// the Toolbox provider type.
		updateDataSourcePropertyDB2ISeries(configSession, bspaceScope, configService, mashupDS);

		// create the JAASAuthData object

		ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
				jaasName, dbusername, dbpassword, "Mashups authentication", mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}

	/**
	 * Configures Oracle through the thin driver with the Oracle 10g helper; the URL is built from
	 * server, port and database name.
	 */
	public void doExecuteOracle10g(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "Oracle10g";
		
		// Create jdbcProvider
		String jaasName = "OracleMashup" + getScopeSuffix(); //$NON-NLS-1$
		RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups Oracle Thin JDBC Driver Provider", jaasName);

		setOracleDriverPath(configSession, bspaceScope, configService, driverPath);

		// The non-XA Oracle template is used for a fresh configuration, while
		// createBSpaceDataSource looks for the XA one.
		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "Oracle JDBC Driver", "Mashups Oracle Thin JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		// Passing null makes the writer build the URL, for example
		// "jdbc:oracle:thin:@dbhost:1521:ORCL".
		updateDataSourcePropertyOracle10g(configSession, bspaceScope, configService, mashupDS, null);

		// The alias user is schemaName here, not dbusername.
		ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
				jaasName, schemaName, dbpassword, "Mashups authentication", mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}

	/**
	 * Same steps as the 10g setup, with the 11g helper class set on the data source.
	 */
	public void doExecuteOracle11g(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "Oracle11g";
		
		// Create jdbcProvider
		String jaasName = "OracleMashup" + getScopeSuffix(); //$NON-NLS-1$
		RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups Oracle Thin JDBC Driver Provider", jaasName);
		setOracleDriverPath(configSession, bspaceScope, configService, driverPath);

		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "Oracle JDBC Driver", "Mashups Oracle Thin JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		// Passing null makes the writer build the URL from dbserver, dbport and dbName.
		updateDataSourcePropertyOracle11g(configSession, bspaceScope, configService, mashupDS, null);

		// Unlike the 10g setup, the alias user here is dbusername.
		ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
				jaasName, dbusername, dbpassword, "Mashups authentication", mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}
	
	/**
	 * Configure the Microsoft driver SQL Server database.
	 * @param configSession the current ConfigSession 
	 * @param bspaceScope the scope
	 * @param configService the ConfigService EJB
	 * @throws Exception
	 */
	public void doExecuteSQLServer(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{
		// loginName is checked first; without it nothing is removed or created and the command
		// fails.
		if( null != loginName && !"".equals(loginName) ) { //$NON-NLS-1$
			bspaceDBType = "MSSQLSERVER_MICROSOFT";
			
			// Create jdbcProvider
			String jaasName = "SqlServerMashup" + getScopeSuffix(); //$NON-NLS-1$
			RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups SQL Server JDBC Driver Provider", jaasName);

			setSQLServerDriverPath(configSession, bspaceScope, configService, driverPath);

			ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "Microsoft SQL Server JDBC Driver", "Mashups SQL Server JDBC Driver Provider");

			ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

			updateDataSourcePropertySQLServer(configSession, bspaceScope, configService, mashupDS);

			// The SQL Server login name, not dbusername, becomes the alias user.
			ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
					jaasName, loginName, dbpassword, "Mashups authentication", mashupDS);

			// The resource adapter is bound before the classpath change, which only touches the
			// provider.
			setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);

			// Update class path for mashup JDBC provider
			updateSQLServerClassPath(configSession, bspaceScope, configService, mashupJDBCProvider);
		} else {
			// Thrown before any configuration change when loginName is null or empty.
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "loginName")); //$NON-NLS-1$
		}
	}

	/**
	 * Configure the Data Direct driver for SQL Server database.
	 * @param configSession the current ConfigSession 
	 * @param bspaceScope the scope
	 * @param configService the ConfigService EJB
	 * @throws Exception
	 */
	public void doExecuteSQLServerDataDirect(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{
		// Same requirement on loginName as the Microsoft driver, checked before any change.
		if( null != loginName && !"".equals(loginName) ) { //$NON-NLS-1$
			bspaceDBType = "MSSQLSERVER_DATADIRECT";
			
			// Create jdbcProvider
			String jaasName = "SqlServerDataDirectMashup" + getScopeSuffix(); //$NON-NLS-1$
			// The alias name differs from the Microsoft driver's, so both can exist in one scope.
			RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups SQL Server DataDirect ConnectJDBC Driver Provider", jaasName);

			setSQLServerDataDirectDriverPath(configSession, bspaceScope, configService, driverPath);

			// The DataDirect provider keeps its template classpath; no classpath update follows.
			ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "DataDirect ConnectJDBC type 4 driver for MS SQL Server", "Mashups SQL Server DataDirect ConnectJDBC Driver Provider");

			ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

			updateDataSourcePropertySQLServer(configSession, bspaceScope, configService, mashupDS);

			ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
					jaasName, loginName, dbpassword, "Mashups authentication", mashupDS);

			// The shared property writer picks the ConnectJDBC helper class because bspaceDBType
			// is MSSQLSERVER_DATADIRECT.
			setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
		} else {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "loginName")); //$NON-NLS-1$
		}
	}

	/**
	 * Configures Informix; no parameter is checked here, so missing values go into the properties
	 * as null.
	 */
	public void doExecuteInformix(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{
		// INFORMIX is used only for the SQL scripts; createBSpaceDataSource has no branch for it.
		bspaceDBType = "INFORMIX";
		
		// Create jdbcProvider
		String jaasName = "InformixMashup" + getScopeSuffix(); //$NON-NLS-1$
		RemoveExistingConfig(configSession, bspaceScope, configService, "Mashups Informix JDBC Driver Provider", jaasName);


		setInformixDriverPath(configSession, bspaceScope, configService, driverPath);

		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "Informix JDBC Driver", "Mashups Informix JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		// Sets informixServerName as serverName and dbserver as the host property; no helper class
		// is set.
		updateDataSourcePropertyInformix(configSession, bspaceScope, configService, mashupDS);

		// dbusername and dbpassword go into the cell-level alias without checks.
		ConfigJAAS(configSession, WBIConfigServiceHelper.getCell(configSession, configService), configService, 
				jaasName, dbusername, dbpassword, "Mashups authentication", mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}
	
	/**
	 * Embedded Derby needs neither a driver path nor a JAAS alias; only the provider is removed
	 * before recreating.
	 */
	public void doExecuteDerbyEmbedded(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "DERBY_EMBEDDED";
		
		// A null alias name makes RemoveExistingJAASData do nothing.
		RemoveExistingConfig(configSession, bspaceScope, configService, 
				"Mashups Derby Emebdded JDBC Driver Provider", null);

		// The template name differs from the Mashups provider name, which is kept as written
		// because RemoveExistingConfig and createBSpaceDataSource look it up by the same text.
		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "Derby JDBC Provider", "Mashups Derby Emebdded JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		updateDataSourcePropertyDerbyEmbedded(configSession, bspaceScope, configService, mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}

	/**
	 * Same as the embedded Derby setup but with the "40" templates and provider name.
	 */
	public void doExecuteDerbyEmbedded40(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "DERBY_EMBEDDED40";
		
		RemoveExistingConfig(configSession, bspaceScope, configService, 
				"Mashups Derby Emebdded 40 JDBC Driver Provider", null);

		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, "Derby JDBC Provider 40", 
				"Mashups Derby Emebdded 40 JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		updateDataSourcePropertyDerbyEmbedded(configSession, bspaceScope, configService, mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}
	
	/**
	 * Derby network server needs server and port in addition to the database path, but no alias.
	 */
	public void doExecuteDerbyNetworkServer(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "DERBY_NETWORKSERVER";
		
		RemoveExistingConfig(configSession, bspaceScope, configService, 
				"Mashups Derby Network Server JDBC Driver Provider", null);

		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, 
				"Derby Network Server Using Derby Client", "Mashups Derby Network Server JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		updateDataSourcePropertyDerbyNetworkServer(configSession, bspaceScope, configService, mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}
	
	/**
	 * Same as the network server setup but with the "40" client template and provider name.
	 */
	public void doExecuteDerbyNetworkServer40(Session configSession, ObjectName bspaceScope, ConfigService configService) throws Exception{ 
		bspaceDBType = "DERBY_NETWORKSERVER40";
		
		RemoveExistingConfig(configSession, bspaceScope, configService, 
				"Mashups Derby Network Server 40 JDBC Driver Provider", null);

		ObjectName mashupJDBCProvider = createProvider(configSession, bspaceScope, configService, 
				"Derby Network Server Using Derby Client 40", 
				"Mashups Derby Network Server 40 JDBC Driver Provider");

		ObjectName mashupDS = createDataSource(configSession, bspaceScope, configService, "mashupDS", "jdbc/mashupDS", mashupJDBCProvider);

		updateDataSourcePropertyDerbyNetworkServer(configSession, bspaceScope, configService, mashupDS);

		setJ2CResourceAdapter(configSession, bspaceScope, configService, mashupDS);
	}

	/**
	 * Removes every provider in the scope with the given name, then the cell-level alias with the
	 * given name; either step is skipped when its name is null or empty.
	 */
	private void RemoveExistingConfig(Session configSession, ObjectName bspaceScope, 
			ConfigService configService, String jdbcProviderName,  
			String jaasName) throws ConfigServiceException, ConnectorException, MashupsConfigException {
		// An empty provider name is skipped so that no resolve with an empty name is sent.
		if(null != jdbcProviderName && !"".equals(jdbcProviderName)) { //$NON-NLS-1$
			// Remove existing JDBC provider
			ObjectName[] jdbcProviders = configService.resolve(configSession, bspaceScope, "JDBCProvider=" + jdbcProviderName); //$NON-NLS-1$
			if(null != jdbcProviders && jdbcProviders.length > 0) {
				for (int i = 0; i < jdbcProviders.length; i++) {
					// Each matching provider is deleted, so duplicates left by earlier runs go
					// too.
					configService.deleteConfigData(configSession, jdbcProviders[i]);
				}
			}
		}

		// Remove existing JAAS data
		RemoveExistingJAASData(configSession, bspaceScope, configService, jaasName);
	}

	/**
	 * Searches the cell, not the scope, because JAAS aliases live at cell level; the scope
	 * argument is not used.
	 */
	private void RemoveExistingJAASData(Session configSession, ObjectName bspaceScope, 
			ConfigService configService, String jaasName) throws ConfigServiceException, ConnectorException, MashupsConfigException {
		// Derby setups pass null here, so no alias is removed for them.
		if(null != jaasName && !"".equals(jaasName)) { //$NON-NLS-1$
			// Remove existing jaas auth data
			ObjectName cell = WBIConfigServiceHelper.getCell(configSession, configService);
			// All aliases of the cell are read and compared one by one, since resolve is not given
			// the alias name.
			ObjectName[] jaasAuthData = configService.resolve(configSession, cell, "JAASAuthData"); //$NON-NLS-1$

			if(null != jaasAuthData && jaasAuthData.length > 0) {
				for (int i = 0; i < jaasAuthData.length; i++) {
					String jaasName4DS = (String)configService.getAttribute(configSession, jaasAuthData[i], "alias"); //$NON-NLS-1$
					// Exact, case-sensitive match; aliases of other scopes differ by their suffix
					// and are kept.
					if(jaasName.equals(jaasName4DS)) {
						configService.deleteConfigData(configSession, jaasAuthData[i]);
					}
				}
			}
		}
	}

	/**
	 * Deletes the entries of the variable map with this symbolic name, so that the entry created
	 * next replaces them.
	 */
	private void RemoveExistingVariable(Session configSession, ConfigService configService, ObjectName variableMap,
			String symbolicName) throws ConfigServiceException, ConnectorException {
		// Only entries of the given variable map are searched, so variables of the same name at
		// other scopes stay.
		ObjectName[] entries = configService.resolve(configSession, variableMap, "VariableSubstitutionEntry"); //$NON-NLS-1$
		for (int i = 0; i < entries.length; i++) {
			// equals is called on the symbolic name, so an entry whose attribute is null is simply
			// skipped.
			if (symbolicName.equals(configService.getAttribute(configSession, entries[i], "symbolicName"))) { //$NON-NLS-1$
				// Every entry with the name is deleted, so duplicates from earlier runs go too.
				configService.deleteConfigData(configSession, entries[i]);
			}
		}
	}

	/**
	 * Writes the two universal DB2 driver path variables into the first variable map of the scope;
	 * an empty driverPath is stored as given, only null gets the default.
	 */
	private void setDB2DriverPath(Session configSession, ObjectName bspaceScope, ConfigService configService, String driverPath) throws ConfigServiceException, ConnectorException {
		// The default points below the WebSphere install root; the variable is expanded when the
		// classpath is used.
		if( null == driverPath) {
			driverPath = "${WAS_INSTALL_ROOT}/../Config/lib/db2"; //$NON-NLS-1$
		}

		// Modify variable DB2UNIVERSAL_JDBC_DRIVER_PATH
		ObjectName[] variableMaps = configService.resolve(configSession, bspaceScope, "VariableMap" ); //$NON-NLS-1$

		// One AttributeList is reused for both variables, cleared between them so no attribute
		// leaks into the second entry.
		AttributeList attrs = new AttributeList();
		// Removing first keeps exactly one entry per name even after repeated runs.
		RemoveExistingVariable(configSession, configService, variableMaps[0], "DB2UNIVERSAL_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "DB2UNIVERSAL_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2"); //$NON-NLS-1$ //$NON-NLS-2$
		// The entry is created under the map's "entries" attribute; its value is the plain path,
		// not expanded here.
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
		attrs.clear();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "UNIVERSAL_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "UNIVERSAL_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Writes three variables for the JCC driver, all with the same path, including the native path
	 * variable.
	 */
	private void setDB2DataServerDriverPath(Session configSession, ObjectName bspaceScope, ConfigService configService, String driverPath) throws ConfigServiceException, ConnectorException {
		// Unlike the universal DB2 setter, an empty string also gets the default.
		if( null == driverPath || "".equals(driverPath)) { //$NON-NLS-1$
			driverPath = "${WAS_INSTALL_ROOT}/../Config/lib/db2"; //$NON-NLS-1$
		}

		// Modify variable DB2_JCC_DRIVER_PATH
		ObjectName[] variableMaps = configService.resolve(configSession, bspaceScope, "VariableMap" ); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "DB2_JCC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "DB2_JCC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
		attrs.clear();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "UNIVERSAL_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "UNIVERSAL_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
		attrs.clear();
		// The native path gets the same directory as the jar path.
		RemoveExistingVariable(configSession, configService, variableMaps[0], "DB2_JCC_DRIVER_NATIVEPATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "DB2_JCC_DRIVER_NATIVEPATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The iSeries driver path has no default; a null or empty value fails before any variable is
	 * touched.
	 */
	private void setDB2ISeriesDriverPath(Session configSession, ObjectName bspaceScope, ConfigService configService, String driverPath) throws Exception {
		// The check runs before the scope's variable map is resolved.
		if( null == driverPath || "".equals(driverPath) ) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "driverPath")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Modify variable OS400_TOOLBOX_JDBC_DRIVER_PATH
		ObjectName[] variableMaps = configService.resolve(configSession, bspaceScope, "VariableMap" ); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "OS400_TOOLBOX_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "OS400_TOOLBOX_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2 iSeries"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Writes MICROSOFT_JDBC_DRIVER_PATH, which updateSQLServerClassPath refers to; null gets the
	 * default directory, empty is kept.
	 */
	private void setSQLServerDriverPath(Session configSession, ObjectName bspaceScope, ConfigService configService, String driverPath) throws ConfigServiceException, ConnectorException {
		// Only null triggers the default.
		if( null == driverPath) {
			driverPath = "${WAS_INSTALL_ROOT}/../Config/lib/sqlserver"; //$NON-NLS-1$
		}
		
		// Modify variable MICROSOFT_JDBC_DRIVER_PATH
		ObjectName[] variableMaps = configService.resolve(configSession, bspaceScope, "VariableMap" ); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "MICROSOFT_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "MICROSOFT_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to SQL Server lib"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Writes the DataDirect driver path variable; null gets the same default directory as the
	 * Microsoft driver.
	 */
	private void setSQLServerDataDirectDriverPath(Session configSession, ObjectName bspaceScope, ConfigService configService, String driverPath) throws ConfigServiceException, ConnectorException {
		if( null == driverPath) {
			driverPath = "${WAS_INSTALL_ROOT}/../Config/lib/sqlserver"; //$NON-NLS-1$
		}
		
		// Modify variable CONNECTJDBC_JDBC_DRIVER_PATH
		ObjectName[] variableMaps = configService.resolve(configSession, bspaceScope, "VariableMap" ); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "CONNECTJDBC_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "CONNECTJDBC_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to SQL Server lib"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Writes the Oracle driver path variable, shared by the 10g and 11g setups.
	 */
	private void setOracleDriverPath(Session configSession, ObjectName bspaceScope, ConfigService configService, String driverPath) throws ConfigServiceException, ConnectorException {
		if( null == driverPath) {
			driverPath = "${WAS_INSTALL_ROOT}/../Config/lib/oracle"; //$NON-NLS-1$
		}
		
		// Modify variable ORACLE_JDBC_DRIVER_PATH
		ObjectName[] variableMaps = configService.resolve(configSession, bspaceScope, "VariableMap" ); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "ORACLE_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "ORACLE_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to Oracle lib"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Writes the Informix driver path variable; null gets the default directory below the install
	 * root.
	 */
	private void setInformixDriverPath(Session configSession, ObjectName bspaceScope, ConfigService configService, String driverPath) throws ConfigServiceException, ConnectorException {
		if( null == driverPath) {
			driverPath = "${WAS_INSTALL_ROOT}/../Config/lib/informix"; //$NON-NLS-1$
		}
		
		// Modify variable INFORMIX_JDBC_DRIVER_PATH
		ObjectName[] variableMaps = configService.resolve(configSession, bspaceScope, "VariableMap" ); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		RemoveExistingVariable(configSession, configService, variableMaps[0], "INFORMIX_JDBC_DRIVER_PATH"); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "INFORMIX_JDBC_DRIVER_PATH"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", driverPath); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to Informix lib"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.createConfigData(configSession, variableMaps[0], "entries", "VariableSubstitutionEntry", attrs); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Replaces the provider's whole classpath with one entry, dropping whatever the template had
	 * set.
	 */
	private void updateSQLServerClassPath(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupJDBCProvider)
	throws ConfigServiceException, ConnectorException {
		ArrayList<String> cps = new ArrayList<String>();
		// The entry depends on MICROSOFT_JDBC_DRIVER_PATH; on the createBSpaceDataSource path that
		// variable is not written by this command.
		cps.add("${MICROSOFT_JDBC_DRIVER_PATH}/sqljdbc4.jar"); //$NON-NLS-1$

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "classpath", cps); //$NON-NLS-1$
		// setAttributes overwrites the list instead of appending to it.
		configService.setAttributes(configSession, mashupJDBCProvider, attrs);
	}

	/**
	 * Creates a JDBC provider with the given template and provider name
	 * @param configSession the current ConfigSession 
	 * @param bspaceScope the scope
	 * @param configService the ConfigService EJB
	 * @param templateName the template name
	 * @param providerName the name of the provider
	 * @return the created JDBC provider
	 * @throws Exception
	 */
	private ObjectName createProvider(Session configSession, ObjectName bspaceScope, ConfigService configService,
			String templateName, String providerName) throws Exception {
		// Create provider based on template
		ObjectName[] templates = configService.queryTemplates(configSession, "JDBCProvider" ); //$NON-NLS-1$

		// Templates are matched by display name; the first exact match wins.
		ObjectName providerTemplate = null;
		// Every JDBCProvider template known to the ConfigService is scanned, not only templates of
		// the scope.
		for (int i = 0; i < templates.length; i++) {
			if(templateName.equals(ConfigServiceHelper.getDisplayName(templates[i]))) {
				providerTemplate = templates[i];
				break;
			}
		}

		// A template name that no template has stops the command, before any provider is created.
		if(null == providerTemplate) {
			throw new MashupsConfigException(CommandMessages.getString("JDBC_PROVIDER_TEMPLATE_NOT_FOUND", templateName)); //$NON-NLS-1$
		}

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", providerName); //$NON-NLS-1$
		// The new provider gets the Mashups name and all other settings, classpath included, from
		// the template.
		ObjectName mashupJDBCProvider = configService.createConfigDataByTemplate(configSession, bspaceScope, "JDBCProvider", attrs, providerTemplate); //$NON-NLS-1$

		// Delete the data sources created from the template
		String mashupProviderDisplayName = ConfigServiceHelper.getDisplayName(mashupJDBCProvider);
		// Templates can bring sample data sources, which are deleted so only mashupDS ends up
		// under the provider. The containment path matches data sources under every provider of
		// this name in the scope.
		ObjectName[] dataSources = configService.resolve(configSession, bspaceScope, "JDBCProvider=" + mashupProviderDisplayName + ":DataSource" ); //$NON-NLS-1$ //$NON-NLS-2$
		if(null != dataSources && dataSources.length > 0) {
			for(int i = 0; i < dataSources.length; i++) {
				configService.deleteConfigData(configSession, dataSources[i]);
			}
		}

		return mashupJDBCProvider;
	}

	/**
	 * Creates a bare data source under the provider with only name and JNDI name; the property
	 * writers and helpers add the rest.
	 */
	private ObjectName createDataSource(Session configSession, ObjectName bspaceScope, ConfigService configService,
			String mashupDSName, String mashupJNDIName,
			ObjectName mashupJDBCProvider) throws ConfigServiceException,
			ConnectorException {
		// Create data source for mashups
		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", mashupDSName); //$NON-NLS-1$
		ConfigServiceHelper.setAttributeValue(attrs, "jndiName", mashupJNDIName); //$NON-NLS-1$

		// The data source is a child of the provider through the provider's DataSource attribute.
		ObjectName mashupDS = configService.createConfigData(configSession, mashupJDBCProvider, "DataSource", "DataSource", attrs); //$NON-NLS-1$ //$NON-NLS-2$
		return mashupDS;
	}

	/**
	 * Checks server, port and either locationName (zOS values of RDBMS) or dbName, then writes
	 * five properties with driverType 4 and sets the universal DB2 helper class.
	 */
	private void updateDataSourcePropertyDB2(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception {
		if( null == dbserver || "".equals(dbserver)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbserver")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// The same zOS test decides both which name is required and which name is written as
		// databaseName below.
		if(RDBMS != null && 
				!"".equals(RDBMS) && 
				("DB2zOSV8".equals(RDBMS) || 
						"DB2zOSV9".equals(RDBMS) ||
						"DB2zOSV8_WASzOS".equals(RDBMS) ||
						"DB2zOSV9_WASzOS".equals(RDBMS))) {
			if( null == locationName || "".equals(locationName)) { //$NON-NLS-1$
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "locationName")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			if( null == dbName || "".equals(dbName)) { //$NON-NLS-1$
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbName")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		if( null == dbport || "".equals(dbport)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbport")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "serverName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbserver); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "databaseName"); //$NON-NLS-1$ //$NON-NLS-2$

		// For zOS the DB2 location name is the databaseName property; for other platforms it is
		// the database name.
		if(RDBMS != null && !"".equals(RDBMS) &&
				("DB2zOSV8".equals(RDBMS) || 
						"DB2zOSV9".equals(RDBMS) ||
						"DB2zOSV8_WASzOS".equals(RDBMS) ||
						"DB2zOSV9_WASzOS".equals(RDBMS))) {
			ConfigServiceHelper.setAttributeValue(attrs, "value", locationName); //$NON-NLS-1$
		} else {
			ConfigServiceHelper.setAttributeValue(attrs, "value", dbName); //$NON-NLS-1$
		}
		
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "portNumber"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbport); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "driverType"); //$NON-NLS-1$ //$NON-NLS-2$
		// The literal "4" selects the driver type the comment names; getDBType reads driverType
		// back from data sources.
		ConfigServiceHelper.setAttributeValue(attrs, "value", "4"); // Use type 4 driver //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "webSphereDefaultIsolationLevel"); //$NON-NLS-1$ //$NON-NLS-2$
		// The isolation level property is written as the literal value "2".
		ConfigServiceHelper.setAttributeValue(attrs, "value", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);
		
		// All properties go into one newly created property set in list order.
		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
		
		// Set correct datasource helper class
		attrs = new AttributeList();
		// Set after the properties; getDBType relies on this helper class to recognize the data
		// source later.
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}
	
	/**
	 * Same checks and properties as updateDataSourcePropertyDB2 except driverType "2".
	 */
	private void updateDataSourcePropertyLocalDB2WASzOS(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception {
		if( null == dbserver || "".equals(dbserver)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbserver")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if(RDBMS != null && 
				!"".equals(RDBMS) && 
				("DB2zOSV8".equals(RDBMS) || 
						"DB2zOSV9".equals(RDBMS) ||
						"DB2zOSV8_WASzOS".equals(RDBMS) ||
						"DB2zOSV9_WASzOS".equals(RDBMS))) {
			if( null == locationName || "".equals(locationName)) { //$NON-NLS-1$
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "locationName")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			if( null == dbName || "".equals(dbName)) { //$NON-NLS-1$
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbName")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		if( null == dbport || "".equals(dbport)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbport")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "serverName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbserver); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "databaseName"); //$NON-NLS-1$ //$NON-NLS-2$

		if(RDBMS != null && !"".equals(RDBMS) &&
				("DB2zOSV8".equals(RDBMS) || 
						"DB2zOSV9".equals(RDBMS) ||
						"DB2zOSV8_WASzOS".equals(RDBMS) ||
						"DB2zOSV9_WASzOS".equals(RDBMS))) {
			ConfigServiceHelper.setAttributeValue(attrs, "value", locationName); //$NON-NLS-1$
		} else {
			ConfigServiceHelper.setAttributeValue(attrs, "value", dbName); //$NON-NLS-1$
		}
		
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "portNumber"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbport); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "driverType"); //$NON-NLS-1$ //$NON-NLS-2$
		// driverType "2" is what getDBType, together with the non-XA universal provider, maps back
		// to the DB2zOSV8_WASzOS RDBMS value.
		ConfigServiceHelper.setAttributeValue(attrs, "value", "2"); // Use type 2 driver //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "webSphereDefaultIsolationLevel"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);
		
		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
		
		// Set correct datasource helper class
		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}

	/**
	 * Requires server, dbName and port; writes four properties with driverType 4 and no isolation
	 * level property.
	 */
	private void updateDataSourcePropertyDB2DataServer(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception {
		if( null == dbserver || "".equals(dbserver)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbserver")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Unlike the universal writer, there is no zOS case here; dbName is always required.
		if( null == dbName || "".equals(dbName) ) { //$NON-NLS-1$ 
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbName")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		if( null == dbport || "".equals(dbport)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbport")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "serverName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbserver); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "databaseName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbName); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "portNumber"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbport); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "driverType"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", "4"); // Use type 4 driver //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);

		// The universal DB2 helper class is set here as well, so getDBType tells this data source
		// apart only by its JCC provider type.
		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
		
		// Set correct datasource helper class
		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}

	/**
	 * Only the server name is required and written; the schema name is used elsewhere for the SQL
	 * scripts.
	 */
	private void updateDataSourcePropertyDB2ISeries(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception{
		if( null == dbserver || "".equals(dbserver)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbserver")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "serverName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbserver); //$NON-NLS-1$
		propertyList.add(attrs);

		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
		
		// Set datasource helper class
		attrs = new AttributeList();
		// getDBType maps this helper class to an iSeries type through the provider type.
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}

	/**
	 * Shared by both SQL Server drivers: requires server, dbName and port, writes five properties
	 * and sets the helper class by bspaceDBType.
	 */
	private void updateDataSourcePropertySQLServer(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception {
		if( null == dbserver || "".equals(dbserver)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbserver")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if( null == dbName || "".equals(dbName)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbName")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if( null == dbport || "".equals(dbport)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbport")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "serverName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbserver); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "databaseName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbName); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "portNumber"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbport); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		// enable2Phase is written as "false" for both drivers.
		ConfigServiceHelper.setAttributeValue(attrs, "name", "enable2Phase"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "webSphereDefaultIsolationLevel"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);
		
		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
		
		// Set datasource helper class
		attrs.clear();
		// The helper class depends on bspaceDBType, which must already be set:
		// MSSQLSERVER_DATADIRECT gives the ConnectJDBC helper, anything else the Microsoft one.
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "MSSQLSERVER_DATADIRECT".equals(bspaceDBType) ? "com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper" : "com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}
	
	/**
	 * Writes only the URL property and the 10g helper class; no server, port or name check is
	 * done.
	 */
	private void updateDataSourcePropertyOracle10g(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS, String oracleURL) throws ConfigServiceException, AttributeNotFoundException, ConnectorException {
		// Example: dbserver "dbhost", dbport "1521", dbName "ORCL" give
		// "jdbc:oracle:thin:@dbhost:1521:ORCL"; a null field appears as "null" in the URL.
		if( null == oracleURL || "".equals(oracleURL)) { //$NON-NLS-1$
			// getDBType reverses this format by taking the text after the last colon as the
			// database name.
			oracleURL = "jdbc:oracle:thin:@" + dbserver + ":" + dbport + ":" + dbName; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "URL"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", oracleURL); //$NON-NLS-1$
		propertyList.add(attrs);

		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
		
		// Set datasource helper class
		attrs.clear();
		// Reusing the cleared list is possible because updateDataSourceProperty has already
		// created the property from it.
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}
	
	/**
	 * Same as the 10g writer except for the helper class, which getDBType maps to Oracle11g.
	 */
	private void updateDataSourcePropertyOracle11g(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS, String oracleURL) throws ConfigServiceException, AttributeNotFoundException, ConnectorException {
		if( null == oracleURL || "".equals(oracleURL)) { //$NON-NLS-1$
			oracleURL = "jdbc:oracle:thin:@" + dbserver + ":" + dbport + ":" + dbName; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "URL"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", oracleURL); //$NON-NLS-1$
		propertyList.add(attrs);

		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
		
		// Set datasource helper class
		attrs.clear();
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}

	/**
	 * Writes seven properties without checks; nulls are passed on as property values.
	 */
	private void updateDataSourcePropertyInformix(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws ConfigServiceException, AttributeNotFoundException, ConnectorException {
		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "serverName"); //$NON-NLS-1$ //$NON-NLS-2$
		// The Informix server name parameter, not dbserver, goes into serverName; dbserver becomes
		// the host property below.
		ConfigServiceHelper.setAttributeValue(attrs, "value", informixServerName); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "databaseName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbName); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "portNumber"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbport); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "ifxIFXHOST"); //$NON-NLS-1$ //$NON-NLS-2$
		// ifxIFXHOST carries the host name given in dbserver.
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbserver); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "informixLockModeWait"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "ifxLOBCACHE"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "webSphereDefaultIsolationLevel"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyList.add(attrs);
		
		// No helper class is set for Informix, unlike every other writer in this class.
		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);
	}


	/**
	 * Requires the Derby database path and writes it as databaseName; password-based
	 * authentication and the Derby helper class are set afterwards.
	 */
	private void updateDataSourcePropertyDerbyEmbedded(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception {
		// The check uses the full path kept in dbDirectoryDerbyEmbedded, not dbName.
		if( null == dbDirectoryDerbyEmbedded || "".equals(dbDirectoryDerbyEmbedded)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_DIRECTORY_PATH", "dbDirectoryDerbyEmbedded")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "databaseName"); //$NON-NLS-1$ //$NON-NLS-2$
		// The whole path goes into databaseName, which getDBType later splits to get the short
		// name.
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbDirectoryDerbyEmbedded); //$NON-NLS-1$
		propertyList.add(attrs);
		
		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);

		attrs.clear();
		// Set as a data source attribute, not as a resource property.
		ConfigServiceHelper.setAttributeValue(attrs, "authMechanismPreference",  //$NON-NLS-1$
				"BASIC_PASSWORD"); //$NON-NLS-1$
		configService.setAttributes(configSession, mashupDS, attrs);

		// Embedded and embedded 40 get the same helper class; getDBType separates them by provider
		// type.
		String dsHelperClass = "com.ibm.websphere.rsadapter.DerbyDataStoreHelper"; //$NON-NLS-1$
		// Set correct helper class name
		attrs.clear();
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", dsHelperClass); //$NON-NLS-1$
		configService.setAttributes(configSession, mashupDS, attrs);
	}

	/**
	 * Requires the Derby database path, server and port, writes three properties and sets the
	 * network server helper class.
	 */
	private void updateDataSourcePropertyDerbyNetworkServer(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception {
		if( null == dbDirectoryDerbyEmbedded || "".equals(dbDirectoryDerbyEmbedded)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_DIRECTORY_PATH", "dbDirectoryDerbyEmbedded")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if( null == dbserver || "".equals(dbserver)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbserver")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if( null == dbport || "".equals(dbport)) { //$NON-NLS-1$
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbport")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		ArrayList<AttributeList> propertyList = new ArrayList<AttributeList>();

		AttributeList attrs = new AttributeList();
		// The server and port say where the Derby network server listens; the database path is
		// sent to it as databaseName.
		ConfigServiceHelper.setAttributeValue(attrs, "name", "serverName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbserver); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "databaseName"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbDirectoryDerbyEmbedded); //$NON-NLS-1$
		propertyList.add(attrs);

		attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "name", "portNumber"); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigServiceHelper.setAttributeValue(attrs, "value", dbport); //$NON-NLS-1$
		propertyList.add(attrs);
		
		updateDataSourceProperty(configSession, bspaceScope, configService, propertyList, mashupDS);

		// Set correct helper class name
		attrs.clear();
		ConfigServiceHelper.setAttributeValue(attrs, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.DerbyNetworkServerDataStoreHelper"); //$NON-NLS-1$ //$NON-NLS-2$
		configService.setAttributes(configSession, mashupDS, attrs);
	}
	
	/**
	 * Updates resource properties of the data source 
	 * @param configSession the current ConfigSession
	 * @param bspaceScope the scope 
	 * @param configService the ConfigService EJB
	 * @param propertyList the list of the properties
	 * @param dataSource the data source object name
	 * @throws ConfigServiceException
	 * @throws ConnectorException
	 * @throws AttributeNotFoundException
	 */
	private void updateDataSourceProperty(Session configSession, ObjectName bspaceScope, 
			ConfigService configService, ArrayList<AttributeList> propertyList, ObjectName dataSource) throws ConfigServiceException, ConnectorException, AttributeNotFoundException {
		// Each call creates a new, empty property set on the data source, so every update method
		// makes one call.
		ObjectName propertySet = configService.createConfigData(configSession, dataSource, "propertySet", "J2EEResourcePropertySet", new AttributeList()); //$NON-NLS-1$ //$NON-NLS-2$

		// Properties are created in list order; each AttributeList in the list must hold the name
		// and value of one property.
		for (int i = 0; i < propertyList.size(); i++) {
			configService.createConfigData(configSession, propertySet, "resourceProperties", "J2EEResourceProperty", propertyList.get(i)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * Creates a JAAS alias under the first Security object of the cell and names it as the data
	 * source's authDataAlias; the two steps must run in this order so the alias exists before it
	 * is referenced.
	 */
	private void ConfigJAAS(Session configSession, ObjectName cell, ConfigService configService, String aliasName, 
			String user, String password, String description,
			ObjectName dataSource) throws Exception {
		// Create JAAS data for mashups
		ObjectName[] securities = configService.resolve(configSession, cell, "Security"); //$NON-NLS-1$
		// A cell without a Security object fails the command before any alias is created.
		if(null != securities && securities.length >= 1) {
			AttributeList attrs = new AttributeList();
			ConfigServiceHelper.setAttributeValue(attrs, "alias", aliasName); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attrs, "userId", user); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attrs, "password", password); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attrs, "description", description); //$NON-NLS-1$
			// The alias is added to the Security object's authDataEntries; a stale alias of the
			// same name must have been removed by the caller first.
			configService.createConfigData(configSession, securities[0], "authDataEntries", "JAASAuthData", attrs); //$NON-NLS-1$ //$NON-NLS-2$

			attrs.clear();
			// The list is cleared and reused so only authDataAlias is set on the data source.
			ConfigServiceHelper.setAttributeValue(attrs, "authDataAlias", aliasName); //$NON-NLS-1$
			configService.setAttributes(configSession, dataSource, attrs);
		} else {
			// Reaching this means the cell resolve returned nothing usable.
			throw new MashupsConfigException(CommandMessages.getString("NO_SECURITY_OBJECT_FOUND")); //$NON-NLS-1$
		}
	}

	/**
	 * Binds the data source to the scope's relational resource adapter, found by exact display
	 * name.
	 */
	private void setJ2CResourceAdapter(Session configSession, ObjectName bspaceScope, ConfigService configService, ObjectName mashupDS) throws Exception {
		// Set resource adapter
		ObjectName[] resourceAdapters = configService.resolve(configSession, bspaceScope, "J2CResourceAdapter"); //$NON-NLS-1$
		// Two separate failures are reported: no adapters at all, or none with the expected name.
		if(null != resourceAdapters && resourceAdapters.length >= 1) {
			String relationalResourceAdapterName = "WebSphere Relational Resource Adapter"; //$NON-NLS-1$
			
			ObjectName resourceAdapter = null;
			for (int i = 0; i < resourceAdapters.length; i++) {
				// The first adapter with the exact display name is used.
				if(relationalResourceAdapterName.equals(ConfigServiceHelper.getDisplayName(resourceAdapters[i]))) {
					resourceAdapter = resourceAdapters[i];
					break;
				}
			}
			
			// Adapters exist in the scope, but none has the relational adapter's name.
			if(null == resourceAdapter) {
				throw new MashupsConfigException(CommandMessages.getString("NO_RESOURCE_ADAPTER_FOR_NAME_FOUND", relationalResourceAdapterName)); //$NON-NLS-1$
			}
			
			AttributeList attrs = new AttributeList();
			ConfigServiceHelper.setAttributeValue(attrs, "relationalResourceAdapter", resourceAdapter); //$NON-NLS-1$
			configService.setAttributes(configSession, mashupDS, attrs);
		} else {
			// Thrown when the scope resolves no J2CResourceAdapter at all.
			throw new MashupsConfigException(CommandMessages.getString("NO_RESOURCE_ADAPTERS_FOUND")); //$NON-NLS-1$
		}
	}

	/**
	 * Updates provider property of WCCM resource environment provider
	 * @param configSession the current ConfigSession
	 * @param bspaceScope the scope 
	 * @param configService the ConfigService EJB
	 * @param schemaPrefix the schema prefix, it could be null if there is no prefix for the schema 
	 * @throws Exception
	 */
	private void updateWCCM(Session configSession, ObjectName bspaceScope, ConfigService configService, String schemaPrefix) throws Exception {
		// Update schemaName in WCCM resource environment provider
		ObjectName[] wccms = configService.queryConfigObjects(configSession, bspaceScope, 
				ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"), //$NON-NLS-1$
					null);

		// Every resource environment provider in the scope is processed, not just one with a
		// particular name.
		for (int i = 0; i < wccms.length; i++) {
			_updateWCCM(configSession, wccms[i], configService, schemaPrefix);
		}
	}

	/**
	 * Switches each matching resource property value from a file-system persistence key to the
	 * RDBMS key with the same suffix, then sets the schemaName property to the prefix followed by
	 * a dot.
	 */
	private void _updateWCCM(Session configSession, ObjectName wccm, ConfigService configService, String schemaPrefix) throws Exception {
		// All resource properties under the provider are read, whatever their name, and only their
		// value is compared.
		ObjectName[] properties = configService.resolve(configSession, wccm, "J2EEResourceProperty"); //$NON-NLS-1$
		if(null != properties && properties.length > 0) {
			for (int j = 0; j < properties.length; j++) {
				String rdbmsValue = null;

				// The value is read as a String; a null value matches none of the keys and is left
				// alone.
				String propValue = (String)configService.getAttribute(configSession, properties[j], "value"); //$NON-NLS-1$

				// Map file system persistence values to their RDBMS counterparts
				if("filesystem.persistence.ac".equals(propValue)) {
					// Each of the twelve known file-system keys maps to the RDBMS key with the
					// same last segment; other values are not changed.
					rdbmsValue = "rdbms.persistence.ac";
				} else if ("filesystem.persistence.catalog".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.catalog";
				} else if ("filesystem.persistence.navigation".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.navigation";
				} else if ("filesystem.persistence.layout".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.layout";
				} else if ("filesystem.persistence.fragment".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.fragment";
				} else if ("filesystem.persistence.preference".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.preference";
				} else if ("filesystem.persistence.community".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.community";
				} else if ("filesystem.persistence.space".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.space";
				} else if ("filesystem.persistence.template".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.template";
				} else if ("filesystem.persistence.filestore".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.filestore";
				} else if ("filesystem.persistence.wire".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.wire";
				} else if ("filesystem.persistence.widget".equals(propValue)) {
					rdbmsValue = "rdbms.persistence.widget";
				}

				// Only matched properties are written, so a repeated run finds RDBMS values and
				// changes nothing.
				if(null != rdbmsValue) {
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "value", rdbmsValue); //$NON-NLS-1$
					configService.setAttributes(configSession, properties[j], attrList);
				}
			}
		}
		
		// Handle schemaName
		properties = configService.resolve(configSession, wccm, "J2EEResourceProperty=schemaName"); //$NON-NLS-1$
		// Skipped when schemaPrefix is null; only the first property named schemaName is updated.
		if(null != properties && properties.length > 0 && null != schemaPrefix) {
			AttributeList attrList = new AttributeList();
			// Example: schemaPrefix "MASHUP" gives "MASHUP."; an empty prefix gives ".".
			ConfigServiceHelper.setAttributeValue(attrList, "value", schemaPrefix + "."); //$NON-NLS-1$ //$NON-NLS-2$
			configService.setAttributes(configSession, properties[0], attrList);
		}
	}
	
	/**
	 * Creates the scope suffix
	 * @return the scope suffix
	 */
	private String getScopeSuffix() {
		// Builds the suffix that makes JAAS alias names unique per scope.
		String scopeSuffix = null;
		// Cluster takes precedence, matching how execute chose the scope: cluster "C1" gives
		// "_C1".
		if( null != cluster && !"".equals(cluster)) { //$NON-NLS-1$
			scopeSuffix = "_" + cluster; //$NON-NLS-1$
		} else {
			// Example: node "N1" and server "S1" give "_N1_S1"; a null node or server appears as
			// "null".
			scopeSuffix = "_" + node + "_" + server; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return scopeSuffix;
	}
	
}
