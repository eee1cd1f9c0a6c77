/*
 * Drives the common database panel and the product panels after it through a wizard opened by
 * WizardHarness. Fields are set by data key or label, and the tests check shown values, the
 * collected data and the finished result. Each test opens the panels afresh, so no wizard state
 * crosses tests. A loopback ServerSocket, opened before each test and closed after it, gives the
 * connection check a port that accepts. closedPort gives one that refuses. Widgets are read
 * straight from the page's widget tree, found by their data key, rather than through the collected
 * data.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.pmt.wizard.WizardFragment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The database panels: CommonDBPanel and the panel its product brings in, through the stand-in wizard. */
class DatabasePanelsTest extends WizardHarness {
    /**
     * String.format fills this with the stored database type, e.g. DB2_Universal. The result is
     * the exact text that both the page and the first message box must show when nothing answers.
     */
    private static final String NO_SERVER = "No %s database server answers at the host name and port given."
            + " Check that the server runs and that the host name and port are right.";

    /** A database server stand-in: something that accepts connections on 127.0.0.1. */
    private ServerSocket listener;

    @BeforeEach
    void listen() throws IOException {
        // Port 0 lets the system pick a free port, so runs do not clash. The backlog of 50 lets
        // connection checks queue rather than be refused. Binding to the loopback address keeps
        // the socket local.
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    @AfterEach
    void stopListening() throws IOException {
        // Closing after each test frees the port, and the next test gets a fresh listener from
        // listen.
        listener.close();
    }

    private String port() {
        return Integer.toString(listener.getLocalPort());
    }

    private static String closedPort() throws IOException {
        // The try-with-resources closes the socket before the number is returned. The port is then
        // free but nothing listens on it, so a connection there is refused unless something else
        // takes the port meanwhile.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return Integer.toString(socket.getLocalPort());
        }
    }

    /** CommonDBPanel followed by every database panel; only the chosen product's panel shows. */
    private void openDatabasePanels(String templateId) {
        // An empty host data map leaves every starting value to the template and the panels' own
        // defaults.
        open(templateId, "create", new HashMap<String, String>(), new CommonDBPanel(), new CommonDBDerbyEmbeddedPanel(),
                new CommonDBDB2UniversalPanel(), new CommonDBDB2forzOSPanel(), new CommonDBMSSQLMicrosoftPanel(),
                new CommonDBOracleExecutePanel());
    }

    private void chooseProduct(String product) {
        set("dbType", product);
        // Next must leave CommonDBPanel and land on a page titled Part 2, whichever product panel
        // that is. A failure here means the common panel refused its input.
        assertTrue(next());
        assertEquals("Database Configuration - Part 2", page().getTitle());
    }

    /** The user, a confirmed password, and the server at 127.0.0.1 on the port. */
    private void enterAccountAndServer(String user, String port) {
        set("dbUserId", user);
        set("dbPassword", "secret");
        set("Confirm password:", "secret");
        set("dbHostName", "127.0.0.1");
        set("dbServerPort", port);
    }

    /** What the shown page's field with this data key shows. */
    private String shown(String key) {
        Control c = field((Composite) page().getControl(), page(), key);
        // Combos and text fields both have getText, but in separate classes, so the cast follows
        // the widget type. A missing key gives null, which fails the Text cast path with a
        // NullPointerException instead of returning text.
        return c instanceof Combo ? ((Combo) c).getText() : ((Text) c).getText();
    }

