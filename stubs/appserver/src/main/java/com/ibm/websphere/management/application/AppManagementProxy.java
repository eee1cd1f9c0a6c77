// Stand-in for the application server's application management proxy: applications recorded in the config repository, completion sent to the listener on another thread.
package com.ibm.websphere.management.application;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.application.client.AppDeploymentException;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;

import stubs.appserver.RepositoryConfigService;

/**
 * An installed application is a Deployment (name = application, binariesURL = EAR) under the cell, with one
 * ModuleDeployment per module of the EAR's META-INF/application.xml (uri, moduleType, contextRoot, target,
 * virtualHost) and one RoleAssignment per security role (everyone, allAuthenticated, users, groups). All
 * proxies work on the local repository, in the workspace of the config session whose id they are given.
 */
public class AppManagementProxy implements AppManagement {
    public static final String INSTALL = "InstallApplication";
    public static final String UNINSTALL = "UninstallApplication";
    public static final String COMPLETED = "Completed";
    public static final String MODULE_TO_SERVER = "moduleToServer";
    public static final String NO = "AppDeploymentOption.No";
    private static final List<String> MODULE_TYPES = List.of("web", "ejb", "java", "connector");
    private static final String[] MODULES_HEADER = { "uri", "moduleType", "target" };
    private static final String[] VH_HEADER = { "uri", "contextRoot", "virtualHost" };
    private static final String[] ROLES_HEADER = { "role", "everyone", "allAuthenticated", "users", "groups" };

    private final RepositoryConfigService repository = new RepositoryConfigService();

    public static AppManagementProxy getLocalProxy() throws AdminException {
        return new AppManagementProxy();
    }

    /**
     * The client is ignored. The server's proxy reaches the AppManagement MBean through it, but
     * this one works on the local repository, like the other two factory methods.
     */
    public static AppManagementProxy getJMXProxyForClient(AdminClient client) throws AdminException {
        return new AppManagementProxy();
    }

    public static AppManagementProxy getJMXProxyForServer() throws AdminException {
        return new AppManagementProxy();
    }

    /** The config session the workspace id belongs to. */
    private static Session session(final String workspaceId) {
        return new Session() {
            public String toString() {
                return workspaceId;
            }
        };
    }

    private ObjectName find(Session session, String appName) throws ConfigServiceException {
        ObjectName[] apps = repository.resolve(session, "Deployment=" + appName);
        return apps.length == 0 ? null : apps[0];
    }

    private ObjectName installed(Session session, String appName) throws AdminException {
        try {
            ObjectName app = find(session, appName);
            if (app == null) {
                throw new AdminException("Application " + appName + " is not installed");
            }
            return app;
        } catch (ConfigServiceException e) {
            throw new AdminException(e.getMessage(), e);
        }
    }

    public boolean checkIfAppExists(String appName, Hashtable prefs, String workspaceId) throws AdminException {
        try {
            return find(session(workspaceId), appName) != null;
        } catch (ConfigServiceException e) {
            throw new AdminException(e.getMessage(), e);
        }
    }

    /** Tasks MapModulesToServers, MapWebModToVH (web modules) and MapRolesToUsers; row 0 of each is the header. */
    public Vector getApplicationInfo(String appName, Hashtable prefs, String workspaceId) throws AdminException, AppDeploymentException {
        // Prefs are ignored, and only these three tasks come back, with this stub's own column
        // headers. The server's method returns many more tasks for an installed application.
        Session session = session(workspaceId);
        ObjectName app = installed(session, appName);
        List<String[]> modules = new ArrayList<String[]>();
        List<String[]> webModules = new ArrayList<String[]>();
        List<String[]> roles = new ArrayList<String[]>();
        modules.add(MODULES_HEADER);
        webModules.add(VH_HEADER);
        roles.add(ROLES_HEADER);
        try {
            for (ObjectName m : repository.resolve(session, app, "ModuleDeployment")) {
                modules.add(row(session, m, MODULES_HEADER));
                if ("web".equals(repository.getAttribute(session, m, "moduleType"))) {
                    webModules.add(row(session, m, VH_HEADER));
                }
            }
            for (ObjectName r : repository.resolve(session, app, "RoleAssignment")) {
                roles.add(row(session, r, ROLES_HEADER));
            }
        } catch (ConfigServiceException e) {
            throw new AdminException(e.getMessage(), e);
        }
        Vector<AppDeploymentTask> tasks = new Vector<AppDeploymentTask>();
        tasks.add(new AppDeploymentTask("MapModulesToServers", modules.toArray(new String[0][])));
        tasks.add(new AppDeploymentTask("MapWebModToVH", webModules.toArray(new String[0][])));
        tasks.add(new AppDeploymentTask("MapRolesToUsers", roles.toArray(new String[0][])));
        return tasks;
    }

