/*
 * Fetches the home page frame and the about page from one embedded console server and compares
 * their text. The about page lists products read from a file named by the products.file system
 * property. Each about call rewrites that file in the per-test temporary directory before the
 * request. product builds a product's four properties and block the text the page should show for
 * them. summary and text cut out the span summary and the textarea body.
 */
package cynovik.com_2E_ibm_2E_ws_2E_console_2E_wbi_2E_wbiserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.webcontainer.ConsoleServer;

/** The home page frame (_content) and the about box (_about), fetched from the running console. */
class ConsolePagesTest {
  /**
   * Notice expected right after the block of the flow product that heads the text.
   */
  private static final String NOTICE = "Licensed Material - Property of Examplesoft";
  /**
   * Separator expected after each optional product's block.
   */
  private static final String LINE = "---------------------------------------\n";

  private static Tomcat server;

  @TempDir
  Path dir;

  @BeforeAll
  static void start() throws Exception {
    server = ConsoleServer.start(0, new File("../stubs/webcontainer/console"));
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    server.destroy();
  }

  private static String get(String path, String language) throws Exception {
    URI uri = URI.create("http://127.0.0.1:" + server.getConnector().getLocalPort() + path);
    // Accept-Language picks the page language, which content.jsp shows in the html lang attribute,
    // checked here with fr.
    HttpRequest request = HttpRequest.newBuilder(uri).header("Accept-Language", language).build();
    HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    assertEquals(200, response.statusCode(), response.body());
    return response.body();
  }

  /** The about page with these products present (lines of the product file). */
  private String about(String... products) throws Exception {
    Path file = Files.write(dir.resolve("products.properties"), String.join("\n", products).getBytes());
    // Set before the request so the page reads this file. The property stays set for later tests
    // in the same JVM.
    System.setProperty("products.file", file.toString());
    return get("/about.jsp", "en");
  }

  private static String product(String id, String name) {
    // E.g. product("BASE", "Server") gives BASE.name=Server, BASE.version=7.0, BASE.level=L-BASE
    // and BASE.date=D-BASE, one per line.
    return id + ".name=" + name + "\n" + id + ".version=7.0\n" + id + ".level=L-" + id + "\n" + id + ".date=D-" + id;
  }

  private static String block(String id, String name) {
    // E.g. block("BASE", "Server") gives "Server, 7.0", "Build Level: L-BASE" and "Build Date:
    // D-BASE", each ending in a newline.
    return name + ", 7.0\nBuild Level: L-" + id + "\nBuild Date: D-" + id + "\n";
  }

  private static String summary(String html) {
    // Runs from the opening span tag up to the first closing span. Tests drop its first line and
    // compare the rest with each newline turned into <BR />.
    return html.substring(html.indexOf("<span class=\"desctext\">"), html.indexOf("</span>"));
  }

  private static String text(String html) {
    // 10 is the length of READONLY> plus its newline, so the text starts on the next line. It ends
    // before the newline and tabs of the closing tag.
    return html.substring(html.indexOf("READONLY>\n") + 10, html.indexOf("\n\t\t</textarea>"));
  }

  @Test
  void contentInsertsTheHomePageInsideTheHtmlTag() throws Exception {
    String html = get("/content.jsp", "fr");
    int open = html.indexOf("<html lang=\"fr\">");
    int title = html.indexOf("<td class=\"bluebold\">Welcome</td>");
    assertTrue(open >= 0 && title > html.indexOf("<body>") && html.indexOf("</html>") > title, html);
  }

  @Test
  void aboutShowsTheMainProductAndTheCopyright() throws Exception {
    String html = about(product("BASE", "Server"));
    String main = block("BASE", "Server") + "\n";
    assertEquals(main.replace("\n", "<BR />"), summary(html).substring(summary(html).indexOf('\n') + 1).trim());
    assertEquals(main + "Licensed Materials - Property of the copyright holders.\n"
        + "5724-i63, 5724-H88 (C) Copyright 1996, 2008. All Rights Reserved.\nDocument number H28W600.", text(html));
  }

  @Test
  void aboutTakesTheFirstMainProductAndAddsTheOptionalOnesPresent() throws Exception {
    // With several main products present, the one listed first in the file heads the text.
    assertTrue(text(about(product("ND", "Cluster"), product("BASE", "Server"))).startsWith(block("ND", "Cluster")));
    assertTrue(text(about(product("EXPRESS", "Small"), product("ND", "Cluster"))).startsWith(block("EXPRESS", "Small")));

    String html = about(product("BASE", "Server"), product("XD", "Grid"), product("PME", "Extras"),
        product("BPMEXP", "Flow Express"), product("BPMSTD", "Flow Standard"));
    String main = block("BASE", "Server") + "\n" + block("XD", "Grid") + LINE + block("PME", "Extras") + LINE;
    String text = text(html);
    // With both flow products present, only the standard one appears, ahead of the main product
    // and its notice. The XD and PME blocks follow the main block, each closed by the separator
    // line.
    assertTrue(text.startsWith(block("BPMSTD", "Flow Standard") + "\n" + NOTICE), text);
    assertTrue(text.contains("Examplesoft Corp.\n" + LINE + main + "Licensed Materials"), text);
    assertFalse(text.contains("Flow Express"));
    assertEquals((block("BPMSTD", "Flow Standard") + "\n" + main).replace("\n", "<BR />"),
        summary(html).substring(summary(html).indexOf('\n') + 1).trim());
  }
}
