/*
 * Runs the database admin commands through AdminRunner with command-line style arguments. It
 * checks their effects by parsing the saved repository config.xml with XPath and by reading the
 * generated create.sql. Before each test, installedProduct installs a copy of the system
 * properties, points the configuration, install and profile roots into the test's temporary
 * directory, and writes one script template per database folder; afterwards, restore puts the
 * original properties object back. run builds each command line from the command, an optional
 * target, the server scope and the extra parameters, and ok also demands success and the standard
 * completion message. Tests that call several commands in a row rely on each one seeing what the
 * previous one saved.
 */
package com.ibm.mm.admincommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Document;

import com.ibm.websphere.management.cmdframework.CommandResult;

import stubs.appserver.AdminRunner;

/**
 * The database commands run through CommandMgr as the runner does, against a fresh copy of the seed repository
 * (which holds the provider templates and the data source appDS); the installed SQL script templates are written here.
 */
class DatabaseCommandsTest {

    /**
     * XPath prefix that selects the server1 element; the provider and variable paths in the tests
     * are appended to it.
     */
    private static final String SERVER = "//Server[@name='server1']";
    /**
     * run adds these scope arguments to every command, so each command works on node appNode and
     * server server1.
     */
    private static final String[] SCOPE = { "-nodeName", "appNode", "-serverName", "server1" };
    /**
     * Database parameters shared by configMashupsDB and migCreateDatasource; db() appends the
     * case-specific ones after them. Their values reappear in the assertions: dbName MASHDB
     * becomes the databaseName property and the IN clause of the script, and dbusername becomes
     * the userId of the auth entry.
     */
    private static final String[] DB = { "-prodDirName", "BusinessSpace", "-dbName", "MASHDB", "-schemaName", "MASHUP",
            "-storageGroup", "SG", "-dbserver", "dbhost", "-dbport", "50000", "-dbusername", "dbuser", "-dbpassword", "pw",
            "-loginName", "sqllogin", "-dbDirectoryDerbyEmbedded", "/derby/MASHDB" };
    private static final String SCRIPT = "CREATE SCHEMA @SCHEMA@ IN @DB_NAME@ USING @STOGRP@ FOR @DB_USER@;\n";

    /**
     * JUnit gives each test a new directory, so every test starts with its own repository,
     * installed scripts and output directory.
     */
    @TempDir
    Path dir;

    /**
     * The original properties object itself, kept so that restore can reinstall that same instance
     * rather than copying values back.
     */
    private Properties saved;

    @BeforeEach
    void installedProduct() throws Exception {
        // configMashupsDB replaces the system properties object, so each test works on a copy
        saved = System.getProperties();
        // A separate Properties object is installed before the roots are set, so neither these
        // settings nor the command's own changes reach the saved object.
        Properties copy = new Properties();
        copy.putAll(saved);
        System.setProperties(copy);
        // The configuration repository, the product install root and the profile root all lie
        // below the temporary directory; the templates written next are found under the install
        // root's dbscripts folder.
        System.setProperty("appserver.config.dir", dir.resolve("repo").toString());
        System.setProperty("was.install.root", dir.resolve("was").toString());
        System.setProperty("user.install.root", dir.resolve("profile").toString());
        // Each template begins with a marker line that names its folder, so a test can tell from
        // the output which folder was used. SQLServerDataDirect and DerbyEmbedded have no folders
        // of their own.
        for (String db : new String[] { "DB2", "Oracle", "SQLServer", "Derby" }) {
            write("was/dbscripts/BusinessSpace/" + db + "/create.sql", "-- " + db + "\n" + SCRIPT);
        }
    }

    @AfterEach
    void restore() {
        // Reinstalls the object saved before the test and drops whatever was set on the copy.
        System.setProperties(saved);
    }

    private Path write(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        // Missing parent directories are created first, because Files.writeString fails when the
        // directory does not exist.
        Files.createDirectories(p.getParent());
        return Files.writeString(p, text);
    }

    /** Runs command [target] on server1 with the database parameters and the given ones. */
    private CommandResult run(String command, String target, String... params) throws Exception {
        // List.of returns an immutable list, so it is copied into an ArrayList before anything is
        // appended.
        List<String> args = new ArrayList<String>(List.of(command));
        // A null target drops that position entirely; otherwise the target comes right after the
        // command name.
        if (target != null) {
            args.add(target);
        }
        // The scope goes before the caller's parameters, so every command line reads: command,
        // optional target, scope, params.
        args.addAll(Arrays.asList(SCOPE));
        args.addAll(Arrays.asList(params));
        return AdminRunner.run(args.toArray(new String[0]));
    }

