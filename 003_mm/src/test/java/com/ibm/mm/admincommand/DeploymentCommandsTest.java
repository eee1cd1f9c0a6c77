/*
 * Tests the deployment commands deployMashupsEAR, mashupsDeployedStatus, updateExtendedRoot and
 * installMashups through AdminRunner. It checks the saved repository and the profile's
 * ibm-web-ext.xmi with XPath string expressions. Every run sets appserver.config.dir to dir/repo,
 * and tests that need install roots also set was.install.root and user.install.root; all three
 * properties are cleared after each test. Each EAR is a zip holding only META-INF/application.xml,
 * so a test controls the module list and the two security roles.
 */
package com.ibm.mm.admincommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.exception.AdminException;

import stubs.appserver.AdminRunner;

/** Application deployment jobs through the runner, against a fresh copy of the seed repository; an install that waited out its notification timeout would fail the class timeout. */
@Timeout(60)
class DeploymentCommandsTest {

    /**
     * The target string that ModuleDeployment entries carry for server1 on appNode; CLUSTER below
     * is the same for cluster1.
     */
    private static final String SERVER = "WebSphere:cell=appCell,node=appNode,server=server1";
    private static final String CLUSTER = "WebSphere:cell=appCell,cluster=cluster1";
    /**
     * Lies under dir/profile, which extendedRootSetup sets as user.install.root, so the command
     * looks for the application's web extension there.
     */
    private static final String XMI = "profile/config/cells/appCell/applications/mm.was.ear.ear/deployments/mm.was.ear/mm.runtime.was.war/WEB-INF/ibm-web-ext.xmi";
    /**
     * Every system property a test may set, so clearProperties can reset them all.
     */
    private static final String[] PROPERTIES = { "appserver.config.dir", "was.install.root", "user.install.root" };

    @TempDir
    Path dir;

    @AfterEach
    void clearProperties() {
        for (String p : PROPERTIES) {
            System.clearProperty(p);
        }
    }

    /** Runs a command on the repository dir/repo and checks whether it succeeded. */
    private CommandResult run(boolean successful, String... args) throws Exception {
        // Set on every run because updateExtendedRoot tests call run without any other setup.
        System.setProperty("appserver.config.dir", dir.resolve("repo").toString());
        CommandResult result = AdminRunner.run(args);
        // Compares the outcome with the expected one and, on a mismatch, shows the result's
        // exception.
        assertEquals(successful, result.isSuccessful(), () -> String.valueOf(result.getException()));
        return result;
    }

    private Object ok(String... args) throws Exception {
        return run(true, args).getResult();
    }

    private Throwable failure(String... args) throws Exception {
        return run(false, args).getException();
    }

