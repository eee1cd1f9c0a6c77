/*
 * Replaces the welcome space stored as a base64 property in the provider named from a prefix plus
 * "Spaces", but only when the stored value still matches an old copy of the space file. execute
 * reads the parameters into fields and returns early if the new file, old file or flag directory
 * is missing. Otherwise it calls doExecute, which chooses a remote or local connection, encodes
 * both files through processSourceFile and passes them to executeResourceProviderUpdates. On a
 * match, that method writes the new value, writes the import flag and swaps the files on disk.
 * doExecute then saves the session unless save is "false". The fields are shared state that
 * execute must fill before the other methods run.
 */
package com.ibm.mm.admincommand;

import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;
import com.ibm.mm.utils.CommandMessages;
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

/**
 * Runs as a WebSphere admin command: the framework builds it through one of the two constructors
 * and calls execute, and the fields hold raw parameter strings.
 */
public class UpdateWelcomeSpaceCommand extends AbstractAdminCommand{
    private String node;
    private String server;
    private String cluster;
    private String washost;
    private String wasport;
    private String wasuser;
    private String waspassword;
    private String rpPrefix;
    /**
     * newFilename is the replacement space file and oldFilename is the copy the stored value is
     * compared against; after a successful match the new file takes the old file's name.
     */
    private String newFilename;
    private String oldFilename;
    /**
     * Directory that receives the importSpaces.txt flag file.
     */
    private String importFlagDir;
    private String save;
    
    private static final String SRC_CLASS = UpdateWelcomeSpaceCommand.class.getName();
    private static final Logger logger = Logger.getLogger(SRC_CLASS);
    
    /**
     * Both constructors only hand their argument to the framework base class.
     */
    public UpdateWelcomeSpaceCommand(CommandMetadata cmeta) throws CommandNotFoundException{
        super(cmeta);
    }
    
    public UpdateWelcomeSpaceCommand(CommandData cdata) throws CommandNotFoundException, CommandLoadException {
        super(cdata);
    }
    
