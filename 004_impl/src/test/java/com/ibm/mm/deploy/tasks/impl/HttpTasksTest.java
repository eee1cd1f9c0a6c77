package com.ibm.mm.deploy.tasks.impl;

import static com.ibm.mm.deploy.tasks.impl.AntBuild.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stubs.webapp.WebAppServer;

/** The HTTP jobs against the web application stand-in, started on a free port for each test. */
class HttpTasksTest {

    @TempDir
    Path work;

    private HttpServer server;
    private String base;

    @BeforeEach
    void start() throws Exception {
        // Port 0 is passed, so the base URL uses the port the server reports.
        server = WebAppServer.start(0, Files.writeString(work.resolve("users.properties"), "admin=admin\n").toFile());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /**
     * Puts "app=<base>/mum" first so each test passes only its own properties.
     */
    private void job(String target, String... properties) {
        String[] all = new String[properties.length + 1];
        all[0] = "app=" + base + "/mum";
        System.arraycopy(properties, 0, all, 1, properties.length);
        run(work, target, all);
    }

    private String failure(String target, String... properties) {
        return assertThrows(BuildException.class, () -> job(target, properties)).getMessage();
    }

    /** What a logged-in user reads from the content handler. */
    private String read(String uri) throws Exception {
        // The cookie manager keeps the session from the login POST so the second request is sent
        // as the logged-in user.
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        client.send(HttpRequest.newBuilder(URI.create(base + "/mum/mycontenthandler/j_security_check"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("j_username=admin&j_password=admin")).build(),
                HttpResponse.BodyHandlers.discarding());
        return client.send(HttpRequest.newBuilder(URI.create(base + "/mum/mycontenthandler?uri=" + uri)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The definition URLs of the widgets the hub lists publicly. */
    private List<String> hubDefinitions() throws Exception {
        String feed = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(base + "/hub/atom?collection=widgets.iWidgetURL")).build(), HttpResponse.BodyHandlers.ofString()).body();
        // Captures the text of each definitionURL element, in feed order, for a list comparison.
        return Pattern.compile("<catalog:definitionURL[^>]*>([^<]*)<").matcher(feed).results().map(m -> m.group(1)).toList();
    }

    @Test
    void getSecureURLLogsInAndChecksTheReply() {
        job("getSecureURL");
        // A wrong password makes the login POST fail, and the message names the login URL.
        assertTrue(failure("getSecureURL", "apppassword=wrong").contains("Connection to " + base + "/mum/mycontenthandler/j_security_check failed."));
        // The reply is a 200 whose body is an error; the job must still fail, with the body after
        // a newline.
        assertTrue(failure("getSecureURL", "url=" + base + "/mum/mycontenthandler?uri=space:none")
                .startsWith("The server returned an error.\n<error>BMWFA0023E"), "error code in a 200 reply");
    }

    @Test
    void importSpacesUploadsTheZip() throws Exception {
        job("importSpaces");
        String spaces = read("space:collection");
        assertTrue(spaces.contains("<id>space:welcome</id>") && spaces.contains("<id>space:reports</id>"), spaces);
        assertTrue(read("space:welcome").contains("<title>Welcome</title>"));
    }

    @Test
    void importSpacesErrors() {
        // A missing zip fails before any login.
        assertEquals("Cannot find zip file!", failure("importSpaces", "spaceZip=" + work.resolve("missing.zip")));
        assertTrue(failure("importSpaces", "apppassword=wrong").contains("/mum/mycontenthandler/j_security_check failed."));
    }

    @Test
    void setFavoriteSpaceLogsInAfter401AndStoresTheFavourite() throws Exception {
        // Importing first creates the welcome space that the favourite refers to.
        job("importSpaces");
        job("setFavoriteSpace");
        assertTrue(read("favorite:collection").contains("ca:app-id=\"welcome\""));
        assertTrue(failure("setFavoriteSpace", "spaceid=none").contains("BMWFA0023E: Space none was not found."));
    }

    @Test
    void updateWidgetReferenceStoresTheEscapedURL() throws Exception {
        // The & in the URL must be stored as &amp; in the attribute.
        job("updateWidgetReference", "widgetURL=http://127.0.0.1/widget.xml?a=1&b=2");
        assertTrue(read("wm:collection").contains("iwidget-definition-url=\"http://127.0.0.1/widget.xml?a=1&amp;b=2\""));
        assertTrue(failure("updateWidgetReference", "apppassword=wrong").contains("j_security_check failed."));
    }

    @Test
    void deployOobWidgetRegistersOnlyWidgetsNotYetOnTheHub() throws Exception {
        // Arguments are user, password, hub URL and catalog file.
        String[] args = { "admin", "admin", base + "/hub", "jobs/catalog/catalog20.xml" };
        List<String> catalog = List.of("http://127.0.0.1/widgets/clock.xml", "http://127.0.0.1/widgets/news.xml");
        DeployOobWidget.main(args);
        // Exactly the two catalog widgets remain, so the temporary entry used during deployment
        // was removed.
        assertEquals(catalog, hubDefinitions(), "the temporary entry is gone");
        DeployOobWidget.main(args);
        // A second run adds nothing because both widgets are already on the hub.
        assertEquals(catalog, hubDefinitions());
    }

    @Test
    void deployOobWidgetStopsOnWrongPassword() {
        BuildException e = assertThrows(BuildException.class,
                () -> DeployOobWidget.main(new String[] { "admin", "wrong", base + "/hub", "jobs/catalog/catalog20.xml" }));
        // A wrong hub password stops deployment with a message beginning "Login to the hub
        // failed."
        assertTrue(e.getMessage().startsWith("Login to the hub failed."), e.getMessage());
    }
}
