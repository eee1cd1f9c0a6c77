/*
 * Imports every .zip file found through the space template directory and file parameters into a
 * WebSphere Resource Environment Provider named from a prefix plus "SpaceTemplates", storing each
 * zip's bytes base64-encoded as one property. execute reads and normalizes the command parameters
 * into instance fields, then calls doExecute. doExecute opens a remote SOAP admin connection or a
 * local one, turns each zip into a ConfigServiceAttribute through processSourceFile, and passes
 * the list to executeResourceProviderUpdates. It then writes the import flag file through
 * setImportFlag and saves the session unless save is "false". The fields are shared state:
 * doExecute and executeResourceProviderUpdates read them directly, so execute must fill them
 * first.
 */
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

/**
 * Runs as a WebSphere admin command, so the framework builds it through one of the two
 * constructors and then calls execute; every field holds a raw command parameter string.
 */
public class UpdateSpaceTemplateCommand extends AbstractAdminCommand{
    private String node;
    private String server;
    private String cluster;
    private String washost;
    private String wasport;
    private String wasuser;
    private String waspassword;
    /**
     * Hold the spaceTemplateDirectoryName, spaceTemplateFileName and prefix parameters; the
     * directory is also where the flag file is written.
     */
    private String rpPropertyDirectoryName;
    private String rpPropertyFileName;
    private String rpPrefix;
    /**
     * After execute runs, clean and save each hold either "false" or a case variant of "true"; any
     * other input has already been replaced by "false".
     */
    private String clean;
    private String save;
    
    /**
     * The class name serves as the source class in every logp call, so log records can be filtered
     * by this command.
     */
    private static final String SRC_CLASS = UpdateSpaceTemplateCommand.class.getName();
    private static final Logger logger = Logger.getLogger(SRC_CLASS);
    
    /**
     * Both constructors only hand their argument to the framework base class, which loads the
     * command's parameters and metadata.
     */
    public UpdateSpaceTemplateCommand(CommandMetadata cmeta) throws CommandNotFoundException{
        super(cmeta);
    }
    
    public UpdateSpaceTemplateCommand(CommandData cdata) throws CommandNotFoundException, CommandLoadException {
        super(cdata);
    }
    