    private void ok(String command, String target, String... params) throws Exception {
        CommandResult result = run(command, target, params);
        // The supplier builds the failure text only when the assertion fails, and that text shows
        // the command's exception.
        assertTrue(result.isSuccessful(), () -> String.valueOf(result.getException()));
        // The expected text includes the command name, for example The command configMashupsDB
        // completed successfully.
        assertEquals("The command " + command + " completed successfully.", result.getResult());
    }

    private static String[] db(String... more) {
        // The shared parameters come first, then the caller's: db("-RDBMS", "DB2") gives the
        // twenty DB entries followed by -RDBMS DB2.
        return concat(DB, more);
    }

    private static String[] concat(String[] first, String... more) {
        List<String> all = new ArrayList<String>(Arrays.asList(first));
        all.addAll(Arrays.asList(more));
        return all.toArray(new String[0]);
    }

    /** XPath (string value) on the saved repository. */
    private String xpath(String expression) throws Exception {
        // config.xml is parsed again on every call, so each assertion sees what the most recent
        // command saved.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("repo/config.xml").toFile());
        // evaluate returns the string value. count() yields digits such as 1, and a node that does
        // not exist yields an empty string, which the embedded alias case expects.
        return XPathFactory.newInstance().newXPath().evaluate(expression, doc).trim();
    }

    private String script(String outputDir) throws Exception {
        // Reads create.sql from the given output directory, resolved against the temporary
        // directory.
        return Files.readString(dir.resolve(outputDir).resolve("create.sql"));
    }

    private static String property(String dataSource, String name) {
        // Builds an XPath to the value of the named resource property anywhere below the given
        // node, for example property(ds, "databaseName").
        return dataSource + "//J2EEResourceProperty[@name='" + name + "']/@value";
    }

    @Test
    void configMashupsDBCreatesTheDataSourceFromTheTemplate() throws Exception {
        // These entries become custom properties of the Mashups_persistence provider:
        // catalog.store's value changes, other keeps its value, and schemaName gets the schema
        // followed by a dot.
        write("wccm/persistence.properties", "catalog.store=filesystem.persistence.catalog\nother=keep\nschemaName=\n");
        // This runs first so that the Mashups_persistence properties exist before configMashupsDB
        // updates them.
        ok("updatePropertyConfig", null, "-propertyDirectoryName", dir.resolve("wccm").toString());

        // The output directory does not exist yet; it appears once the command writes the script.
        ok("configMashupsDB", null, db("-RDBMS", "DB2", "-outputDir", dir.resolve("out").toString()));
        String provider = SERVER + "/JDBCProvider[@name='Mashups DB2 Universal JDBC Driver Provider']";
        String ds = provider + "/DataSource";
        assertEquals("DB2 Universal JDBC Driver Provider", xpath(provider + "/@providerType"));
        assertEquals("1", xpath("count(" + ds + ")"), "the template's data source is removed");
        assertEquals("jdbc/mashupDS", xpath(ds + "[@name='mashupDS']/@jndiName"));
        assertEquals("MASHDB", xpath(property(ds, "databaseName")));
        assertEquals("4", xpath(property(ds, "driverType")));
        assertEquals("com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper", xpath(ds + "/@datasourceHelperClassname"));
        assertEquals("DB2Mashup_appNode_server1", xpath(ds + "/@authDataAlias"));
        assertEquals("dbuser", xpath("//JAASAuthData[@alias='DB2Mashup_appNode_server1']/@userId"));
        assertTrue(xpath(ds + "/_value[@name='relationalResourceAdapter']").contains("J2CResourceAdapter_1"));
        assertEquals("${WAS_INSTALL_ROOT}/../Config/lib/db2",
                xpath(SERVER + "//VariableSubstitutionEntry[@symbolicName='DB2UNIVERSAL_JDBC_DRIVER_PATH']/@value"));

        String wccm = "//ResourceEnvironmentProvider[@name='Mashups_persistence']";
        assertEquals("rdbms.persistence.catalog", xpath(property(wccm, "catalog.store")));
        assertEquals("keep", xpath(property(wccm, "other")));
        assertEquals("MASHUP.", xpath(property(wccm, "schemaName")));
        // Every token is replaced: schema, database name, storage group and user all come from the
        // DB parameters.
        assertEquals("-- DB2\nCREATE SCHEMA MASHUP IN MASHDB USING SG FOR dbuser;\n", script("out"));

        // a second run replaces the provider, its data source, the alias and the driver path
        ok("configMashupsDB", null, db("-RDBMS", "DB2", "-driverPath", "/opt/db2", "-outputDir", dir.resolve("out").toString()));
        // After the second run each count stays at one, and the driver path variable takes the
        // -driverPath value in place of the default.
        assertEquals("1", xpath("count(" + ds + ")"));
        assertEquals("1", xpath("count(//JAASAuthData[@alias='DB2Mashup_appNode_server1'])"));
        assertEquals("/opt/db2", xpath(SERVER + "//VariableSubstitutionEntry[@symbolicName='DB2UNIVERSAL_JDBC_DRIVER_PATH']/@value"));
    }

