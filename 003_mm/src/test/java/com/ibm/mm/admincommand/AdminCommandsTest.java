/*
 * Runs the Mashups admin commands as AdminRunner does and checks what each one saves to
 * repo/config.xml by XPath. The repository location comes from the appserver.config.dir system
 * property, set before each test to a new temporary directory and cleared afterwards, so every
 * test starts from its own repository. The ok helper adds the node and server arguments and
 * requires success, failure returns the exception message, and nodes, value and count reread the
 * saved file on every call. Tests cover repeated runs, the property, blob, endpoint and space
 * providers, parameter checks and command registration.
 */
package com.ibm.mm.admincommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandResult;

import stubs.appserver.AdminRunner;

/** Each job runs through CommandMgr as the runner does, against a fresh copy of the seed repository. */
class AdminCommandsTest {

    /**
     * Matches every J2EEResourceProperty under the named ResourceEnvironmentProvider; for example,
     * String.format(PROPS, "P_catalog") selects the properties of provider P_catalog.
     */
    private static final String PROPS = "//ResourceEnvironmentProvider[@name='%s']//J2EEResourceProperty";

    @TempDir
    Path dir;

    @BeforeEach
    void freshRepository() {
        // AdminRunner finds the repository through this property; dir/repo does not exist until a
        // command saves, which is why count checks for the file first.
        System.setProperty("appserver.config.dir", dir.resolve("repo").toString());
    }

    @AfterEach
    void clear() {
        // Cleared so the setting does not carry over into other tests that run in the same JVM.
        System.clearProperty("appserver.config.dir");
    }

    private CommandResult run(String... args) throws Exception {
        return AdminRunner.run(args);
    }

    /** Runs a command on node appNode / server server1 and expects success. */
    private Object ok(String command, String... params) throws Exception {
        // The five extra slots hold the command and the four target arguments: ok("updateSpace",
        // "-spaceDirectoryName", "d") passes [updateSpace, -nodeName, appNode, -serverName,
        // server1, -spaceDirectoryName, d], seven entries.
        String[] args = new String[params.length + 5];
        args[0] = command;
        System.arraycopy(new String[] { "-nodeName", "appNode", "-serverName", "server1" }, 0, args, 1, 4);
        System.arraycopy(params, 0, args, 5, params.length);
        CommandResult result = run(args);
        // The supplier builds the assertion message from the result's exception only when the
        // command fails.
        assertTrue(result.isSuccessful(), () -> String.valueOf(result.getException()));
        return result.getResult();
    }

    private String failure(String... args) throws Exception {
        CommandResult result = run(args);
        assertFalse(result.isSuccessful());
        // Returns only the message text; callers compare it with the text the command is expected
        // to report.
        return result.getException().getMessage();
    }

    private NodeList nodes(String xpath) throws Exception {
        // The file is parsed again on every call, so each check sees the latest save.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("repo/config.xml").toFile());
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
    }

    /** Matches in the repository file; none when no command has written it yet. */
    private int count(String xpath) throws Exception {
        // Returning 0 when no file exists lets a test show that a failed command wrote nothing at
        // all.
        return Files.exists(dir.resolve("repo/config.xml")) ? nodes(xpath).getLength() : 0;
    }

    private String value(String xpath) throws Exception {
        NodeList list = nodes(xpath);
        // Requiring exactly one match makes a duplicate left by a repeated run fail here.
        assertEquals(1, list.getLength(), xpath);
        return list.item(0).getTextContent();
    }

    private Path file(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        // Creates the parent folders so names such as config/catalog.properties work;
        // Files.writeString replaces any earlier content.
        Files.createDirectories(p.getParent());
        return Files.writeString(p, text);
    }

    /**
     * A zip with one entry, space.xml, whose content differs per call, so two archives can be told
     * apart by their bytes.
     */
    private static byte[] zip(String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("space.xml"));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static byte[] decode(String stored) {
        // The MIME decoder skips line separators, so a stored value split over several lines still
        // decodes to the original bytes.
        return Base64.getMimeDecoder().decode(stored);
    }

