/*
 * Creates a JDBC provider and a data source in the application server configuration. It builds
 * them either from the command parameters (new install) or from the settings of an existing data
 * source (migration). execute copies every parameter into instance fields and normalizes the clean
 * and save flags. It then checks prodDirName, resolves the scope (a cluster, or a node and
 * server), and either dispatches on RDBMS to one doExecute method or calls createBSpaceDataSource
 * when a target object is present. Every creation path runs in the same order: find or create the
 * provider, create the data source under it, write resource properties and the helper class, set
 * the auth alias where used, then link the relational resource adapter. Later steps read fields
 * set by earlier ones (bspaceDBType, RDBMS, dbName, locationName, dbserver, dbport), so one
 * instance must run these steps in this order. Changes stay in the config session and are saved
 * only when save is "true".
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.configservice.WBIConfigDatasourceHelper;
import com.ibm.mm.utils.configservice.WBIConfigServiceHelper;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

/**
 * This class implements the WAS admin command that creates a JDBC data source
 * for following databases: - DB2 UDB - DB2 for iSeries - Informix - Oracle
 * 10g/11g - SQL Server - Derby Embedded - Derby Network Server
 */
public class MigCreateDatasourceCommand extends AbstractAdminCommand {
	// input parameters
	private String node;
	/**
	 * The node and server pair, or a non-empty cluster, chooses the config scope in execute and
	 * forms the alias suffix in getScopeSuffix. The cluster wins whenever it is non-empty.
	 */
	private String server;
	private String cluster;

	/**
	 * Deployment manager connection values, passed unchanged to ConnectionHelper.getConfigService;
	 * the password appears only as **** in the parameter dumps.
	 */
	private String dmHost;
	private String dmPort;
	private String dmUser;
	private String dmPassword;

	/**
	 * Database name written to the databaseName property by the non-z/OS paths; in migration
	 * getDBType overwrites it with the name taken from the existing data source.
	 */
	private String dbName;
	/**
	 * Used as the Oracle user for the auth alias in doExecuteOracle10g and in migration, and for
	 * iSeries it replaces the database name found by getDBType.
	 */
	private String schemaName;
	private String tablespaceDir;
	private String tablespaceNamePrefix;
	private String storageGroup;
	/**
	 * For DB2 on z/OS (RDBMS DB2zOSV8/V9, with or without _WASzOS) this value, not dbName, goes
	 * into the databaseName property.
	 */
	private String locationName;
	/**
	 * User for the SQL Server auth alias; both SQL Server paths refuse to run when it is null or
	 * empty.
	 */
	private String loginName;
	/**
	 * Selects the doExecute branch; getDBType may rewrite it to DB2zOSV8_WASzOS during migration,
	 * which changes later provider and property choices.
	 */
	private String RDBMS;
	/**
	 * Host and port written to the serverName and portNumber properties; in migration both are
	 * overwritten with the values read from the existing data source.
	 */
	private String dbserver;
	private String dbport;
	private String dbusername;
	private String dbpassword;
	/**
	 * Written to the Informix serverName property, while dbserver goes to ifxIFXHOST instead.
	 */
	private String informixServerName;
	/**
	 * Becomes the data source name attribute; for new installs it also forms the JNDI name
	 * jdbc/<dataSourceName>.
	 */
	private String dataSourceName;

	/**
	 * Value for the driver path variables written by the set...DriverPath helpers, which fall back
	 * to a default under WAS_INSTALL_ROOT when it is absent (except iSeries, which requires it).
	 */
	private String driverPath;
	private String prodDirName;
	private String outputDir;
	/**
	 * Internal database type code, set by each doExecute method or by getDBType. It selects the
	 * provider, the property writer and the helper class in createBSpaceDataSource and
	 * updateDataSourcePropertySQLServer.
	 */
	private String bspaceDBType;
	/**
	 * Written as the databaseName property for both Derby variants; in migration it receives the
	 * full database name, path included, before getDBType strips the path for dbName.
	 */
	private String dbDirectoryDerbyEmbedded;
	private String bpIndex;
	private String bpLOB;
	private String bpTable4K;
	private String bpTable8K;
	private String bpTable16K;
	private String bpTable32K;
	/**
	 * Normalized in execute to "true" unless the caller passed true or false in any case.
	 */
	private String clean;
	/**
	 * Normalized in execute so that the configuration is saved only when the caller passed "true"
	 * in any case.
	 */
	private String save;
    /**
     * Class name passed as the source class to every logp call, so log records carry it without
     * stack inspection.
     */
    private static final String SRC_CLASS = MigCreateDatasourceCommand.class.getName();
    private static final Logger logger = Logger.getLogger(SRC_CLASS);

	/**
	 * Creates MigCreateDataSourceCommand with the specified command data.
	 * 
	 * @param data
	 *            the command data.
	 * @throws CommandNotFoundException
	 * @throws CommandLoadException
	 */
	public MigCreateDatasourceCommand(CommandData data)
			throws CommandNotFoundException, CommandLoadException {
		// Both constructors only hand their argument to AbstractAdminCommand; no parameter is read
		// until execute runs.
		super(data);
	}

	/**
	 * Creates MigCreateDataSourceCommand with the specified command metadata.
	 * 
	 * @param metadata
	 *            command metadata.
	 * @throws CommandNotFoundException
	 */
	public MigCreateDatasourceCommand(CommandMetadata metadata)
			throws CommandNotFoundException {
		super(metadata);
	}

