package com.ibm.mm.admincommand;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.ibm.websphere.management.cmdframework.CommandResult;
import com.sun.net.httpserver.HttpServer;

import stubs.appserver.AdminRunner;
import stubs.webapp.WebAppServer;

/** The four migration commands through the admin-command runner, against the web application stand-in on a free port. */
class MigrationCommandsTest {

    @TempDir
    Path dir;

    private HttpServer server;
    private String handler;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Kept so stop can put the real console back; without it later tests would print into this
     * test's buffer.
     */
    private final PrintStream console = System.out;

    @BeforeEach
    void start() throws Exception {
        System.setProperty("appserver.config.dir", dir.resolve("repo").toString());
        // Port 0 is passed, so the real port is read back from the server address on the next
        // line.
        server = WebAppServer.start(0, Files.writeString(dir.resolve("users.properties"), "admin=admin\n").toFile());
        // The prefix ends with "uri=" so each test appends just the resource, e.g.
        // space:collection.
        handler = "http://127.0.0.1:" + server.getAddress().getPort() + "/mum/mycontenthandler?uri=";
        // Autoflush is on, so the printed text is already in the buffer when run reads it.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        // The console is restored before the server is stopped, so it is back even if stopping
        // throws.
        System.setOut(console);
        server.stop(0);
        System.clearProperty("appserver.config.dir");
    }

    /** Runs the command, expects it to succeed without a result and returns what it printed. */
    private String run(String... args) throws Exception {
        CommandResult result = AdminRunner.run(args);
        // The supplier turns the command's exception into the failure message only when the
        // assertion fails.
        assertTrue(result.isSuccessful(), () -> String.valueOf(result.getException()));
        assertNull(result.getResult());
        // The buffer is never reset, so a second run in one test returns the first run's output as
        // well; the contains checks still hold.
        return printed.toString(StandardCharsets.UTF_8);
    }

    @ParameterizedTest
    @ValueSource(strings = { "createPageMarkup", "createModels", "populateEventNames", "migrate2002Database" })
    void logsInAndPrintsTheReplyOfTheProtectedURL(String command) throws Exception {
        String out = run(command, "-url", handler + "space:collection", "-wasuser", "admin", "-waspassword", "admin");
        assertTrue(out.contains("Response: <feed xmlns=\"http://www.w3.org/2005/Atom\"><id>space:collection</id></feed>"), out);
    }

    @Test
    void failuresAreOnlyPrinted() throws Exception {
        // A wrong password still gives a successful command result; the rejection shows up only as
        // the printed reply.
        String out = run("createModels", "-url", handler + "space:collection", "-wasuser", "admin", "-waspassword", "wrong");
        assertTrue(out.contains("Response: Login required"), out);
        out = run("createModels", "-url", handler + "space:none", "-wasuser", "admin", "-waspassword", "admin");
        assertTrue(out.contains("Response: <error>BMWFA0023E: Space none was not found.</error>"), out);
    }

    @Test
    void missingUserStopsBeforeAnyRequest() throws Exception {
        // -wasuser is left out, so the command must stop before it sends a request.
        String out = run("populateEventNames", "-url", handler + "space:collection", "-waspassword", "admin");
        assertTrue(out.contains("Please specify a user name!"), out);
        assertFalse(out.contains("Response:"), out);
    }
}
