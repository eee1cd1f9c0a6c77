// Stand-in for the web application the HTTP jobs call: form login, the content handler and the widget hub.
package stubs.webapp;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * One HTTP server for the paths the jobs call, dispatched on the last path segment (any context):
 * <ul>
 * <li>{@code …/j_security_check}: form login of the session named by the JSESSIONID cookie.</li>
 * <li>{@code …/contenthandler?uri=X} (public, GET) and {@code …/mycontenthandler?uri=X} (login needed):
 * GET {@code space:collection}, {@code space:<id>}, {@code favorite:collection}, {@code wm:collection};
 * POST an Atom entry (favourite space or widget reference) or a multipart zip of spaces.</li>
 * <li>{@code …/secured}: the hub's sign-in page; {@code …/atom?collection=widgets.iWidgetURL[&id=N]}:
 * the hub's widget collection (GET public; POST, PUT, DELETE need a login).</li>
 * </ul>
 * Content-handler errors answer 200 with a body holding {@value #ERROR}.
 */
public class WebAppServer {

    private static final String ERROR = "BMWFA0023E";
    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String ATOM_TYPE = "application/atom+xml; charset=UTF-8";
    private static final String HUB_COLLECTION = "widgets.iWidgetURL";

    private final Properties users = new Properties();
    /** Session id to user name; "" while the session is not logged in. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> spaces = new LinkedHashMap<>();
    /** User to space id to the stored favourite entry. */
    private final Map<String, Map<String, String>> favourites = new HashMap<>();
    private final List<String> widgetReferences = new ArrayList<>();
    /** Hub entry id to its catalog widget element. */
    private final Map<String, Element> widgets = new LinkedHashMap<>();
    private int nextId = 1;

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with the users of a name=password file. */
    public static HttpServer start(int port, File usersFile) throws IOException {
        WebAppServer app = new WebAppServer();
        try (InputStream in = new FileInputStream(usersFile)) {
            app.users.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", app::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: WebAppServer <port> <users file>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String session = session(ex);
            String user = sessions.get(session);
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "j_security_check":
                    login(ex, session, path, method, body);
                    break;
                case "contenthandler":
                case "mycontenthandler":
                    if (user.isEmpty() && (path.endsWith("/mycontenthandler") || !method.equals("GET")))
                        reply(ex, 401, "text/plain", "Login required");
                    else
                        content(ex, user, method, query.getOrDefault("uri", ""), body);
                    break;
                case "secured":
                    reply(ex, 200, "text/plain", user.isEmpty()
                            ? "Not signed in; sign in at " + path + "/j_security_check" : "Signed in as " + user);
                    break;
                case "atom":
                    hub(ex, user, method, path, query, body);
                    break;
                default:
                    reply(ex, 404, "text/plain", "Not found: " + path);
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain", e.toString());
        }
    }

    /** The session named by a JSESSIONID cookie (a logged-in one first) or a new one; always sets the cookie. */
    private String session(HttpExchange ex) {
        String found = null;
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split("[;,]")) {
                String[] nv = pair.trim().split("=", 2);
                String id = nv.length == 2 ? nv[1].replace("\"", "") : null;
                if (nv[0].equals("JSESSIONID") && sessions.containsKey(id)
                        && (found == null || sessions.get(found).isEmpty()))
                    found = id;
            }
        }
        if (found == null) {
            found = UUID.randomUUID().toString().replace("-", "");
            sessions.put(found, "");
        }
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + found + "; Path=/");
        return found;
    }

    private void login(HttpExchange ex, String session, String path, String method, byte[] body) throws IOException {
        Map<String, String> form = form(new String(body, UTF_8));
        String user = form.get("j_username");
        String password = form.get("j_password");
        // A failed login answers 401 here, whereas standard servlet form login at j_security_check
        // answers with the application's configured login error page.
        if (!method.equals("POST") || user == null || password == null || !password.equals(users.getProperty(user))) {
            reply(ex, 401, "text/plain", "Login failed for " + user);
            return;
        }
        sessions.put(session, user);
        // On success this stub always redirects to the parent of the login path, unlike standard
        // servlet form login, which sends the browser back to the protected page whose request led
        // to the login.
        ex.getResponseHeaders().add("Location", path.lastIndexOf('/') > 0 ? path.substring(0, path.lastIndexOf('/')) : "/");
        reply(ex, 302, "text/plain", "Signed in as " + user);
    }

    private void content(HttpExchange ex, String user, String method, String uri, byte[] body) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (method.equals("GET"))
            contentGet(ex, user, uri);
        else if (method.equals("POST") && type != null && type.startsWith("multipart/form-data"))
            importSpaces(ex, type, body);
        else if (method.equals("POST"))
            contentPost(ex, user, body);
        else
            reply(ex, 405, "text/plain", "Method not allowed: " + method);
    }

    private void contentGet(HttpExchange ex, String user, String uri) throws IOException {
        if (uri.startsWith("space:") && !uri.equals("space:collection")) {
            byte[] space = spaces.get(uri.substring(6));
            if (space == null)
                error(ex, "Space " + uri.substring(6) + " was not found.");
            else
                reply(ex, 200, "application/xml", space);
            return;
        }
        List<String> entries = new ArrayList<>();
        if (uri.equals("space:collection"))
            spaces.keySet().forEach(id -> entries.add(entry("space:" + id, "")));
        else if (uri.equals("favorite:collection"))
            entries.addAll(favourites.getOrDefault(user, Map.of()).values());
        else if (uri.equals("wm:collection"))
            entries.addAll(widgetReferences);
        else {
            error(ex, "Unknown collection " + uri + ".");
            return;
        }
        reply(ex, 200, ATOM_TYPE, feed(uri, entries));
    }

    /** An Atom entry holding a favourite space or a widget reference. */
    private void contentPost(HttpExchange ex, String user, byte[] body) throws Exception {
        Node content = parse(body).getElementsByTagNameNS("*", "content").item(0);
        Node payload = content == null ? null : content.getFirstChild();
        while (payload != null && payload.getNodeType() != Node.ELEMENT_NODE)
            payload = payload.getNextSibling();
        String kind = payload == null ? "" : payload.getLocalName();
        if (kind.equals("application-favorite")) {
            String space = attribute(payload, "app-id");
            if (!spaces.containsKey(space)) {
                error(ex, "Space " + space + " was not found.");
                return;
            }
            String entry = entry("favorite:" + space, "<content type=\"application/xml\">" + xml(payload) + "</content>");
            favourites.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(space, entry);
            reply(ex, 201, ATOM_TYPE, entry);
        } else if (kind.equals("portlet-definition") && attribute(payload, "iwidget-definition-url") != null) {
            String entry = entry("wm:" + nextId++, "<content type=\"application/xml\">" + xml(payload) + "</content>");
            widgetReferences.add(entry);
            reply(ex, 201, ATOM_TYPE, entry);
        } else {
            error(ex, "The entry holds neither a favourite space nor a widget reference.");
        }
    }

    /** A multipart upload whose first part is a zip; each file in it is one space, named by its base name. */
    private void importSpaces(HttpExchange ex, String type, byte[] body) throws IOException {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), indexOf(body, boundary, 0));
        int end = start < 0 ? -1 : indexOf(body, boundary, start);
        Map<String, byte[]> found = new LinkedHashMap<>();
        if (end > 0) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, start + 4, end - 2 - start - 4))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
                    String name = e.getName().substring(e.getName().lastIndexOf('/') + 1);
                    if (!e.isDirectory())
                        found.put(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, zip.readAllBytes());
                }
            } catch (IOException e) {
                found.clear();
            }
        }
        if (found.isEmpty()) {
            error(ex, "The upload is not a zip file of spaces.");
            return;
        }
        spaces.putAll(found);
        List<String> entries = new ArrayList<>();
        found.keySet().forEach(id -> entries.add(entry("space:" + id, "")));
        reply(ex, 200, ATOM_TYPE, feed("space:collection", entries));
    }

    private void hub(HttpExchange ex, String user, String method, String path, Map<String, String> query, byte[] body)
            throws Exception {
        String id = query.get("id");
        if (!HUB_COLLECTION.equals(query.get("collection"))) {
            reply(ex, 404, "text/plain", "Unknown collection " + query.get("collection"));
        } else if (!method.equals("GET") && user.isEmpty()) {
            reply(ex, 401, "text/plain", "Login required");
        } else if (id != null ? !widgets.containsKey(id) : !method.equals("GET") && !method.equals("POST")) {
            reply(ex, 404, "text/plain", "No widget entry " + id);
        } else if (method.equals("GET")) {
            List<String> entries = new ArrayList<>();
            for (String key : id == null ? widgets.keySet() : List.of(id))
                entries.add(widgetEntry(path, key));
            reply(ex, 200, ATOM_TYPE, id == null ? feed(HUB_COLLECTION, entries) : entries.get(0));
        } else if (method.equals("DELETE")) {
            widgets.remove(id);
            reply(ex, 200, "text/plain", "Deleted widget entry " + id);
        } else if (method.equals("POST") || method.equals("PUT")) {
            Element widget = (Element) parse(body).getElementsByTagNameNS("*", "widget").item(0);
            if (widget == null) {
                reply(ex, 400, "text/plain", "The entry holds no widget.");
                return;
            }
            Element archive = (Element) widget.getElementsByTagNameNS("*", "archive").item(0);
            if (archive != null) {
                archive.getParentNode().removeChild(archive);
                register(widget, archive.getTextContent());
            }
            if (id == null)
                id = String.valueOf(nextId++);
            widgets.put(id, widget);
            reply(ex, method.equals("POST") ? 201 : 200, ATOM_TYPE, widgetEntry(path, id));
        } else {
            reply(ex, 405, "text/plain", "Method not allowed: " + method);
        }
    }

    /** Registers one widget (a copy of the given one) per entry of the Base64 catalog, named by the entry's id. */
    private void register(Element template, String base64) throws Exception {
        NodeList entries = parse(Base64.getMimeDecoder().decode(base64)).getElementsByTagName("entry");
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            Node definition = entry.getElementsByTagName("definition").item(0);
            if (definition == null)
                continue;
            Element widget = (Element) template.cloneNode(true);
            setChild(widget, "name", entry.getAttribute("id"));
            setChild(widget, "definitionURL", definition.getTextContent());
            widgets.put(String.valueOf(nextId++), widget);
        }
    }

    private static void setChild(Element widget, String name, String text) {
        Node child = widget.getElementsByTagNameNS(widget.getNamespaceURI(), name).item(0);
        if (child == null) {
            String prefix = widget.getPrefix();
            child = widget.appendChild(widget.getOwnerDocument()
                    .createElementNS(widget.getNamespaceURI(), prefix == null ? name : prefix + ":" + name));
        }
        child.setTextContent(text);
    }

    private String widgetEntry(String path, String id) throws Exception {
        Element widget = widgets.get(id);
        Node name = widget.getElementsByTagNameNS("*", "name").item(0);
        return "<entry xmlns=\"" + ATOM + "\"><id>urn:id:" + id + "</id><link href=\""
                + escape(path + "?collection=" + HUB_COLLECTION + "&id=" + id) + "\"/><title>"
                + escape(name == null ? "" : name.getTextContent()) + "</title><content type=\"application/xml\">"
                + xml(widget) + "</content></entry>";
    }

    private static String entry(String id, String inner) {
        return "<entry xmlns=\"" + ATOM + "\"><id>" + escape(id) + "</id>" + inner + "</entry>";
    }

    private static String feed(String id, List<String> entries) {
        return "<feed xmlns=\"" + ATOM + "\"><id>" + escape(id) + "</id>" + String.join("", entries) + "</feed>";
    }

    private static void error(HttpExchange ex, String message) throws IOException {
        reply(ex, 200, "application/xml", "<error>" + ERROR + ": " + escape(message) + "</error>");
    }

    private static String attribute(Node element, String localName) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            if (localName.equals(attributes.item(i).getLocalName()))
                return attributes.item(i).getNodeValue();
        }
        return null;
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static String xml(Node node) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] nv = pair.split("=", 2);
                map.put(URLDecoder.decode(nv[0], UTF_8), nv.length > 1 ? URLDecoder.decode(nv[1], UTF_8) : "");
            }
        }
        return map;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j])
                j++;
            if (j == part.length)
                return i;
        }
        return -1;
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            ex.getResponseBody().write(body);
        ex.close();
    }
}
