// Stand-in for the application server's config service and repository: an XML file in the directory named by -Dappserver.config.dir, edited in per-session workspaces.
package stubs.appserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.QueryExp;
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

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.exception.ConfigServiceException;

/**
 * Repository file layout: every config object is an element named after its type, with _id (unique) and
 * _attr (the parent attribute it was created under). String attributes are XML attributes; other values
 * are child elements &lt;_value name= type="Boolean|Integer|Long|ObjectName|List"&gt; (List items are
 * &lt;_item type=&gt;). Templates live under &lt;_templates&gt; and are not part of the configuration.
 * A session works on its own copy of the file until save (writes it) or discard (drops it).
 */
public class RepositoryConfigService implements ConfigService {
    public static final String DIR_PROPERTY = "appserver.config.dir";
    public static final String FILE_NAME = "config.xml";
    public static final String DOMAIN = "config";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String[] LOCATION_KEYS = { "cell", "node", "server", "cluster" };
    private static final String[] SCOPE_TYPES = { "Cell", "Node", "Server", "ServerCluster" };
    private static final String SEED = "/stubs/appserver/seed-config.xml";
    private static final String ID = "_id";
    private static final String ATTR = "_attr";
    private static final String VALUE = "_value";
    private static final String ITEM = "_item";
    private static final String TEMPLATES = "_templates";

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    private static final Map<String, Document> WORKSPACES = new HashMap<String, Document>();
    private static final Map<String, List<String>> CHANGES = new HashMap<String, List<String>>();