    @Test
    void setSecurityEnablesSecurityAndSetsBothProperties() throws Exception {
        assertEquals("The command setSecurity completed successfully.", ok("setSecurity"));
        assertEquals("true", value("//Security/_value[@name='enabled']"));
        assertEquals("true", value("//Security/_value[@name='appEnabled']"));
        // The property is matched by a name that contains the key, not one equal to it.
        assertEquals("true", value("//DescriptiveProperty[contains(@name,'failOverToBasicAuth')]/@value"));
        assertEquals("persisting", value("//DescriptiveProperty[contains(@name,'webAuthReq')]/@value"));
    }

    @Test
    void checkSecurityIsFalseBeforeAndTrueAfterSetSecurity() throws Exception {
        assertEquals(Boolean.FALSE, ok("checkSecurity"));
        ok("setSecurity");
        // The Boolean result tracks the repository, so the same command gives FALSE before
        // setSecurity and TRUE after it.
        assertEquals(Boolean.TRUE, ok("checkSecurity"));
    }

    @Test
    void setSecurityTAICreatesTheInterceptorOnce() throws Exception {
        ok("setSecurityTAI");
        String tai = "//TrustAssociation/TAInterceptor";
        assertEquals("com.ibm.portal.auth.tai.HTTPBasicAuthTAI", value(tai + "/@interceptorClassName"));
        assertEquals("true", value("//TrustAssociation/_value[@name='enabled']"));
        // The interceptor gets eight Property children, and the next two checks show that
        // urlBlackList exists with an empty value.
        assertEquals(8, nodes(tai + "/Property").getLength());
        assertEquals("/mum/mycontenthandler*", value(tai + "/Property[@name='urlWhiteList']/@value"));
        assertEquals("", value(tai + "/Property[@name='urlBlackList']/@value"));
        // The file saved by the first run is kept to show that a second run leaves it byte for
        // byte unchanged.
        String before = Files.readString(dir.resolve("repo/config.xml"));
        ok("setSecurityTAI");
        assertEquals(before, Files.readString(dir.resolve("repo/config.xml")));
    }

    @Test
    void configDynaCacheCreatesFourCachesOnce() throws Exception {
        ok("configDynaCache");
        // Run twice; the count below shows that the second run adds no caches.
        ok("configDynaCache");
        String caches = "//Server[@name='server1']/CacheProvider/ObjectCacheInstance";
        assertEquals(4, nodes(caches).getLength());
        assertEquals("services/cache/navigation/mashupInstance",
                value(caches + "[@name='Lotus Mashups Navigation Object Cache']/@jndiName"));
        // The cache name contains two spaces before Object, and the test expects that exact name.
        assertEquals("2000", value(caches + "[@name='Lotus Mashups Group  Object Cache']/_value[@name='cacheSize']"));
    }

    @Test
    void updatePropertyConfigWritesAProviderPerPropertiesFile() throws Exception {
        // catalog.properties uses Java properties syntax: the Description and Required comments
        // attach to url, url keeps everything after its first '=', and the backslash continuation
        // joins list into a,b with the leading space dropped; layout.json is not a properties file
        // and gets no provider.
        file("config/catalog.properties", "# Description: Catalog address\n# Required\nurl=http://host/a=b\nsize=1\nlist=a,\\\n b\n");
        file("config/feeds.properties", "limit=5\n");
        file("config/layout.json", "{}");
        ok("updatePropertyConfig", "-propertyDirectoryName", dir.resolve("config").toString(), "-prefix", "P_");
        String catalog = String.format(PROPS, "P_catalog");
        assertEquals("http://host/a=b", value(catalog + "[@name='url']/@value"));
        assertEquals("Catalog address", value(catalog + "[@name='url']/@description"));
        // The required flag is stored as a _value child; size has no Required comment above it and
        // so is false.
        assertEquals("true", value(catalog + "[@name='url']/_value[@name='required']"));
        assertEquals("false", value(catalog + "[@name='size']/_value[@name='required']"));
        assertEquals("a,b", value(catalog + "[@name='list']/@value"));
        assertEquals("5", value(String.format(PROPS, "P_feeds") + "[@name='limit']/@value"));
        // Two providers, P_catalog and P_feeds, from the two .properties files; the prefix is put
        // before the file's base name.
        assertEquals(2, nodes("//ResourceEnvironmentProvider").getLength());

        // The catalog file now holds only size, yet three properties remain, so an update changes
        // values but does not remove properties missing from the file.
        file("config/catalog.properties", "size=2\n");
        ok("updatePropertyConfig", "-propertyDirectoryName", dir.resolve("config").toString(), "-prefix", "P_");
        assertEquals("2", value(catalog + "[@name='size']/@value"));
        assertEquals(3, nodes(catalog).getLength());
    }