	/**
	 * Executes the MigCreateDatasourceCommand.
	 */
	public void execute() {
		// The result object is attached before any work starts, so both catch blocks below can
		// record a failure on it; execute itself does not propagate exceptions.
		CommandResultImpl ci = new CommandResultImpl();
		ci.reset();
		this.setCommandResult(ci);

		try {
			// Validation runs before any parameter is read; a CommandValidationException from it
			// is handled by the first catch block.
			validate();

			// parameters
			node = (String) this.getParameter("nodeName");
			server = (String) this.getParameter("serverName");
			cluster = (String) this.getParameter("clusterName");

			// Each parameter is cast to String and may be null when the caller omitted it; later
			// checks mostly treat null and empty alike.
			dmHost = (String) this.getParameter("dmHost");
			dmPort = (String) this.getParameter("dmPort");
			dmUser = (String) this.getParameter("dmUser");
			dmPassword = (String) this.getParameter("dmPassword");

			dbName = (String) this.getParameter("dbName");
			dataSourceName = (String) this.getParameter("dataSourceName");
			schemaName = (String) this.getParameter("schemaName");
			tablespaceDir = (String) this.getParameter("tablespaceDir");
			tablespaceNamePrefix = (String) this
					.getParameter("tablespaceNamePrefix");
			storageGroup = (String) this.getParameter("storageGroup");
			locationName = (String) this.getParameter("locationName");
			loginName = (String) this.getParameter("loginName");
			informixServerName = (String) this.getParameter("informixServerName");
			RDBMS = (String) this.getParameter("RDBMS");
			dbserver = (String) this.getParameter("dbserver");
			dbport = (String) this.getParameter("dbport");

			dbusername = (String) this.getParameter("dbusername");
			dbpassword = (String) this.getParameter("dbpassword");

			driverPath = (String) this.getParameter("driverPath");
			prodDirName = (String) this.getParameter("prodDirName");
			outputDir = (String) this.getParameter("outputDir");
			dbDirectoryDerbyEmbedded = (String) this
					.getParameter("dbDirectoryDerbyEmbedded");
			bpIndex = (String) this.getParameter("bpIndex");
			bpLOB = (String) this.getParameter("bpLOB");
			bpTable4K = (String) this.getParameter("bpTable4K");
			bpTable8K = (String) this.getParameter("bpTable8K");
			bpTable16K = (String) this.getParameter("bpTable16K");
			bpTable32K = (String) this.getParameter("bpTable32K");

			clean = (String) this.getParameter("clean");
			save = (String) this.getParameter("save");
			
			// passwords are masked in the output
			logger.logp(Level.FINE, SRC_CLASS, "execute", "createDatasource command parameter." +
					" nodeName: " + node + 
					", serverName: " + server +
					", clusterName: " + cluster + 
					", dmHost: " + dmHost +
					", dmPort: " + dmPort +
					", dmUser: " + dmUser +
					", dmPassword: ****" +
					", dbName: " + dbName +
					", dataSourceName: " + dataSourceName +
					", schemaName: " + schemaName +
					", tablespaceDir: " + tablespaceDir +
					", tablespaceNamePrefix: " + tablespaceNamePrefix +
					", storageGroup: " + storageGroup + 
					", locationName: " + locationName +
					", loginName: " + loginName +
					", informixServerName: " + informixServerName +
					", RDBMS: " + RDBMS +
					", dbserver: " + dbserver +
					", dbport: " + dbport +
					", dbusername: " + dbusername +
					", dbpassword: ****" +
					", driverPath: " + driverPath +
					", prodDirName: " + prodDirName +
					", outputDir: " + outputDir +
					", dbDirectoryDerbyEmbedded: " + dbDirectoryDerbyEmbedded +
					", bpIndex: " + bpIndex +
					", bpLOB: " + bpLOB +
					", bpTable4K: " + bpTable4K +
					", bpTable8K: " + bpTable8K +
					", bpTable16K: " + bpTable16K +
					", bpTable32K: " + bpTable32K +
					", clean: " + clean +
					", save: " + save);

			// The same parameter dump goes to standard output, so it is visible whatever the
			// logger level is.
			System.out.println("createDatasource command parameter." +
					" nodeName: " + node + 
					", serverName: " + server +
					", clusterName: " + cluster + 
					", dmHost: " + dmHost +
					", dmPort: " + dmPort+
					", dmUser: " + dmUser +
					", dmPassword: ****" +
					", dbName: " + dbName +
					", dataSourceName: " + dataSourceName +
					", schemaName: " + schemaName +
					", tablespaceDir: " + tablespaceDir +
					", tablespaceNamePrefix: " + tablespaceNamePrefix +
					", storageGroup: " + storageGroup + 
					", locationName: " + locationName +
					", loginName: " + loginName +
					", informixServerName: " + informixServerName +
					", RDBMS: " + RDBMS +
					", dbserver: " + dbserver +
					", dbport: " + dbport +
					", dbusername: " + dbusername +
					", dbpassword: ****" +
					", driverPath: " + driverPath +
					", prodDirName: " + prodDirName +
					", outputDir: " + outputDir +
					", dbDirectoryDerbyEmbedded: " + dbDirectoryDerbyEmbedded +
					", bpIndex: " + bpIndex +
					", bpLOB: " + bpLOB +
					", bpTable4K: " + bpTable4K +
					", bpTable8K: " + bpTable8K +
					", bpTable16K: " + bpTable16K +
					", bpTable32K: " + bpTable32K +
					", clean: " + clean +
					", save: " + save);

			// validate parameters
			if (null == clean || "".equals(clean)
					|| !("false".equalsIgnoreCase(clean))
					&& !("true".equalsIgnoreCase(clean))) {
				// && binds tighter than ||, so the test reads null OR empty OR (neither false nor
				// true). Example: "yes" becomes "true", while "FALSE" is kept as "FALSE" because
				// the comparisons ignore case.
				clean = "true";
			}
			if (null == save || "".equals(save)
					|| !("false".equalsIgnoreCase(save))
					&& !("true".equalsIgnoreCase(save))) {
				// Anything but true or false becomes "false". Since the save step below skips only
				// "false", the session is saved only when "true" was passed; for example, null
				// gives "false" and no save.
				save = "false";
			}
			// prodDirName is compared case-sensitively against exactly two names. The exception
			// thrown here is caught below and reported through the command result.
			if (null == prodDirName) {
				throw new MashupsConfigException(CommandMessages.getString(
						"PARAMETER_NOT_SPECIFIED", "prodDirName"));
			} else if (!("BusinessSpace".equals(prodDirName))
					&& !("LotusMashups".equals(prodDirName))) {
				throw new MashupsConfigException(CommandMessages.getString(
						"PARAMETER_VALUE_WRONG", "prodDirName",
						"BusinessSpace", "LotusMashups"));
			}

			// get current config object
			ObjectName datasource = (ObjectName) this.getTargetObject();
			// A non-null target object is an existing data source to migrate from; null means a
			// new install. All reads and writes below go through this session until it is saved.
			Session session = this.getConfigSession();
			// The config service comes from the deployment manager connection details, not from
			// the command framework.
			ConfigService configService = ConnectionHelper.getConfigService(
					dmHost, dmPort, dmUser, dmPassword);
			ObjectName scope = null;

			// An empty cluster resolves the containment path Node=<node>:Server=<server>, for
			// example Node=n1:Server=s1; otherwise ServerCluster=<cluster>. The first match
			// becomes the scope. An empty array makes the index access throw, and that error is
			// caught as Throwable below.
			if (null == cluster || "".equals(cluster)) {
				ObjectName objectName[] = configService.resolve(session,
						"Node=" + node + ":Server=" + server);
			    scope = objectName[0];
			} else {
				ObjectName objectName[] = configService.resolve(session,
						"ServerCluster=" + cluster);
			    scope = objectName[0];
			}
			
			// Example: dataSourceName "myDS" gives "jdbc/myDS"; null or blank gives
			// "jdbc/mashupDS". The concatenation runs first, so the null check must come after it
			// to replace a "jdbc/null" result.
			String jndiName = "jdbc/" + dataSourceName;
			if (dataSourceName == null || dataSourceName.trim().length() == 0) {
				jndiName = "jdbc/mashupDS";
			}
			System.out.println("jndiName: " + jndiName);
			System.out.println("datasource: " + datasource);
			// New install: any data source in scope that already carries this JNDI name stops the
			// command before anything is created.
			if (null == datasource) {
				//new install 					
                //check whether the datasource exists already
                if (dataSourceExists(session, scope, configService, jndiName)) {
                    throw new Exception(CommandMessages.getString("DATASOURCE_EXISTS", RDBMS));
                } else { 
                    // Plain DB2 and DB2 z/OS without the WAS z/OS suffix share one path;
                    // updateDataSourcePropertyDB2 then decides between dbName and locationName
                    // from RDBMS.
                    if ("DB2".equals(RDBMS) || "DB2zOSV8".equals(RDBMS)
                            || "DB2zOSV9".equals(RDBMS)) {
                        doExecuteDB2(session, scope, configService, jndiName);
                    } else if ("DB2_DataServer".equals(RDBMS)) {
                        doExecuteDB2DataServer(session, scope, configService, jndiName);
                    } else if ("DB2zOSV8_WASzOS".equals(RDBMS)
                            || "DB2zOSV9_WASzOS".equals(RDBMS)) {
                        // The _WASzOS values get the local path, whose property writer sets
                        // driverType 2 instead of 4.
                        doExecuteLocalDB2WASzOS(session, scope, configService, jndiName);
                    } else if ("DB2ISeries".equals(RDBMS)) {
                        doExecuteDB2ISeries(session, scope, configService, jndiName);
                    } else if ("Oracle".equals(RDBMS)) {
                        doExecuteOracle10g(session, scope, configService, jndiName);
                    } else if ("Oracle11g".equals(RDBMS)) {
                        doExecuteOracle11g(session, scope, configService, jndiName);
                    } else if ("SQLServer".equals(RDBMS)) {
                        doExecuteSQLServer(session, scope, configService, jndiName);
                    } else if ("SQLServerDataDirect".equals(RDBMS)) {
                        doExecuteSQLServerDataDirect(session, scope, configService, jndiName);
                    } else if ("Informix".equals(RDBMS)) {
                        doExecuteInformix(session, scope, configService, jndiName);
                    } else if ("DerbyEmbedded".equals(RDBMS)) {
                        doExecuteDerbyEmbedded(session, scope, configService, jndiName);
                    } else if ("DerbyEmbedded40".equals(RDBMS)) {
                        doExecuteDerbyEmbedded40(session, scope, configService, jndiName);
                    } else if ("DerbyNetworkServer".equals(RDBMS)) {
                        doExecuteDerbyNetworkServer(session, scope, configService, jndiName);
                    } else if ("DerbyNetworkServer40".equals(RDBMS)) {
                        doExecuteDerbyNetworkServer40(session, scope, configService, jndiName);
                    } else {
                        // Any other RDBMS value, null included, ends the command here with
                        // DATABASE_NOT_SUPPORTED.
                        throw new Exception(CommandMessages.getString("DATABASE_NOT_SUPPORTED", RDBMS));
                    }
				}
			} else {
				//migration: derive the settings from the existing data source
				createBSpaceDataSource(session, scope, configService, datasource);
			}


			//save 
			if (!("false".equalsIgnoreCase(save))) {
				// Writes the session's changes to the repository. Without this step nothing
				// created above persists outside the session.
				configService.save(session, false);
			}

			// success
			StringBuffer result = new StringBuffer();
			// The success message is set only after every step, including the optional save,
			// returned normally.
			result.append(CommandMessages
					.getString("COMMAND_EXECUTE_SUCCESSFULLY",
							"migCreateDatasource"));
			ci.setResult(result.toString());
			logger.logp (Level.FINE, SRC_CLASS, "execute", "createDatasource command is executed successfully");
		} catch (CommandValidationException e) {
			// Validation failures are recorded on the result and logged at FINE level.
			ci.setException(e);
			logger.logp (Level.FINE, SRC_CLASS, "execute", "createDatasource command is executed with failure," + e.getMessage());
		} catch (Throwable t) {
			// Every other failure, runtime errors and MashupsConfigException included, is recorded
			// the same way, so the caller reads failures from the command result.
			ci.setException(t);
			logger.logp (Level.FINE, SRC_CLASS, "execute", "createDatasource command is executed with failure," + t.getMessage());
		}
	}