    /** The repository file; created from the seed when the directory has none yet. */
    public static synchronized File repositoryFile() throws ConfigServiceException {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            throw new ConfigServiceException("System property " + DIR_PROPERTY + " names no config directory");
        }
        File file = new File(dir, FILE_NAME);
        if (!file.exists()) {
            try (InputStream seed = RepositoryConfigService.class.getResourceAsStream(SEED)) {
                Files.createDirectories(file.getParentFile().toPath());
                Files.copy(seed, file.toPath());
            } catch (IOException e) {
                throw new ConfigServiceException("Cannot seed " + file, e);
            }
        }
        return file;
    }

    private Document workspace(Session session) throws ConfigServiceException {
        if (session == null) {
            throw new ConfigServiceException("No config session");
        }
        synchronized (WORKSPACES) {
            Document doc = WORKSPACES.get(session.toString());
            if (doc == null) {
                File file = repositoryFile();
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setIgnoringComments(true);
                    doc = dbf.newDocumentBuilder().parse(file);
                } catch (Exception e) {
                    throw new ConfigServiceException("Cannot read " + file + ": " + e.getMessage(), e);
                }
                stripWhitespace(doc.getDocumentElement());
                WORKSPACES.put(session.toString(), doc);
                CHANGES.put(session.toString(), new ArrayList<String>());
            }
            return doc;
        }
    }

    private static void stripWhitespace(Node node) {
        for (Node child = node.getFirstChild(); child != null;) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()) {
                node.removeChild(child);
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                stripWhitespace(child);
            }
            child = next;
        }
    }

    private void changed(Session session, String change) {
        synchronized (WORKSPACES) {
            CHANGES.get(session.toString()).add(change);
        }
    }

    // ---- object names ----

    public static String key(ObjectName on, String key) {
        String value = on.getKeyProperty(key);
        if (value != null && value.startsWith("\"")) {
            value = ObjectName.unquote(value);
        }
        return value;
    }

    private static ObjectName objectName(Element e) {
        Hashtable<String, String> keys = new Hashtable<String, String>();
        keys.put(KEY_TYPE, e.getTagName());
        keys.put(KEY_ID, e.getAttribute(ID));
        if (e.hasAttribute("name")) {
            keys.put(KEY_NAME, ObjectName.quote(e.getAttribute("name")));
        }
        for (Node n = e; n instanceof Element; n = n.getParentNode()) {
            for (int i = 0; i < SCOPE_TYPES.length; i++) {
                if (((Element) n).getTagName().equals(SCOPE_TYPES[i]) && ((Element) n).hasAttribute("name")) {
                    keys.put(LOCATION_KEYS[i], ObjectName.quote(((Element) n).getAttribute("name")));
                }
            }
        }
        try {
            return new ObjectName(DOMAIN, keys);
        } catch (MalformedObjectNameException e1) {
            throw new IllegalStateException(e1);
        }
    }

    private static ObjectName[] objectNames(Collection<Element> elements) {
        ObjectName[] result = new ObjectName[elements.size()];
        int i = 0;
        for (Element e : elements) {
            result[i++] = objectName(e);
        }
        return result;
    }

    private Element find(Session session, ObjectName on) throws ConfigServiceException {
        String id = on == null ? null : on.getKeyProperty(KEY_ID);
        if (id != null) {
            for (Element e : descendants(workspace(session).getDocumentElement(), true)) {
                if (id.equals(e.getAttribute(ID))) {
                    return e;
                }
            }
        }
        throw new ConfigServiceException("No config object " + on);
    }

    // ---- tree walking ----

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !((Element) n).getTagName().startsWith("_")) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /** Config objects below parent at any depth, in document order; withTemplates also walks _templates. */
    private static List<Element> descendants(Element parent, boolean withTemplates) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                if (!e.getTagName().startsWith("_")) {
                    result.add(e);
                    result.addAll(descendants(e, withTemplates));
                } else if (withTemplates && e.getTagName().equals(TEMPLATES)) {
                    result.addAll(descendants(e, true));
                }
            }
        }
        return result;
    }

    private static boolean isScopeType(String type) {
        for (String t : SCOPE_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Objects below parent at any depth, not entering nested Node/Server/ServerCluster scopes unless those are sought. */
    private static void collectInScope(Element parent, String type, String name, List<Element> result) {
        for (Element e : children(parent)) {
            if (matches(e, type, name)) {
                result.add(e);
            }
            if (isScopeType(type) || !isScopeType(e.getTagName())) {
                collectInScope(e, type, name, result);
            }
        }
    }

    private static boolean matches(Element e, String type, String name) {
        return (type == null || e.getTagName().equals(type)) && (name == null || name.equals(e.getAttribute("name")));
    }

    // ---- reading ----

    public ObjectName[] resolve(Session session, String containmentPath) throws ConfigServiceException {
        return resolve(workspace(session).getDocumentElement(), containmentPath);
    }

    public ObjectName[] resolve(Session session, ObjectName scope, String containmentPath) throws ConfigServiceException {
        return resolve(find(session, scope), containmentPath);
    }

    /** Segments Type[=name] joined by ':'; each matches at any depth below the previous matches; an empty name matches any. */
    private static ObjectName[] resolve(Element scope, String path) {
        if (path == null || path.isEmpty()) {
            return new ObjectName[0];
        }
        Collection<Element> current = List.of(scope);
        for (String segment : path.split(":")) {
            int eq = segment.indexOf('=');
            String type = eq < 0 ? segment : segment.substring(0, eq);
            String name = eq < 0 || eq == segment.length() - 1 ? null : segment.substring(eq + 1);
            LinkedHashSet<Element> next = new LinkedHashSet<Element>();
            for (Element e : current) {
                for (Element d : descendants(e, false)) {
                    if (matches(d, type, name)) {
                        next.add(d);
                    }
                }
            }
            current = next;
        }
        return objectNames(current);
    }

    public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query)
            throws ConfigServiceException {
        Element root = scope == null ? workspace(session).getDocumentElement() : find(session, scope);
        List<Element> result = new ArrayList<Element>();
        collectInScope(root, key(pattern, KEY_TYPE), key(pattern, KEY_NAME), result);
        return objectNames(result);
    }

    public Object getAttribute(Session session, ObjectName object, String name) throws ConfigServiceException {
        Element e = find(session, object);
        if (e.hasAttribute(name)) {
            return e.getAttribute(name);
        }
        Element value = valueElement(e, name);
        if (value != null) {
            return readValue(value.getAttribute("type"), value);
        }
        List<ObjectName> contained = new ArrayList<ObjectName>();
        for (Element c : children(e)) {
            if (name.equals(c.getAttribute(ATTR))) {
                contained.add(objectName(c));
            }
        }
        if (contained.isEmpty()) {
            return null;
        }
        // a single contained object under a singular attribute name (e.g. propertySet) is a reference, else a list
        return contained.size() == 1 && !name.endsWith("s") ? contained.get(0) : contained;
    }

    public AttributeList getAttributes(Session session, ObjectName object, String[] names, boolean all) throws ConfigServiceException {
        Element e = find(session, object);
        AttributeList list = new AttributeList();
        if (names == null) {
            List<String> found = new ArrayList<String>();
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                String n = attrs.item(i).getNodeName();
                if (!n.startsWith("_")) {
                    found.add(n);
                }
            }
            found.remove("name");
            found.add(0, "name");
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals(VALUE)) {
                    found.add(((Element) n).getAttribute("name"));
                }
            }
            names = found.toArray(new String[0]);
        }
        for (String n : names) {
            list.add(new Attribute(n, getAttribute(session, object, n)));
        }
        return list;
    }

    private static Element valueElement(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(VALUE) && name.equals(((Element) n).getAttribute("name"))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Object readValue(String type, Element e) {
        String text = e.getTextContent();
        switch (type) {
        case "Boolean":
            return Boolean.valueOf(text);
        case "Integer":
            return Integer.valueOf(text);
        case "Long":
            return Long.valueOf(text);
        case "ObjectName":
            try {
                return new ObjectName(text);
            } catch (MalformedObjectNameException ex) {
                throw new IllegalStateException(ex);
            }
        case "List":
            List<Object> list = new ArrayList<Object>();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    list.add(readValue(((Element) n).getAttribute("type"), (Element) n));
                }
            }
            return list;
        default:
            return text;
        }
    }

    private static void writeValue(Element e, Object value) {
        if (value instanceof List) {
            e.setAttribute("type", "List");
            for (Object item : (List<?>) value) {
                Element i = e.getOwnerDocument().createElement(ITEM);
                writeValue(i, item);
                e.appendChild(i);
            }
        } else {
            e.setAttribute("type", value.getClass().getSimpleName());
            e.setTextContent(value.toString());
        }
    }

    // ---- writing ----

    private void set(Element e, String name, Object value) {
        e.removeAttribute(name);
        Element old = valueElement(e, name);
        if (old != null) {
            e.removeChild(old);
        }
        if (value instanceof String) {
            e.setAttribute(name, (String) value);
        } else if (value != null) {
            Element v = e.getOwnerDocument().createElement(VALUE);
            v.setAttribute("name", name);
            writeValue(v, value);
            e.appendChild(v);
        }
    }

    private void setAll(Element e, AttributeList attributes) {
        if (attributes != null) {
            for (Object o : attributes) {
                set(e, ((Attribute) o).getName(), ((Attribute) o).getValue());
            }
        }
    }

    private static String newId(String type) {
        return type + "_" + IDS.incrementAndGet();
    }

    public void setAttributes(Session session, ObjectName object, AttributeList attributes) throws ConfigServiceException {
        setAll(find(session, object), attributes);
        changed(session, "modified " + object);
    }

    public void unsetAttributes(Session session, ObjectName object, String[] names) throws ConfigServiceException {
        Element e = find(session, object);
        for (String n : names) {
            set(e, n, null);
        }
        changed(session, "modified " + object);
    }

    public ObjectName createConfigData(Session session, ObjectName parent, String attributeName, String type, AttributeList attributes)
            throws ConfigServiceException {
        Element p = parent == null ? workspace(session).getDocumentElement() : find(session, parent);
        Element e = p.getOwnerDocument().createElement(type);
        e.setAttribute(ID, newId(type));
        e.setAttribute(ATTR, attributeName);
        setAll(e, attributes);
        p.appendChild(e);
        ObjectName on = objectName(e);
        changed(session, "created " + on);
        return on;
    }

    /** A copy of the template (with fresh ids) under parent, with the given attributes set on it. */
    public ObjectName createConfigDataByTemplate(Session session, ObjectName parent, String type, AttributeList attributes,
            ObjectName template) throws ConfigServiceException {
        Element p = find(session, parent);
        Element copy = (Element) find(session, template).cloneNode(true);
        copy.setAttribute(ATTR, type);
        copy.setAttribute(ID, newId(type));
        for (Element d : descendants(copy, false)) {
            d.setAttribute(ID, newId(d.getTagName()));
        }
        setAll(copy, attributes);
        p.appendChild(copy);
        ObjectName on = objectName(copy);
        changed(session, "created " + on);
        return on;
    }

    public void deleteConfigData(Session session, ObjectName object) throws ConfigServiceException {
        Element e = find(session, object);
        e.getParentNode().removeChild(e);
        changed(session, "deleted " + object);
    }

    /** Adds an entry to a list attribute; its type is the type of the entries already under that attribute. */
    public void addElement(Session session, ObjectName parent, String attributeName, AttributeList attributes, int index)
            throws ConfigServiceException {
        for (Element c : children(find(session, parent))) {
            if (attributeName.equals(c.getAttribute(ATTR))) {
                createConfigData(session, parent, attributeName, c.getTagName(), attributes);
                return;
            }
        }
        throw new ConfigServiceException("No entries of " + attributeName + " under " + parent + " to take the type from");
    }

    public ObjectName[] queryTemplates(Session session, String type) throws ConfigServiceException {
        List<Element> result = new ArrayList<Element>();
        for (Node n = workspace(session).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(TEMPLATES)) {
                collectInScope((Element) n, type, null, result);
            }
        }
        return objectNames(result);
    }

    public ObjectName[] getRelationship(Session session, ObjectName object, String relationship) throws ConfigServiceException {
        Node parent = find(session, object).getParentNode();
        if ("parent".equals(relationship) && parent instanceof Element && ((Element) parent).hasAttribute(ID)) {
            return new ObjectName[] { objectName((Element) parent) };
        }
        return new ObjectName[0];
    }

    // ---- session ----

    public void save(Session session, boolean overwriteOnConflict) throws ConfigServiceException {
        Document doc = workspace(session);
        File file = repositoryFile();
        synchronized (WORKSPACES) {
            try {
                Transformer t = TransformerFactory.newInstance().newTransformer();
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                // The overwriteOnConflict flag is ignored here. The session's whole copy replaces
                // the file even if another session has saved since this copy was read. The
                // product's config service reports such a conflict when the flag is false.
                t.transform(new DOMSource(doc), new StreamResult(file));
            } catch (Exception e) {
                throw new ConfigServiceException("Cannot write " + file + ": " + e.getMessage(), e);
            }
            WORKSPACES.remove(session.toString());
            CHANGES.remove(session.toString());
        }
    }

    public void discard(Session session) {
        synchronized (WORKSPACES) {
            WORKSPACES.remove(session.toString());
            CHANGES.remove(session.toString());
        }
    }

    public String[] getUnsavedChanges(Session session) {
        synchronized (WORKSPACES) {
            List<String> changes = CHANGES.get(session.toString());
            return changes == null ? new String[0] : changes.toArray(new String[0]);
        }
    }
}