    public void execute(){
       // The result object is registered before the try block so that both success messages and
       // caught exceptions are reported through it.
       CommandResultImpl commandResult = new CommandResultImpl();
       commandResult.reset();
       setCommandResult(commandResult);
       try{
           // Validation runs before any parameter is read; a CommandValidationException skips all
           // configuration work and is recorded as the result's exception.
           validate();
           node = (String)getParameter("nodeName");
           server = (String)getParameter("serverName");
           cluster = (String)getParameter("clusterName");
           washost = (String)getParameter("dmHost");
           wasport = (String)getParameter("dmPort");
           wasuser = (String)getParameter("dmUser");
           waspassword = (String)getParameter("dmPassword");
           rpPropertyDirectoryName = (String)getParameter("spaceTemplateDirectoryName");
           rpPropertyFileName = (String)getParameter("spaceTemplateFileName");
           rpPrefix = (String)getParameter("prefix");
           clean = (String)getParameter("clean");
           save = (String)getParameter("save");
           // The password is masked in the log, while every other parameter is logged as given.
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpaceTemplate command parameter."
                   + " nodeName: "+node+" serverName: "+server+" clusterName: "+cluster+" dmHost: "+washost+" dmPort: "+wasport+" dmUser: "
                   +wasuser+" dmPassword: ********"+
                   " spaceTemplateDirectoryName: "+rpPropertyDirectoryName+" spaceTemplateFileName: "+rpPropertyFileName
                   +" prefix: "+rpPrefix+" clean: "+clean+" save: "+save);
                         
           // Null, empty, or anything not equal to true or false ignoring case becomes "false";
           // for example "yes" becomes "false", while "TRUE" is kept and later compared ignoring
           // case.
           if(null == clean || "".equals(clean)
               || (!"false".equalsIgnoreCase(clean) && !"true".equalsIgnoreCase(clean))){
               clean = "false";
           }
           
           // Same normalization for save, so a missing or unrecognized value never persists the
           // changes.
           if(null == save || "".equals(save)
               || (!"false".equalsIgnoreCase(save) && !"true".equalsIgnoreCase(save))){
               save = "false";
           }

           // All configuration reads and writes below go through this framework session; they
           // reach the repository only if the session is saved in doExecute.
           Session session = getConfigSession();
           
           this.doExecute(session);
           
           //If we get a success, then say it's done.
           StringBuffer result = new StringBuffer();
           // Reached only when doExecute returned without throwing, so the success message is
           // never set together with an exception.
           result.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY","updateSpaceTemplate" ));
           commandResult.setResult(result.toString());
           
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpaceTemplate command is executed successfully");
       }catch(CommandValidationException e){
           commandResult.setException(e);
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpaceTemplate command is executed with failure,"+e.getMessage());
       }catch(Throwable e){
           commandResult.setException(e);
           logger.logp(Level.FINE, SRC_CLASS, "execute", "updateSpaceTemplate command is executed with failure,"+e.getMessage());
       }
    }
    
    /**
     * updateSpaceTemplate command
     */
    public void doExecute(Session session) throws Exception {
        ConnectionHelper connectionHelper;
        // The remote deployment manager connection is used only when all four of user, password,
        // host and port are non-null and non-empty; for example, host and port without a password
        // fall back to the local connection.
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
            // Security is always switched on, so the user name and password below are sent with
            // the SOAP connection.
            props.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
            props.setProperty(AdminClient.USERNAME, wasuser);
            props.setProperty(AdminClient.PASSWORD, waspassword);
            AdminClient acli = null;
            try {
                // A ConnectorException is rethrown as a MashupsConfigException carrying a
                // localized message, which execute's Throwable handler then records.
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
            
        ArrayList<ConfigServiceAttribute> pathList = new ArrayList<ConfigServiceAttribute>();
        
        // Candidate paths come from CommandUtil; each one is filtered below, so directories and
        // files without a zip extension are skipped.
        String[] files = CommandUtil.getFileList(rpPropertyDirectoryName, "spaceTemplateDirectoryName", rpPropertyFileName);
        
        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Inspecting file: " + file);
            
            File currentFile = new File(file);
            
            logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Is file: " + currentFile.isFile() 
                    + ", is zip:  " + currentFile.getName().toUpperCase(Locale.ENGLISH).endsWith(".ZIP")
                    + ", filename to uppercase:  " + currentFile.getName().toUpperCase(Locale.ENGLISH));  

            
            // Upper-casing with Locale.ENGLISH keeps the extension check independent of the
            // default locale; "a.Zip" and "b.ZIP" both match, and "c.zip.txt" does not.
            if (currentFile.isFile() && currentFile.getName().toUpperCase(Locale.ENGLISH).endsWith(".ZIP")) {
                logger.logp(Level.FINE, SRC_CLASS, "doExecute", "Matching file: " + file);                
                // processSourceFile returns null on an IO error; such a file cannot be imported,
                // so the command fails instead of skipping it.
                ConfigServiceAttribute ce = processSourceFile(connectionHelper, new File(file));
                if (ce == null) {
                    throw new IOException("Cannot read space template file: " + file);
                }
                pathList.add(ce);
            }
        }
        
        // With no prefix the provider name becomes "Mashups_SpaceTemplates"; the trim below also
        // strips surrounding spaces, so " X_" gives "X_SpaceTemplates".
        if (null == rpPrefix || "".equals(rpPrefix)) { 
            rpPrefix = "Mashups_";
        }
        
        // The provider is updated before the flag is written, so a failure here leaves the flag
        // file untouched.
        this.executeResourceProviderUpdates(connectionHelper, (rpPrefix + "SpaceTemplates").trim(), pathList, session);
        
        //set the import FLAG
        if ((null != rpPropertyDirectoryName) && !"".equals(rpPropertyDirectoryName)) {
            File dir = new File(rpPropertyDirectoryName);
            this.setImportFlag(dir, true);
        }
        
        boolean isSave = false;
        // Any value other than "false", ignoring case, saves the session; with save set to false
        // the changes stay only in the session.
        if(!"false".equalsIgnoreCase(save)){
            isSave = true;
        }
        if (isSave) {
            ConfigService configService = connectionHelper.getConfigServiceProxy();
            configService.save(session, false);
        }
    }
    
    /**
     * Creates or overwrites the importTemplates.txt file in dir with the text "true" or "false";
     * an existing file's content is replaced, not appended to.
     */
    public void setImportFlag(File dir, boolean val) throws FileNotFoundException, IOException {
        File flagFile = new File(dir, "importTemplates.txt");
        String s = String.valueOf(val);
        Writer output = null;
        output = new BufferedWriter(new FileWriter(flagFile));
        output.write( s );
        output.close();
    }
    
    /**
     * Reads the whole file into memory, base64-encodes it and wraps it in an attribute named after
     * the file's simple name; on an IOException it logs and returns null.
     */
    public ConfigServiceAttribute processSourceFile(ConnectionHelper con, File f) {
        logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Processing Business Space templates file: " + f.getAbsolutePath());
        
        ConfigServiceAttribute cfge = null;
        
        try {

            FileInputStream fin = new FileInputStream(f);
            // The buffer is sized from the file length cast to int, and a single read call fills
            // it.
            byte[] fileBytes = new byte[(int) f.length()];
            fin.read(fileBytes);

            BASE64Encoder enc = new BASE64Encoder();
            String base64file = enc.encode(fileBytes);

            fin.close();
            
            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "Creating entry: " + f.getName());
            
            // Only the simple file name is used as the property name, so it is the key that
            // executeResourceProviderUpdates matches against existing properties; trim removes
            // leading and trailing whitespace from the encoded text.
            cfge = new ConfigServiceAttribute(f.getName(), base64file.trim(),
                    "Automatically generated! Do not change the value here! Please use the according file in the config directory and rerun the update task!",
                    false);
        } catch (IOException ex) {
            logger.logp(Level.FINE, SRC_CLASS, "processSourceFile", "File IO Exception " + ex.toString());
        }
        return cfge;
    }
    
    
    
    /**
     * Looks up or creates the named provider in the chosen scope, updates properties whose names
     * match an entry, and creates the rest, all inside the given session.
     */
    public void executeResourceProviderUpdates(ConnectionHelper con, String resourceProviderName,
            ArrayList<ConfigServiceAttribute> entries,
            Session session) throws Exception {
        
        ConfigService configService = null;
        ObjectName server = null;
        
        
        try {
            
            configService = con.getConfigServiceProxy();

            // A non-empty cluster name takes priority; otherwise the scope is the node and server
            // pair, resolved as the containment path "Node=<node>:Server=<server>", and the first
            // match is used.
            if ((null != cluster) && !"".equals(cluster)) {
                //look for cluster
                ObjectName[] clusters = configService.resolve(session, "ServerCluster=" + cluster);
                server = clusters[0];
            } else {
                //Node=<node>:Server=<server>
                ObjectName[] nodes = configService.resolve(session, "Node=" + node + ":Server=" + this.server);
                server = nodes[0];
            }

            // Queries every Resource Environment Provider under the chosen scope; the loop below
            // compares their names to the requested one.
            ObjectName[] resourceEnvironmentProviders = configService.queryConfigObjects(session, server, //this is the scope
                    ConfigServiceHelper.createObjectName(null, "ResourceEnvironmentProvider"), null);
            
            ObjectName resourcePorviderExists = null;
            
            // The loop runs to the end without breaking, so if several providers share the name,
            // the last one returned is used.
            for (int cnt = 0; cnt < resourceEnvironmentProviders.length; cnt++) {
                String thename = (String)configService.getAttribute(session, resourceEnvironmentProviders[cnt], "name");
                if (thename.equals(resourceProviderName)) {
                    resourcePorviderExists = resourceEnvironmentProviders[cnt];
                }
                
            }
            
            // Unless clean is "false", an existing provider is deleted and rebuilt; for example,
            // with clean=true, properties from earlier zips that are not in this run are gone
            // afterwards.
            if ((!"false".equalsIgnoreCase(clean)) && (resourcePorviderExists != null)) {
                configService.deleteConfigData(session, resourcePorviderExists);
                resourcePorviderExists = null;
            }
            
            // A new provider gets only a name attribute, plus an empty J2EEResourcePropertySet
            // stored in its propertySet attribute, which the resolve call below relies on.
            if (resourcePorviderExists == null) {
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "No Resource Environment Provider with name: " + resourceProviderName + " exists. Will create. ");

                AttributeList attributes = new AttributeList();
                attributes.add(new Attribute("name", resourceProviderName));
                
                //create ResourceEnvironmentProvider
                resourcePorviderExists = configService.createConfigData(
                        session, server, "ResourceEnvironmentProvider", "ResourceEnvironmentProvider",
                        attributes);
                
                //create property set object
                AttributeList attrs = new AttributeList();
                
                configService.createConfigData(session, resourcePorviderExists, "propertySet", "J2EEResourcePropertySet",
                        attrs);
                
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Resource Environment Provider - "
                        + resourceProviderName + "- create success.");
                
            } else {
                logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "Updating Resource Environment Provider with name: " + resourceProviderName);
            }
        
            // Guards against the create call returning no object.
            if (resourcePorviderExists == null) {
                throw new Exception(CommandMessages.getString("NO_RESOURCE_PROVIDER_FOR_NAME", resourceProviderName));
            }

            // Properties live in the provider's first property set; all lookups and creations
            // below are scoped to it.
            ObjectName[] propertySetList = configService.resolve(session, resourcePorviderExists, "J2EEResourcePropertySet=");
            ObjectName propertySet = propertySetList[0];

            ObjectName[] resourceProviderProperties = configService.queryConfigObjects(
                    session, propertySet, //this is the scope
                    ConfigServiceHelper.createObjectName(null, "J2EEResourceProperty"), null);
        
            // The entries are copied into an array so that applied ones can be set to null without
            // changing the caller's list.
            ConfigServiceAttribute[] attrsToApply = entries.toArray(new ConfigServiceAttribute[]{});

            // For each existing property, every entry with the same name is applied and marked
            // done. For example, existing A and B with zips A and C: A is updated, C is created
            // below, and B is left as it was.
            for (int cnt = 0; cnt < resourceProviderProperties.length; cnt++) {

                String propName = (String)configService.getAttribute(session, resourceProviderProperties[cnt], "name");
                for (int cnt2 = 0; cnt2 < attrsToApply.length; cnt2++) {
                    ConfigServiceAttribute attr = attrsToApply[cnt2];
                    // If two zips share a simple name, both match the same property in turn and
                    // the one later in the list sets the final value.
                    if ((attr != null) && (propName.equals(attr.getName()))) {
                        configService.setAttributes(session, resourceProviderProperties[cnt], attr.getJmxAttributes());
                        logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + attr.getName() + " modify success." );
                        attrsToApply[cnt2] = null;
                    }
                }
            }
        
            //Anything not yet applied gets created as a new property
            for (int cnt2 = 0; cnt2 < attrsToApply.length; cnt2++) {
                if (attrsToApply[cnt2] != null) {
                    ConfigServiceAttribute attr = attrsToApply[cnt2];
                    // New properties are created in the property set's resourceProperties
                    // attribute, using the attribute's JMX form as the initial values.
                    configService.createConfigData(session, propertySet, "resourceProperties", "J2EEResourceProperty", attr.getJmxAttributes());
                    logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) J2EEResourceProperty property " + attr.getName() + " create success." );
                }
            }

            
        } catch (Exception e) {
            logger.logp(Level.FINE, SRC_CLASS, "executeResourceProviderUpdates", "(Resource ENV Provider) Failure updating properties." );
            // Any failure is logged and rethrown wrapped in a plain Exception that keeps the
            // original as its cause.
            throw new Exception(e);
        }
    }    
}