    /**
     * Columns: RDBMS value, expected provider name, providerType of the template, simple name of
     * the helper class, alias, and alias user. For the embedded case both of the last two are
     * empty, so both XPaths must yield empty strings.
     */
    @ParameterizedTest
    @CsvSource({
            "Oracle, Mashups Oracle Thin JDBC Driver Provider, Oracle JDBC Driver, Oracle10gDataStoreHelper, OracleMashup_appNode_server1, MASHUP",
            "SQLServer, Mashups SQL Server JDBC Driver Provider, Microsoft SQL Server JDBC Driver, MicrosoftSQLServerDataStoreHelper, SqlServerMashup_appNode_server1, sqllogin",
            "SQLServerDataDirect, Mashups SQL Server DataDirect ConnectJDBC Driver Provider, DataDirect ConnectJDBC type 4 driver for MS SQL Server, ConnectJDBCDataStoreHelper, SqlServerDataDirectMashup_appNode_server1, sqllogin",
            "DerbyEmbedded, Mashups Derby Emebdded JDBC Driver Provider, Derby JDBC Provider, DerbyDataStoreHelper, '', ''" })
    void configMashupsDBFollowsTheDatabase(String rdbms, String providerName, String template, String helper, String alias,
            String aliasUser) throws Exception {
        ok("configMashupsDB", null, db("-RDBMS", rdbms, "-outputDir", dir.resolve("out").toString()));
        String provider = SERVER + "/JDBCProvider[@name='" + providerName + "']";
        String ds = provider + "/DataSource[@name='mashupDS']";
        assertEquals(template, xpath(provider + "/@providerType"));
        assertEquals("com.ibm.websphere.rsadapter." + helper, xpath(ds + "/@datasourceHelperClassname"));
        assertEquals(alias, xpath(ds + "/@authDataAlias"));
        assertEquals(aliasUser, xpath("//JAASAuthData[@alias='" + alias + "']/@userId"));
        // Checks, for each database, only the settings specific to it; the default branch covers
        // the embedded case, whose databaseName is the directory parameter and whose auth
        // mechanism is BASIC_PASSWORD.
        switch (rdbms) {
        case "Oracle":
            assertEquals("jdbc:oracle:thin:@dbhost:50000:MASHDB", xpath(property(ds, "URL")));
            break;
        case "SQLServer":
            assertEquals("${MICROSOFT_JDBC_DRIVER_PATH}/sqljdbc4.jar", xpath(provider + "/_value[@name='classpath']"));
            break;
        case "SQLServerDataDirect":
            break;
        default:
            assertEquals("/derby/MASHDB", xpath(property(ds, "databaseName")));
            assertEquals("BASIC_PASSWORD", xpath(ds + "/@authMechanismPreference"));
        }
        // Maps the RDBMS value to its script folder: DerbyEmbedded goes to Derby,
        // SQLServerDataDirect goes to SQLServer, and the others keep their own name.
        String dbDir = rdbms.startsWith("Derby") ? "Derby" : rdbms.startsWith("SQLServer") ? "SQLServer" : rdbms;
        assertTrue(script("out").startsWith("-- " + dbDir + "\nCREATE SCHEMA MASHUP IN MASHDB"));
    }

    @Test
    void configMashupsDBCopiesATargetDataSource() throws Exception {
        // Only product, schema, storage group and output are given; the server and the database
        // come from the target data source appDS.
        ok("configMashupsDB", "DataSource=appDS", "-prodDirName", "BusinessSpace", "-schemaName", "MASHUP", "-storageGroup", "SG",
                "-outputDir", dir.resolve("out").toString());
        // no provider of the XA template's name in scope: one from that template, with the target provider's classpath
        String provider = SERVER + "/JDBCProvider[@name='Mashups DB2 Universal JDBC Driver Provider']";
        String ds = provider + "/DataSource[@name='mashupDS']";
        assertEquals("DB2 Universal JDBC Driver Provider (XA)", xpath(provider + "/@providerType"));
        assertEquals("/opt/drivers/db2/db2jcc.jar", xpath(provider + "/_value[@name='classpath']/_item[1]"));
        assertEquals("dbhost.example", xpath(property(ds, "serverName")));
        assertEquals("APPDB", xpath(property(ds, "databaseName")));
        assertEquals("appNode/appDbAlias", xpath(ds + "/@authDataAlias"));
        // The copy reuses the target's alias, so no auth entry is added and the repository still
        // holds a single JAASAuthData.
        assertEquals("1", xpath("count(//JAASAuthData)"));
        // The database name comes from the target, but no user is passed, so @DB_USER@ stays in
        // the script.
        assertEquals("-- DB2\nCREATE SCHEMA MASHUP IN APPDB USING SG FOR @DB_USER@;\n", script("out"));

        // the Mashups data source itself as target: nothing more is created
        ok("configMashupsDB", "DataSource=mashupDS", "-prodDirName", "BusinessSpace", "-schemaName", "MASHUP", "-storageGroup", "SG",
                "-outputDir", dir.resolve("out").toString());
        // A second data source would carry the same JNDI name, so a count of 1 shows that none was
        // added.
        assertEquals("1", xpath("count(//DataSource[@jndiName='jdbc/mashupDS'])"));
    }