    /** The XPath expression evaluated as a string on the repository file ("" before any save). */
    private String repo(String xpath) throws Exception {
        File file = dir.resolve("repo/config.xml").toFile();
        if (!file.exists()) {
            return "";
        }
        return XPathFactory.newInstance().newXPath().evaluate(xpath, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
    }

    /** An EAR in folder whose application.xml lists the web module mm.runtime.was.war, the given other modules and the role Allauthenticated. */
    private Path ear(String folder, String name, String modules) throws Exception {
        // The file name is the one given, so writing the same name again replaces the earlier EAR.
        Path ear = Files.createDirectories(dir.resolve(folder)).resolve(name);
        try (OutputStream out = Files.newOutputStream(ear); ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/application.xml"));
            // Every EAR has the web module mm.runtime.was.war with context root /mum, plus the
            // Allauthenticated and Admins roles, so role mapping can be checked against a second
            // role.
            zip.write(("<application xmlns='http://java.sun.com/xml/ns/javaee' version='5'>"
                    + "<module><web><web-uri>mm.runtime.was.war</web-uri><context-root>/mum</context-root></web></module>" + modules
                    + "<security-role><role-name>Allauthenticated</role-name></security-role>"
                    + "<security-role><role-name>Admins</role-name></security-role></application>").getBytes(StandardCharsets.UTF_8));
        }
        return ear;
    }

    /**
     * The application installed from mm.was.ear is expected under the deployment name mm.was.
     */
    private static final String APP = "//Deployment[@name='mm.was']";

    @Test
    void deployMashupsEARInstallsEveryEarOnTheServerAndReplacesAnInstalledOne() throws Exception {
        // mm.was.ear adds an EJB module, other.ear has none, and readme.txt must be skipped, so
        // two deployments result.
        ear("ears", "mm.was.ear", "<module><ejb>mm.ejb.jar</ejb></module>");
        ear("ears", "other.ear", "");
        Files.writeString(dir.resolve("ears/readme.txt"), "not an EAR");
        assertEquals("The command deployMashupsEAR completed successfully.",
                ok("deployMashupsEAR", "-nodeName", "appNode", "-serverName", "server1", "-earDirectoryName", dir.resolve("ears").toString()));
        assertEquals("2", repo("count(//Deployment)"));
        // mm.was has two modules, the war and the EJB, each mapped to the server target.
        assertEquals("2", repo("count(" + APP + "/ModuleDeployment[@target='" + SERVER + "'])"));
        assertEquals("default_host", repo(APP + "/ModuleDeployment[@moduleType='web']/@virtualHost"));
        // Allauthenticated is mapped to all authenticated users and not to everyone, while Admins
        // gets no such mapping.
        assertEquals("AppDeploymentOption.Yes", repo(APP + "/RoleAssignment[@name='Allauthenticated']/@allAuthenticated"));
        assertEquals("AppDeploymentOption.No", repo(APP + "/RoleAssignment[@name='Allauthenticated']/@everyone"));
        assertEquals("AppDeploymentOption.No", repo(APP + "/RoleAssignment[@name='Admins']/@allAuthenticated"));

        // a new build of the same EAR on the cluster replaces the installed application
        Files.delete(dir.resolve("ears/other.ear"));
        // The new build swaps the EJB module for a Java module and is installed on cluster1.
        ear("ears", "mm.was.ear", "<module><java>client.jar</java></module>");
        ok("deployMashupsEAR", "-clusterName", "cluster1", "-earDirectoryName", dir.resolve("ears").toString());
        // Only one mm.was deployment remains, with the java module, no EJB module, and both
        // modules on the cluster target.
        assertEquals("1", repo("count(" + APP + ")"));
        assertEquals("client.jar", repo(APP + "/ModuleDeployment[@moduleType='java']/@uri"));
        assertEquals("0", repo("count(" + APP + "/ModuleDeployment[@moduleType='ejb'])"));
        assertEquals("2", repo("count(" + APP + "/ModuleDeployment[@target='" + CLUSTER + "'])"));
    }

    @Test
    void mashupsDeployedStatusIsTrueOnlyForTheDeployedTarget() throws Exception {
        // FALSE before anything is deployed to the cluster.
        assertEquals(Boolean.FALSE, ok("mashupsDeployedStatus", "-clusterName", "cluster1"));
        ear("ears", "mm.was.ear", "");
        // With -appNameSuffix _2, status is TRUE only for the same suffix and the same target; the
        // server target and a missing suffix both give FALSE.
        ok("deployMashupsEAR", "-clusterName", "cluster1", "-earDirectoryName", dir.resolve("ears").toString(), "-appNameSuffix", "_2");
        assertEquals(Boolean.TRUE, ok("mashupsDeployedStatus", "-clusterName", "cluster1", "-appNameSuffix", "_2"));
        assertEquals(Boolean.FALSE, ok("mashupsDeployedStatus", "-nodeName", "appNode", "-serverName", "server1", "-appNameSuffix", "_2"));
        assertEquals(Boolean.FALSE, ok("mashupsDeployedStatus", "-clusterName", "cluster1"));
    }

    @Test
    void deployMashupsEARTakesTheEarsBesideTheInstallRootAndReportsBadInput() throws Exception {
        // Without -earDirectoryName or was.install.root, the command reports WAS_ROOT_NOT_FOUND.
        assertEquals(CommandMessages.getString("WAS_ROOT_NOT_FOUND"), failure("deployMashupsEAR", "-nodeName", "appNode", "-serverName", "server1").getMessage());
        ear("mm/mm_ear", "mm.was.ear", "");
        // The install root is dir/was and the EAR sits in dir/mm/mm_ear next to it, which is where
        // the command is expected to find it without -earDirectoryName.
        System.setProperty("was.install.root", Files.createDirectories(dir.resolve("was")).toString());
        ok("deployMashupsEAR", "-nodeName", "appNode", "-serverName", "server1");
        assertEquals("1", repo("count(" + APP + ")"));

        // An EAR that is not a zip and an unknown server both fail with an AdminException.
        Files.writeString(dir.resolve("mm/mm_ear/mm.was.ear"), "not a zip");
        assertInstanceOf(AdminException.class, failure("deployMashupsEAR", "-nodeName", "appNode", "-serverName", "server1"));
        ear("ears", "mm.was.ear", "");
        assertInstanceOf(AdminException.class,
                failure("deployMashupsEAR", "-nodeName", "appNode", "-serverName", "nosuch", "-earDirectoryName", dir.resolve("ears").toString()));
        // failed runs change nothing: the first install is still there, mapped to server1
        assertEquals(SERVER, repo(APP + "/ModuleDeployment/@target"));
    }

    /** Plugin folders under dir/plugins, the profile's ibm-web-ext.xmi and the two install-root properties. */
    private String[] extendedRootSetup(String... plugins) throws Exception {
        // Creates each plugin folder, including nested resources folders such as
        // com.ibm.mm.enabler_1/resources.
        for (String p : plugins) {
            Files.createDirectories(dir.resolve("plugins").resolve(p));
        }
        Files.createDirectories(dir.resolve(XMI).getParent());
        // The seed document already has a keepgenerated attribute, which later checks show is left
        // untouched.
        Files.writeString(dir.resolve(XMI), "<webappext:WebAppExtension xmlns:xmi='http://www.omg.org/XMI' xmlns:webappext='webappext.xmi' xmi:id='W_1'>"
                + "<jspAttributes xmi:id='JSPAttribute_1' name='keepgenerated' value='true'/></webappext:WebAppExtension>");
        System.setProperty("was.install.root", dir.resolve("was").toString());
        System.setProperty("user.install.root", dir.resolve("profile").toString());
        // Returns the job arguments, so tests can run the same job again after changing folders.
        return new String[] { "updateExtendedRoot", "-pluginDir", dir.resolve("plugins").toString() };
    }

    private String xmi(String xpath) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(xpath, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve(XMI).toFile()));
    }

    @Test
    void updateExtendedRootRewritesTheDocumentRootOfTheApplication() throws Exception {
        String[] job = extendedRootSetup("com.ibm.mm.enabler_1/resources", "com.ibm.mm.builder_1/resources", "com.ibm.mm.framework.rest.next_1",
                "com.ibm.mm.framework.administration_1");
        assertEquals("The command updateExtendedRoot completed successfully.", ok(job));
        // Backslashes become slashes, so the expected root matches on Windows paths too.
        String p = dir.resolve("plugins").toString().replace('\\', '/') + "/";
        // Expected order: enabler_1 itself, then its resources folder, builder_1/resources,
        // rest.next_1 and administration_1, joined by commas.
        String root = p + "com.ibm.mm.enabler_1," + p + "com.ibm.mm.enabler_1/resources," + p + "com.ibm.mm.builder_1/resources," + p
                + "com.ibm.mm.framework.rest.next_1," + p + "com.ibm.mm.framework.administration_1";
        assertEquals(root, xmi("//jspAttributes[@name='extendedDocumentRoot']/@value"));

        // the optional rest plugin is appended, and a second run replaces the attribute instead of adding one
        Files.createDirectories(dir.resolve("plugins/com.ibm.mm.framework.rest_1"));
        ok(job);
        assertEquals("1", xmi("count(//jspAttributes[@name='extendedDocumentRoot'])"));
        assertEquals(root + "," + p + "com.ibm.mm.framework.rest_1", xmi("//jspAttributes[@name='extendedDocumentRoot']/@value"));
        assertEquals("true", xmi("//jspAttributes[@name='keepgenerated']/@value"));
    }

    @Test
    void updateExtendedRootReportsWhatIsMissing() throws Exception {
        String[] job = extendedRootSetup("com.ibm.mm.enabler_1/resources", "com.ibm.mm.builder_1", "com.ibm.mm.framework.rest.next_1");
        // administration_1 is missing, so the plugin check fails with JSP_PLUGINS_EXIST.
        assertEquals(CommandMessages.getString("JSP_PLUGINS_EXIST"), failure(job).getMessage());
        Files.createDirectories(dir.resolve("plugins/com.ibm.mm.framework.administration_1"));
        // Once administration_1 exists, the missing builder_1/resources folder is reported by its
        // full path.
        assertEquals(CommandMessages.getString("DIRECTORY_NOT_FOUND", dir.resolve("plugins/com.ibm.mm.builder_1/resources").toString()),
                failure(job).getMessage());
        assertEquals(CommandMessages.getString("DIRECTORY_NOT_FOUND", dir.resolve("nosuch").toString()),
                failure("updateExtendedRoot", "-pluginDir", dir.resolve("nosuch").toString()).getMessage());
        Files.createDirectories(dir.resolve("plugins/com.ibm.mm.builder_1/resources"));
        // With the folders complete, the missing ibm-web-ext.xmi is reported by path.
        Files.delete(dir.resolve(XMI));
        assertEquals(CommandMessages.getString("FILE_NOT_FOUND", dir.resolve(XMI).toString()), failure(job).getMessage());
        System.clearProperty("was.install.root");
        // The xmi is still missing, yet WAS_ROOT_NOT_FOUND is expected, so the install root is
        // checked before the file.
        assertEquals(CommandMessages.getString("WAS_ROOT_NOT_FOUND"), failure(job).getMessage());
    }

    /**
     * Prepares the EAR, a config folder with one properties file and one other file, and a menu
     * folder, then returns the installMashups arguments for cluster1.
     */
    private String[] installMashups(String propertyDir) throws Exception {
        ear("ears", "mm.was.ear", "");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/catalog.properties"), "url=/catalog\n");
        Files.writeString(dir.resolve("config/layout.json"), "{}");
        Files.createDirectories(dir.resolve("menu"));
        Files.writeString(dir.resolve("menu/menu.json"), "[]");
        return new String[] { "installMashups", "-clusterName", "cluster1", "-earDirectoryName", dir.resolve("ears").toString(),
                "-propertyDirectoryName", propertyDir, "-contextMenuDirectoryName", dir.resolve("menu").toString() };
    }

    @Test
    void installMashupsRunsEveryStepInOneSession() throws Exception {
        // One run deploys the EAR, creates four caches, writes the property, blob and context-menu
        // providers and adds the interceptor, all on the cluster.
        assertEquals("The command installMashups completed successfully.", ok(installMashups(dir.resolve("config").toString())));
        assertEquals(CLUSTER, repo(APP + "/ModuleDeployment/@target"));
        assertEquals("4", repo("count(//ServerCluster/CacheProvider/ObjectCacheInstance)"));
        String rep = "//ServerCluster/ResourceEnvironmentProvider[@name='%s']//J2EEResourceProperty[@name='%s']/@value";
        assertEquals("/catalog", repo(String.format(rep, "Mashups_catalog", "url")));
        assertEquals("{}", repo(String.format(rep, "Mashups_BlobConfigService", "layout.json")));
        assertEquals("[]", repo(String.format(rep, "Mashups_ContextMenu_Provider", "menu.json")));
        assertEquals("com.ibm.portal.auth.tai.HTTPBasicAuthTAI", repo("//TAInterceptor/@interceptorClassName"));
        assertEquals(Boolean.TRUE, ok("mashupsDeployedStatus", "-clusterName", "cluster1"));
    }

    @Test
    void installMashupsReportsTheFailingStepAndKeepsNothing() throws Exception {
        // The property directory points to a file, so that step fails; the exception is a
        // MashupsConfigException whose cause carries PARAMETER_NOT_DIRECTORY.
        Throwable t = failure(installMashups(dir.resolve("config/catalog.properties").toString()));
        assertInstanceOf(MashupsConfigException.class, t);
        assertEquals(CommandMessages.getString("PARAMETER_NOT_DIRECTORY", "propertyDirectoryName"), t.getCause().getMessage());
        // deployMashupsEAR and configDynaCache ran before the failing step, in the session the runner then discards
        assertEquals("0", repo("count(//Deployment)"));
    }
}
