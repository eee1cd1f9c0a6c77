/*
 * Drives the profile operations against a fresh copy of an install tree in a temporary directory;
 * its bin/manageprofiles.sh is run both by the operations and by listProfiles to see the outcome.
 * CreateProfile, DeleteProfiles, UTEAddEntry and SuccessMessage each run through
 * InstallTree.statusOf, so a test reads the status an operation throws, or null when it returns
 * normally. Profiles made with create are the input that DeleteProfiles and UTEAddEntry then work
 * on.
 */
package com.ibm.bpm.command;

import static com.ibm.bpm.command.InstallTree.statusOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileOperationsTest {

    @TempDir
    Path dir;

    /**
     * Returns "OK" for an OK status and otherwise the status message, so each assertion compares a
     * single string.
     */
    private String create(Path root, String name, String template) {
        // The arguments follow the manageprofiles command line: the script path, -create, the
        // profile name and the template path under root/profileTemplates.
        IStatus status = statusOf(new CreateProfile()::run, root + "/bin/manageprofiles.sh", "-create",
                "-profileName", name, "-templatePath", root + "/profileTemplates/" + template);
        return status.getSeverity() == IStatus.OK ? "OK" : status.getMessage();
    }

    @Test
    void createProfileRecordsTheProfileAndWarnsWhenCreateFails() throws Exception {
        Path root = InstallTree.copyTo(dir.resolve("inst"));
        assertEquals("OK", create(root, "P1", "default.procctr"));
        assertTrue(Files.isDirectory(root.resolve("profiles/P1")));
        // Creating P1 a second time fails, and the message names the profile and the log
        // root/logs/manageprofiles/P1_create.log.
        assertEquals("The profile P1 could not be created. See the log in " + root
                + "/logs/manageprofiles/P1_create.log.", create(root, "P1", "default.procctr"));
    }

    @Test
    void deleteProfilesRemovesOnlyProfilesAugmentedForTheProduct() throws Exception {
        // A TreeMap creates the six profiles in name order, one for each template.
        Map<String, String> templates = new TreeMap<>(Map.of("wbi", "default.procsvr.adv", "esb", "default.esbserver",
                "wbm", "default.wbmonitor", "wpbs", "default.wpbs", "wbsf", "default.wbsfabric", "other", "default"));
        // For each product, the profiles expected to survive its deletion: for WBI, the wbi
        // profile (default.procsvr.adv) and the esb profile (default.esbserver) go, leaving other,
        // wbm, wbsf and wpbs.
        Map<String, String> expected = Map.of("WBI", "[other, wbm, wbsf, wpbs]", "ESB", "[other, wbi, wbm, wbsf, wpbs]",
                "WBM", "[esb, other, wbi, wbsf, wpbs]", "WPBS", "[esb, other, wbi, wbm, wbsf]", "WBSF", "[esb, other, wbi, wbm, wpbs]");
        for (Map.Entry<String, String> product : expected.entrySet()) {
            // Each product gets its own copy of the tree, so deletions from an earlier product do
            // not carry over.
            Path root = InstallTree.copyTo(dir.resolve(product.getKey()));
            templates.forEach((name, template) -> create(root, name, template));
            IStatus status = statusOf(new DeleteProfiles()::run, root.toString(), product.getKey());
            assertEquals(IStatus.OK, status.getSeverity(), product.getKey());
            // listProfiles prints names in bracketed list form, such as "[other, wbm, wbsf,
            // wpbs]".
            assertEquals(product.getValue(), listProfiles(root), product.getKey());
        }
    }

    @Test
    void deleteProfilesWithEmptyRegistryDeletesNothing() throws Exception {
        Path root = InstallTree.copyTo(dir.resolve("inst"));
        // With no profiles created, the delete still ends in OK and the listing stays "[]".
        IStatus status = statusOf(new DeleteProfiles()::run, root.toString(), "WBI");
        assertEquals(IStatus.OK, status.getSeverity());
        assertEquals("[]", listProfiles(root));
    }

    @Test
    void uteAddEntryWritesTheConfigWithThePasswordFromTheTmpFile() throws Exception {
        Path root = InstallTree.copyTo(dir.resolve("inst"));
        create(root, "P1", "default.procctr");
        // The tmp file holds two lines, and the test expects the second line, secret, to become
        // the password.
        Files.writeString(root.resolve("properties/UTE_P1.tmp"), "first\nsecret\n");
        // On success UTEAddEntry returns normally, so statusOf gives null rather than an OK
        // status.
        assertEquals(null, statusOf(new UTEAddEntry()::run, root.toString(), "P1", "user", "db2user", "50000"));
        String xml = Files.readString(root.resolve("profiles/P1/wte/ute-config.xml"));
        assertTrue(xml.contains("password=\"secret\""), xml);
        assertTrue(xml.contains("db2port=\"50000\""), xml);
        // The tmp file is removed after use, which is why the second call below has no password
        // and fails.
        assertFalse(Files.exists(root.resolve("properties/UTE_P1.tmp")));

        IStatus noPassword = statusOf(new UTEAddEntry()::run, root.toString(), "P1", "user", "db2user", "50000");
        assertEquals(IStatus.ERROR, noPassword.getSeverity(), "no password file: nothing can be written");
    }

    @Test
    void successMessageThrowsInfoWithBothInstructions() {
        IStatus status = statusOf(new SuccessMessage()::run);
        assertEquals(IStatus.INFO, status.getSeverity());
        // SuccessMessage throws an INFO status whose message is the two instructions joined by one
        // space.
        assertEquals(Messages.Success_instruction1 + " " + Messages.Success_instruction2, status.getMessage());
        // Guards against either instruction key being unresolved, which would put the
        // missing-message text into the status.
        assertFalse(status.getMessage().contains("NLS missing message"));
    }

    private static String listProfiles(Path root) throws Exception {
        // Runs the tree's own script directly, with no operation in between, to see which profiles
        // exist.
        Process p = new ProcessBuilder(root + "/bin/manageprofiles.sh", "-listProfiles").start();
        // Reads all output before waitFor, so the process cannot block on a full output pipe; the
        // default charset is used and surrounding whitespace is trimmed.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }
}