    @Test
    void updateBlobConfigStoresEachOtherFileAsOneProperty() throws Exception {
        // Each file that is not a .properties file becomes one property named after the file;
        // catalog.properties is skipped, so there are two.
        file("config/layout.json", "{\n  \"a\": 1\n}\n");
        file("config/menu.txt", " open\nclose ");
        file("config/catalog.properties", "x=1\n");
        ok("updateBlobConfig", "-propertyDirectoryName", dir.resolve("config").toString());
        String blob = String.format(PROPS, "Mashups_BlobConfigService");
        assertEquals(2, nodes(blob).getLength());
        // Line breaks are removed from the stored value; layout.json keeps its inner indentation,
        // while the joined menu text is expected with no surrounding spaces.
        assertEquals("{  \"a\": 1}", value(blob + "[@name='layout.json']/@value"));
        assertEquals("openclose", value(blob + "[@name='menu.txt']/@value"));
    }

    /**
     * Builds one endpoint element; a null action leaves out the action attribute and a null url
     * leaves out the url element.
     */
    private static String endpoint(String tag, String action, String id, String url) {
        return "<" + tag + (action == null ? "" : " action='" + action + "'") + "><tns:id>" + id + "</tns:id>"
                + (url == null ? "" : "<tns:url>" + url + "</tns:url>") + "</" + tag + ">";
    }

    private void endpoints(String... entries) throws Exception {
        Files.deleteIfExists(dir.resolve("ep/e.xml"));
        // Each call replaces the single binding file ep/e.xml, so the command sees only the
        // entries of the current step.
        file("ep/e.xml", "<tns:list xmlns:tns='urn:e'>" + String.join("", entries) + "</tns:list>");
    }

    private Set<String> endpointIds() throws Exception {
        // endpointIDs holds the ids separated by semicolons; a set comparison ignores their order.
        return new HashSet<String>(Arrays.asList(value(String.format(PROPS, "Mashups_Endpoints") + "[@name='endpointIDs']/@value").split(";")));
    }

    @Test
    void updateEndpointBindingAddsUpdatesDeletesAndCleans() throws Exception {
        String ep = String.format(PROPS, "Mashups_Endpoints");
        String[] params = { "-endpointBindingDirectoryName", dir.resolve("ep").toString() };
        // An entry with no action is added like one with action add.
        endpoints(endpoint("tns:Endpoint", null, "a", "/a"), endpoint("tns:Endpoint", "add", "b", "/b"));
        ok("updateEndpointBinding", params);
        assertEquals(Set.of("a", "b"), endpointIds());

        // update replaces a's url, delete removes b from endpointIDs together with every b.*
        // property, and add brings in c.
        endpoints(endpoint("tns:Endpoint", "update", "a", "/a2"), endpoint("tns:Endpoint", "delete", "b", null),
                endpoint("tns:Endpoint", "add", "c", "/c"));
        ok("updateEndpointBinding", params);
        assertEquals(Set.of("a", "c"), endpointIds());
        assertEquals("/a2", value(ep + "[@name='a.url']/@value"));
        assertEquals(0, nodes(ep + "[starts-with(@name,'b.')]").getLength());

        endpoints(endpoint("tns:Endpoint", null, "d", "/d"));
        // With -clean true the earlier endpoints are dropped, leaving exactly two properties:
        // endpointIDs and d.url.
        ok("updateEndpointBinding", params[0], params[1], "-clean", "true");
        assertEquals(Set.of("d"), endpointIds());
        assertEquals(2, nodes(ep).getLength());

        // An endpoint carrying an extra empty name element is still added next to d.
        endpoints("<tns:Endpoint><tns:id>e</tns:id><tns:name/><tns:url>/e</tns:url></tns:Endpoint>");
        ok("updateEndpointBinding", params);
        assertEquals(Set.of("d", "e"), endpointIds());
    }

