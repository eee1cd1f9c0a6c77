/*
 * Drives the database design, messaging engine and Windows authentication panels of process-server
 * profile templates through an unattended PMTWizard and its dialog. The tests check titles, field
 * visibility, error messages and the data each panel collects or returns at finish. open builds a
 * wizard for a template and mode, seeds its host data from key-value pairs, adds the given pages
 * and opens the dialog without blocking; page, set, next and finish then act on the current page.
 * shown and find locate widgets by their data key in the page's control tree. For the connection
 * checks, a ServerSocket on the loopback address plays the database server when it is listening
 * and an unreachable one once it is closed.
 */
package com.ibm.ws.pmt.bpm.wizards.fragments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizard;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardDialog;
import com.ibm.ws.pmt.wizards.WizardRunner;
import com.ibm.ws.pmt.wizards.fragments.CreationOptionsPanel;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The three database panels of the process-server profiles, driven through the stand-in wizard. */
class BPMDatabasePanelsTest {
    /**
     * One row per messaging engine group: user key, password key and the label of the confirmation
     * field, in screen order. fillMessagingEngines walks the rows in this order.
     */
    private static final String[][] ME_GROUPS = {
        {"dbBPCMeUserId", "dbBPCMePassword", "Confirm process container password:"},
        {"dbCeiMeUserId", "dbCeiMePassword", "Confirm event infrastructure password:"},
        {"dbAppMeUserId", "dbAppMePassword", "Confirm application password:"},
        {"dbSysMeUserId", "dbSysMePassword", "Confirm system integration password:"},
        {"dbProcSvrMeUserId", "dbProcSvrMePassword", "Confirm process server password:"},
        {"dbPerfDWMeUserId", "dbPerfDWMePassword", "Confirm performance data warehouse password:"}};
    /**
     * Key-value pairs that open turns into host data: the MSSQLSERVER_MICROSOFT type with
     * dbWinAuth set, the two conditions the Windows authentication panel needs.
     */
    private static final String[] WIN_AUTH = {"dbType", "MSSQLSERVER_MICROSOFT", "dbWinAuth", "TRUE"};

    @TempDir
    File tmp;
    private PMTWizard wizard;
    private PMTWizardDialog dialog;