    public void execute(){
       // The result object is registered first so that successes and caught exceptions are both
       // reported through it.
       CommandResultImpl commandResult = new CommandResultImpl();
       commandResult.reset();
       setCommandResult(commandResult);
       try{
           // A validation failure skips all work and is stored as the result's exception.
           validate();
           node = (String)getParameter("nodeName");
           server = (String)getParameter("serverName");
           cluster = (String)getParameter("clusterName");
           washost = (String)getParameter("dmHost");
           wasport = (String)getParameter("dmPort");
           wasuser = (String)getParameter("dmUser");
           waspassword = (String)getParameter("dmPassword");
           rpPrefix = (String)getParameter("prefix");
           newFilename = (String)getParameter("newFilename");
           oldFilename = (String)getParameter("oldFilename");
           importFlagDir = (String)getParameter("importFlagDir");
           save = (String)getParameter("save");
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command parameter."
                   + " nodeName: "+node+" serverName: "+server+" clusterName: "+cluster+" dmHost: "+washost+" dmPort: "+wasport+" dmUser: "
                   +wasuser+" dmPassword: ********"+
                   " newFilename: "+newFilename+" oldFilename: "+oldFilename + 
                   " prefix: "+rpPrefix+" save: "+save+" importFlagDir: "+importFlagDir);
                         
           // Null, empty, or anything other than true or false ignoring case becomes "false", so
           // an unrecognized value never persists changes.
           if(null == save || "".equals(save)
               || (!"false".equalsIgnoreCase(save) && !"true".equalsIgnoreCase(save))){
               save = "false";
           }
           
           // Each of the three early returns leaves the result with neither a message nor an
           // exception and makes no configuration change; a null path instead makes the File
           // constructor throw, which the Throwable handler records.
           if (!new File(newFilename).exists()) {
               logger.logp(Level.FINE, SRC_CLASS, "execute", "Missing file: " 
                       + newFilename);
               return;
           }
           
           // A missing old file means there is nothing to compare against, so the update is
           // skipped rather than treated as an error.
           if (!new File(oldFilename).exists()) {
               logger.logp(Level.FINE, SRC_CLASS, "execute", "No existing welcome space, skipping update for:" +
                       " " 
                       + oldFilename);
               return;
           }
           
           if (!new File(importFlagDir).exists()) {
              logger.logp(Level.FINE, SRC_CLASS, "execute", "Missing dir: " 
                      + importFlagDir);
              return;
          }

           // All configuration changes go into this session and are persisted only if doExecute
           // saves it.
           Session session = getConfigSession();
           
           this.doExecute(session);
           
           //If we get a success, then say it's done.
           StringBuffer result = new StringBuffer();
           result.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY","updateWelcomeSpace" ));
           commandResult.setResult(result.toString());
           
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command is executed successfully");
       }catch(CommandValidationException e){
           commandResult.setException(e);
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command is executed with failure,"+e.getMessage());
       }catch(Throwable e){
           // Catching Throwable keeps runtime exceptions and errors from the connection or
           // configuration calls inside the command result.
           commandResult.setException(e);
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpace command is executed with failure,"+e.getMessage());
       }
    }
    
    /**
     * updateSpace command
     */
    public void doExecute(Session session) throws Exception {
        ConnectionHelper connectionHelper;
        // The remote connection is used only when all four connection values are non-null and
        // non-empty; otherwise the local connection is used.
        if ((null != wasuser)
                && (null != waspassword)
                && (null != washost)
                && (null != wasport)
                && !"".equals(wasuser)
                && !"".equals(waspassword)
                && !"".equals(washost)
                && !"".equals(wasport)) {
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to WAS DM");
            Properties props = new Properties();
            props.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
            props.setProperty(AdminClient.CONNECTOR_HOST, washost);
            props.setProperty(AdminClient.CONNECTOR_PORT, wasport);
            // Security is always switched on, so the user name and password are sent with the SOAP
            // connection.
            props.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
            props.setProperty(AdminClient.USERNAME, wasuser);
            props.setProperty(AdminClient.PASSWORD, waspassword);
            AdminClient acli = null;
            try {
                // A ConnectorException is rethrown as a MashupsConfigException with a localized
                // message, which execute records.
                acli = AdminClientFactory.createAdminClient(props);
            } catch (com.ibm.websphere.management.exception.ConnectorException e) {
                // This is caught later
                throw new MashupsConfigException(CommandMessages.getString("REMOTE_CLIENT_CREATION_FAIL",e.getLocalizedMessage()));
            }
            
            connectionHelper = new ConnectionHelper(acli);
        } else {
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Connecting to local WAS");
            connectionHelper = new ConnectionHelper();
        }
            
        // Both files are encoded the same way, so their attributes can be compared with the stored
        // property after decoding.
        ConfigServiceAttribute newCfge = processSourceFile(connectionHelper, new File(newFilename));
        ConfigServiceAttribute oldCfge = processSourceFile(connectionHelper, new File(oldFilename));
        
        // With no prefix the provider name becomes "Mashups_Spaces"; trim also removes spaces
        // around the prefix.
        if (null == rpPrefix || "".equals(rpPrefix)) { 
            rpPrefix = "Mashups_";
        }
        
        this.executeResourceProviderUpdates(connectionHelper, (rpPrefix + "Spaces").trim(), newCfge, oldCfge, session);
        
        boolean isSave = false;
        // Any value other than "false", ignoring case, saves the session.
        if(!"false".equalsIgnoreCase(save)){
            isSave = true;
        }
        if (isSave) {
            ConfigService configService = connectionHelper.getConfigServiceProxy();
            configService.save(session, false);
        }
    }
    
    /**
     * Creates or overwrites importSpaces.txt in dir with the text "true" or "false".
     */
    public void setImportFlag(File dir, boolean val) throws FileNotFoundException, IOException {
        File flagFile = new File(dir, "importSpaces.txt");
        String s = String.valueOf(val);
        Writer output = null;
        output = new BufferedWriter(new FileWriter(flagFile));
        output.write( s );
        output.close();
    }
    
    /**
     * Reads the whole file into a buffer sized by its length, base64-encodes it, and returns an
     * attribute named after the simple file name; on an IOException it logs and returns null.
     */
    public ConfigServiceAttribute processSourceFile(ConnectionHelper con, File f) {
        logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Processing Business Space file: " + f.getAbsolutePath());
        
        ConfigServiceAttribute cfge = null;
        
        try {

            FileInputStream fin = new FileInputStream(f);
            byte[] fileBytes = new byte[(int) f.length()];
            fin.read(fileBytes);

            BASE64Encoder enc = new BASE64Encoder();
            String base64file = enc.encode(fileBytes);

            fin.close();
            
            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Creating entry: " + f.getName());
            
            // Trim removes leading and trailing whitespace from the encoded text before it becomes
            // the attribute value.
            cfge = new ConfigServiceAttribute(f.getName(), base64file.trim(),
                    "Automatically generated! Do not change the value here! Please use the according file in the config directory and rerun the update task!",
                    false);
        } catch (IOException ex) {
            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "File IO Exception " + ex.toString());
        }
        return cfge;
    }
    
    
    
    /**
     * Finds the named provider in the cluster scope or the node and server scope, then updates
     * only the property whose name equals the new file's name.
     */
    public void executeResourceProviderUpdates(ConnectionHelper con, String resourceProviderName,
            ConfigServiceAttribute newCfge,
            ConfigServiceAttribute oldCfge,
            Session session) throws Exception {
        
        ConfigService configService = null;
        ObjectName server = null;
        
        
        try {
            
            configService = con.getConfigServiceProxy();

            // A non-empty cluster takes priority over the node and server pair; the first resolved
            // object becomes the scope.
            if ((null != cluster) && !"".equals(cluster)) {
                //look for cluster
                ObjectName[] clusters = configService.resolve(session, "ServerCluster=" + cluster);
                server = clusters[0];
            } else {
                //Node=<node>:Server=<server>
                ObjectName[] nodes = configService.resolve(session, "Node=" + node + ":Server=" + this.server);
                server = nodes[0];
            }

            ObjectName[] resourceEnvironmentProviders = configService.queryConfigObjects(session, server, //this is the scope
                    ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"), null);
            
            ObjectName resourcePorviderExists = null;
            
            // The loop does not break, so when several providers share the name, the last one
            // returned is used.
            for (int cnt = 0; cnt < resourceEnvironmentProviders.length; cnt++) {
                String thename = (String)configService.getAttribute(session, resourceEnvironmentProviders[cnt], "name");
                if (thename.equals(resourceProviderName)) {
                    resourcePorviderExists = resourceEnvironmentProviders[cnt];
                }
                
            }
            
            // Unlike the template command, this command never creates the provider; if it is
            // absent, the command fails with NO_RESOURCE_PROVIDER_FOR_NAME.
            if (resourcePorviderExists == null) {
                throw new Exception(CommandMessages.getString("NO_RESOURCE_PROVIDER_FOR_NAME", resourceProviderName));
            }

            ObjectName[] propertySetList = configService.resolve(session, resourcePorviderExists, "J2EEResourcePropertySet=");
            ObjectName propertySet = propertySetList[0];

            ObjectName[] resourceProviderProperties = configService.queryConfigObjects(
                    session, propertySet, //this is the scope
                    ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"), null);
        
            logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Num spaces found: " 
                    + resourceProviderProperties.length);
            
            for (int cnt = 0; cnt < resourceProviderProperties.length; cnt++) {

                String propName = (String)configService.getAttribute(session, resourceProviderProperties[cnt], "name");
                // Properties are matched by the new file's simple name, so the old file's name
                // plays no part in choosing the property.
                if (propName.equals(newCfge.getName())) {
                    logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Found a name match for: " 
                            + newFilename);
                    String encodedWcccVal = (String)configService.getAttribute(session, resourceProviderProperties[cnt], "value");
                    // The stored value and the old file's encoded value are both decoded and
                    // compared as strings, so it is the decoded content that must match, not the
                    // encoded text.
                    String decodedWcccVal = new String(new BASE64Decoder().decodeBuffer(encodedWcccVal));
                    String decodedOldCfgeVal = new String(new BASE64Decoder().decodeBuffer(oldCfge.getValue()));
                    
                    if (decodedWcccVal.equals(decodedOldCfgeVal)) {
                        //Existing welcome space matches our old welcome space, so let's update and set import flag
                        logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", 
                                "WCCM space matches old welcome space, updating and marking for import");
                        // Writes the new file's attributes into the matched property, then writes
                        // "true" to the flag file in importFlagDir.
                        configService.setAttributes(session, resourceProviderProperties[cnt], newCfge.getJmxAttributes());
                        this.setImportFlag(new File(importFlagDir), true);
                        
                        //Make new space the welcome space
                        File oldSpaceFile = new File(oldFilename + ".20bak");
                        // The old file is renamed to its own name plus ".20bak", and the new file
                        // then takes the old name, so a later run compares against the content
                        // just applied. These renames happen before doExecute decides whether to
                        // save, so they occur even with save set to false.
                        new File(oldFilename).renameTo(oldSpaceFile);
                        new File(newFilename).renameTo(new File(oldFilename));
                        
                    } else {
                        logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", 
                                "No space match for old welcome space, skipping update");
                    }
                }
            }
        } catch (Exception e) {
            logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) Failure updating properties." );
            // Any failure, including the flag write or decoding, is logged and rethrown wrapped in
            // a plain Exception that keeps the original as its cause.
            throw new Exception(e);
        }
    }
}