    @ParameterizedTest
    @CsvSource({ "updateSpaceTemplate, spaceTemplateDirectoryName, Mashups_SpaceTemplates, importTemplates.txt",
            "updateSpace, spaceDirectoryName, Mashups_Spaces, importSpaces.txt" })
    void spaceZipsAreStoredAndTheImportFlagIsWritten(String command, String param, String provider, String flag) throws Exception {
        Path zips = Files.createDirectories(dir.resolve("zips"));
        byte[] one = zip("one");
        Files.write(zips.resolve("one.zip"), one);
        // The upper-case .ZIP extension is accepted and notes.txt is skipped, giving the two
        // properties checked below.
        Files.write(zips.resolve("TWO.ZIP"), zip("two"));
        file("zips/notes.txt", "skip");
        ok(command, "-" + param, zips.toString());
        String props = String.format(PROPS, provider);
        assertEquals(2, nodes(props).getLength());
        // The stored value is the Base64 form of the zip file's bytes.
        assertTrue(Arrays.equals(one, decode(value(props + "[@name='one.zip']/@value"))));
        // Storing the zips also writes the import flag file with the text true.
        assertEquals("true", Files.readString(zips.resolve(flag)));

        Files.delete(zips.resolve("TWO.ZIP"));
        // With -clean true, the property of the deleted TWO.ZIP is removed, leaving one.
        ok(command, "-" + param, zips.toString(), "-clean", "true");
        assertEquals(1, nodes(props).getLength());
    }

    @Test
    void updateWelcomeSpaceReplacesTheMatchingSpace() throws Exception {
        Path spaces = Files.createDirectories(dir.resolve("spaces"));
        Path fresh = Files.createDirectories(dir.resolve("new"));
        byte[] v1 = zip("v1");
        byte[] v2 = zip("v2");
        Files.write(spaces.resolve("welcome.zip"), v1);
        Files.write(fresh.resolve("welcome.zip"), v2);
        // Stores v1 in Mashups_Spaces, then deletes the flag file, so the flag checked later must
        // come from updateWelcomeSpace.
        ok("updateSpace", "-spaceDirectoryName", spaces.toString());
        Files.delete(spaces.resolve("importSpaces.txt"));

        // The stored space matches the old file, so v2 replaces it in the repository and on disk,
        // v1 is kept as welcome.zip.20bak, the new file is moved away and the import flag is
        // written.
        assertEquals("The command updateWelcomeSpace completed successfully.", ok("updateWelcomeSpace", "-newFilename",
                fresh.resolve("welcome.zip").toString(), "-oldFilename", spaces.resolve("welcome.zip").toString(), "-importFlagDir",
                spaces.toString()));
        String stored = String.format(PROPS, "Mashups_Spaces") + "[@name='welcome.zip']/@value";
        assertTrue(Arrays.equals(v2, decode(value(stored))));
        assertTrue(Arrays.equals(v2, Files.readAllBytes(spaces.resolve("welcome.zip"))));
        assertTrue(Arrays.equals(v1, Files.readAllBytes(spaces.resolve("welcome.zip.20bak"))));
        assertFalse(Files.exists(fresh.resolve("welcome.zip")));
        assertEquals("true", Files.readString(spaces.resolve("importSpaces.txt")));

        // the stored space no longer matches the old file: nothing changes
        Files.write(fresh.resolve("welcome.zip"), zip("v3"));
        // The old file is v1 again, but the repository now holds v2, so the command still succeeds
        // and changes nothing, leaving the new file in place.
        Files.write(spaces.resolve("welcome.zip"), v1);
        ok("updateWelcomeSpace", "-newFilename", fresh.resolve("welcome.zip").toString(), "-oldFilename",
                spaces.resolve("welcome.zip").toString(), "-importFlagDir", spaces.toString());
        assertTrue(Arrays.equals(v2, decode(value(stored))));
        assertTrue(Files.exists(fresh.resolve("welcome.zip")));
    }