	/*
	 * Create WBI style data source
	 */
	public void createBSpaceDataSource(Session session, ObjectName sroot,
			ConfigService configService, ObjectName datasource)
			throws Exception {
		// The existing data source's JNDI name is read before getDBType so the self-migration
		// check below can use it.
		String jndiName = (String) configService.getAttribute(session,
				datasource, "jndiName");
		// getDBType fills bspaceDBType, dbName or locationName, and dbDirectoryDerbyEmbedded, and
		// may change RDBMS. It runs even when the check below skips creation, so those fields are
		// set in every case.
		getDBType(session, sroot, configService, datasource);

		// update data source only if it is not the mashups data source itself
		if (!("jdbc/mashupDS".equals(jndiName))) {
			// The existing alias is reused later for every type except Derby Embedded and Oracle.
			String aliasName = (String) configService.getAttribute(session,
					datasource, "authDataAlias");
			// Host, port and URL come from the existing data source's resource properties and
			// replace any values passed as parameters.
			dbserver = WBIConfigDatasourceHelper.getDatasourceProperty(
					session, configService, datasource, "serverName");
			dbport = WBIConfigDatasourceHelper.getDatasourceProperty(session,
					configService, datasource, "portNumber");
			String datasourceURL = WBIConfigDatasourceHelper
					.getDatasourceProperty(session, configService, datasource,
							"URL");

			ObjectName provider = null;
			String providerType = null;
			String providerName = null;
			// The z/OS test must come before the plain DB2_Universal test because both share that
			// type code. Example: DB2_Universal with RDBMS DB2zOSV8_WASzOS selects the non-XA "DB2
			// Universal JDBC Driver Provider". Codes without a branch, such as
			// DB2UDBISERIES_NATIVE, reach the final else and throw.
			if ("DB2_Universal".equals(bspaceDBType)
					&& ("DB2zOSV8_WASzOS".equals(RDBMS) || "DB2zOSV9_WASzOS".equals(RDBMS))) {
				providerType = "DB2 Universal JDBC Driver Provider";
				providerName = "Mashups DB2 Universal JDBC Driver Provider";
			} else if ("DB2_Universal".equals(bspaceDBType)) {
				providerType = "DB2 Universal JDBC Driver Provider (XA)";
				providerName = "Mashups DB2 Universal JDBC Driver Provider";
			} else if ("DB2_DataServer".equals(bspaceDBType)) {
				providerType = "DB2 Using IBM JCC Driver (XA)";
				providerName = "Mashups DB2 Data Server Driver Provider";
			} else if ("DB2UDBISERIES_TOOLBOX".equals(bspaceDBType)) {
				providerType = "DB2 UDB for iSeries (Toolbox XA)";
				providerName = "Mashups DB2 UDB for iSeries (Toolbox) JDBC Driver Provider";
			} else if ("Oracle10g".equals(bspaceDBType) || "Oracle11g".equals(bspaceDBType)) { 
				providerType = "Oracle JDBC Driver (XA)";
				providerName = "Mashups Oracle Thin JDBC Driver Provider";
			} else if ("DERBY_EMBEDDED".equals(bspaceDBType)) { 
				providerType = "Derby JDBC Provider (XA)";
				providerName = "Mashups Derby Emebdded JDBC Driver Provider";
			} else if ("DERBY_EMBEDDED40".equals(bspaceDBType)) { 
				providerType = "Derby JDBC Provider 40 (XA)";
				providerName = "Mashups Derby Emebdded 40 JDBC Driver Provider";
			} else if ("DERBY_NETWORKSERVER".equals(bspaceDBType)) { 
				providerType = "Derby Network Server Using Derby Client (XA)";
				providerName = "Mashups Derby Network Server JDBC Driver Provider";
			} else if ("DERBY_NETWORKSERVER40".equals(bspaceDBType)) { 
				providerType = "Derby Network Server Using Derby Client 40 (XA)";
				providerName = "Mashups Derby Network Server 40 JDBC Driver Provider";
			} else if ("MSSQLSERVER_MICROSOFT".equals(bspaceDBType)) { 
				providerType = "Microsoft SQL Server JDBC Driver (XA)";
				providerName = "Mashups SQL Server JDBC Driver Provider";
			} else if ("MSSQLSERVER_DATADIRECT".equals(bspaceDBType)) { 
				providerType = "DataDirect ConnectJDBC type 4 driver for MS SQL Server (XA)";
				providerName = "Mashups SQL Server DataDirect ConnectJDBC Driver Provider";
			} else {
				throw new Exception(CommandMessages.getString(
						"DATABASE_TYPE_NOT_SUPPORTED", bspaceDBType));
			}

			// Every branch above either sets providerType or throws, so this lookup runs whenever
			// execution reaches it.
			if (null != providerType) {
				// The lookup resolves JDBCProvider=<providerType> under the scope and takes the
				// first match.
				ObjectName[] providers = configService.resolve(session, sroot,
						"JDBCProvider=" + providerType);
				if (null != providers && providers.length > 0) {
					provider = providers[0];
				}
			}

			// When no provider exists, one is created from the template, then the classpath and
			// native path of the existing data source's own provider are copied onto it.
			if (null == provider) {
				// copy provider with classpath from existing provider
				provider = createProvider(session, sroot, configService,
						providerType, providerName);
				// copy classpath
				ObjectName[] refObjs = configService.getRelationship(session,
						datasource, "parent");
				if (null == refObjs || refObjs.length < 1
						|| null == refObjs[0]) {
					throw new MashupsConfigException(CommandMessages.getString(
							"JDBC_PROVIDER_NOT_FOUND", datasource.toString()));
				}

				CopyJDBCProviderClassPath(session, sroot, configService,
						refObjs[0], provider);
			}
			// The new data source is given the fixed JNDI name jdbc/mashupDS whatever was passed,
			// and the name from dataSourceName.
			if (null == provider) {
				throw new MashupsConfigException(CommandMessages
						.getString("JDBC_PROVIDER_CREATION_FAIL"));
			}

			// create data source
			ObjectName ds = createDataSource(session, sroot, configService,
					dataSourceName, "jdbc/mashupDS", provider);
			// update data source
			if ("DB2_Universal".equals(bspaceDBType)
					&& ("DB2zOSV8_WASzOS".equals(RDBMS) || "DB2zOSV9_WASzOS".equals(RDBMS))) {
				updateDataSourcePropertyLocalDB2WASzOS(session, sroot, configService, ds);
			} else if ("DB2_Universal".equals(bspaceDBType)) {
				updateDataSourcePropertyDB2(session, sroot, configService, ds);
			} else if ("DB2_DataServer".equals(bspaceDBType)) {
				updateDataSourcePropertyDB2DataServer(session, sroot, configService, ds);
			} else if ("DB2UDBISERIES_TOOLBOX".equals(bspaceDBType)) {
				updateDataSourcePropertyDB2ISeries(session, sroot, configService, ds);
			} else if ("Oracle10g".equals(bspaceDBType)) { 
				updateDataSourcePropertyOracle10g(session, sroot, configService, ds, datasourceURL);
			} else if ("Oracle11g".equals(bspaceDBType)) { 
				updateDataSourcePropertyOracle11g(session, sroot, configService, ds, datasourceURL);
			} else if ("DERBY_EMBEDDED".equals(bspaceDBType) || "DERBY_EMBEDDED40".equals(bspaceDBType)) { 
				updateDataSourcePropertyDerbyEmbedded(session, sroot, configService, ds);
			} else if ("DERBY_NETWORKSERVER".equals(bspaceDBType) || "DERBY_NETWORKSERVER40".equals(bspaceDBType)) {
				updateDataSourcePropertyDerbyNetworkServer(session, sroot, configService, ds);
			} else if ("MSSQLSERVER_MICROSOFT".equals(bspaceDBType) || "MSSQLSERVER_DATADIRECT".equals(bspaceDBType)) { 
				updateDataSourcePropertySQLServer(session, sroot, configService, ds);
			} else { 
				throw new Exception(CommandMessages.getString("DATABASE_TYPE_NOT_SUPPORTED", bspaceDBType));
			}

			//add auth alias
			if ("DERBY_EMBEDDED".equals(bspaceDBType) || "DERBY_EMBEDDED40".equals(bspaceDBType)) {
				// Derby Embedded needs no auth alias
			} else if ("Oracle10g".equals(bspaceDBType) || "Oracle11g".equals(bspaceDBType)) {
				// The Oracle alias OracleMashup<suffix> is first deleted at cell level if present,
				// then set on the data source with schemaName as the user. A warning is logged
				// asking for the database password to be set on that alias.
				String jaasName = "OracleMashup" + getScopeSuffix();
				RemoveExistingJAASData(session, sroot, configService, jaasName);
				ObjectName cell = WBIConfigServiceHelper.getCell(session, configService);
				ConfigJAAS(session, cell, configService, jaasName, schemaName, schemaName, "Mashups authentication", ds);
				logger.logp (Level.WARNING, SRC_CLASS, "createBSpaceDataSource", "Customers need to set correct database password for authentication alias " + jaasName);
			} else {
				// All other types copy the existing data source's authDataAlias value unchanged
				// onto the new data source.
				AttributeList attrs = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrs, "authDataAlias", aliasName);
				configService.setAttributes(session, ds, attrs);
			}

			//add resource adapter
			setJ2CResourceAdapter(session, sroot, configService, ds);
			//update SQL Server driver classpath
			if ("MSSQLSERVER_MICROSOFT".equals(bspaceDBType)) {
				// For the Microsoft driver, the classpath copied earlier is replaced by the single
				// sqljdbc4.jar entry, so this step must follow the copy.
				updateSQLServerClassPath(session, sroot, configService, provider);
			}
		}
	}

	/*
	 * Delete mashups data source
	 */
	private void DeleteMashupsDataSource(Session session, ObjectName sroot,
			ConfigService config) throws ConfigServiceException,
			ConnectorException, MashupsConfigException {
		// Deletes every data source in scope whose JNDI name is jdbc/mashupDS; a null or empty
		// resolve result returns without changes.
		ObjectName[] datasource = config.resolve(session, sroot, "DataSource");
		if (null == datasource || datasource.length <= 0)
			return;

		for (int i = 0, k = 0; i < datasource.length; i++) {
			String jndiName = (String) config.getAttribute(session,
					datasource[i], "jndiName");
			// The constant is the receiver of equals, so a data source without a JNDI name is
			// skipped instead of throwing.
			if ("jdbc/mashupDS".equals(jndiName)) {
				config.deleteConfigData(session, datasource[i]);
			}
		}
	}

	/**
	 * The dataSourceName argument is compared with each data source's jndiName attribute. The scan
	 * returns true at the first match and false when the scope has no data sources or none
	 * matches.
	 */
	private boolean dataSourceExists(Session session, ObjectName sroot, ConfigService config, String dataSourceName) throws ConfigServiceException,
			ConnectorException, MashupsConfigException {  
        boolean dsExists=false;
		ObjectName[] datasource = config.resolve(session, sroot, "DataSource");
		if (null == datasource || datasource.length <= 0)
			return dsExists;

		for (int i = 0; i < datasource.length; i++) {
			String jndiName = (String) config.getAttribute(session,
					datasource[i], "jndiName");
			// The argument must be non-null; execute always passes a "jdbc/..." string.
			if (dataSourceName.equals(jndiName)) {
				return true;  //dataSource does exist
			}
		}
        return dsExists;
    
	}
	
	/*
	 * Copy JDBC Provider ClassPath and native path from source to target
	 * JDBCProvider
	 */
	private void CopyJDBCProviderClassPath(Session session, ObjectName sroot,
			ConfigService config, ObjectName sourceProvider,
			ObjectName targetProvider) throws ConfigServiceException,
			ConnectorException {
		// The classpath list is read from the source provider and written as-is to the target
		// provider.
		ArrayList cp = (ArrayList) config.getAttribute(session, sourceProvider,
				"classpath");

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "classpath", cp);
		config.setAttributes(session, targetProvider, attrs);

		// The native path is copied only when the source provider has one; the same attribute list
		// is reused after clear.
		cp = (ArrayList) config.getAttribute(session, sourceProvider,
				"nativepath");
		if (null != cp) {
			attrs.clear();
			ConfigServiceHelper.setAttributeValue(attrs, "nativepath", cp);
			config.setAttributes(session, targetProvider, attrs);
		}
	}

	/*
	 * Get data source type
	 */
	private void getDBType(Session session, ObjectName cell, ConfigService config, ObjectName ds) throws Exception {

		// The helper class is the main type discriminator. A data source without one cannot be
		// classified, so migration stops here.
		String helperClass = WBIConfigDatasourceHelper.getHelperClassForDS(
				session, config, ds);
		if (null == helperClass) {
			throw new MashupsConfigException(CommandMessages
					.getString("DATASOURCE_HELPER_NOT_FOUND"));
		}

		// A null provider type becomes "" so the iSeries branches below can call equals on it
		// without a null check.
		String providerType = WBIConfigDatasourceHelper
				.getProviderTypeForDS(session, config, ds);
		if (null == providerType) {
			providerType = "";
		}

		// driverType distinguishes local DB2 on z/OS (value "2") from other DB2 Universal data
		// sources.
		String driverType = WBIConfigDatasourceHelper.getDatasourceProperty(
				session, config, ds, "driverType");

		String newSchemaName = null;

		// For both Derby helpers, the "40" provider types (plain or XA) choose the 40 code, and
		// any other provider type chooses the base code.
		if (helperClass.equals("com.ibm.websphere.rsadapter.DerbyDataStoreHelper")) {
			if (null != providerType
					&& ("Derby JDBC Provider 40".equals(providerType) || "Derby JDBC Provider 40 (XA)"
							.equals(providerType))) {
				bspaceDBType = "DERBY_EMBEDDED40";
			} else {
				bspaceDBType = "DERBY_EMBEDDED";
			}
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.DerbyNetworkServerDataStoreHelper")) {
			if (null != providerType
					&& ("Derby Network Server Using Derby Client 40"
							.equals(providerType) || "Derby Network Server Using Derby Client 40 (XA)"
							.equals(providerType))) {
				bspaceDBType = "DERBY_NETWORKSERVER40";
			} else {
				bspaceDBType = "DERBY_NETWORKSERVER";
			}
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper")) {
			// DB2 Universal helper: JCC providers map to DB2_DataServer. The non-XA Universal
			// provider with driverType "2" also sets RDBMS to DB2zOSV8_WASzOS, which later routes
			// the database name to locationName and selects the local z/OS writer. Everything else
			// maps to plain DB2_Universal.
			if (null != providerType && ("DB2 Using IBM JCC Driver".equals(providerType) || "DB2 Using IBM JCC Driver (XA)".equals(providerType) )) {
				bspaceDBType = "DB2_DataServer";
			} else if (null != providerType && ("DB2 Universal JDBC Driver Provider".equals(providerType)) && 
					null != driverType && ("2".equals(driverType))) {
				RDBMS = "DB2zOSV8_WASzOS";
				bspaceDBType = "DB2_Universal";
			} else {
				bspaceDBType = "DB2_Universal";
			}
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper") && (providerType.equals("DB2 UDB for iSeries (Native)") || providerType.equals("DB2 UDB for iSeries (Native XA)"))) {
			// iSeries Native and Toolbox both require the schemaName parameter, which later
			// replaces the database name. createBSpaceDataSource has a provider mapping only for
			// the Toolbox code.
			bspaceDBType = "DB2UDBISERIES_NATIVE";
			if (null != schemaName) 
				newSchemaName = schemaName;
			else 
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName"));
			
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper") && (providerType.equals("DB2 UDB for iSeries (Toolbox)") || providerType.equals("DB2 UDB for iSeries (Toolbox XA)"))) {
			bspaceDBType = "DB2UDBISERIES_TOOLBOX";
			if (null != schemaName) 
				newSchemaName = schemaName;
			else 
				throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "schemaName"));
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper")) {
			// The Oracle and SQL Server types are chosen from the helper class alone, whatever the
			// provider type.
			bspaceDBType = "Oracle10g";
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper")) {
			bspaceDBType = "Oracle11g";
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper")) {
			bspaceDBType = "MSSQLSERVER_MICROSOFT";
		} else if (helperClass.equals("com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper")) {
			bspaceDBType = "MSSQLSERVER_DATADIRECT";
		} 

		// No helper class matched, so bspaceDBType is still unset and the type cannot be
		// determined.
		if(null == bspaceDBType)
			throw new MashupsConfigException(CommandMessages
					.getString("DATABASE_TYPE_NOT_FOUND"));

		// Get database name. For Oracle without a databaseName property, take it from the last segment of the URL
		String databaseName = WBIConfigDatasourceHelper.getDatasourceProperty(session, config, ds, "databaseName");
		// Oracle data sources often carry only a URL; its last colon-separated segment is taken.
		// Example: jdbc:oracle:thin:@dbhost:1521:ORCL gives ORCL. A URL without a colon leaves the
		// name null, which fails below.
		if ((null == databaseName || "".equals(databaseName)) && ("Oracle10g".equals(bspaceDBType) || "Oracle11g".equals(bspaceDBType))) {
			String dbUrl = WBIConfigDatasourceHelper.getDatasourceProperty(session, config, ds, "URL");
			if (null != dbUrl) {
				int index = dbUrl.lastIndexOf(":");
				if (-1 != index) {
					databaseName = dbUrl.substring(index + 1);
				}
			}
		}
		// Only null fails here; an empty databaseName from a non-Oracle data source passes
		// through.
		if(null == databaseName)
			throw new MashupsConfigException(CommandMessages
					.getString("DATABASE_NAME_NOT_FOUND"));

		// The Derby writers need the full name, path included, so it is stored before the path is
		// stripped.
		dbDirectoryDerbyEmbedded = databaseName;
		
		// Remove path from database name
		int index1 = databaseName.lastIndexOf('/');
		// A forward slash is checked first, and the backslash only when there is none. Examples:
		// "/data/db/MASHUPS" gives "MASHUPS", and "C:\data\MASHUPS" gives "MASHUPS".
		if (index1 != -1) {
			databaseName = databaseName.substring(index1+1);
		} else {
			int index2 = databaseName.lastIndexOf('\\');
			if (index2 != -1) {
				databaseName = databaseName.substring(index2+1);
			}
		}

		// For iSeries the schemaName parameter replaces the stripped name before it is assigned to
		// dbName or locationName below.
		if (null != newSchemaName) {
			databaseName = newSchemaName;
		}

		// Database name and location name
		if (null == RDBMS || "".equals(RDBMS)
				|| (!("DB2zOSV8".equals(RDBMS)) && !("DB2zOSV9".equals(RDBMS))
						&& !("DB2zOSV8_WASzOS".equals(RDBMS)) && !("DB2zOSV9_WASzOS".equals(RDBMS)))) {
			// not DB2 z/OS
			dbName = databaseName;
		} else {
			// DB2 z/OS
			locationName = databaseName;
		}
	}

	/*
	 * Get jdbc provider object
	 */
	private ObjectName getJDBCProvider(String providerType, String providerName,
			Session session, ObjectName sroot, ConfigService config)
			throws Exception {
		
		// Finds a provider in scope by resolving the type string, otherwise creates one from the
		// template of that type and names it providerName. The arguments come in type, name order,
		// unlike createProvider.
		ObjectName provider = null;
		// A null providerType skips the lookup and goes straight to creation.
		if (null != providerType) {
			ObjectName[] providers = config.resolve(session, sroot,
					"JDBCProvider=" + providerType);
			if (null != providers && providers.length > 0) {
				provider = providers[0];
			}
		}
		
		if (null == provider) {
			provider = createProvider(session, sroot, config, providerType,
					providerName);
		}
		if (null == provider)
			throw new MashupsConfigException(CommandMessages
					.getString("JDBC_PROVIDER_CREATION_FAIL"));
		
		return provider;
	}

	/*
	 * [1] DB2 Universal
	 */
	public void doExecuteDB2(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {
		
		// bspaceDBType is set first so the shared field matches the path taken.
		bspaceDBType = "DB2_Universal";
		// Example: cluster "c1" gives DB2Mashup_c1; with no cluster, node "n1" and server "s1"
		// give DB2Mashup_n1_s1.
		String authAliasName = "DB2Mashup" + getScopeSuffix();

		// New DB2 installs use the non-XA Universal provider type, while migration of a plain
		// DB2_Universal source uses the XA type.
		ObjectName provider = getJDBCProvider("DB2 Universal JDBC Driver Provider", "Mashups DB2 Universal JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyDB2(session, sroot, config, ds);
		// add auth alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		ConfigJAAS(session, cell, config, authAliasName,
				dbusername, dbpassword, "Mashups authentication", ds);

		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [2] DB2 Universal local connection for z/OS
	 */
	public void doExecuteLocalDB2WASzOS(Session session, ObjectName sroot,
			ConfigService config, String jndiName) throws Exception {
		
		// Same steps as doExecuteDB2; only the property writer differs, setting driverType 2.
		bspaceDBType = "DB2_Universal";
		String authAliasName = "DB2Mashup" + getScopeSuffix();

		ObjectName provider = getJDBCProvider("DB2 Universal JDBC Driver Provider",
				"Mashups DB2 Universal JDBC Driver Provider", session, sroot,
				config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyLocalDB2WASzOS(session, sroot, config, ds);
		// add auth alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		ConfigJAAS(session, cell, config, authAliasName, dbusername,
				dbpassword, "Mashups authentication", ds);

		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [3] DB2 Universal on DB2 Data Server
	 */
	public void doExecuteDB2DataServer(Session session, ObjectName sroot,
			ConfigService config, String jndiName) throws Exception {
		
		// The alias name is per scope, as for the other DB2 paths.
		bspaceDBType = "DB2_DataServer";
		String authAliasName = "DB2Mashup" + getScopeSuffix();

		// The Data Server path uses the XA JCC provider and requires dbName, with no z/OS
		// locationName branch.
		ObjectName provider = getJDBCProvider("DB2 Using IBM JCC Driver (XA)",
				"Mashups DB2 Data Server Driver Provider", session, sroot,
				config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyDB2DataServer(session, sroot, config, ds);
		// add auth alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		ConfigJAAS(session, cell, config, authAliasName,
				dbusername, dbpassword, "Mashups authentication", ds);
		
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [4] DB2 UDB on iSeries
	 */
	public void doExecuteDB2ISeries(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {
		// Only serverName is written for iSeries; the alias prefix DB2iSeriesMashup keeps these
		// aliases apart from the DB2 ones.
		bspaceDBType = "DB2UDBISERIES_TOOLBOX";
		String authAliasName = "DB2iSeriesMashup" + getScopeSuffix();
		
		ObjectName provider = getJDBCProvider("DB2 UDB for iSeries (Toolbox XA)", "Mashups DB2 UDB for iSeries (Toolbox) JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyDB2ISeries(session, sroot, config, ds);
		// add auth alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		ConfigJAAS(session, cell, config, authAliasName,
				dbusername, dbpassword, "Mashups authentication", ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [5] Oracle 10g
	 */
	public void doExecuteOracle10g(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {

		// Passing a null URL to the writer makes it build a thin URL from dbserver, dbport and
		// dbName.
		bspaceDBType = "Oracle10g";
		String authAliasName = "OracleMashup" + getScopeSuffix();

		ObjectName provider = getJDBCProvider("Oracle JDBC Driver (XA)", "Mashups Oracle Thin JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config, dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyOracle10g(session, sroot, config, ds, null);
		// add auth alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		// For Oracle 10g the alias user is schemaName, while Oracle 11g below uses dbusername.
		ConfigJAAS(session, cell, config, authAliasName, schemaName, dbpassword, "Mashups authentication", ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [6] Oracle 11g
	 */
	public void doExecuteOracle11g(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {

		// The Oracle 11g path differs from 10g only in the helper class written and the alias
		// user.
		bspaceDBType = "Oracle11g";
		String authAliasName = "OracleMashup" + getScopeSuffix();

		ObjectName provider = getJDBCProvider("Oracle JDBC Driver (XA)", "Mashups Oracle Thin JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config, dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyOracle11g(session, sroot, config, ds, null);
		// add auth. alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		ConfigJAAS(session, cell, config, authAliasName,
				dbusername, dbpassword, "Mashups authentication", ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [7] SQL Server
	 */
	public void doExecuteSQLServer(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {
		
		// loginName is checked before any config object is created, so a missing value leaves the
		// session untouched.
		if (null == loginName || "".equals(loginName)) {
			throw new MashupsConfigException(CommandMessages
					.getString("PARAMETER_NOT_SPECIFIED", "loginName"));
		}
		// bspaceDBType must be set before updateDataSourcePropertySQLServer runs, because that
		// writer picks the helper class from it.
		bspaceDBType = "MSSQLSERVER_MICROSOFT";
		String authAliasName = "SqlServerMashup" + getScopeSuffix();

		ObjectName provider = getJDBCProvider("Microsoft SQL Server JDBC Driver (XA)", "Mashups SQL Server JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertySQLServer(session, sroot, config, ds);
		// add auth. alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		// After the alias and resource adapter are set, the Microsoft provider's classpath is
		// replaced with the single sqljdbc4.jar entry.
		ConfigJAAS(session, cell, config, authAliasName, loginName,
				dbpassword, "Mashups authentication", ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
		// update classpath
		updateSQLServerClassPath(session, sroot, config, provider);
	}

	/*
	 * [8] SQL Server DataDirect
	 */
	public void doExecuteSQLServerDataDirect(Session session,
			ObjectName sroot, ConfigService config, String jndiName) throws Exception {
		
		// Same checks as the Microsoft path; the different bspaceDBType selects the ConnectJDBC
		// helper class, and the classpath is left as the template set it.
		if (null == loginName || "".equals(loginName)) {
			throw new MashupsConfigException(CommandMessages
					.getString("PARAMETER_NOT_SPECIFIED", "loginName"));
		}
		
		bspaceDBType = "MSSQLSERVER_DATADIRECT";
		String authAliasName = "SqlServerDataDirectMashup" + getScopeSuffix();

		ObjectName provider = getJDBCProvider("DataDirect ConnectJDBC type 4 driver for MS SQL Server (XA)", "Mashups SQL Server DataDirect ConnectJDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config, dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertySQLServer(session, sroot, config, ds);
		// add auth. alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		ConfigJAAS(session, cell, config, authAliasName, loginName,
				dbpassword, "Mashups authentication", ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [9] Informix
	 */
	public void doExecuteInformix(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {
		// Informix uses the non-XA "Informix JDBC Driver" provider type, and its property writer
		// performs no null checks.
		bspaceDBType = "INFORMIX";
		String authAliasName = "InformixMashup" + getScopeSuffix();

		ObjectName provider = getJDBCProvider("Informix JDBC Driver", "Mashups Informix JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config, dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyInformix(session, sroot, config, ds);
		// add auth. alias
		ObjectName cell = WBIConfigServiceHelper.getCell(session, config);
		ConfigJAAS(session, cell, config, authAliasName,
				dbusername, dbpassword, "Mashups authentication", ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [10] Derby Embedded
	 */
	public void doExecuteDerbyEmbedded(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {
		// The Derby Embedded paths set no auth alias; the property writer sets the BASIC_PASSWORD
		// mechanism instead.
		bspaceDBType = "DERBY_EMBEDDED";

		ObjectName provider = getJDBCProvider("Derby JDBC Provider (XA)", "Mashups Derby Emebdded JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyDerbyEmbedded(session, sroot, config, ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [11] Derby Embedded 40
	 */
	public void doExecuteDerbyEmbedded40(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {
		// Differs from doExecuteDerbyEmbedded only in the type code and the "40" provider
		// template.
		bspaceDBType = "DERBY_EMBEDDED40";

		ObjectName provider = getJDBCProvider("Derby JDBC Provider 40 (XA)", "Mashups Derby Emebdded 40 JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyDerbyEmbedded(session, sroot, config, ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [12] Derby Network Server
	 */
	public void doExecuteDerbyNetworkServer(Session session, ObjectName sroot,
			ConfigService config, String jndiName) throws Exception {
		// The Derby Network Server paths also set no auth alias; host, port and database directory
		// are required by the writer.
		bspaceDBType = "DERBY_NETWORKSERVER";

		ObjectName provider = getJDBCProvider("Derby Network Server Using Derby Client (XA)", "Mashups Derby Network Server JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyDerbyNetworkServer(session, sroot, config, ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * [13] Derby Network Server 40
	 */
	public void doExecuteDerbyNetworkServer40(Session session, ObjectName sroot, ConfigService config, String jndiName)
			throws Exception {
		// Differs from doExecuteDerbyNetworkServer only in the type code and the "40" provider
		// template.
		bspaceDBType = "DERBY_NETWORKSERVER40";

		ObjectName provider = getJDBCProvider("Derby Network Server Using Derby Client 40 (XA)", "Mashups Derby Network Server 40 JDBC Driver Provider", session, sroot, config);
		// create data source
		ObjectName ds = createDataSource(session, sroot, config,
				dataSourceName, jndiName, provider);
		// update data source
		updateDataSourcePropertyDerbyNetworkServer(session, sroot, config, ds);
		// add resource adapter
		setJ2CResourceAdapter(session, sroot, config, ds);
	}

	/*
	 * Delete existing provider and all configuration
	 */
	private void RemoveExistingConfig(Session session, ObjectName scope,
			ConfigService configService, String jdbcprovidername, String jaasName)
			throws ConfigServiceException, ConnectorException,
			MashupsConfigException {

		// A null or empty provider name skips the deletion of providers, but the JAAS removal
		// below still runs.
		if (null != jdbcprovidername && !"".equals(jdbcprovidername)) {
			// delete jdbcprovider and related data sources and j2cconnectionfactory
			ObjectName[] provider = configService.resolve(session, scope,
					"JDBCProvider=" + jdbcprovidername);
			// Every provider matching the name in scope is deleted, not just the first.
			if (null != provider && provider.length > 0) {
				for (int i = 0; i < provider.length; i++) {
					configService.deleteConfigData(session, provider[i]);
				}
			}
		}

		// delete jaas configuration
		RemoveExistingJAASData(session, scope, configService, jaasName);
	}

	/**
	 * Removes existing JAASAuthData.
	 */
	private void RemoveExistingJAASData(Session session, ObjectName scope,
			ConfigService configService, String jaasName)
			throws ConfigServiceException, ConnectorException,
			MashupsConfigException {
		// Without an alias name there is nothing to match, so nothing is deleted.
		if (null == jaasName || "".equals(jaasName))
			return;
		// JAAS entries are searched at cell level whatever scope is passed in.
		ObjectName cell = WBIConfigServiceHelper
				.getCell(session, configService);
		ObjectName[] jaasObjects = configService.resolve(session, cell,
				"JAASAuthData");
		if (null != jaasObjects && jaasObjects.length > 0) {
			for (int i = 0; i < jaasObjects.length; i++) {
				String alias = (String) configService.getAttribute(session,
						jaasObjects[i], "alias");
				// Every entry with this alias is deleted, so duplicates are removed too; an entry
				// without an alias does not match.
				if (jaasName.equals(alias)) {
					configService
							.deleteConfigData(session, jaasObjects[i]);
				}
			}
		}
	}

	/**
	 * Sets DB2 Driver Path.
	 */
	private void setDB2DriverPath(Session session, ObjectName cell,
			ConfigService config, String path) throws ConfigServiceException,
			ConnectorException {

		// Only null is replaced with the default; an empty string is written as given, unlike
		// setDB2DataServerDriverPath.
		if (null == path) {
			path = "${WAS_INSTALL_ROOT}/../Config/lib/db2";
		}
		ObjectName[] varMap = config.resolve(session, cell, "VariableMap");

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName",
				"DB2UNIVERSAL_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description",
				"Path to DB2");
		// Entries go into the first VariableMap found under the given object; an empty result
		// makes the index access throw. Two variables receive the same path.
		config.createConfigData(session, varMap[0], "entries",
				"VariableSubstitutionEntry", attrs);

		attrs.clear();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName",
				"UNIVERSAL_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description",
				"Path to DB2");
		config.createConfigData(session, varMap[0], "entries",
				"VariableSubstitutionEntry", attrs);
	}

	/**
	 * Sets DB2 Data Server Driver Path.
	 */
	private void setDB2DataServerDriverPath(Session session, ObjectName cell,
			ConfigService config, String path) throws ConfigServiceException,
			ConnectorException {

		// Null or empty falls back to the default; three variables (JCC, Universal and JCC native
		// path) receive the same value.
		if (null == path || "".equals(path)) {
			path = "${WAS_INSTALL_ROOT}/../Config/lib/db2";
		}
		ObjectName[] varMap = config.resolve(session, cell, "VariableMap");

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "DB2_JCC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2");
		config.createConfigData(session, varMap[0], "entries", "VariableSubstitutionEntry", attrs);

		attrs.clear();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName","UNIVERSAL_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2");
		config.createConfigData(session, varMap[0], "entries", "VariableSubstitutionEntry", attrs);

		attrs.clear();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName", "DB2_JCC_DRIVER_NATIVEPATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description", "Path to DB2");
		config.createConfigData(session, varMap[0], "entries", "VariableSubstitutionEntry", attrs);
	}

	/**
	 * Sets DB2 iSeries Driver Path.
	 */
	private void setDB2ISeriesDriverPath(Session session, ObjectName cell,
			ConfigService config, String path) throws Exception {

		// iSeries has no default location, so a missing driverPath is an error.
		if (null == path || "".equals(path)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "driverPath"));
		}

		ObjectName[] varMap = config.resolve(session, cell, "VariableMap");

		// Toolbox driver
		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName",
				"OS400_TOOLBOX_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description",
				"Path to DB2 iSeries");
		config.createConfigData(session, varMap[0], "entries",
				"VariableSubstitutionEntry", attrs);
	}

	/**
	 * Sets SQLServer driver path.
	 */
	private void setSQLServerDriverPath(Session session, ObjectName cell,
			ConfigService config, String path) throws ConfigServiceException,
			ConnectorException {

		// The SQL Server, DataDirect, Oracle and Informix helpers share one pattern: default only
		// when null, then one entry in the first VariableMap.
		if (null == path) {
			path = "${WAS_INSTALL_ROOT}/../Config/lib/sqlserver";
		}

		ObjectName[] varMap = config.resolve(session, cell, "VariableMap");

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName",
				"MICROSOFT_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description",
				"Path to SQL Server lib");
		config.createConfigData(session, varMap[0], "entries",
				"VariableSubstitutionEntry", attrs);
	}

	/**
	 * Sets SQLServer DataDirect driver path.
	 */
	private void setSQLServerDataDirectDriverPath(Session session,
			ObjectName cell, ConfigService config, String path)
			throws ConfigServiceException, ConnectorException {

		if (null == path) {
			path = "${WAS_INSTALL_ROOT}/../Config/lib/sqlserver";
		}

		ObjectName[] varMap = config.resolve(session, cell, "VariableMap");

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName",
				"CONNECTJDBC_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description",
				"Path to SQL Server lib");
		config.createConfigData(session, varMap[0], "entries",
				"VariableSubstitutionEntry", attrs);
	}

	/**
	 * Sets Oracle driver path.
	 */
	private void setOracleDriverPath(Session session, ObjectName cell,
			ConfigService config, String path) throws ConfigServiceException,
			ConnectorException {

		if (null == path) {
			path = "${WAS_INSTALL_ROOT}/../Config/lib/oracle";
		}

		ObjectName[] varMap = config.resolve(session, cell, "VariableMap");

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName",
				"ORACLE_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper
				.setAttributeValue(attrs, "description", "Path to Oracle lib");
		config.createConfigData(session, varMap[0], "entries",
				"VariableSubstitutionEntry", attrs);
	}

	/**
	 * Sets Informix driver path.
	 */
	private void setInformixDriverPath(Session session, ObjectName cell,
			ConfigService config, String path) throws ConfigServiceException,
			ConnectorException {

		if (null == path) {
			path = "${WAS_INSTALL_ROOT}/../Config/lib/informix";
		}

		ObjectName[] varMap = config.resolve(session, cell, "VariableMap");

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "symbolicName",
				"INFORMIX_JDBC_DRIVER_PATH");
		ConfigServiceHelper.setAttributeValue(attrs, "value", path);
		ConfigServiceHelper.setAttributeValue(attrs, "description",
				"Path to Informix lib");
		config.createConfigData(session, varMap[0], "entries",
				"VariableSubstitutionEntry", attrs);
	}

	/**
	 * Updates sql server driver classpath.
	 */
	private void updateSQLServerClassPath(Session session, ObjectName sroot,
			ConfigService config, ObjectName provider)
			throws ConfigServiceException, ConnectorException {

		// Replaces the provider's whole classpath with one entry built from the
		// MICROSOFT_JDBC_DRIVER_PATH variable.
		ArrayList classpath = new ArrayList();
		classpath.add("${MICROSOFT_JDBC_DRIVER_PATH}/sqljdbc4.jar");

		// update classpath
		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs, "classpath", classpath);
		config.setAttributes(session, provider, attrs);
	}

	/**
	 * Retrieves the JDBCProvider template with the specified name.
	 */
	private ObjectName getProvider(Session session, ObjectName sroot,
			ConfigService config, String type, String umType)
			throws Exception {

		// Returns the first JDBCProvider template whose display name equals type exactly; no match
		// throws JDBC_PROVIDER_TEMPLATE_NOT_FOUND.
		ObjectName[] migobjs = config.queryTemplates(session, "JDBCProvider");

		ObjectName obj = null;
		for (int i = 0; i < migobjs.length; i++) {
			if (type.equals(ConfigServiceHelper.getDisplayName(migobjs[i]))) {
				obj = migobjs[i];
				break;
			}
		}

		if (null == obj) {
			throw new MashupsConfigException(CommandMessages.getString(
					"JDBC_PROVIDER_TEMPLATE_NOT_FOUND", type));
		}

		return obj;
	}

	/**
	 * Creates an instance of JDBCProvider.
	 */
	private ObjectName createProvider(Session session, ObjectName sroot,
			ConfigService config, String type, String umType) throws Exception {

		// Same template search as getProvider; the match is then used to create a real provider.
		ObjectName[] migobjs = config.queryTemplates(session, "JDBCProvider");

		ObjectName obj = null;
		for (int i = 0; i < migobjs.length; i++) {
			if (type.equals(ConfigServiceHelper.getDisplayName(migobjs[i]))) {
				obj = migobjs[i];
				break;
			}
		}

		if (null == obj) {
			throw new MashupsConfigException(CommandMessages.getString(
					"JDBC_PROVIDER_TEMPLATE_NOT_FOUND", type));
		}

		AttributeList attrs = new AttributeList();
		// The new provider is created under sroot from the template and named umType. Example:
		// type "Oracle JDBC Driver (XA)" with umType "Mashups Oracle Thin JDBC Driver Provider"
		// gives a provider with that name.
		ConfigServiceHelper.setAttributeValue(attrs, "name", umType);
		obj = config
				.createConfigDataByTemplate(session, sroot,
						"JDBCProvider", attrs, obj);

		return obj;
	}

	/**
	 * Creates a data source for the specified jdbc provider.
	 */
	private ObjectName createDataSource(Session session, ObjectName sroot,
			ConfigService config, String name, String jndi, ObjectName propertySet)
			throws ConfigServiceException, ConnectorException {

		// Only name and jndiName are set here; properties, helper class, alias and adapter are
		// added by later calls.
		AttributeList attrs = new AttributeList();
		// set name and jndiName
		ConfigServiceHelper.setAttributeValue(attrs, "name", name);
		ConfigServiceHelper.setAttributeValue(attrs, "jndiName", jndi);

		// The propertySet argument is the provider, and the data source is created in its
		// DataSource attribute.
		return config.createConfigData(session,	propertySet, "DataSource", "DataSource", attrs);
	}

	/*
	 * [1] DB2 Universal
	 */
	private void updateDataSourcePropertyDB2(Session session, ObjectName root,
			ConfigService config, ObjectName ds) throws Exception {

		// Checks run in the order dbserver, then dbName or locationName, then dbport, so the first
		// missing value is the one reported.
		if (null == dbserver || "".equals(dbserver)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbserver"));
		}
		// Example: RDBMS "DB2zOSV9" requires locationName, while RDBMS "DB2" or null requires
		// dbName.
		if ((null == RDBMS) || ("".equals(RDBMS))
				|| (!("DB2zOSV8".equals(RDBMS)) && !("DB2zOSV9".equals(RDBMS)) 
						&& !("DB2zOSV8_WASzOS".equals(RDBMS)) && !("DB2zOSV9_WASzOS".equals(RDBMS)))) {
			if (null == dbName || "".equals(dbName)) {
				throw new MashupsConfigException(CommandMessages.getString(
						"PARAMETER_NOT_SPECIFIED", "dbName"));
			}
		} else if ((null == locationName) || ("".equals(locationName))) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "locationName"));
		}

		if (null == dbport || "".equals(dbport)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbport"));
		}

		ArrayList prop = new ArrayList();
		AttributeList values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "serverName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbserver);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "databaseName");
		// The same z/OS test picks which value becomes the databaseName property, matching the
		// check above.
		if ((null == RDBMS) || ("".equals(RDBMS))
				|| (!("DB2zOSV8".equals(RDBMS)) && !("DB2zOSV9".equals(RDBMS)) 
						&& !("DB2zOSV8_WASzOS".equals(RDBMS)) && !("DB2zOSV9_WASzOS".equals(RDBMS)) )) {
			ConfigServiceHelper.setAttributeValue(values, "value", dbName);
		} else {
			ConfigServiceHelper.setAttributeValue(values, "value", locationName);
		}
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "portNumber");
		ConfigServiceHelper.setAttributeValue(values, "value", dbport);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "driverType");
		// driverType 4 here, against 2 in the local z/OS writer; getDBType relies on the value "2"
		// to spot a local z/OS source.
		ConfigServiceHelper.setAttributeValue(values, "value", "4");
		prop.add(values);

		// 2(TRANSACTION_READ_COMMITTED)
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name",
				"webSphereDefaultIsolationLevel");
		// The value "2" is the JDBC constant for TRANSACTION_READ_COMMITTED, as the comment above
		// says.
		ConfigServiceHelper.setAttributeValue(values, "value", "2");
		prop.add(values);

		// All five properties are written into one new property set on the data source.
		updateDataSourceProperty(session, root, config, prop, ds);

		// The list is reused to carry the helper class attribute once the properties have been
		// written.
		values.clear();
		ConfigServiceHelper
				.setAttributeValue(values, "datasourceHelperClassname",
						"com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * [2] DB2 Universal local connection for z/OS.
	 */
	private void updateDataSourcePropertyLocalDB2WASzOS(Session session,
			ObjectName root, ConfigService config, ObjectName ds)
			throws Exception {

		// Same validation as updateDataSourcePropertyDB2, in the same order.
		if (null == dbserver || "".equals(dbserver)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbserver"));
		}
		if ((null == RDBMS) || ("".equals(RDBMS))
				|| (!("DB2zOSV8".equals(RDBMS)) && !("DB2zOSV9".equals(RDBMS)) 
						&& !("DB2zOSV8_WASzOS".equals(RDBMS)) && !("DB2zOSV9_WASzOS".equals(RDBMS)))) {
			if (null == dbName || "".equals(dbName)) {
				throw new MashupsConfigException(CommandMessages.getString(
						"PARAMETER_NOT_SPECIFIED", "dbName"));
			}
		} else if ((null == locationName) || ("".equals(locationName))) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "locationName"));
		}
		if (null == dbport || "".equals(dbport)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbport"));
		}

		ArrayList prop = new ArrayList();
		AttributeList values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "serverName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbserver);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "databaseName");
		if ((null == RDBMS) || ("".equals(RDBMS))
				|| (!("DB2zOSV8".equals(RDBMS)) && !("DB2zOSV9".equals(RDBMS)) 
						&& !("DB2zOSV8_WASzOS".equals(RDBMS)) && !("DB2zOSV9_WASzOS".equals(RDBMS)))) {
			ConfigServiceHelper.setAttributeValue(values, "value", dbName);
		} else {
			ConfigServiceHelper.setAttributeValue(values, "value", locationName);
		}
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "portNumber");
		ConfigServiceHelper.setAttributeValue(values, "value", dbport);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "driverType");
		// This driverType value is the only property that differs from
		// updateDataSourcePropertyDB2.
		ConfigServiceHelper.setAttributeValue(values, "value", "2");
		prop.add(values);

		// 2(TRANSACTION_READ_COMMITTED)
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name",
				"webSphereDefaultIsolationLevel");
		ConfigServiceHelper.setAttributeValue(values, "value", "2");
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);

		values.clear();
		ConfigServiceHelper
				.setAttributeValue(values, "datasourceHelperClassname",
						"com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * [3] DB2 Universal on DB2 Data Server.
	 */
	private void updateDataSourcePropertyDB2DataServer(Session session, ObjectName root, ConfigService config, ObjectName ds) throws Exception {

		// dbName is always required here; there is no z/OS locationName branch and no isolation
		// level property.
		if (null == dbserver || "".equals(dbserver)) {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbserver"));
		}
		if (null == dbName || "".equals(dbName)) {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbName"));
		}
		if (null == dbport || "".equals(dbport)) {
			throw new MashupsConfigException(CommandMessages.getString("PARAMETER_NOT_SPECIFIED", "dbport"));
		}

		ArrayList prop = new ArrayList();
		AttributeList values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "serverName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbserver);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "databaseName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbName);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "portNumber");
		ConfigServiceHelper.setAttributeValue(values, "value", dbport);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "driverType");
		ConfigServiceHelper.setAttributeValue(values, "value", "4");
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);

		values.clear();
		ConfigServiceHelper.setAttributeValue(values, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * [4] DB2 UDB for iSeries.
	 */
	private void updateDataSourcePropertyDB2ISeries(Session session,
			ObjectName root, ConfigService config, ObjectName ds)
			throws Exception {

		// Only the host is validated and written; database name and port are not set for iSeries.
		if (null == dbserver || "".equals(dbserver)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbserver"));
		}

		ArrayList prop = new ArrayList();
		AttributeList values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "serverName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbserver);
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);

		values.clear();
		ConfigServiceHelper.setAttributeValue(values, "datasourceHelperClassname",
						"com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * [5] SQL Server and SQL Server DataDirect.
	 */
	private void updateDataSourcePropertySQLServer(Session session,
			ObjectName root, ConfigService config, ObjectName ds)
			throws Exception {

		// Shared by both SQL Server paths; all three connection values are required.
		if (null == dbserver || "".equals(dbserver)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbserver"));
		}
		if (null == dbName || "".equals(dbName)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbName"));
		}
		if (null == dbport || "".equals(dbport)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbport"));
		}

		ArrayList prop = new ArrayList();
		AttributeList values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "serverName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbserver);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "databaseName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbName);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "portNumber");
		ConfigServiceHelper.setAttributeValue(values, "value", dbport);
		prop.add(values);

		values = new AttributeList();
		// enable2Phase is written as "false" for both SQL Server drivers.
		ConfigServiceHelper.setAttributeValue(values, "name", "enable2Phase");
		ConfigServiceHelper.setAttributeValue(values, "value", "false");
		prop.add(values);

		// 2(TRANSACTION_READ_COMMITTED)
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "webSphereDefaultIsolationLevel");
		ConfigServiceHelper.setAttributeValue(values, "value", "2");
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);

		values.clear();
		// bspaceDBType decides the helper: MSSQLSERVER_DATADIRECT gives ConnectJDBC, and any other
		// value gives the Microsoft helper.
		ConfigServiceHelper.setAttributeValue(values, "datasourceHelperClassname",
				"MSSQLSERVER_DATADIRECT".equals(bspaceDBType) ? "com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper"
				: "com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * [6] Oracle 10g.
	 */
	private void updateDataSourcePropertyOracle10g(Session session, ObjectName root, ConfigService config, ObjectName ds, String dbUrl) throws ConfigServiceException, AttributeNotFoundException, ConnectorException {
		AttributeList values = null;

		// A given URL, such as one read during migration, is kept. Otherwise, for example,
		// dbserver "dbhost", dbport "1521" and dbName "ORCL" give
		// jdbc:oracle:thin:@dbhost:1521:ORCL; a null field appears as "null" in the string.
		if (null == dbUrl || "".equals(dbUrl)) {
			dbUrl = "jdbc:oracle:thin:@" + dbserver + ":" + dbport + ":"
					+ dbName;
		}

		ArrayList prop = new ArrayList();
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "URL");
		ConfigServiceHelper.setAttributeValue(values, "value", dbUrl);
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);

		values.clear();
		ConfigServiceHelper.setAttributeValue(values, "datasourceHelperClassname", "com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * [7] Oracle 11g.
	 */
	private void updateDataSourcePropertyOracle11g(Session session, ObjectName root, ConfigService config, ObjectName ds, String dbUrl) throws ConfigServiceException, AttributeNotFoundException, ConnectorException {
		AttributeList values = null;

		// Same URL handling as the 10g writer; only the helper class differs.
		if (null == dbUrl || "".equals(dbUrl)) {
			dbUrl = "jdbc:oracle:thin:@" + dbserver + ":" + dbport + ":"
					+ dbName;
		}
		ArrayList prop = new ArrayList();
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "URL");
		ConfigServiceHelper.setAttributeValue(values, "value", dbUrl);
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);

		values.clear();
		ConfigServiceHelper.setAttributeValue(values, 
				                              "datasourceHelperClassname", "com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * [8] Informix.
	 */
	private void updateDataSourcePropertyInformix(Session session,
			ObjectName root, ConfigService config, ObjectName ds)
			throws ConfigServiceException, AttributeNotFoundException,
			ConnectorException {

		AttributeList values = null;

		// No value is validated and no helper class is set here; informixServerName goes to
		// serverName and dbserver to ifxIFXHOST.
		ArrayList prop = new ArrayList();
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "serverName");
		ConfigServiceHelper.setAttributeValue(values, "value",
				informixServerName);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "databaseName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbName);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "portNumber");
		ConfigServiceHelper.setAttributeValue(values, "value", dbport);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "ifxIFXHOST");
		ConfigServiceHelper.setAttributeValue(values, "value", dbserver);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name",
				"informixLockModeWait");
		ConfigServiceHelper.setAttributeValue(values, "value", "2");
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "ifxLOBCACHE");
		ConfigServiceHelper.setAttributeValue(values, "value", "-1");
		prop.add(values);

		// 2(TRANSACTION_READ_COMMITTED)
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name",
				"webSphereDefaultIsolationLevel");
		ConfigServiceHelper.setAttributeValue(values, "value", "2");
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);
	}

	/**
	 * [9] Derby Embedded and [10] Derby Embedded 40
	 */
	private void updateDataSourcePropertyDerbyEmbedded(Session session,
			ObjectName root, ConfigService config, ObjectName ds)
			throws Exception {
		AttributeList values = null;

		// Empty or missing directory fails with PARAMETER_NOT_DIRECTORY_PATH before anything is
		// written.
		if (null == dbDirectoryDerbyEmbedded
				|| "".equals(dbDirectoryDerbyEmbedded)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_DIRECTORY_PATH",
					"dbDirectoryDerbyEmbedded"));
		}

		ArrayList prop = new ArrayList();
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "databaseName");
		ConfigServiceHelper.setAttributeValue(values, "value",
				dbDirectoryDerbyEmbedded);
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);
		
		// The auth mechanism and the helper class are set in two separate calls on the data
		// source.
		values.clear();
		ConfigServiceHelper.setAttributeValue(values,
				"authMechanismPreference", "BASIC_PASSWORD");
		config.setAttributes(session, ds, values);

		String helpClass = "com.ibm.websphere.rsadapter.DerbyDataStoreHelper";
		values.clear();
		ConfigServiceHelper.setAttributeValue(values,
				"datasourceHelperClassname", helpClass);
		config.setAttributes(session, ds, values);
	}

	/**
	 * [11] Derby Network Server and [12] Derby Network Server 40.
	 */
	private void updateDataSourcePropertyDerbyNetworkServer(Session session,
			ObjectName root, ConfigService config, ObjectName ds)
			throws Exception {
		AttributeList values = null;

		// Checked in order: database directory, host, port.
		if (null == dbDirectoryDerbyEmbedded
				|| "".equals(dbDirectoryDerbyEmbedded)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_DIRECTORY_PATH",
					"dbDirectoryDerbyEmbedded"));
		}
		if (null == dbserver || "".equals(dbserver)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbserver"));
		}

		if (null == dbport || "".equals(dbport)) {
			throw new MashupsConfigException(CommandMessages.getString(
					"PARAMETER_NOT_SPECIFIED", "dbport"));
		}

		ArrayList prop = new ArrayList();
		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "serverName");
		ConfigServiceHelper.setAttributeValue(values, "value", dbserver);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "databaseName");
		ConfigServiceHelper.setAttributeValue(values, "value",
				dbDirectoryDerbyEmbedded);
		prop.add(values);

		values = new AttributeList();
		ConfigServiceHelper.setAttributeValue(values, "name", "portNumber");
		ConfigServiceHelper.setAttributeValue(values, "value", dbport);
		prop.add(values);

		updateDataSourceProperty(session, root, config, prop, ds);

		values.clear();
		ConfigServiceHelper
				.setAttributeValue(values, "datasourceHelperClassname",
						"com.ibm.websphere.rsadapter.DerbyNetworkServerDataStoreHelper");
		config.setAttributes(session, ds, values);
	}

	/**
	 * Updates datasource property.
	 */
	private void updateDataSourceProperty(Session session, ObjectName root,
			ConfigService config, ArrayList<AttributeList> prop, ObjectName ds)
			throws ConfigServiceException, ConnectorException,
			AttributeNotFoundException {
		// Each call creates a new empty J2EEResourcePropertySet under the data source's
		// propertySet attribute.
		AttributeList values = new AttributeList();
		ObjectName propSet = config.createConfigData(session, ds, "propertySet",
				"J2EEResourcePropertySet", values);
		// One J2EEResourceProperty is created per list entry, in list order; an empty list leaves
		// the property set empty.
		for (int i = 0; i < prop.size(); i++) {
			config.createConfigData(session, propSet, "resourceProperties",
					"J2EEResourceProperty", prop.get(i));
		}
	}

	/**
	 * Sets the authentication alias on the data source, once a security
	 * object is found.
	 */
	private void ConfigJAAS(Session session, ObjectName sroot,
			ConfigService config, String aliasName, String userName,
			String password, String des, ObjectName ds) throws Exception {

		// Callers pass the cell as sroot; a missing Security object stops the path before the
		// alias is set.
		ObjectName[] security = config.resolve(session, sroot, "Security");
		if (null == security || security.length < 1) {
			throw new MashupsConfigException(CommandMessages
					.getString("NO_SECURITY_OBJECT_FOUND"));
		}
		// Only the alias name is written, as authDataAlias on the data source; the user name,
		// password and description arguments are not written by this method.
		AttributeList attrs = new AttributeList();
		// update datasource
		attrs.clear();
		ConfigServiceHelper.setAttributeValue(attrs, "authDataAlias", aliasName);
		config.setAttributes(session, ds, attrs);
	}

	/**
	 * Sets J2CResourceAdapter
	 */
	private void setJ2CResourceAdapter(Session session, ObjectName sroot,
			ConfigService config, ObjectName ds) throws Exception {

		ObjectName obj = null;
		// Adapters are resolved under the given scope, and the first whose display name matches
		// exactly is linked.
		ObjectName[] resourceAdapter = config.resolve(session, sroot,
				"J2CResourceAdapter");
		if (null == resourceAdapter || resourceAdapter.length < 1) {
			throw new MashupsConfigException(CommandMessages
					.getString("NO_RESOURCE_ADAPTERS_FOUND"));
		}
		// Two distinct failures: no adapters at all in scope, or none with this display name.
		String displayName = "WebSphere Relational Resource Adapter";
		for (int i = 0; i < resourceAdapter.length; i++) {
			if (displayName
					.equals(ConfigServiceHelper.getDisplayName(resourceAdapter[i]))) {
				obj = resourceAdapter[i];
				break;
			}
		}
		if (null == obj) {
			throw new MashupsConfigException(CommandMessages.getString(
					"NO_RESOURCE_ADAPTER_FOR_NAME_FOUND", displayName));
		}

		AttributeList attrs = new AttributeList();
		ConfigServiceHelper.setAttributeValue(attrs,
				"relationalResourceAdapter", obj);
		config.setAttributes(session, ds, attrs);
	}

	/**
	 * Builds the alias suffix from the cluster, or from node and server.
	 *
	 * @return suffix
	 */
	private String getScopeSuffix() {

		// Example: cluster "c1" gives "_c1"; an empty cluster with node "n1" and server "s1" gives
		// "_n1_s1". Null node or server fields appear as "null".
		String suffix = null;
		if (null == cluster || "".equals(cluster)) {
			suffix = "_" + node + "_" + server;
		} else {
			suffix = "_" + cluster;
		}
		return suffix;
	}

}
