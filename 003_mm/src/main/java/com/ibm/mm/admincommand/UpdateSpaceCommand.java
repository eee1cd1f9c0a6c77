package com.ibm.mm.admincommand;

import com.ibm.misc.BASE64Encoder;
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

/**
 * Updates the Business Space by importing the space files from a given directory into a resource environment provider.
 */
public class UpdateSpaceCommand extends AbstractAdminCommand {

    private String node;
    private String server;
    private String cluster;
    private String washost;
    private String wasport;
    private String wasuser;
    private String waspassword;

    //Directory containing the space files
    private String rpPropertyDirectoryName;

    private String rpPropertyFileName;

    //Prefix of the resource environment provider name
    private String rpPrefix;

    //Boolean property to indicate if an already existing resource environment provider with the same name in the config repository should be replaced
    //(true: If a provider of the same name exists, it will be removed and a new provider will be created.
    //false:If properties of the same name exist, they will be updated only.)
    private String clean;

    //Boolean property to indicate if the set of changes should be saved to the config repository after the update has been done
    //(true/false)
    private String save;

    private static final String SRC_CLASS = UpdateSpaceCommand.class.getName();

    /**
     * The logger for UpdateSpaceCommand.
     */

    private final static Logger logger = Logger.getLogger(SRC_CLASS);

    /**
     * Constructs the UpdateSpaceCommand 
     */

    public UpdateSpaceCommand(CommandMetadata cmdMeta) throws CommandNotFoundException {
        super(cmdMeta);
    }

    public UpdateSpaceCommand(CommandData commandData) throws CommandNotFoundException, CommandLoadException {
        super(commandData);
    }