    private void open(String templateId, String mode, String[] data, WizardFragment... pages) {
        // Any previous dialog is closed first, so one test can open several templates in turn.
        close();
        Display.getDefault();
        wizard = new PMTWizard(TemplateExtensionManager.getTemplateById(templateId), mode);
        wizard.setUnattended(true);
        Map<String, String> host = new HashMap<String, String>();
        // data is read in pairs, key then value, so its length must be even; an odd length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            host.put(data[i], data[i + 1]);
        }
        WizardRunner.prepareHostData(wizard, host);
        for (WizardFragment page : pages) {
            wizard.addPage(page);
        }
        dialog = new PMTWizardDialog(null, wizard);
        // With blocking off, open returns at once and the test drives the dialog itself.
        dialog.setBlockOnOpen(false);
        dialog.open();
    }

    @AfterEach
    void close() {
        // Also called from open, when there may be no dialog yet or its shell may already be gone.
        if (dialog != null && dialog.getShell() != null) {
            dialog.close();
        }
    }

    private WizardFragment page() {
        return (WizardFragment) dialog.getCurrentPage();
    }

    private void set(String field, String value) {
        // The call's boolean result must be true; the field name serves as the failure message.
        assertTrue(WizardRunner.set(page(), field, value), field);
    }

    private boolean next() {
        WizardFragment before = page();
        // Counts as moving on only if the press succeeded and a different page is now current, so
        // a page that refuses to leave gives false.
        return dialog.press(IDialogConstants.NEXT_ID) && page() != before;
    }

    private Map<String, Object> finish() {
        dialog.press(IDialogConstants.FINISH_ID);
        return wizard.getResult();
    }

    private Object data(String key) {
        // Reads the data collected so far, before finish, for example to see keys removed when a
        // checkbox is cleared.
        return PMTWizardDataCollector.collectData().get(key);
    }

    /** Whether the field stored under this key is shown on the page. */
    private boolean shown(String key) {
        // Throws NullPointerException when no widget carries the key, because find then returns
        // null.
        return find((Composite) page().getControl(), key).getVisible();
    }

    private Control find(Composite parent, String key) {
        // Depth-first search: a child whose data key matches is returned; otherwise, if the child
        // is a Composite, its own children are searched.
        for (Control child : parent.getChildren()) {
            Control found = key.equals(page().getWidgetDataKey(child)) ? child
                    : child instanceof Composite ? find((Composite) child, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Host data for an Oracle database on the loopback address at the given port, followed by any
     * extra pairs; oracle(1, "profileName", "ProcCtr01") gives eight entries.
     */
    private static String[] oracle(int port, String... more) {
        String[] base = {"dbType", "Oracle", "dbHostName", "127.0.0.1", "dbServerPort", Integer.toString(port)};
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    /** Each group's user name, password and confirmation, in screen order: a matching pair is the last entry. */
    private void fillMessagingEngines(int groups) {
        // Fields 1 and 2 both get pwN, so group 2, for example, receives user2, pw2, pw2.
        for (int i = 0; i < groups; i++) {
            for (int field = 0; field < 3; field++) {
                set(ME_GROUPS[i][field], field == 0 ? "user" + i : "pw" + i);
            }
        }
    }

    @Test
    void designPanelStoresFileAndDelayFlagUnderProductKeys() throws Exception {
        File design = new File(tmp, "design.properties");
        Files.writeString(design.toPath(), "dbType=Oracle\n");
        open("default.wps", "create", new String[0], new CreationOptionsPanel(), new BPMDBDesignPanel());
        set("Advanced profile creation", "true");
        // The design panel appears only after advanced creation has been chosen on the options
        // page.
        assertTrue(next());
        assertEquals("Database Design", page().getTitle());
        set("dbDesignEnabled", "true");
        set("wbidbDesign", new File(tmp, "missing").getPath());
        // A design file that does not exist blocks Next with an error beginning The file.
        assertFalse(next());
        assertTrue(page().getErrorMessage().startsWith("The file "));
        set("wbidbDesign", design.getPath());
        set("Delay execution of the database scripts (the database is then configured later, with the generated scripts)", "true");
        Map<String, Object> result = finish();
        assertEquals(design.getPath(), result.get("wbidbDesign"));
        assertEquals("true", result.get("dbDelayConfig"));
        // dbType stays DERBY_EMBEDDED even though the design file names Oracle.
        assertEquals("DERBY_EMBEDDED", result.get("dbType"));
        assertEquals("true", result.get("dbDesignEnabled"));
    }

    /**
     * Columns: template, key of the design file, key of the delay flag, whether the delay is set
     * by clearing the run option rather than by checking the delay option, and the expected
     * dbType. The empty last cell reads as null, so the first template's result must have no
     * dbType.
     */
    @ParameterizedTest
    @CsvSource({
        "default.wbm, wbmDbDesign, wbmDBDelayConfig, false, ",
        "default.wesb, wbidbDesign, dbDelayConfig, true, DERBY_EMBEDDED",
        "default.wbpm.proccenter, bpmdbDesign, dbDelayConfig, true, DERBY_EMBEDDED"})
    void designPanelKeysFlipAndRemoval(String template, String fileKey, String delayKey, boolean flip, String dbType)
            throws Exception {
        File design = new File(tmp, "design.properties");
        Files.writeString(design.toPath(), "dbType=Oracle\n");
        open(template, "create", new String[0], new CreationOptionsPanel(), new BPMDBDesignPanel());
        assertFalse(next(), "shown only on the advanced path");
        set("Advanced profile creation", "true");
        assertTrue(next());
        set("dbDesignEnabled", "true");
        set(fileKey, design.getPath());
        // The delay flag is collected as false as soon as the design file is set.
        assertEquals("false", data(delayKey), "not delayed at first");
        set("dbDesignEnabled", "false");
        // Clearing the checkbox removes both the file key and the delay key from the collected
        // data.
        assertNull(data(fileKey));
        assertNull(data(delayKey));
        set("dbDesignEnabled", "true");
        set(fileKey, design.getPath());
        // Depending on the template, the delay becomes true either by unchecking the run option or
        // by checking the delay option.
        assertTrue(WizardRunner.set(page(), flip ? "Run the database scripts while the profile is created"
                : "Delay execution of the database scripts (the database is then configured later, with the generated scripts)",
                flip ? "false" : "true"));
        Map<String, Object> result = finish();
        assertEquals(design.getPath(), result.get(fileKey));
        assertEquals("true", result.get(delayKey));
        assertEquals(dbType, result.get("dbType"));
    }

    @Test
    void messagingEnginePanelStoresCredentialsAfterConnectionCheck() throws Exception {
        try (ServerSocket db = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            open("default.wps", "create", oracle(db.getLocalPort(), "configureBPC", "true"), new BPMDBMEPanel());
            assertEquals("Database Configuration (Part 3)", page().getTitle());
            for (String[] group : ME_GROUPS) {
                assertTrue(shown(group[0]) && shown(group[1]), group[0]);
            }
            // The siblings of the last group's password field; the last of them must lie inside
            // the page's area.
            Control[] lastGroup = find((Composite) page().getControl(), ME_GROUPS[5][1]).getParent().getChildren();
            Control last = lastGroup[lastGroup.length - 1];
            // Converts the bottom-left corner of that last control into page coordinates, for
            // comparison with the page height.
            Point bottom = page().getControl().toControl(last.toDisplay(0, last.getSize().y));
            assertTrue(bottom.y <= page().getControl().getSize().y, "the dialog grew to show the last group");
            fillMessagingEngines(ME_GROUPS.length);
            Map<String, Object> result = finish();
            for (int i = 0; i < ME_GROUPS.length; i++) {
                assertEquals("user" + i, result.get(ME_GROUPS[i][0]));
                assertEquals("pw" + i, result.get(ME_GROUPS[i][1]));
            }
        }
    }

    @Test
    void unreachableDatabaseKeepsMessagingEnginePanelWithItsMessage() throws Exception {
        int port;
        // Binds a free port and releases it at once, so nothing is listening there when the panel
        // checks.
        try (ServerSocket free = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        open("default.wps", "create", oracle(port), new BPMDBMEPanel(), new BPMDBWinAuthMEPanel());
        fillMessagingEngines(ME_GROUPS.length);
        assertFalse(next());
        String message = "No Oracle database server answers at the host name and port given."
                + " Check that the server runs and that the host name and port are right.";
        assertEquals(message, page().getErrorMessage());
        // The same text also goes to a message box, which the wizard records.
        assertEquals(message, wizard.getMessageBoxes().get(0));
        // Once something listens on the same port, the next field change passes the check and
        // clears the error.
        try (ServerSocket db = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            set("dbCeiMeUserId", "ceime");
            assertNull(page().getErrorMessage());
            assertEquals("ceime", finish().get("dbCeiMeUserId"));
        }
    }

    @Test
    void messagingEngineGroupsFollowDataModelAndProduct() {
        // The test never presses Next; it looks only at visibility and at the collected keys.
        open("default.wps", "create", oracle(1), new BPMDBMEPanel());
        // For default.wps without configureBPC, the process container group is hidden and its key
        // is not collected.
        assertFalse(shown("dbBPCMeUserId"));
        assertTrue(shown("dbProcSvrMeUserId") && shown("dbPerfDWMeUserId"));
        assertFalse(PMTWizardDataCollector.collectData().containsKey("dbBPCMeUserId"));

        // The wesb template titles the panel Part 2 and shows neither the process server group nor
        // the warehouse group.
        open("default.wesb", "create", oracle(1), new BPMDBMEPanel());
        assertEquals("Database Configuration (Part 2)", page().getTitle());
        assertTrue(shown("dbCeiMeUserId"));
        assertFalse(shown("dbProcSvrMeUserId") || shown("dbPerfDWMeUserId"));
        assertFalse(PMTWizardDataCollector.collectData().containsKey("dbProcSvrMeUserId"));

        // In augment mode for the process center, the process server group is hidden while the
        // warehouse group still shows.
        open("default.wbpm.proccenter", "augment", oracle(1, "profileName", "ProcCtr01"), new BPMDBMEPanel());
        assertFalse(shown("dbProcSvrMeUserId"), "already configured by the standard template");
        assertTrue(shown("dbPerfDWMeUserId"));
    }

    @Test
    void passwordNeedsMatchingConfirmation() {
        open("default.wps", "create", oracle(1), new BPMDBMEPanel(), new BPMDBWinAuthMEPanel());
        set("dbAppMeUserId", "appme");
        set("dbAppMePassword", "secret");
        // A password without a confirmation is refused with its own message.
        assertEquals("Confirm the password.", page().getErrorMessage());
        assertFalse(next());
        set("Confirm application password:", "other");
        assertEquals("The password and its confirmation do not match.", page().getErrorMessage());
        assertFalse(next());
        // While the pair differs, the collected password is empty; it is stored only once the two
        // match.
        assertEquals("", data("dbAppMePassword"));
        set("Confirm application password:", "secret");
        assertNull(page().getErrorMessage());
        assertEquals("secret", data("dbAppMePassword"));
    }

    @Test
    void databasePanelsShowOnlyForTheirDatabaseType() {
        open("default.wps", "create", new String[] {"dbType", "DB2_Universal"}, new BPMDBDesignPanel());
        // With dbType DB2_Universal, neither messaging engine panel creates its page.
        assertFalse(new BPMDBMEPanel().hasComposite());
        assertFalse(new BPMDBWinAuthMEPanel().hasComposite());
        // Each new panel is asked after the host data changes; the lower-case value oracle is
        // accepted.
        wizard.getHostData().put("dbType", "oracle");
        assertTrue(new BPMDBMEPanel().hasComposite());
        wizard.getHostData().put("dbType", "MSSQLSERVER_MICROSOFT");
        // The Windows authentication panel needs both the SQL Server type and dbWinAuth; enabling
        // the design file turns it off again.
        assertFalse(new BPMDBWinAuthMEPanel().hasComposite());
        wizard.getHostData().put("dbWinAuth", "true");
        assertTrue(new BPMDBWinAuthMEPanel().hasComposite());
        wizard.getHostData().put("dbDesignEnabled", "true");
        assertFalse(new BPMDBWinAuthMEPanel().hasComposite());
    }

    @Test
    void windowsAuthenticationPanelStoresSchemas() {
        open("default.wbpm.proccenter", "create", WIN_AUTH,
                new BPMDBWinAuthMEPanel());
        // All five schema fields show on the process center create path.
        for (String key : new String[] {"dbCeiMeSchemaName", "dbAppMeSchemaName", "dbSysMeSchemaName",
                "dbProcSvrMeSchemaName", "dbPerfDWMeSchemaName"}) {
            assertTrue(shown(key), key);
        }
        set("dbAppMeSchemaName", "MYAPPME");
        // The schema field's validator takes dbType as a dependency, with the value found in host
        // data.
        assertEquals("MSSQLSERVER_MICROSOFT", page().getWidgetValidatorDependancies(find((Composite) page().getControl(), "dbAppMeSchemaName")).get("dbType"));
        Map<String, Object> result = finish();
        assertEquals("MYAPPME", result.get("dbAppMeSchemaName"));
        // Fields left untouched return their defaults, such as CEIME and PSME.
        assertEquals("CEIME", result.get("dbCeiMeSchemaName"));
        assertEquals("PSME", result.get("dbProcSvrMeSchemaName"));
    }

    @Test
    void windowsAuthenticationGroupsFollowEdition() {
        // all three groups are updated even when the common group shows
        open("default.wesb", "create", WIN_AUTH,
                new BPMDBWinAuthMEPanel());
        // For wesb, the common group shows while the process server and warehouse groups are
        // hidden. The system schema default SYSME is still returned, and the two hidden keys are
        // left out.
        assertTrue(shown("dbCeiMeSchemaName"));
        assertFalse(shown("dbProcSvrMeSchemaName") || shown("dbPerfDWMeSchemaName"));
        Map<String, Object> result = finish();
        assertEquals("SYSME", result.get("dbSysMeSchemaName"));
        assertFalse(result.containsKey("dbProcSvrMeSchemaName") || result.containsKey("dbPerfDWMeSchemaName"));

        // The augment template for the process center shows only the process server and warehouse
        // groups.
        open("augment-default.proccenter", "create", WIN_AUTH,
                new BPMDBWinAuthMEPanel());
        assertFalse(shown("dbCeiMeSchemaName") || shown("dbAppMeSchemaName") || shown("dbSysMeSchemaName"));
        assertTrue(shown("dbProcSvrMeSchemaName") && shown("dbPerfDWMeSchemaName"));
    }
}
