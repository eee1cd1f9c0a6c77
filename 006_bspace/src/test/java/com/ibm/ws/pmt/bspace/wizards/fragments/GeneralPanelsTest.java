/*
 * Checks each general panel of the dashboard profile wizard, alone or followed by one more panel
 * so that Next has somewhere to go. The tests cover shown texts, defaults placed in the collected
 * data, validation messages that stop Next, and the values finish returns. Each test opens a fresh
 * wizard through WizardHarness with a template id, a create or augment mode, and host data built
 * by the local data helper. Augment tests rely on the known profiles: AppSrv01 yields names and a
 * path, AppSrv02 is already augmented and secured, and an unknown name is refused.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.pmt.wizards.fragments.CreationOptionsPanel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The general panels of the dashboard profile wizard, driven through the stand-in wizard. */
class GeneralPanelsTest extends WizardHarness {

    /**
     * Builds host data from alternating keys and values, e.g. data("profileName", "AppSrv01")
     * gives one entry. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
     * repeated key keeps its last value. Java prefers the inherited non-varargs data(String) for a
     * single argument, so data("x") reads the collected data while data() and two or more
     * arguments build a map.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    void portsPanelShowsTypeDescriptionAndRejectsBadPort() {
        open("default.bspace", "create", data(), new BSPACEPortsPanel(), new BSPACEDBDesignPanel());
        assertTrue(texts().contains("assigned to the stand-alone server with Team Dashboards"));
        // The port default 9060 is in the collected data before any edit.
        assertEquals("9060", data("WC_adminhost"));
        set("WC_adminhost", "90x");
        // A non-numeric port stops Next with the range message naming the key, and a valid port
        // then finishes.
        assertFalse(next());
        assertEquals("The port WC_adminhost must be a number from 1 to 65535.", page().getErrorMessage());
        set("WC_adminhost", "9061");
        assertEquals("9061", finish().get("WC_adminhost"));
    }

    @Test
    void optionalFeaturesShowOnlyInAdvancedModeOutsideDeploymentEnvironment() {
        open("default.bspace", "create", data(), new BSPACECreationOptionsPanel(), new BSPACEOptionalFeaturesPanel());
        // Without the advanced choice Next finds no further page, so the optional features panel
        // is shown only in advanced mode.
        assertFalse(next());
        set("Advanced profile creation", "true");
        assertTrue(next());
        assertEquals("Optional Application Deployment", page().getTitle());
        assertTrue(texts().contains("Select the optional features to configure with Team Dashboards."));
        set("isDeveloperServer", "true");
        assertEquals("true", finish().get("isDeveloperServer"));

        // On the deployment manager template with the deployment environment chosen, the optional
        // panel is skipped even in advanced mode, and finish stores ndtopology as true.
        open("dmgr.bspace", "create", data(), new BSPACECreationOptionsPanel(), new BSPACEOptionalFeaturesPanel());
        set("Advanced profile creation", "true");
        set("Deployment environment", "true");
        assertFalse(next());
        assertEquals("true", finish().get("ndtopology"));
    }

    @Test
    void linuxServicePanelTextsAndRequiredUser() {
        open("default.bspace", "create", data(), new BSPACELinuxServicePanel(), new BSPACEDBDesignPanel());
        assertTrue(texts().contains("Run the server with Team Dashboards as a Linux service"));
        assertTrue(texts().contains("The server with Team Dashboards can be run as a Linux service"));
        set("Run the server with Team Dashboards as a Linux service", "true");
        set("serviceUserName", "");
        // Checking the service box makes the user name required. An empty name stops Next with a
        // message starting with the empty-name rule, and finish stores enableService as true.
        assertFalse(next());
        assertTrue(page().getErrorMessage().startsWith("User name must not be empty"));
        set("serviceUserName", "svc");
        Map<String, Object> result = finish();
        assertEquals("true", result.get("enableService"));
        assertEquals("svc", result.get("serviceUserName"));
    }

    @Test
    void adminSecurityOptionalOnCreateWithProductCaption() {
        // On create, security is optional. Once it is enabled, a mismatched confirmation stops
        // Next, and the matching pair reaches the result.
        open("default.bspace", "create", data(), new BSPACEAdminSecurityPanel(), new BSPACEDBDesignPanel());
        assertTrue(texts().contains("Choose whether to enable administrative security for Dashboards."));
        set("enableAdminSecurity", "true");
        set("adminUserName", "admin");
        set("adminPassword", "secret");
        set("Confirm password:", "other");
        assertFalse(next());
        assertEquals("The password and its confirmation do not match.", page().getErrorMessage());
        set("Confirm password:", "secret");
        Map<String, Object> result = finish();
        assertEquals("admin", result.get("adminUserName"));
        assertEquals("secret", result.get("adminPassword"));
    }

    @Test
    void adminSecurityForcedWhenAugmentingSecuredProfile() {
        // When augmenting a profile that already has security on, the panel says so and stores
        // enableAdminSecurity as true with no input. An empty user name then blocks Next.
        open("default.bspace", "augment", data("profileName", "AppSrv02"), new BSPACEAdminSecurityPanel(),
                new BSPACEDBDesignPanel());
        assertTrue(texts().contains("Administrative security is enabled in the profile AppSrv02."));
        assertEquals("true", data("enableAdminSecurity"));
        set("adminUserName", "");
        assertFalse(next());

        open("default.bspace", "augment", data("profileName", "AppSrv01"), new BSPACEPortsPanel());
        // For a profile without security the panel builds no composite. This is asked on a new
        // instance after the wizard has been opened on AppSrv01.
        assertFalse(new BSPACEAdminSecurityPanel().hasComposite());
    }

    @Test
    void creationOptionsStoreTopologyAndAdvancedChoice() {
        open("default.bspace", "create", data(), new BSPACECreationOptionsPanel());
        assertTrue(texts().contains("Creates a stand-alone server with Team Dashboards, using default settings"));
        // The advanced option's description is read through the panel's getter rather than the
        // text dump.
        assertTrue(((CreationOptionsPanel) page()).getAdvanced_st().getText().contains("letting you choose the ports"));
        set("Advanced profile creation", "true");
        // Finish with advanced chosen stores a stand-alone topology (ndtopology false), marks the
        // profile installable and configured for the dashboards, and turns the wizard's advanced
        // mode on.
        Map<String, Object> result = finish();
        assertEquals("false", result.get("ndtopology"));
        assertEquals("true", result.get("bSpaceInstallableProfile"));
        assertEquals("true", result.get("configureBSpace"));
        assertTrue(wizard.getAdvanced());
    }

    @Test
    void nodeAndCellNamesDefaultFromHostAndRejectBadNames() {
        open("default.bspace", "create", data(), new BSPACENodeAndCellNameSASrvPanel(), new BSPACEDBDesignPanel());
        String host = (String) data("hostName");
        // Node and cell names derive from the host name in the collected data: host plus Node01,
        // and host plus Node01Cell. A name holding a space fails with a message that starts with
        // the empty-name rule's text.
        assertEquals(host + "Node01", data("nodeName"));
        assertEquals(host + "Node01Cell", data("cellName"));
        assertEquals("server1", data("serverName"));
        assertTrue(texts().contains("The name of the server that runs Dashboards."));
        set("nodeName", "my node");
        assertFalse(next());
        assertTrue(page().getErrorMessage().startsWith("Node name must not be empty"));
        set("nodeName", "node1");
        assertEquals("node1", finish().get("nodeName"));
    }

    @Test
    void augmentationReadsProfileNamesFromRegistryAndSetupCmdLine() {
        open("default.bspace", "augment", data("profileName", "AppSrv01"), new BSPACEAugmentationOptionsPanel(),
                new BSPACEDBDesignPanel());
        assertTrue(texts().contains("Adds Dashboards to the stand-alone server with default settings."));
        // Augmenting AppSrv01 reads its node and cell names and a profile path ending in
        // profiles/AppSrv01. With advanced augmentation, Next reaches the design page.
        assertEquals("hostANode01", data("nodeName"));
        assertEquals("hostANode01Cell", data("cellName"));
        assertTrue(((String) data("profilePath")).endsWith("profiles/AppSrv01"));
        set("Advanced profile augmentation", "true");
        assertTrue(next());
        assertEquals("Database Design", page().getTitle());
    }

    @Test
    void augmentationRefusesProfileAlreadyAugmentedOrUnknown() {
        open("default.bspace", "augment", data("profileName", "AppSrv02"), new BSPACEAugmentationOptionsPanel());
        // An already augmented profile is refused as soon as the page opens, and both Next and
        // finish are blocked. An unknown name is refused the same way.
        assertEquals("The profile AppSrv02 has already been augmented with the template "
                + "\"Stand-alone server with business dashboards\". Choose another profile.", page().getErrorMessage());
        assertFalse(next());
        assertNull(finish());

        open("default.bspace", "augment", data("profileName", "NoSuchProfile"), new BSPACEAugmentationOptionsPanel());
        assertTrue(page().getErrorMessage().startsWith("The profile name NoSuchProfile cannot be used"));
        assertNull(finish());
    }

    @Test
    void dbDesignStoresChoicesOnlyWhileEnabled(@TempDir File dir) throws Exception {
        // The design file must exist. A temporary empty file serves as one, and its path with
        // .missing appended gives a path that does not exist.
        File design = new File(dir, "design.properties");
        design.createNewFile();
        open("default.bspace", "create", data("ndtopology", "false"), new BSPACECreationOptionsPanel(),
                new BSPACEDBDesignPanel());
        set("Advanced profile creation", "true");
        assertTrue(next());
        assertTrue(texts().contains("Delay execution of the database scripts"));
        set("dbDesignEnabled", "true");
        // Enabling the design adds dbDelayConfig as false. A missing file shows an error starting
        // with "The file ", and finish returns null.
        assertEquals("false", data("dbDelayConfig"));
        set("bspacedbDesign", design.getPath() + ".missing");
        assertTrue(page().getErrorMessage().startsWith("The file "));
        assertNull(finish());
        set("bspacedbDesign", design.getPath());
        set("dbDelayConfig", "true");
        Map<String, Object> result = finish();
        assertEquals("true", result.get("dbDesignEnabled"));
        assertEquals("true", result.get("dbDelayConfig"));
        assertEquals(design.getPath(), result.get("bspacedbDesign"));
    }

    @Test
    void dbDesignDisabledAgainDropsItsEntries() {
        open("default.bspace", "create", data(), new BSPACECreationOptionsPanel(), new BSPACEDBDesignPanel());
        set("Advanced profile creation", "true");
        assertTrue(next());
        set("dbDesignEnabled", "true");
        set("dbDesignEnabled", "false");
        // Turning the design on and off again removes dbDelayConfig and bspacedbDesign from the
        // result, while dbDesignEnabled stays, set to false.
        Map<String, Object> result = finish();
        assertEquals("false", result.get("dbDesignEnabled"));
        assertFalse(result.containsKey("dbDelayConfig"));
        assertFalse(result.containsKey("bspacedbDesign"));
    }

    @Test
    void winServiceDefaultsAndRequiresUserForSpecifiedAccount() {
        open("default.bspace", "create", data(), new BSPACEWinServicePanel(), new BSPACEDBDesignPanel());
        assertTrue(texts().contains("Run the server with Team Dashboards as a Windows service"));
        // Defaults land in the data before any edit: service on, local system account, automatic
        // start and no user name.
        assertEquals("true", data("winserviceCheck"));
        assertEquals("localsystem", data("winserviceAccountType"));
        assertEquals("automatic", data("winserviceStartupType"));
        assertNull(data("winserviceUserName"));
        set("winserviceAccountType#1", "true");
        set("winserviceUserName", "");
        // The second account radio, addressed as #1, chooses a specified user and so makes the
        // name required.
        assertFalse(next());
        assertEquals("Enter the user name of the account the service runs as.", page().getErrorMessage());
        set("winserviceUserName", "svc");
        set("winserviceStartupType", "Manual");
        Map<String, Object> result = finish();
        assertEquals("specifieduser", result.get("winserviceAccountType"));
        assertEquals("svc", result.get("winserviceUserName"));
        // The startup combo shows Manual but stores manual in lower case.
        assertEquals("manual", result.get("winserviceStartupType"));
    }
}