    /**
     *Processes the request to execute the wsadmin task.
     */
    public void execute() {

        // The result object is attached before validation, so failures are reported through it and
        // not thrown: execute() catches every Throwable.
        CommandResultImpl cmdResult = new CommandResultImpl();
        cmdResult.reset();
        this.setCommandResult(cmdResult);
        try {
            validate();
            node = (String) this.getParameter("nodeName");
            server = (String) this.getParameter("serverName");
            cluster = (String) this.getParameter("clusterName");
            washost = (String) this.getParameter("dmHost");
            wasport = (String) this.getParameter("dmPort");
            wasuser = (String) this.getParameter("dmUser");
            waspassword = (String) this.getParameter("dmPassword");
            rpPropertyDirectoryName = (String) this.getParameter("spaceDirectoryName");
            rpPropertyFileName = (String) this.getParameter("spaceFileName");
            rpPrefix = (String) this.getParameter("prefix");
            clean = (String) this.getParameter("clean");
            save = (String) this.getParameter("save");
            // The password is masked before logging; only whether it was null is revealed.
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command parameter. nodeName: " + node + " serverName: " + server + " clusterName: " + cluster + " dmHost: " + washost + " dmPort: " + wasport + " dmUser: " + wasuser + " dmPassword: " + (waspassword == null ? null : "********") + " spaceDirectoryName: " + rpPropertyDirectoryName + " spaceFileName: " + rpPropertyFileName + " prefix: " + rpPrefix + " clean: " + clean + " save: " + save);
            // Any value other than "true" or "false" (ignoring case), including null or empty, is
            // treated as "false", so a typo such as "yes" silently keeps the existing provider
            // instead of cleaning it.
            if ((null == clean) || "".equals(clean) || (!"false".equalsIgnoreCase(clean) && (!"true".equalsIgnoreCase(clean)))) {
                clean = "false";
            }
            // The same normalisation applies here: anything but a case-insensitive "true" leaves
            // the changes unsaved in the session.
            if ((null == save) || "".equals(save) || (!"false".equalsIgnoreCase(save) && (!"true".equalsIgnoreCase(save)))) {
                save = "false";
            }
            Session cfgSession = getConfigSession();
            doExecute(cfgSession);
            StringBuffer buff = new StringBuffer();
            buff.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "updateSpace"));
            cmdResult.setResult(buff.toString());
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command is executed successfully");
        } catch (CommandValidationException cve) {
            cmdResult.setException(cve);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command is executed with failure," + cve.getMessage());
        } catch (Throwable e) {
            cmdResult.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command is executed with failure," + e.getMessage());
        }
    }

    public void doExecute(Session cfgSession) throws Exception {
        ConnectionHelper connHelper = null;
        //First need to get a connection.
        if ((null != wasuser) && (null != waspassword) && (null != washost) && (null != wasport) && (!"".equals(wasuser)) && (!"".equals(waspassword)) && (!"".equals(washost)) && (!"".equals(wasport))) {
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to WAS DM");
            Properties connectProps = new Properties();
            connectProps.setProperty("type", "SOAP");
            connectProps.setProperty("host", washost);
            connectProps.setProperty("port", wasport);
            connectProps.setProperty("securityEnabled", "true");
            connectProps.setProperty("username", wasuser);
            connectProps.setProperty("password", waspassword);
            AdminClient acl = null;
            try {
                acl = AdminClientFactory.createAdminClient(connectProps);
            } catch (ConnectorException e) {
                // Connector failures are rethrown as MashupsConfigException carrying only the
                // localized message, so the original stack trace is not chained.
                throw new MashupsConfigException(CommandMessages.getString("REMOTE_CLIENT_CREATION_FAIL", e.getLocalizedMessage()));
            }
            connHelper = new ConnectionHelper(acl);
        } else {
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to local WAS");
            connHelper = new ConnectionHelper();
        }
        ArrayList configServiceAttributeList = new ArrayList();

        String[] fileNames = CommandUtil.getFileList(rpPropertyDirectoryName, "spaceDirectoryName", rpPropertyFileName);

        for (int i = 0; i < fileNames.length; i++) {

            String fileName = fileNames[i];
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Inspecting file: " + fileName);
            File f = new File(fileName);
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Is file: " + f.isFile() + ", is zip:  " + f.getName().toUpperCase(Locale.ENGLISH).endsWith(".ZIP") + ", filename to uppercase:  " + f.getName().toUpperCase(Locale.ENGLISH));

            //Source files have to be zip files
            if (f.isFile() && f.getName().toUpperCase(Locale.ENGLISH).endsWith(".ZIP")) {
                logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Matching file: " + fileName);
                // processSourceFile returns null on an IOException; such a file cannot be
                // imported, so the command fails instead of skipping it.
                ConfigServiceAttribute spaceAttr = processSourceFile(connHelper, new File(fileName));
                if (spaceAttr == null) {
                    throw new IOException("Cannot read space file: " + fileName);
                }
                configServiceAttributeList.add(spaceAttr);
            }
        }

        if ((null == rpPrefix) || ("".equals(rpPrefix))) {
            // With no prefix the provider is named "Mashups_Spaces"; trim() removes whitespace
            // around a given prefix only at its outer ends.
            rpPrefix = "Mashups_";
        }

        //Update the Resource Environment Provider with all Business Spaces stored in class properties in one step
        executeResourceProviderUpdates(connHelper, (rpPrefix + "Spaces").trim(), configServiceAttributeList, cfgSession);
        
        //Make Space-Updater aware of the import
        if (rpPropertyDirectoryName != null && !"".equals(rpPropertyDirectoryName)) {
            File propertyDir = new File(rpPropertyDirectoryName);
            // The flag file is written only after the provider update has succeeded, because an
            // exception from that update ends doExecute before reaching this point.
            setImportFlag(propertyDir, true);
        }
        //Save the changes if required by "save" property
        if ("false".equalsIgnoreCase(save)==false) {
            // Any normalised value other than "false" saves the session; without a save, the
            // changes stay in the config session only.
            connHelper.getConfigServiceProxy().save(cfgSession, false);
        }

    }

    /**
     *Sets importSpaces.txt to indicate whether the Space Updater should trigger a Space import or not.
     * @param des directory in which the flag file is written
     * @param value flag value to write
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void setImportFlag(File des, boolean value) throws FileNotFoundException, IOException {
        // Any existing importSpaces.txt is overwritten and holds only "true" or "false", with no
        // newline.
        File importFile = new File(des, "importSpaces.txt");
        String setValue = String.valueOf(value);
        FileWriter filewriter = null;
        BufferedWriter bufferedwriter = null;
        filewriter = new FileWriter(importFile);
        bufferedwriter = new BufferedWriter(filewriter);
        bufferedwriter.write(setValue);
        bufferedwriter.close();
    }

    /**
     *Reads the content of a single Business Space file and encodes it as BASE 64 to bring it in the config over - a ConfigServiceAttribute is built and returned.
     * Will be used by executeResourceProviderUpdates()
     */
    public ConfigServiceAttribute processSourceFile(ConnectionHelper connHelper, File file) {
        logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Processing Business Space file: " + file.getAbsolutePath());
        ConfigServiceAttribute rtnAttr = null;
        try {
            FileInputStream f = new FileInputStream(file);
            // The whole file is read into one buffer sized by its length, so files of 2 GB or more
            // overflow the int cast. A single read() call fills the buffer in one step.
            byte[] b = new byte[(int) file.length()];
            f.read(b);
            String miniCache = new BASE64Encoder().encode(b);
            f.close();
            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Creating entry: " + file.getName());
            // The property name is the bare file name, so zips with the same name in different
            // directories map to the same property, and the last one processed wins.
            rtnAttr = new ConfigServiceAttribute(file.getName(), miniCache.trim(), "Automatically generated! Do not change the value here! Please use the according file in the config directory and rerun the update task!", false);
        } catch (IOException io) {
            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "File IO Exception " + io.toString());
        }
        return rtnAttr;
    }

    /**
     *Handles the update of Business Spaces in the Business Spaces Resource Environment Provider.
     * Will be called by doExecute().
     */
    public void executeResourceProviderUpdates(ConnectionHelper connHelper, String rpName, ArrayList<ConfigServiceAttribute> spaces, Session cfgSession) throws Exception {
        ObjectName targetResourceProviderObjectName = null;
        ConfigService cfgSvcProxy = null;
        try {
            cfgSvcProxy = connHelper.getConfigServiceProxy();
            ObjectName serverOrCluster = null;
            if ((null != cluster) && !"".equals(cluster)) {
                // The cluster takes priority over node and server. Only the first match is used,
                // and an empty result raises ArrayIndexOutOfBoundsException, which the catch below
                // wraps.
                serverOrCluster = cfgSvcProxy.resolve(cfgSession, "ServerCluster=" + cluster)[0];
            } else {
                serverOrCluster = cfgSvcProxy.resolve(cfgSession, "Node=" + node + ":Server=" + server)[0];
            }

            //Try to find the provider to be updated
            ObjectName rpObjectNames[] = cfgSvcProxy.queryConfigObjects(cfgSession, serverOrCluster, ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"), null);
            for (int i = 0; i < rpObjectNames.length; i++) {
                String temp = (String) cfgSvcProxy.getAttribute(cfgSession, rpObjectNames[i], "name");
                // If several providers in the scope share the name, the last one found is the one
                // updated.
                if (temp.equals(rpName)) {
                    targetResourceProviderObjectName = rpObjectNames[i];
                }
            }

            //If the provider exists and has to be cleaned-up the old provider will be deleted and a new one will be created
            if (("false".equalsIgnoreCase(clean) == false) && (targetResourceProviderObjectName != null)) {
                cfgSvcProxy.deleteConfigData(cfgSession, targetResourceProviderObjectName);
                targetResourceProviderObjectName = null;
            }

            //Create a new Resource Environment Provider to contain the Business Spaces
            if (targetResourceProviderObjectName == null) {
                //none found - create one!
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "No Resource Environment Provider with name: " + rpName + " exists. Will create. ");
                AttributeList attrSet = new AttributeList();
                //There is only the name of the provider we have to change
                attrSet.add(new Attribute("name", rpName));
                targetResourceProviderObjectName = cfgSvcProxy.createConfigData(cfgSession, serverOrCluster, "ResourceEnvironmentProvider", "ResourceEnvironmentProvider", attrSet);
                AttributeList propSetAttr = new AttributeList();
                // A new provider gets an empty J2EEResourcePropertySet right away, because the
                // update step below resolves it with resolve(...)[0] and would fail without it.
                cfgSvcProxy.createConfigData(cfgSession, targetResourceProviderObjectName, "propertySet", "J2EEResourcePropertySet", propSetAttr);
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Resource Environment Provider - " + rpName + "- create success.");
            } else {
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Updating Resource Environment Provider with name: " + rpName);
            }
            if (targetResourceProviderObjectName == null) {
                throw new Exception(CommandMessages.getString("NO_RESOURCE_PROVIDER_FOR_NAME", rpName));
            } else {
                // An existing provider that has no property set makes this index fail, and the
                // error is wrapped and rethrown.
                ObjectName rpPropertySetObjectName = cfgSvcProxy.resolve(cfgSession, targetResourceProviderObjectName, "J2EEResourcePropertySet=")[0];
                ObjectName existingResourceProperties[] = cfgSvcProxy.queryConfigObjects(cfgSession, rpPropertySetObjectName, ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"), null);
                ConfigServiceAttribute[] filesToBeAdded = spaces.toArray(new ConfigServiceAttribute[0]);

                // An existing property is updated in place when a file has the same name. The
                // array slot is then nulled, so the file is not created again below.
                for (int i = 0; i < existingResourceProperties.length; i++) {
                    String resourcePropertyName = (String) cfgSvcProxy.getAttribute(cfgSession, existingResourceProperties[i], "name");
                    for (int j = 0; j < filesToBeAdded.length; j++) {
                        ConfigServiceAttribute tcsa = filesToBeAdded[j];
                        if ((tcsa != null) && (resourcePropertyName.equals(tcsa.getName()))) {
                            cfgSvcProxy.setAttributes(cfgSession, existingResourceProperties[i], tcsa.getJmxAttributes());
                            logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + tcsa.getName() + " modify success.");
                            // Mark this one as done
                            filesToBeAdded[j] = null;
                        }
                    }
                }
                //Create all the remaining files as new resource properties
                for (int j = 0; j < filesToBeAdded.length; j++) {
                    if (filesToBeAdded[j] != null) {
                        ConfigServiceAttribute tcsa = filesToBeAdded[j];
                        cfgSvcProxy.createConfigData(cfgSession, rpPropertySetObjectName, "resourceProperties", "J2EEResourceProperty", tcsa.getJmxAttributes());
                        logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + tcsa.getName() + " create success.");
                    }
                }
            }
        } catch (Exception e) {
            logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) Failure updating properties.");
            // Every failure is rewrapped in a plain Exception, with the original as its cause.
            throw new Exception(e);
        }
    }

}
