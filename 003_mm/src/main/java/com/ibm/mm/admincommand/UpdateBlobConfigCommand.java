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

/**
 * Admin command that turns each matching file in a directory into one custom property of a
 * resource environment provider. The provider is created when it is missing, and the change is
 * saved only on request.
 */
public class UpdateBlobConfigCommand extends AbstractAdminCommand {
    private String              node;
    private String              server;
    private String              cluster;
    private String              wasuser;
    private String              waspassword;
    private String              washost;
    private String              wasport;
    private String              rpPropertyDirectoryName;
    private String              rpPropertyFileName;
    private String              rpPrefix;
    private String              rpSuffix;
    private String              save;

    private static final String SRC_CLASS = UpdateBlobConfigCommand.class.getName();
    private static final Logger logger    = Logger.getLogger(SRC_CLASS);

    public UpdateBlobConfigCommand(CommandMetadata cmdMeta) throws CommandNotFoundException {
        super(cmdMeta);
    }

    /**
     * Construct a AdminCommand object
     *
     * @param cmdData
     *            The CommandData object to represent the command
     */
    public UpdateBlobConfigCommand(CommandData cmdData) throws CommandNotFoundException, CommandLoadException {
        super(cmdData);
    }

    /**
     * Run the task.
     */
    public void execute() {
        /**
         * This command reads blob config files from a directory and stores the content of each file
         * as a custom property of a resource environment provider. The following
         * list describe the command parameters.
         * nodeName - the nodeName under which the resource provider can be exist.
         * serverName - the serverName under which the resource provider can be exist.
         * clusterName - the cluster name under which the resource provider can be exist.
         * Remark: either node/server or the cluster name must be set.
         * dmHost - the hostname of a remote WAS DM.
         * dmPort - the port of a remote WAS DM.
         * dmUser - the user of a remote WAS DM.
         * dmPassword - the password of a remote WAS DM.
         * propertyDirectoryName - the directory containing the blob config files. Each file
         * (except files ending with .properties) becomes one property.
         * propertyFileName - the wild card used to identify the files.
         * prefix - Resource Provider name prefix (default: Mashups_)
         * suffix - Resource Provider name suffix (default: BlobConfigService)
         * save - whether the config change is saved (default: false)
         */
        CommandResultImpl cmdResult = new CommandResultImpl();
        // The result starts empty, and it is registered before any work so that failures below can
        // be recorded on it.
        cmdResult.reset();

        // save the command result into Command;
        setCommandResult(cmdResult);

        try {
            // Validate required parameter values
            validate();

            // the parameter values has been checked by validate method, just take it
            // from ParameterMap
            node = (String) getParameter("nodeName");
            server = (String) getParameter("serverName");
            cluster = (String) getParameter("clusterName");
            washost = (String) getParameter("dmHost");
            wasport = (String) getParameter("dmPort");
            wasuser = (String) getParameter("dmUser");
            waspassword = (String) getParameter("dmPassword");
            rpPropertyDirectoryName = (String) getParameter("propertyDirectoryName");
            rpPropertyFileName = (String) getParameter("propertyFileName");
            rpPrefix = (String) getParameter("prefix");
            rpSuffix = (String) getParameter("suffix");
            save = (String) getParameter("save");

            logger.logp(
                    Level.FINE,
                    SRC_CLASS,
                    "execute",
                    "updateBlobConfig command parameter. " + "nodeName" + ": " + node + " "
                            + "serverName" + ": " + server + " " + "clusterName"
                            + ": " + cluster + " " + "dmHost" + ": " + washost + " "
                            + "dmPort" + ": " + wasport + " "
                            + "dmUser" + ": " + wasuser + " "
                            + "dmPassword" + ": " + (waspassword == null ? null : "********") + " "
                            + "propertyDirectoryName" + ": "
                            + rpPropertyDirectoryName + " "
                            + "propertyFileName" + ": " + rpPropertyFileName + " "
                            + "prefix" + ": " + rpPrefix + " "
                            + "suffix" + ": " + rpSuffix + " "
                            + "save" + ": " + save);

            // check if true or false; anything else counts as false. Default is false
            if (null == save || "".equals(save)) {
                save = "false";
            } else if ("false".equalsIgnoreCase(save) == false
                    && "true".equalsIgnoreCase(save) == false) {
                save = "false";
            }

            // Parameters are read and save is normalised before this call, because doExecute
            // relies on the fields already being set.
            doExecute(getConfigSession());

            StringBuffer sb = new StringBuffer();
            sb.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY",
                    "updateBlobConfig"));