    private static Control field(Composite parent, WizardFragment page, String key) {
        // Depth-first search. Each child is matched on its data key first, and only a non-matching
        // composite is searched below. The first match in child order wins, and null comes back
        // when nothing under parent carries the key.
        for (Control c : parent.getChildren()) {
            Control found = key.equals(page.getWidgetDataKey(c)) ? c
                    : c instanceof Composite ? field((Composite) c, page, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void commonPanelKeepsWhatWasTypedForEachProduct() {
        openDatabasePanels("default.bspace");
        // Values typed on the common panel are kept per product. Switching away and back restores
        // them, while a product not yet edited shows its own defaults: here orcl and BSPACE after
        // DASHDB and DASH were typed for the other product.
        assertEquals("Derby Embedded", shown("dbType"));
        String profilePath = (String) data("profilePath");
        // The script directory defaults to dbscripts and then BusinessSpace under the profile
        // path, joined with the platform separator.
        assertEquals(profilePath + File.separator + "dbscripts" + File.separator + "BusinessSpace", shown("dbOutputScriptDir"));
        set("dbType", "Universal relational database");
        set("dbName", "DASHDB");
        set("bspaceSchema", "DASH");
        set("dbType", "Oracle");
        assertEquals("orcl", shown("dbName"));
        assertEquals("BSPACE", shown("bspaceSchema"));
        set("dbName", "ORA1");
        set("dbType", "Universal relational database");
        assertEquals("DASHDB", shown("dbName"));
        assertEquals("DASH", shown("bspaceSchema"));
        // After choosing, the collected data holds the internal type DB2_Universal rather than the
        // label, and the delay flag reads false because it was never touched.
        chooseProduct("Universal relational database");
        assertEquals("DB2_Universal", data("dbType"));
        assertEquals("DASHDB", data("dbName"));
        assertEquals("DASH", data("bspaceSchema"));
        assertEquals("false", data("dbDelayConfig"));
    }

    @Test
    void commonPanelOnDeploymentManagerStartsOnItsFirstProductAndStoresTheDelayFlag() {
        openDatabasePanels("dmgr.bspace");
        // On the deployment manager template the first listed product is selected at once, and its
        // internal type is already in the collected data before any Next.
        assertEquals("Derby Network Server", shown("dbType"));
        assertEquals("DERBY_NETWORKSERVER", data("dbType"));
        assertEquals("BSPACE", shown("dbName"));
        set("dbType", "Microsoft SQL Server");
        set("dbDelayConfig", "true");
        assertTrue(next());
        assertEquals("MSSQLSERVER_MICROSOFT", data("dbType"));
        assertEquals("true", data("dbDelayConfig"));
    }

    @Test
    void commonPanelLetsTheUserOverrideTheScriptDirectory() {
        openDatabasePanels("default.bspace");
        set("dbType", "Universal relational database");
        set("Override the destination directory for the generated scripts", "true");
        set("dbOutputScriptDir", "/tmp/scripts");
        assertTrue(next());
        assertEquals("/tmp/scripts", data("dbOutputScriptDir"));
    }

    @Test
    void derbyEmbeddedPanelStoresSchemaWithoutServer() {
        openDatabasePanels("default.bspace");
        // Advanced mode is turned on before leaving the common panel. The embedded panel then
        // offers a schema field defaulting to BSPACE, and finish returns the edited schema.
        wizard.setAdvanced(true);
        chooseProduct("Derby Embedded");
        assertEquals("BSPACE", shown("bspaceSchema"));
        set("bspaceSchema", "DASHBOARDS");
        Map<String, Object> result = finish();
        assertEquals("DERBY_EMBEDDED", result.get("dbType"));
        assertEquals("DASHBOARDS", result.get("bspaceSchema"));
    }

    @Test
    void db2PanelChecksPasswordAndConnection() throws IOException {
        openDatabasePanels("default.bspace");
        chooseProduct("Universal relational database");
        // The default port comes from the product panel: 50000 here and 1433 for the product
        // tested further down.
        assertEquals("50000", shown("dbServerPort"));
        Control port = field((Composite) page().getControl(), page(), "dbServerPort");
        // Maps the bottom-left corner of the port field into page coordinates. Its y must not
        // exceed the page height, so the field is not pushed below the visible area.
        assertTrue(page().getControl().toControl(port.toDisplay(0, port.getSize().y)).y <= page().getControl().getSize().y,
                "the port field is in sight");
        set("dbPassword", "secret");
        // A password alone asks for a confirmation, and a differing confirmation gives the
        // mismatch message. Finish then returns null because the page cannot complete.
        assertEquals("Confirm the password.", page().getErrorMessage());
        set("Confirm password:", "other");
        assertEquals("The password and its confirmation do not match.", page().getErrorMessage());
        assertNull(finish());
        // With a full account and a refused port the page fields pass, but the connection check on
        // finish fails. Its message appears both on the page and as the first message box the
        // wizard recorded.
        enterAccountAndServer("dbadmin", closedPort());
        assertNull(finish());
        String noServer = String.format(NO_SERVER, "DB2_Universal");
        assertEquals(noServer, page().getErrorMessage());
        assertEquals(noServer, wizard.getMessageBoxes().get(0));
        set("dbServerPort", port());
        Map<String, Object> result = finish();
        assertEquals("DB2_Universal", result.get("dbType"));
        assertEquals("dbadmin", result.get("dbUserId"));
        assertEquals("secret", result.get("dbPassword"));
        assertEquals("127.0.0.1", result.get("dbHostName"));
        assertEquals(port(), result.get("dbServerPort"));
    }

    /** Fields in screen order, host and port left at their defaults: the matching pair is the last entry. */
    @ParameterizedTest
    @ValueSource(strings = {"Universal relational database", "Mainframe relational database", "Microsoft SQL Server"})
    void matchingPasswordPairEnteredLastLetsTheUserOn(String product) {
        openDatabasePanels("default.bspace");
        chooseProduct(product);
        set("dbUserId", "dbadmin");
        set("dbPassword", "secret");
        set("Confirm password:", "secret");
        // Host and port keep their product defaults, so user and matching pair are enough for a
        // complete page on each of the three products.
        assertNull(page().getErrorMessage());
        assertTrue(page().isPageComplete());
        set("dbPassword", "");
        set("Confirm password:", "");
        // Emptying both fields must make the page incomplete again, so two empty values do not
        // count as a matching pair.
        assertFalse(page().isPageComplete(), "both fields emptied");
    }

    @Test
    void db2DriverRadioReachesTheValidators() {
        openDatabasePanels("default.bspace");
        chooseProduct("Universal relational database");
        set("Data server JDBC driver", "true");
        assertTrue(back());
        assertTrue(next());
        Control host = field((Composite) page().getControl(), page(), "dbHostName");
        assertEquals("DB2_DataServer", page().getWidgetValidatorDependancies(host).get("dbType"));
    }

    @Test
    void connectionCheckRunsOnlyOnTheDatabasePanelsNext() throws IOException {
        openDatabasePanels("default.bspace");
        chooseProduct("Universal relational database");
        // A failed connection check on the product panel leaves nothing behind after Back. The
        // common panel, switched to another product, shows no error and is complete.
        enterAccountAndServer("dbadmin", closedPort());
        assertNull(finish());
        assertTrue(back());
        set("dbType", "Oracle");
        assertNull(page().getErrorMessage());
        assertTrue(page().isPageComplete());
    }

    @Test
    void mainframePanelStoresLocationAndStorageGroup() throws IOException {
        openDatabasePanels("default.bspace");
        chooseProduct("Mainframe relational database");
        // Choosing the mainframe product sets the delay flag to true in the collected data without
        // the user touching it.
        assertEquals("true", data("dbDelayConfig"));
        enterAccountAndServer("sysadm", port());
        set("dbConnectionLocation", "DSNLOC1");
        set("dbStorageGroup", "DASHSG");
        Map<String, Object> result = finish();
        assertEquals("DB2UDBOS390", result.get("dbType"));
        assertEquals("DSNLOC1", result.get("dbConnectionLocation"));
        assertEquals("DASHSG", result.get("dbStorageGroup"));
        assertEquals("sysadm", result.get("dbUserId"));
    }

    @Test
    void sqlServerPanelStoresDriverVersion() {
        openDatabasePanels("default.bspace");
        chooseProduct("Microsoft SQL Server");
        assertEquals("1433", shown("dbServerPort"));
        set("JDBC driver version 1.2", "true");
        enterAccountAndServer("sa", port());
        Map<String, Object> result = finish();
        assertEquals("MSSQLSERVER_MICROSOFT", result.get("dbType"));
        assertEquals("1.2", result.get("dbDriverVersion"));
        assertEquals("sa", result.get("dbUserId"));
    }

    @Test
    void oraclePanelTakesSchemaAsUserAndSystemCredentials() {
        openDatabasePanels("default.bspace");
        set("dbType", "Oracle");
        set("bspaceSchema", "DASH");
        assertTrue(next());
        assertEquals("DASH", shown("dbBSpaceUserId"));
        set("dbBSpacePassword", "secret");
        set("Confirm password:", "secret");
        set("dbHostName", "127.0.0.1");
        set("dbServerPort", port());
        set("dbSysPassword", "syspw");
        set("Confirm password:#1", "other");
        assertEquals("The password and its confirmation do not match.", page().getErrorMessage());
        set("Confirm password:#1", "syspw");
        Map<String, Object> result = finish();
        assertEquals("Oracle", result.get("dbType"));
        assertEquals("DASH", result.get("dbBSpaceUserId"));
        assertEquals("secret", result.get("dbBSpacePassword"));
        assertEquals("sys", result.get("dbSysUserId"));
        assertEquals("syspw", result.get("dbSysPassword"));
        assertEquals("ORACLE_THIN", result.get("dbDriverType"));
    }
}
