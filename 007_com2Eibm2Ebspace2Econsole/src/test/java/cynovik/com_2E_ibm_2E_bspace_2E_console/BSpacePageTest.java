/*
 * Starts one embedded Tomcat console for the whole class on a system-chosen port. Each test
 * requests the install options page with query parameters and checks input elements picked out of
 * the HTML by id. The first test checks form values, a tooltip, label texts and the call to the
 * enabling script. The second checks that the choices are disabled only once the install is
 * already done, except the data source field, which is disabled in both cases.
 */
package cynovik.com_2E_ibm_2E_bspace_2E_console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.webcontainer.ConsoleServer;

/** The install options section, rendered by _bspace inside the console page that inserts it. */
class BSpacePageTest {
  private static Tomcat server;

  @BeforeAll
  static void start() throws Exception {
    // Port 0 lets the server choose a port. The console files are found relative to the working
    // directory, so the tests must run from the module directory.
    server = ConsoleServer.start(0, new File("../stubs/webcontainer/console"));
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    server.destroy();
  }

  private static String page(String query) throws Exception {
    // The real port is read back from the connector, since the server was started on port 0.
    URI uri = URI.create("http://127.0.0.1:" + server.getConnector().getLocalPort() + "/installOptions.do?" + query);
    HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    // The body is passed as the failure message, so a server error shows its page.
    assertEquals(200, response.statusCode(), response.body());
    return response.body();
  }

  /** The input element with this id. */
  private static String input(String html, String id) {
    // The id goes into the pattern unescaped, so it must hold no regex metacharacters. [^>]* keeps
    // the match within one tag, and only the first matching input counts.
    Matcher m = Pattern.compile("<input [^>]*id=\"" + id + "\"[^>]*>").matcher(html);
    assertTrue(m.find(), "no input " + id);
    return m.group();
  }

  @Test
  void showsTheFormValuesWithTheirMessages() throws Exception {
    String html = page("installBSpace=true&datasourceSchema=BSPACE&datasource=jdbc/workspace&productDS=jdbc/product");
    assertTrue(input(html, "installBSpace").contains("checked=\"checked\""));
    assertFalse(input(html, "datasourceExisted").contains("checked"));
    assertTrue(input(html, "datasourceSchema").contains("value=\"BSPACE\""));
    assertTrue(input(html, "datasource").contains("value=\"jdbc/workspace\""));
    assertTrue(input(html, "productDS").contains("value=\"jdbc/product\""));
    assertTrue(html.contains("title=\"Database schema that holds the tables of the shared workspace.\""));
    assertTrue(html.contains("Install the shared workspace </label>"));
    assertTrue(html.contains(">Product data source</label>"));
    assertTrue(html.contains("EnableDisableBSCtrls();"));
  }

  @Test
  void disablesTheChoicesOnlyWhenAlreadyInstalled() throws Exception {
    String open = page("alreadyInstallBSpace=false");
    for (String id : new String[] {"installBSpace", "datasourceExisted", "datasourceSchema", "productDS"})
      assertFalse(input(open, id).contains("disabled"), id);
    // Disabled even when not yet installed, unlike the other four fields.
    assertTrue(input(open, "datasource").contains("disabled=\"disabled\""), "the data source field is always disabled");

    String installed = page("alreadyInstallBSpace=true");
    for (String id : new String[] {"installBSpace", "datasourceExisted", "datasourceSchema", "datasource", "productDS"})
      assertTrue(input(installed, id).contains("disabled=\"disabled\""), id);
  }
}
