/*
 * Runs the configuration targets of build.xml through AntBuild.run, with the temp folder as work,
 * and reads back the repository the jobs save to repo/config.xml using XPath. Each test points
 * appserver.config.dir at its own temp folder before running and clears the property afterwards.
 * The tests cover cluster-name lookup, one-provider-per-file property updates, single-key updates
 * (including the client list), blob config and catalog retrieval, endpoints, and the
 * BuildException raised for an unknown server or a bad port.
 */
package com.ibm.mm.deploy.tasks.impl;

import static com.ibm.mm.deploy.tasks.impl.AntBuild.run;
import static com.ibm.mm.deploy.tasks.impl.AntBuild.xpath;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The configuration jobs of the build file against a fresh copy of the stand-in repository (node appNode, server server1). */
class ConfigTasksTest {

    /** The property UpdateConfigTask appends the key to when client="true". */
    private static final String CLIENT_LIST = "com.ibm.mashups.properties.client";
    /**
     * Connection properties some runs add through concat; because AntBuild.run sets user
     * properties in order, a later entry such as "wasport=abc" replaces the 8879 given here.
     */
    private static final String[] REMOTE = { "wasuser=admin", "waspassword=admin", "washost=127.0.0.1", "wasport=8879" };

    @TempDir
    Path work;

    @BeforeEach
    void freshRepository() {
        // Set before any target runs, so the jobs load and save the repository under this test's
        // folder.
        System.setProperty("appserver.config.dir", work.resolve("repo").toString());
    }

    @AfterEach
    void clear() {
        System.clearProperty("appserver.config.dir");
    }

    /** The value of a property of a provider in the saved repository ("" if there is none). */
    private String property(String provider, String name, String attribute) throws Exception {
        Path repo = work.resolve("repo/config.xml");
        // A missing repository file gives "", the same as XPath returns for an absent attribute,
        // so "not written" and "no such property" compare alike.
        return Files.exists(repo) ? xpath(repo, "//ResourceEnvironmentProvider[@name='" + provider
                + "']//J2EEResourceProperty[@name='" + name + "']/@" + attribute) : "";
    }

    private String count(String xpath) throws Exception {
        // XPath count() returns a number whose string form is "1" or "0", which the tests compare
        // as text.
        return xpath(work.resolve("repo/config.xml"), "count(" + xpath + ")");
    }

    @Test
    void clusterNameOfServerOrOfNodeAlone() {
        // The default server is not clustered; member1 is in cluster1; clusterOfNode without a
        // server resolves cluster1 from appNode alone, while otherNode has none.
        assertEquals("NOT_IN_A_CLUSTER", run(work, "clusterName").getProperty("CLUSTER_NAME"));
        assertEquals("cluster1", run(work, "clusterName", "server=member1").getProperty("CLUSTER_NAME"));
        assertEquals("cluster1", run(work, "clusterOfNode").getProperty("CLUSTER_NAME"), "server left out");
        assertEquals("NOT_IN_A_CLUSTER", run(work, "clusterOfNode", "node=otherNode").getProperty("CLUSTER_NAME"));
    }

    @Test
    void clusterNameWithoutConnectionAttributesUsesTheLocalRepository() {
        // The task is built directly with no connection attributes, so it has to answer from the
        // local repository that appserver.config.dir names.
        Project project = new Project();
        project.init();
        SetClusterName task = new SetClusterName();
        task.setProject(project);
        task.setCell("appCell");
        task.setNode("appNode");
        task.setServer("member1");
        task.execute();
        assertEquals("cluster1", project.getProperty("CLUSTER_NAME"));
    }

    @Test
    void updatePropertiesCreatesOneProviderPerFile() throws Exception {
        run(work, "updateProperties");
        assertEquals("2000", property("App_ConfigService", "cache.size", "value"));
        assertEquals("Number of entries the cache keeps", property("App_ConfigService", "cache.size", "description"));
        // The required flag is stored as a nested _value element named "required", not as an
        // attribute.
        assertEquals("true", xpath(work.resolve("repo/config.xml"),
                "//J2EEResourceProperty[@name='cache.size']/_value[@name='required']"));
        // The expected URL is built from a properties entry continued over two lines.
        assertEquals("http://127.0.0.1:3128/outgoing", property("App_ConfigService", "proxy.url", "value"), "continued line");
        assertEquals("blue", property("App_Theme", "banner.colour", "value"));
        // Exactly one App_Theme provider under server1 shows that each file yields one provider.
        assertEquals("1", count("//Server[@name='server1']/ResourceEnvironmentProvider[@name='App_Theme']"));
    }