            // set the result message to command result
            cmdResult.setResult(sb.toString());
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateBlobConfig"
                    + " command is executed successfully");
        } catch (CommandValidationException cve) {
            cmdResult.setException(cve);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateBlobConfig"
                    + " command is executed with failure," + cve.getMessage());
        } catch (Throwable t) {
            cmdResult.setException(t);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateBlobConfig"
                    + " command is executed with failure," + t.getMessage());
        }

    }

    /**
     * Connects locally or remotely, builds one attribute per matching file, applies them to the
     * provider, then optionally saves.
     */
    public void doExecute(Session session) throws Exception {
        AdminClient client = null;
        ConnectionHelper connHelper = null;
        // The remote deployment manager is used only when all four connection values are non-null
        // and non-empty. If any one is missing, the command silently falls back to the local
        // connection.
        if (null != wasuser && null != waspassword && null != washost && null != wasport && !"".equals(wasuser)
                && !"".equals(waspassword) && !"".equals(washost) && !"".equals(wasport)) {
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to WAS DM");
            Properties props = new Properties();
            props.setProperty("type", "SOAP");
            props.setProperty("host", washost);
            props.setProperty("port", wasport);
            // The remote connection is always opened as a secured SOAP connection using the given
            // user and password.
            props.setProperty("securityEnabled", "true");
            props.setProperty("username", wasuser);
            props.setProperty("password", waspassword);

            try {
                client = AdminClientFactory.createAdminClient(props);
            } catch (ConnectorException e) {
                // The connector failure is rewrapped with a localised message, so the command
                // result shows the remote-client error text.
                throw new MashupsConfigException(CommandMessages.getString(
                        "REMOTE_CLIENT_CREATION_FAIL", e.getLocalizedMessage()));
            }
            connHelper = new ConnectionHelper(client);
        } else {
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to local WAS");
            connHelper = new ConnectionHelper();
        }

        ArrayList<ConfigServiceAttribute> attributes = new ArrayList<ConfigServiceAttribute>();

        // find the source file
        // get the source file names from command parameter
        String[] sourceFiles = CommandUtil.getFileList(rpPropertyDirectoryName, "propertyDirectoryName", rpPropertyFileName);
        for (int i = 0; i < sourceFiles.length; i++) {
            String filepathName = sourceFiles[i];
            // get the source file object
            File sourceFile = new File(filepathName);
            // make sure the source file exists and is not a property file
            if (sourceFile.isFile() && !sourceFile.getName().endsWith(".properties")) {
                logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Matching file: " + filepathName);
                // process the source file, convert it to ConfigServiceAttribute;
                attributes.add(processSourceFile(connHelper, new File(filepathName)));
            }
        }
        // If we didn't pass in a custom prefix or suffix, then assign defaults.
        if (null == rpPrefix || "".equals(rpPrefix)) {
            rpPrefix = "Mashups_";
        }
        if (null == rpSuffix || "".equals(rpSuffix)) {
            rpSuffix = "BlobConfigService";
        }
        // With the defaults, the provider name is "Mashups_BlobConfigService". The trim only
        // removes outer whitespace from a custom prefix or suffix.
        executeResourceProviderUpdates(connHelper, (rpPrefix + rpSuffix).trim(), attributes, session);

        // By this point save has been normalised in execute, so only a case-insensitive "true"
        // gives a save. Anything else leaves the change unsaved in the session.
        boolean saveConfig = ((false == "false".equalsIgnoreCase(save)) ? true : false);
        // save the config change
        if (saveConfig) {
            connHelper.getConfigServiceProxy().save(session, false);
        }

    }

    /**
     * Reads one file as UTF-8 into a single attribute. An IOException is only logged and yields
     * null; it is not thrown.
     */
    public ConfigServiceAttribute processSourceFile(ConnectionHelper connHelper, File configFile) {
        logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Processing blob configFile file: "
                + configFile.getAbsolutePath());
        // read the source file content into a single attribute
        ConfigServiceAttribute jmxAttr = null;

        try {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(configFile), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);

            String line;
            StringBuffer buffer = new StringBuffer();
            // convert the file content to a StringBuffer
            // for each line read from the reader, append it to buffer.
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator. For
                // example, a file holding "a", a newline, then "b" is stored as "ab".
                buffer.append(line);
            }
            bufferedReader.close();

            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Creating entry: " + configFile.getName());
            // The property name is the bare file name, so files with the same name in different
            // folders map to the same property. The value is trimmed of leading and trailing
            // whitespace.
            jmxAttr = new ConfigServiceAttribute(configFile.getName(), buffer.toString().trim(),
                    "Automatically generated! Do not change the value here! Please use the according file in the config directory and rerun the update task!",
                    false);
        } catch (IOException ioe) {
            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "File IO Exception " + ioe.toString());
        }

        // Null when reading failed. Callers must allow for null entries in the attribute list.
        return jmxAttr;
    }

    /**
     * Finds or creates the named provider under the cluster or node/server scope. It then updates
     * the properties whose names match the attributes and creates the rest.
     */
    public void executeResourceProviderUpdates(ConnectionHelper connHelper, String name,
            ArrayList<ConfigServiceAttribute> jmxAttrs, Session session) throws Exception {

        // find the resource providers
        ConfigService configService = null;
        try {
            configService = connHelper.getConfigServiceProxy();
            ObjectName parent = null;
            // A non-empty cluster takes precedence, and node and server are then ignored. Only the
            // first resolved object is used, and an empty resolve result fails here.
            if (null != cluster && "".equals(cluster) == false) {
                parent = configService.resolve(session, "ServerCluster=" + cluster)[0];
            } else {
                // parent for the config files
                parent = configService.resolve(session, "Node=" + node + ":" + "Server=" + server)[0];
            }

            ObjectName test = ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider");
            ObjectName[] uniqueRes = configService.queryConfigObjects(session, parent, test, null);
            ObjectName resEnv = null;
            for (int i = 0; i < uniqueRes.length; i++) {
                String curName = (String) configService.getAttribute(session, uniqueRes[i],
                        "name");
                // If several providers under the parent share the name, the last one in query
                // order is the one updated.
                if (curName.equals(name)) {
                    resEnv = uniqueRes[i];
                }
            }
            if (resEnv == null) {
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates",
                        "No Resource Environment Provider with name: " + name + " exists. Will create. ");
                AttributeList lst = new AttributeList();
                lst.add(new Attribute("name", name));
                resEnv = configService.createConfigData(session, parent,
                        "ResourceEnvironmentProvider",
                        "ResourceEnvironmentProvider", lst);
                // Create the empty property set on the resource env provider
                configService.createConfigData(session, resEnv, "propertySet",
                        "J2EEResourcePropertySet", new AttributeList());
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Resource Environment Provider - "
                        + name + "- create success.");
            } else {
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates",
                        "Updating Resource Environment Provider with name: " + name);
            }

            // Kept as a guard in case neither the lookup nor the create produced a provider.
            if (resEnv == null) {
                throw new Exception(CommandMessages.getString("NO_RESOURCE_PROVIDER_FOR_NAME", name));
            }
            ObjectName propSet = null;
            // Only the first property set of the provider is used.
            propSet = configService.resolve(session, resEnv, "J2EEResourcePropertySet=")[0];

            // get the custom property list
            ObjectName propertyPattern = ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty");
            ObjectName[] propList = configService.queryConfigObjects(session, propSet, propertyPattern, null);

            // now the attributes has the property values
            ConfigServiceAttribute[] props = jmxAttrs.toArray(new ConfigServiceAttribute[0]);
            // modify matching property with new value
            ConfigServiceAttribute prop = null;
            // Existing properties are updated in place rather than recreated. Properties with no
            // matching file are left untouched.
            for (int i = 0; i < propList.length; i++) {
                String propName = (String) configService.getAttribute(session, propList[i],
                        "name");
                for (int j = 0; j < props.length; j++) {
                    prop = props[j];
                    if (prop != null && propName.equals(prop.getName())) {
                        configService.setAttributes(session, propList[i], prop.getJmxAttributes());
                        logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates",
                                "(Resource ENV Provider) J2EEResourceProperty property " + prop.getName()
                                        + " modify success.");
                        // Clearing the slot marks this attribute as applied, so the create loop
                        // below skips it. If several files share a name, every existing property
                        // of that name receives the value.
                        props[j] = null;
                    }
                }
            }
            // create any that don't exist
            for (int i = 0; i < props.length; i++) {
                // A slot is null when it was already applied above, or when processSourceFile
                // could not read that file. Both cases are skipped here rather than created.
                if (props[i] != null) {
                    prop = props[i];
                    configService.createConfigData(session, propSet, "resourceProperties",
                            "J2EEResourceProperty", prop.getJmxAttributes());
                    logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates",
                            "(Resource ENV Provider) J2EEResourceProperty property " + prop.getName()
                                    + " create success.");
                }
            }
        } catch (Exception e) {
            logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates",
                    "(Resource ENV Provider) Failure updating properties.");
            // Every failure is rethrown wrapped in a plain Exception, so the original exception is
            // available as its cause.
            throw new Exception(e);
        }
    }
}