    @Test
    void migCreateDatasourceCreatesTheNamedDataSourceOnce() throws Exception {
        // The data source takes the given name, and its JNDI name is jdbc/ followed by that name.
        ok("migCreateDatasource", null, db("-RDBMS", "DB2", "-dataSourceName", "migDS"));
        String ds = SERVER + "/JDBCProvider[@name='Mashups DB2 Universal JDBC Driver Provider']/DataSource[@name='migDS']";
        assertEquals("jdbc/migDS", xpath(ds + "/@jndiName"));
        assertEquals("MASHDB", xpath(property(ds, "databaseName")));
        assertEquals("DB2Mashup_appNode_server1", xpath(ds + "/@authDataAlias"));

        // Running again with the same name fails with an exception instead of adding a second
        // entry, and the count stays at 1.
        CommandResult again = run("migCreateDatasource", null, db("-RDBMS", "DB2", "-dataSourceName", "migDS"));
        assertFalse(again.isSuccessful());
        assertEquals("A data source for DB2 already exists.", again.getException().getMessage());
        assertEquals("1", xpath("count(//DataSource[@name='migDS'])"));

        // DB2_DataServer is accepted and receives the same alias as DB2.
        ok("migCreateDatasource", null, db("-RDBMS", "DB2_DataServer", "-dataSourceName", "jccDS"));
        assertEquals("DB2Mashup_appNode_server1", xpath(SERVER + "//DataSource[@name='jccDS']/@authDataAlias"));
    }

    @Test
    void upgradeMashupsDBOnlyWritesTheScripts() throws Exception {
        // This command only renders the script; no Mashups provider appears in the repository.
        ok("upgradeMashupsDB", null, "-prodDirName", "BusinessSpace", "-RDBMS", "Oracle", "-dbName", "ORCL", "-schemaName", "MASHUP",
                "-storageGroup", "SG", "-dbusername", "dbuser", "-outputDir", dir.resolve("out").toString());
        assertEquals("-- Oracle\nCREATE SCHEMA MASHUP IN ORCL USING SG FOR dbuser;\n", script("out"));
        assertEquals("0", xpath("count(//JDBCProvider[starts-with(@name, 'Mashups')])"));

        // A backslash in the user name is copied into the script as it stands.
        ok("upgradeMashupsDB", null, "-prodDirName", "BusinessSpace", "-RDBMS", "Oracle", "-dbName", "ORCL", "-schemaName", "MASHUP",
                "-storageGroup", "SG", "-dbusername", "CORP\\dbuser", "-outputDir", dir.resolve("out").toString());
        assertEquals("-- Oracle\nCREATE SCHEMA MASHUP IN ORCL USING SG FOR CORP\\dbuser;\n", script("out"));
    }

    @ParameterizedTest
    @CsvSource({ "configMashupsDB", "migCreateDatasource", "upgradeMashupsDB" })
    void wrongProductDirectoryAndUnknownDatabaseAreRefused(String command) throws Exception {
        // Parameters shared by both calls below; the two calls differ only in the product
        // directory and the RDBMS value.
        String[] names = { "-dbName", "MASHDB", "-schemaName", "MASHUP", "-storageGroup", "SG", "-outputDir", dir.resolve("out").toString() };
        CommandResult wrongDir = run(command, null, concat(names, "-prodDirName", "Portal", "-RDBMS", "DB2"));
        assertEquals("The value of the parameter prodDirName must be BusinessSpace or LotusMashups.",
                wrongDir.getException().getMessage());
        CommandResult unknown = run(command, null, concat(names, "-prodDirName", "BusinessSpace", "-RDBMS", "Sybase"));
        assertEquals("The database Sybase is not supported.", unknown.getException().getMessage());
        // Neither refusal leaves a Mashups provider behind or creates the output directory.
        assertEquals("0", xpath("count(//JDBCProvider[starts-with(@name, 'Mashups')])"));
        assertFalse(Files.exists(dir.resolve("out")));
    }
}