    @Test
    void updatePropertiesWithMissingDirectoryChangesNothing() throws Exception {
        run(work, "updateProperties", "propertyDir=" + work.resolve("missing"));
        assertEquals("", property("App_ConfigService", "cache.size", "value"));
    }

    @ParameterizedTest
    @ValueSource(strings = { "updateProperties", "updateBlobConfig", "retrieveCatalog" })
    void aConfigJobOnAnUnknownServerFailsTheBuild(String target) {
        // Each of the three targets must fail the build when given server=nosuch.
        assertThrows(BuildException.class, () -> run(work, target, "server=nosuch"));
    }

    @Test
    void updateConfigSetsOrCreatesOneProperty() throws Exception {
        run(work, "updateProperties");
        run(work, "updateConfig", "key=cache.size", "value=100");
        // suffix=Theme sends the key to the App_Theme provider instead of App_ConfigService.
        run(work, "updateConfig", "key=debug.enabled", "value=false", "suffix=Theme");
        assertEquals("100", property("App_ConfigService", "cache.size", "value"));
        // A count of one shows the existing cache.size was changed in place rather than a second
        // one being added.
        assertEquals("1", count("//J2EEResourceProperty[@name='cache.size']"), "updated, not added");
        assertEquals("false", property("App_Theme", "debug.enabled", "value"));
    }

    @Test
    void updateConfigAsClientPropertyAppendsTheKeyToTheClientList() throws Exception {
        run(work, "updateProperties");
        run(work, "updateConfig", concat(REMOTE, "key=debug.enabled", "value=false", "client=true"));
        // The list grows from "theme.name" to "theme.name,debug.enabled".
        assertEquals("theme.name,debug.enabled", property("App_ConfigService", CLIENT_LIST, "value"));
        assertEquals("false", property("App_ConfigService", "debug.enabled", "value"));
    }

    @Test
    void remoteConnectionWithBadPortFails() {
        BuildException e = assertThrows(BuildException.class, () -> run(work, "updateConfig", concat(REMOTE, "wasport=abc")));
        assertTrue(e.getMessage().startsWith("Unable to create remote administration client"), e.getMessage());
    }

    @Test
    void blobConfigIsStoredAndRetrievedAsCatalogFile() throws Exception {
        run(work, "updateBlobConfig", REMOTE);
        assertEquals("{ \"columns\": 2,  \"width\": \"100%\" }", property("App_BlobConfigService", "layout.json", "value"));
        run(work, "retrieveCatalog");
        // The expected text is the module's stored catalog with its lines joined without
        // separators and trimmed.
        String stored = String.join("", Files.readAllLines(Path.of("jobs/blob/catalog_default.xml"))).trim();
        assertEquals(stored, Files.readString(work.resolve("retrieved_catalog_default.xml")));
    }

    @Test
    void retrieveCatalogOfUnknownProviderWritesNoFile() {
        run(work, "updateBlobConfig");
        // rpPrefix=Other_ names a provider that does not exist, so no catalog file may appear.
        run(work, "retrieveCatalog", "rpPrefix=Other_");
        assertFalse(Files.exists(work.resolve("retrieved_catalog_default.xml")));
    }

    @Test
    void updateEndpointsWritesEndpointsToTheNamedProvider() throws Exception {
        run(work, "updateEndpoints");
        assertEquals("search;feeds", property("App_Endpoints", "endpointIDs", "value"));
        assertEquals("http://127.0.0.1:8080/search", property("App_Endpoints", "search.url", "value"));
        assertEquals("Full text search", property("App_Endpoints", "search.description", "value"));
        // feeds.name is not set by the endpoints file, so it is absent and reads as "".
        assertEquals("", property("App_Endpoints", "feeds.name", "value"), "only fields the file sets");
        // The endpoints go to App_Endpoints, never to a provider with the Mashups_ prefix.
        assertEquals("0", count("//ResourceEnvironmentProvider[@name='Mashups_Endpoints']"));
        run(work, "updateEndpoints", "suffix=Services");
        assertEquals("http://127.0.0.1:8080/feeds", property("App_Services", "feeds.url", "value"));
    }

    private static String[] concat(String[] first, String... more) {
        // copyOf pads the array with nulls, which arraycopy then fills with the extra entries.
        String[] all = java.util.Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }
}
