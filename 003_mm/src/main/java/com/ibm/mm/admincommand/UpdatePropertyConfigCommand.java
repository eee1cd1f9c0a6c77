/*
 * Runs an administrative command that turns .properties files into Resource Environment Provider
 * properties in the WebSphere configuration. execute reads the parameters into fields, normalizes
 * the save flag and calls doExecute with the command's config session. doExecute picks a local or
 * remote SOAP connection, runs processPropertyFile on each .properties file found, and saves at
 * the end if requested. processPropertyFile parses one file into ConfigServiceAttribute entries
 * and passes them to executeResourceProviderUpdates. That method finds or creates the provider at
 * cluster or server scope, updates properties whose names already exist and creates the rest. The
 * fields are the state shared between these steps, so doExecute and the methods after it rely on
 * execute having filled them.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.CommandUtil;
import com.ibm.mm.utils.ConfigServiceAttribute;
import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

public class UpdatePropertyConfigCommand extends AbstractAdminCommand {

    private String node;

    private String server;

    /**
     * When this is non-empty it alone selects the scope in executeResourceProviderUpdates, and
     * node and server are then ignored.
     */
    private String cluster;

    /* WAS deployment manager info if script is running remotely */
    private String wasuser;

    /**
     * Used only when all four dm values are non-empty; the parameter log masks it instead of
     * printing it.
     */
    private String waspassword;

    private String washost;

    private String wasport;

    /* resource provider info values */
    private String rpPropertyDirectoryName;

    private String rpPropertyFileName;

    /**
     * Prefix of each provider name. If it is null or empty when a file is processed, it is set to
     * Mashups_ and that value stays in the field for later files.
     */
    private String rpPrefix;

    /**
     * Kept as a string; after execute it holds true or false in some letter case, and any other
     * input has become false.
     */
    private String save;

    private static final String SRC_CLASS = UpdatePropertyConfigCommand.class.getName();

    private static final Logger logger = Logger.getLogger(SRC_CLASS);

    public UpdatePropertyConfigCommand(CommandMetadata commandMetadata) throws CommandNotFoundException {
        super(commandMetadata);
    }

    public UpdatePropertyConfigCommand(CommandData commandData) throws CommandNotFoundException, CommandLoadException {
        super(commandData);
    }

    public void execute() {

        final CommandResultImpl result = new CommandResultImpl();
        result.reset();
        this.setCommandResult(result);

        try {
            // Validation happens before parameters are read, so a validation failure leaves every
            // field unset and skips doExecute.
            this.validate();

            // get the parameters
            this.node = (String) this.getParameter("nodeName");
            this.server = (String) this.getParameter("serverName");
            this.cluster = (String) this.getParameter("clusterName");
            this.wasuser = (String) this.getParameter("dmUser");
            this.waspassword = (String) this.getParameter("dmPassword");
            this.washost = (String) this.getParameter("dmHost");
            this.wasport = (String) this.getParameter("dmPort");

            this.rpPropertyDirectoryName = (String) this.getParameter("propertyDirectoryName");
            this.rpPropertyFileName = (String) this.getParameter("propertyFileName");
            this.rpPrefix = (String) this.getParameter("prefix");
            this.save = (String) this.getParameter("save");

            logger.logp(Level.FINE, SRC_CLASS, "execute", "updatePropertyConfig command parameter. nodeName: " + node + " serverName: " + server + " clusterName: " + cluster + " dmHost: " + washost
                    + " dmPort: " + wasport + " dmUser: " + wasuser + " dmPassword: ********" + " propertyDirectoryName: " + rpPropertyDirectoryName + " propertyFileName: " + rpPropertyFileName
                    + " prefix: " + rpPrefix + " save: " + save);

            // Default save to false.
            if (null == this.save || "".equals(this.save) || (!"false".equalsIgnoreCase(this.save) && !"true".equalsIgnoreCase(this.save))) {
                // Null, empty or any value other than true or false (ignoring case) falls back to
                // false, so save=yes does not save.
                this.save = "false";
            }

            // All configuration work runs here; any exception it throws is caught below and stored
            // in the result instead of the success message.
            doExecute(this.getConfigSession());

            StringBuffer sb = new StringBuffer();
            sb.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "updatePropertyConfig"));
            result.setResult(sb.toString());

            logger.logp(Level.FINE, SRC_CLASS, "execute", "updatePropertyConfig command is executed successfully");
        } catch (CommandValidationException cve) {
            result.setException(cve);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updatePropertyConfig command is executed with failure," + cve.getMessage());
        } catch (Throwable e) {
            result.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updatePropertyConfig command is executed with failure," + e.getMessage());
        }

    }

    /*
     * Connects to the local or remote WAS installation, and calls processPropertyFile for each property file found with the passed in options
     */
    public void doExecute(final Session session) throws Exception {
        ConnectionHelper connHelper = null;

        /*
         * If the remote admin host is present than we are creating a connection to it.
         */
        if (null != wasuser && null != waspassword && null != washost && null != wasport && !"".equals(wasuser) && !"".equals(waspassword) && !"".equals(washost) && !"".equals(wasport)) {
            // Remote mode needs all four of dmUser, dmPassword, dmHost and dmPort to be non-null
            // and non-empty. If any one is missing, the command uses the local connection without
            // reporting it.
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to WAS DM");
            Properties props = new Properties();
            props.setProperty("type", "SOAP");
            props.setProperty("host", washost);
            props.setProperty("port", wasport);
            // The SOAP connection always requests security and passes the given user and password.
            props.setProperty("securityEnabled", "true");
            props.setProperty("username", wasuser);
            props.setProperty("password", waspassword);

            AdminClient adminClient = null;
            try {
                adminClient = AdminClientFactory.createAdminClient(props);
            } catch (ConnectorException ce) {
                // A connector failure is rethrown as MashupsConfigException with a localized
                // message, which execute records as the result's exception.
                throw new MashupsConfigException(CommandMessages.getString("REMOTE_CLIENT_CREATION_FAIL", ce.getLocalizedMessage()));
            }
            connHelper = new ConnectionHelper(adminClient);
        } else {
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to local WAS");
            connHelper = new ConnectionHelper();
        }

        /*
         * Retrieve list of property files
         */
        String[] propertyFileList = CommandUtil.getFileList(rpPropertyDirectoryName, "propertyDirectoryName", rpPropertyFileName);
        // Entries that are not regular files, or whose name does not end in .properties, are
        // skipped. Each remaining file is processed in list order, using the same connection and
        // session.
        for (int i = 0; i < propertyFileList.length; i++) {
            String fileName = propertyFileList[i];
            File file = new File(fileName);
            if (!file.isFile()) {
                continue;
            }
            if (file.getName().endsWith(".properties")) {
                logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Processing property file: " + fileName);
                processPropertyFile(connHelper, fileName, session);
            }
        }

        /*
         * After resource providers have been updated, then save if necessary.
         */
        if (!"false".equalsIgnoreCase(this.save)) {
            // Reached only when save is true in some letter case; otherwise the changes stay in
            // the session unsaved. Saving happens once after all files, so an exception from any
            // provider update propagates before this point and nothing is saved.
            connHelper.getConfigServiceProxy().save(session, false);
        }
    }

    /*
     * Processes a resource provider property file and extracts the names, values, descriptions and required values for all properties found in the file. The resource provider name is the prefix
     * followed by the file name without the ".properties" extension.
     * 
     * A comment line starting with "# Description:" sets the description of the next property, a comment line starting with "# Required" marks the next property as required.
     */
    public void processPropertyFile(ConnectionHelper connHelper, String uri, final Session session) throws Exception {

        // establish resource provider name to be searched for / set
        if (null == this.rpPrefix || "".equals(this.rpPrefix)) {
            // The default is written back into the field, so later files in the same run use it as
            // well.
            this.rpPrefix = "Mashups_";
        }
        String prefix = this.rpPrefix;
        // The base name is the text after the last separator, up to the last .properties. For
        // example, Cache.properties in some directory with prefix Mashups_ gives the provider name
        // Mashups_Cache.
        String filePrefix = uri.substring(uri.lastIndexOf(File.separator) + 1, uri.lastIndexOf(".properties"));
        String name = prefix + filePrefix;

        // Attributes are collected in file order, and duplicate keys are kept as separate entries.
        ArrayList<ConfigServiceAttribute> configServiceAttributeList = new ArrayList<ConfigServiceAttribute>();
        try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(uri), "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            String line = null;
            // The pending description and required flag apply only to the next property line, and
            // are reset once that property is read.
            String description = "";
            boolean required = false;

            while ((line = reader.readLine()) != null) {

                /*
                 * determine if the line is a comment
                 */
                if (line.startsWith("#")) {
                    // Only lines whose first character is # count as comments. The text after the
                    // description marker is trimmed and replaces any earlier pending description.
                    // Any line starting with the required marker sets the flag.
                    if (line.startsWith("# Description:")) {
                        int nextword = line.indexOf("# Description:") + "# Description:".length();
                        description = line.substring(nextword, line.length()).trim();
                    }
                    if (line.startsWith("# Required")) {
                        required = true;
                    }
                } else {
                    // Non-comment lines without an equals sign, blank lines included, are ignored
                    // and leave the pending description and flag untouched.
                    if (line.indexOf("=") > -1) {
                        String realLine = line.trim();
                        // Assume that the next line will be continued
                        if (realLine.endsWith("\\")) {
                            // A trailing backslash is dropped, and the trimmed following lines are
                            // appended until one has no trailing backslash or the file ends. For
                            // example, a=1,\ followed by 2 yields a=1,2.
                            realLine = realLine.substring(0, realLine.length() - 1);
                            String continuationLine;
                            while ((continuationLine = reader.readLine()) != null) {
                                String realLine2 = continuationLine.trim();
                                if (!realLine2.endsWith("\\")) {
                                    realLine = realLine + realLine2;
                                    break;
                                } else {
                                    realLine2 = realLine2.substring(0, realLine2.length() - 1);
                                    realLine = realLine + realLine2;
                                }
                            }
                        }
                        // The line is split at the first equals sign, so a=b=c gives key a and
                        // value b=c; key, value and description are all trimmed before use.
                        String key = realLine.substring(0, realLine.indexOf("="));
                        String value = realLine.substring(realLine.indexOf("=") + 1, realLine.length());
                        logger.logp(Level.FINE, SRC_CLASS, "processPropertyFile", "name is " + key.trim());
                        logger.logp(Level.FINE, SRC_CLASS, "processPropertyFile", "description is " + description);
                        ConfigServiceAttribute attribute = new ConfigServiceAttribute(key.trim(), value.trim(), description.trim(), required);
                        configServiceAttributeList.add(attribute);

                        // Resetting here keeps a description or required marker from carrying over
                        // to a later property that has none.
                        description = "";
                        required = false;
                    }
                }

            }
            reader.close();

            // The provider is updated only after the whole file has been read. An IOException
            // while reading is logged and the file is skipped without touching the provider.
            executeResourceProviderUpdates(connHelper, name.trim(), configServiceAttributeList, session);

        } catch (IOException ex) {
            logger.logp(Level.FINE, SRC_CLASS, "processPropertyFile", "File IO Exception " + ex.toString());
        }

    }

    /*
     * This method creates / updates Resource Provider with the properties passed in. For the specified resource provider, the lists of corresponding ResourceProperty entries are queried. If there is a
     * match of name than the property is updated and the matching attribute cell is removed from the list. Once all existing properties are updated, the remaining attributes are created as new
     * properties.
     */
    public void executeResourceProviderUpdates(ConnectionHelper connHelper, String resourceProviderName, ArrayList<ConfigServiceAttribute> configAttributes, final Session session) throws Exception {

        ObjectName node_temp[] = null;
        ObjectName rp_temp = null;
        try {
            ConfigService configService = connHelper.getConfigServiceProxy();
            ObjectName scope = null;

            // A non-empty cluster name takes precedence; otherwise the scope is the server named
            // by node and server. In both cases the first resolved object is used as the scope.
            if (null != this.cluster && !"".equals(this.cluster)) {
                node_temp = configService.resolve(session, "ServerCluster=" + cluster);
                scope = node_temp[0];
            } else {
                node_temp = configService.resolve(session, "Node=" + this.node + ":Server=" + this.server);
                scope = node_temp[0];
            }
            // Find Resource Providers
            ObjectName[] resourceProviders = configService.queryConfigObjects(session, scope, ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"), null);

            // find the resource provider with the given name
            for (int i = 0; i < resourceProviders.length; i++) {
                // The loop does not stop at a match, so if several providers in scope share the
                // name, the last one found is used.
                String name = (String) configService.getAttribute(session, resourceProviders[i], "name");
                if (name.equals(resourceProviderName)) {
                    rp_temp = resourceProviders[i];
                }
            }

            // If resource provider does not yet exist, we need to create it
            if (rp_temp == null) {
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "No Resource Environment Provider with name: " + resourceProviderName + " exists. Will create. ");
                AttributeList attrList = new AttributeList();
                attrList.add(new Attribute("name", resourceProviderName));
                // A new provider immediately gets an empty J2EEResourcePropertySet, which the
                // resolve below needs in order to find a property set.
                rp_temp = configService.createConfigData(session, scope, "ResourceEnvironmentProvider", "ResourceEnvironmentProvider", attrList);
                configService.createConfigData(session, rp_temp, "propertySet", "J2EEResourcePropertySet", new AttributeList());
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Resource Environment Provider - " + resourceProviderName + "- create success.");
            } else {
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Updating Resource Environment Provider with name: " + resourceProviderName);
            }

            if (rp_temp == null) {
                throw new Exception(CommandMessages.getString("NO_RESOURCE_PROVIDER_FOR_NAME", resourceProviderName));
            }

            ObjectName propertySet[] = null;
            ObjectName rpp = null;

            // Properties live in the provider's property set, and only the first resolved set is
            // used.
            propertySet = configService.resolve(session, rp_temp, "J2EEResourcePropertySet=");
            rpp = propertySet[0];

            // get the list of existing properties from the property set of the resource provider
            ObjectName[] properties = configService.queryConfigObjects(session, rpp, ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"), null);

            // Start with the global list of properties to be added / modified

            ConfigServiceAttribute[] configAttributesArray = configAttributes.toArray(new ConfigServiceAttribute[0]);

            // Compare each existing property in the provider with the list of properties provided
            for (int i = 0; i < properties.length; i++) {
                // Each existing property is compared with every pending attribute; a match gets
                // its attributes set and its slot nulled so it is not created again. If a file
                // repeats a key that already exists, both entries update the same property in file
                // order and the later one wins.
                String sName = (String) configService.getAttribute(session, properties[i], "name");
                for (int j = 0; j < configAttributesArray.length; j++) {
                    ConfigServiceAttribute attribute = configAttributesArray[j];
                    if (attribute != null && sName.equals(attribute.getName())) {
                        // Update the description and value and remove from the list to add later
                        configService.setAttributes(session, properties[i], attribute.getJmxAttributes());
                        logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + attribute.getName() + " modify success.");
                        configAttributesArray[j] = null;
                    }
                }
            }
            // Any properties not matching the provided list should then be added

            for (int i = 0; i < configAttributesArray.length; i++) {
                // Slots that are still non-null had no existing property of that name, and are
                // created under the property set. For example, keys a and b against a provider
                // holding only a update a and create b.
                if (configAttributesArray[i] != null) {
                    ConfigServiceAttribute attribute2 = configAttributesArray[i];
                    configService.createConfigData(session, rpp, "resourceProperties", "J2EEResourceProperty", attribute2.getJmxAttributes());
                    logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + attribute2.getName() + " create success.");
                }
            }
        } catch (Exception e) {
            logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) Failure updating properties.");
            // Any failure in lookup, creation or update is logged and rethrown wrapped in a plain
            // Exception. It propagates through doExecute to execute, so the save step is skipped.
            throw new Exception(e);
        }

    }

}