    /** The object's values of the given columns; column 0 of the roles table is the role's name. */
    private String[] row(Session session, ObjectName object, String[] columns) throws ConfigServiceException {
        String[] row = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Object value = repository.getAttribute(session, object, "role".equals(columns[i]) ? "name" : columns[i]);
            row[i] = value == null ? "" : value.toString();
        }
        return row;
    }

    /** Writes the tables of getApplicationInfo back: rows are matched on column 0 (module uri or role name). */
    public void setApplicationInfo(String appName, Hashtable prefs, String workspaceId, Vector tasks) throws AdminException, AppDeploymentException {
        Session session = session(workspaceId);
        ObjectName app = installed(session, appName);
        try {
            for (Object o : tasks) {
                AppDeploymentTask task = (AppDeploymentTask) o;
                String[][] data = task.getTaskData();
                boolean roles = "MapRolesToUsers".equals(task.getName());
                for (int j = 1; j < data.length; j++) {
                    ObjectName[] found = roles ? repository.resolve(session, app, "RoleAssignment=" + data[j][0])
                            : modules(session, app, data[j][0]);
                    if (found.length == 0) {
                        throw new AppDeploymentException("Task " + task.getName() + ": " + appName + " has no " + data[j][0]);
                    }
                    AttributeList values = new AttributeList();
                    for (int c = 1; c < data[0].length; c++) {
                        values.add(new Attribute(data[0][c], data[j][c]));
                    }
                    repository.setAttributes(session, found[0], values);
                }
            }
        } catch (ConfigServiceException e) {
            throw new AdminException(e.getMessage(), e);
        }
    }

    private ObjectName[] modules(Session session, ObjectName app, String uri) throws ConfigServiceException {
        List<ObjectName> result = new ArrayList<ObjectName>();
        for (ObjectName m : repository.resolve(session, app, "ModuleDeployment")) {
            if (uri.equals(repository.getAttribute(session, m, "uri"))) {
                result.add(m);
            }
        }
        return result.toArray(new ObjectName[0]);
    }

    /**
     * The uninstall finishes at once and sends no notification at all. The server's AppManagement
     * MBean reports the outcome of an uninstall as JMX notifications.
     */
    public void uninstallApplication(String appName, Hashtable prefs, String workspaceId) throws AdminException {
        uninstallApplicationLocal(appName, prefs, null, workspaceId);
    }

    public void uninstallApplicationLocal(String appName, Hashtable prefs, AppNotification.Listener listener, String workspaceId) throws AdminException {
        Session session = session(workspaceId);
        try {
            repository.deleteConfigData(session, installed(session, appName));
        } catch (ConfigServiceException e) {
            throw new AdminException(e.getMessage(), e);
        }
        completed(listener, UNINSTALL, appName);
    }

    /**
     * As with uninstallApplication, no notification is sent here. The server's AppManagement MBean
     * would report the finished install as a JMX notification.
     */
    public void installApplication(String earPath, String appName, Hashtable prefs, String workspaceId) throws AdminException {
        installApplicationLocal(earPath, appName, prefs, null, workspaceId);
    }

    /** Records the application with its modules mapped by prefs moduleToServer (key "*" or a module uri) to a cluster or server target. */
    public void installApplicationLocal(String earPath, String appName, Hashtable prefs, AppNotification.Listener listener, String workspaceId) throws AdminException {
        Element application = applicationXml(earPath);
        // Of prefs, only moduleToServer is read. The server's install also takes other options
        // from prefs, such as the locale, and this stub ignores them.
        Map<?, ?> moduleToServer = prefs == null ? null : (Map<?, ?>) prefs.get(MODULE_TO_SERVER);
        Session session = session(workspaceId);
        try {
            if (find(session, appName) != null) {
                throw new AdminException("Application " + appName + " is already installed");
            }
            ObjectName[] cells = repository.resolve(session, "Cell");
            if (cells.length == 0) {
                throw new AdminException("No cell in the configuration");
            }
            ObjectName app = repository.createConfigData(session, cells[0], "applications", "Deployment",
                    attributes("name", appName, "binariesURL", earPath));
            for (Element module : elements(application, "module")) {
                for (Element m : elements(module, null)) {
                    if (!MODULE_TYPES.contains(m.getLocalName())) {
                        continue;
                    }
                    boolean web = "web".equals(m.getLocalName());
                    String uri = web ? text(m, "web-uri") : m.getTextContent().trim();
                    Object target = moduleToServer == null ? null
                            : moduleToServer.containsKey(uri) ? moduleToServer.get(uri) : moduleToServer.get("*");
                    checkTarget(session, (String) target);
                    repository.createConfigData(session, app, "modules", "ModuleDeployment", attributes("uri", uri, "moduleType",
                            m.getLocalName(), "contextRoot", web ? text(m, "context-root") : null, "target", target));
                }
            }
            for (Element role : elements(application, "security-role")) {
                repository.createConfigData(session, app, "roles", "RoleAssignment",
                        attributes("name", text(role, "role-name"), "everyone", NO, "allAuthenticated", NO, "users", "", "groups", ""));
            }
        } catch (ConfigServiceException e) {
            throw new AdminException(e.getMessage(), e);
        }
        completed(listener, INSTALL, appName);
    }

    /** A target "WebSphere:cell=..,cluster=.." or "WebSphere:cell=..,node=..,server=.." must name a cluster or server of the configuration. */
    private void checkTarget(Session session, String target) throws AdminException, ConfigServiceException {
        if (target == null) {
            return;
        }
        try {
            ObjectName on = new ObjectName(target);
            String cluster = on.getKeyProperty("cluster");
            String path = "Cell=" + on.getKeyProperty("cell") + ":"
                    + (cluster != null ? "ServerCluster=" + cluster : "Node=" + on.getKeyProperty("node") + ":Server=" + on.getKeyProperty("server"));
            if (repository.resolve(session, path).length > 0) {
                return;
            }
        } catch (MalformedObjectNameException e) {
            // not a target name
        }
        throw new AdminException("Target " + target + " is not a cluster or server of the configuration");
    }

    private static AttributeList attributes(Object... namesAndValues) {
        AttributeList list = new AttributeList();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                list.add(new Attribute((String) namesAndValues[i], namesAndValues[i + 1]));
            }
        }
        return list;
    }

    /** The root element of the EAR's META-INF/application.xml. */
    private static Element applicationXml(String earPath) throws AdminException {
        try (ZipFile ear = new ZipFile(earPath)) {
            ZipEntry entry = ear.getEntry("META-INF/application.xml");
            if (entry == null) {
                throw new AdminException(earPath + " has no META-INF/application.xml");
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            try (InputStream in = ear.getInputStream(entry)) {
                return dbf.newDocumentBuilder().parse(in).getDocumentElement();
            }
        } catch (AdminException e) {
            throw e;
        } catch (Exception e) {
            throw new AdminException("Cannot read " + earPath + ": " + e, e);
        }
    }

    /** Child elements with the local name (any, when null). */
    private static List<Element> elements(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static String text(Element parent, String localName) {
        List<Element> found = elements(parent, localName);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    /** The server reports a finished task on its own thread, after the caller has gone on to wait for it. */
    private static void completed(final AppNotification.Listener listener, final String task, final String appName) {
        if (listener != null) {
            new Thread(() -> listener.appEventReceived(new AppNotification(task, COMPLETED, task + " of " + appName)), task).start();
        }
    }
}
