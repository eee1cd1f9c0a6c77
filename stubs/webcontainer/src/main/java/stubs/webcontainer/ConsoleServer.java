// Stand-in for the server's web container: embedded Tomcat on 127.0.0.1 serving the console folder and its pages.
package stubs.webcontainer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Usage: ConsoleServer <port>. The console folder (web.xml, Struts and Tiles configuration,
 * layouts) is the setting console.dir, by default stubs/webcontainer/console. The page classes
 * its web.xml maps are taken from the class path by name.
 */
public final class ConsoleServer {
  private ConsoleServer() {
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: ConsoleServer <port>");
      System.exit(2);
    }
    Tomcat tomcat = start(Integer.parseInt(args[0]), new File(System.getProperty("console.dir", "stubs/webcontainer/console")));
    System.out.println("console pages on http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/");
    tomcat.getServer().await();
  }

  /** Starts the web container on 127.0.0.1; port 0 picks a free port. Jasper is set up by its initializer. */
  public static Tomcat start(int port, File consoleDir) throws IOException, LifecycleException {
    Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(Files.createTempDirectory("console").toString());
    tomcat.setPort(port);
    tomcat.getConnector().setProperty("address", "127.0.0.1");
    Context context = tomcat.addWebapp("", consoleDir.getAbsolutePath());
    // Struts' manifest names jars that are not beside it; only the class path itself is scanned.
    ((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
    tomcat.start();
    return tomcat;
  }
}