    @Test
    void updateWelcomeSpaceNeedsTheSpacesProvider() throws Exception {
        Path a = file("a.zip", "a");
        // The empty repository has no Mashups_Spaces provider; the regex drops everything up to
        // the first "Exception: " so that only the message text is compared.
        assertEquals(CommandMessages.getString("NO_RESOURCE_PROVIDER_FOR_NAME", "Mashups_Spaces"),
                failure("updateWelcomeSpace", "-nodeName", "appNode", "-serverName", "server1", "-newFilename", a.toString(),
                        "-oldFilename", a.toString(), "-importFlagDir", dir.toString()).replaceFirst("^.*?Exception: ", ""));
    }

    @ParameterizedTest
    @CsvSource({ "updatePropertyConfig, propertyDirectoryName", "updateBlobConfig, propertyDirectoryName",
            "updateEndpointBinding, endpointBindingDirectoryName", "updateSpaceTemplate, spaceTemplateDirectoryName",
            "updateSpace, spaceDirectoryName" })
    void directoryParameterIsChecked(String command, String param) throws Exception {
        // A missing directory parameter and a path that is not a directory each give their own
        // message, and count shows that neither run saved a provider.
        assertEquals("The parameter " + param + " is not specified.",
                failure(command, "-nodeName", "appNode", "-serverName", "server1"));
        Path notADir = file("plain.txt", "x");
        assertEquals("The value of the parameter " + param + " is not a directory.",
                failure(command, "-nodeName", "appNode", "-serverName", "server1", "-" + param, notADir.toString()));
        assertEquals(0, count("//ResourceEnvironmentProvider"));
    }

    @Test
    void unknownTargetIsReportedOnTheResult() throws Exception {
        // An unknown server does not make the run throw; the exception is carried on the result,
        // and no cache is saved.
        CommandResult result = run("configDynaCache", "-nodeName", "appNode", "-serverName", "nosuch");
        assertInstanceOf(ArrayIndexOutOfBoundsException.class, result.getException());
        assertEquals(0, count("//ObjectCacheInstance"));
    }

    @Test
    void everyRegisteredCommandIsCreatedByTheProvider() throws Exception {
        Properties registration = new Properties();
        // The registration file lists each command under a key ending in .provider; stripping that
        // suffix gives the 21 command names.
        try (InputStream in = getClass().getResourceAsStream("/META-INF/admin-commands.properties")) {
            registration.load(in);
        }
        List<String> names = registration.stringPropertyNames().stream().filter(k -> k.endsWith(".provider"))
                .map(k -> k.substring(0, k.length() - ".provider".length())).toList();
        assertEquals(21, names.size());
        for (String name : names) {
            // Every registered name must create a command that reports the same name and whose
            // class lives in com.ibm.mm.admincommand.
            AdminCommand command = CommandMgr.getCommandMgr().createCommand(name);
            assertEquals(name, command.getName());
            assertTrue(command.getClass().getName().startsWith("com.ibm.mm.admincommand."));
        }
        // Returning from the catch passes the test; if createCommand returns for an unknown name,
        // the AssertionError below fails it.
        try {
            CommandMgr.getCommandMgr().createCommand("nosuchCommand");
        } catch (CommandNotFoundException expected) {
            return;
        }
        throw new AssertionError("no CommandNotFoundException");
    }

    @Test
    void installMashupsStopsAtTheFirstFailingStep() throws Exception {
        // The EAR directory does not exist, so the first step fails; the null result and the
        // absence of caches show that the later configDynaCache step saved nothing.
        CommandResult result = run("installMashups", "-nodeName", "appNode", "-serverName", "server1", "-earDirectoryName",
                dir.resolve("missing").toString());
        assertFalse(result.isSuccessful());
        assertNull(result.getResult());
        assertEquals(0, count("//ObjectCacheInstance"));
    }
}
