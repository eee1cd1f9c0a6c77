/*
 * Runs the installMashups wsadmin command as a fixed sequence of other admin commands. execute
 * validates the parameters, copies them into instance fields and opens the configuration session.
 * It then deploys the EAR, runs the cache, property, blob, endpoint binding, space template, space
 * and context menu updates, and sets the TAI configuration last. Each step method builds a fresh
 * parameter map from those shared fields and hands it, with an admin command name, to
 * WBIAdminCmdUtil.invokeAdminCmd, so a step sees only the values execute stored before it. The
 * first step that throws stops the sequence, and its exception is placed on the command result.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.configservice.WBIAdminCmdUtil;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is InstallMashups command (wsadmin command) implement class.
 */
public class InstallMashupsCommand extends AbstractAdminCommand {
    
    /**
     * Connection and target values read from the command parameters in execute. Every step method
     * copies these into its own parameter map, so they must be set before any step runs.
     */
    private String node;
    private String server;
    private String cluster;
    private String dmHost;
    private String dmPort;
    private String dmUser;
    private String dmPassword;
    private String earDirectoryName;
    private String rpPropertyDirectoryName;
    private String rpPrefix;
    /**
     * The endpoint binding, space template, space and context menu directories are optional: the
     * matching step makes no admin call when its value is null or empty.
     */
    private String endpointBindingDirectoryName;
    private String spaceTemplateDirectoryName;
    private String spaceDirectoryName;
    private String contextMenuDirectoryName;
    /**
     * Used only by the EAR deployment step.
     */
    private String appNameSuffix;
    
    
    /**
     * The class name serves both as the logger name and as the source class in every logp call.
     */
    private static final String SRC_CLASS = InstallMashupsCommand.class.getName();
    private static final Logger logger = Logger.getLogger(SRC_CLASS);
    
    /**
     * Builds a new command from its metadata, the path MMAdminCommandProvider.createCommand takes.
     */
    public InstallMashupsCommand(CommandMetadata metadata) throws CommandNotFoundException {
        super(metadata);
    }

    /**
     * Rebuilds a command from stored command data, the path MMAdminCommandProvider.loadCommand
     * takes.
     */
    public InstallMashupsCommand(CommandData data) throws CommandNotFoundException, CommandLoadException {
        super(data);
    }

    public void execute() {
        
        // A fresh, reset result is registered before any work, so a validation or step failure can
        // still be reported through it.
        CommandResultImpl result = new CommandResultImpl();
        result.reset();
        setCommandResult(result);
        
        try {
            //check parameter
            this.validate();
            
            // Parameters are read only after validate has returned, so a validation failure skips
            // the whole install.
            node = (String) getParameter("nodeName") ;
            server = (String) getParameter("serverName");
            cluster = (String) getParameter("clusterName");
            dmHost = (String) getParameter("dmHost");
            dmPort = (String) getParameter("dmPort");
            dmUser = (String) getParameter("dmUser");
            dmPassword = (String) getParameter("dmPassword");
            earDirectoryName = (String) getParameter("earDirectoryName");
            rpPropertyDirectoryName = (String) getParameter("propertyDirectoryName");
            rpPrefix = (String) getParameter("prefix");
            endpointBindingDirectoryName = (String) getParameter("endpointBindingDirectoryName");
            spaceTemplateDirectoryName = (String) getParameter("spaceTemplateDirectoryName");
            spaceDirectoryName = (String) getParameter("spaceDirectoryName");
            contextMenuDirectoryName = (String) getParameter("contextMenuDirectoryName");
            appNameSuffix = (String) getParameter("appNameSuffix");
            // Logs every parameter at FINE level, writing asterisks in place of the password
            // value.
            logger.logp(Level.FINE, SRC_CLASS, "execute", 
                    "installMashups command parameter."
                     + " nodeName: " + node
                     + " serverName: " + server
                     + " clusterName: " + cluster
                     + " dmHost: " + dmHost
                     + " dmPort: " + dmPort
                     + " dmUser: " + dmUser
                     + " dmPassword: ****"
                     + " earDirectoryName: " + earDirectoryName
                     + " propertyDirectoryName: " + rpPropertyDirectoryName
                     + " prefix: " + rpPrefix
                     + " endpointBindingDirectoryName: " + endpointBindingDirectoryName
                     + " spaceTemplateDirectoryName: " + spaceTemplateDirectoryName
                     + " spaceDirectoryName: " + spaceDirectoryName
                     + " contextMenuDirectoryName: " + contextMenuDirectoryName
                     + " appNameSuffix: " + appNameSuffix);
            
            // One configuration session is shared by all steps, so their changes all go through
            // the same session.
            Session session = getConfigSession();
            
            //Call each command to finish the installation steps
            deployMashupsEAR(session);
            
            // These steps run only after the EAR deployment returned without an exception. Their
            // order is fixed, and any exception leaves the later steps not run.
            configDynaCache(session);
            updatePropertyConfig(session);
            updateBlobConfig(session);
            updateEndpointBindingConfig(session);
            updateSpaceTemplateConfig(session);
            updateSpaceConfig(session);
            updatecontextMenuConfig(session);
            
            
            // The TAI setting is the last step, so it is reached only when every earlier step
            // finished without throwing.
            setSecurityTAI(session);
            //prepare the result message to user
            StringBuffer buffer = new StringBuffer();
            // The success message is built only after all steps. A failure in any step leaves the
            // result holding the exception instead.
            buffer.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "installMashups"));
            
            result.setResult(buffer.toString());
            logger.logp(Level.FINE, SRC_CLASS, "execute", "installMashups command is executed successfully");
        
        } catch(CommandValidationException e) {
            // Validation errors and any other Throwable are handled the same way: stored on the
            // result and logged at FINE level, so execute itself does not pass them on.
            result.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "installMashups command is executed with failure," + e.getMessage());
        } catch(Throwable e) {
            result.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "installMashups command is executed with failure," + e.getMessage());
        }
        
    }    
    
    /**
     * Set security info
     * @param session
     * @throws MashupsConfigException
     */
    public void setSecurity(Session session) throws MashupsConfigException {
        // Only the seven common connection and target entries are sent, with nothing step-specific
        // added.
        Map parameters = new HashMap();
        parameters.put("serverName", server);
        parameters.put("nodeName", node);
        parameters.put("clusterName", cluster);
        parameters.put("dmHost", dmHost);
        parameters.put("dmPort", dmPort);
        parameters.put("dmUser", dmUser);
        parameters.put("dmPassword", dmPassword);
        
        WBIAdminCmdUtil.invokeAdminCmd("setSecurity", parameters, session);
    }
    
    /**
     * Deploy mashups ear file
     * @param session
     * @throws MashupsConfigException
     */
    public void deployMashupsEAR(Session session) throws MashupsConfigException {
        // Besides the seven common entries, the deployment gets the EAR source directory and the
        // application name suffix.
        Map parameters = new HashMap();
        parameters.put("serverName", server);
        parameters.put("nodeName", node);
        parameters.put("clusterName", cluster);
        parameters.put("dmHost", dmHost);
        parameters.put("dmPort", dmPort);
        parameters.put("dmUser", dmUser);
        parameters.put("dmPassword", dmPassword);
        parameters.put("earDirectoryName", earDirectoryName);
        parameters.put("appNameSuffix", appNameSuffix);
        
        // The command name matches one that MMAdminCommandProvider maps to
        // DeployMashupsEARCommand.
        WBIAdminCmdUtil.invokeAdminCmd("deployMashupsEAR", parameters, session);
    }
    
    /**
     * Enable dynamic cache service for mashups
     * @param session
     * @throws MashupsConfigException
     */
    public void configDynaCache(Session session) throws MashupsConfigException {
        // Only the seven common entries are sent.
        Map parameters = new HashMap();
        parameters.put("serverName", server);
        parameters.put("nodeName", node);
        parameters.put("clusterName", cluster);
        parameters.put("dmHost", dmHost);
        parameters.put("dmPort", dmPort);
        parameters.put("dmUser", dmUser);
        parameters.put("dmPassword", dmPassword);
        
        WBIAdminCmdUtil.invokeAdminCmd("configDynaCache", parameters, session);
    }
    
    /**
     * Update property config
     * @param session
     * @throws MashupsConfigException
     */
    public void updatePropertyConfig(Session session) throws MashupsConfigException {
        Map parameters = new HashMap();
        parameters.put("serverName", server);
        parameters.put("nodeName", node);
        parameters.put("clusterName", cluster);
        parameters.put("dmHost", dmHost);
        parameters.put("dmPort", dmPort);
        parameters.put("dmUser", dmUser);
        parameters.put("dmPassword", dmPassword);
        // The property directory and prefix go under the keys propertyDirectoryName and prefix.
        parameters.put("propertyDirectoryName", rpPropertyDirectoryName);
        parameters.put("prefix", rpPrefix);

        
        WBIAdminCmdUtil.invokeAdminCmd("updatePropertyConfig", parameters, session);
    }
    
    /**
     * Update blob config
     * @param session
     * @throws MashupsConfigException
     */
    public void updateBlobConfig(Session session) throws MashupsConfigException {
        // Builds the same map as updatePropertyConfig, with the same directory and prefix, but
        // sends it to the updateBlobConfig command instead.
        Map parameters = new HashMap();
        parameters.put("serverName", server);
        parameters.put("nodeName", node);
        parameters.put("clusterName", cluster);
        parameters.put("dmHost", dmHost);
        parameters.put("dmPort", dmPort);
        parameters.put("dmUser", dmUser);
        parameters.put("dmPassword", dmPassword);
        parameters.put("propertyDirectoryName", rpPropertyDirectoryName);
        parameters.put("prefix", rpPrefix);

        
        WBIAdminCmdUtil.invokeAdminCmd("updateBlobConfig", parameters, session);
    }
    
    /**
     * Update the context menu configuration data
     * @param session
     * @throws MashupsConfigException
     */
    public void updatecontextMenuConfig(Session session) throws MashupsConfigException {
        // The whole step, including the admin command call, is skipped when no context menu
        // directory was given.
        if (null != this.contextMenuDirectoryName && !"".equals(this.contextMenuDirectoryName)) {
            Map parameters = new HashMap();
            parameters.put("serverName", server);
            parameters.put("nodeName", node);
            parameters.put("clusterName", cluster);
            parameters.put("dmHost", dmHost);
            parameters.put("dmPort", dmPort);
            parameters.put("dmUser", dmUser);
            parameters.put("dmPassword", dmPassword);
            // The context menu directory goes under the propertyDirectoryName key because the map
            // is sent to the same updateBlobConfig command that updateBlobConfig uses.
            parameters.put("propertyDirectoryName", this.contextMenuDirectoryName);
            parameters.put("prefix", rpPrefix);
            //This is the suffix added to the key for the menu configuration
            String suffix = "ContextMenu_Provider";
            parameters.put("suffix", suffix);
            
            // Of the two calls to updateBlobConfig, only this one carries a suffix entry.
            WBIAdminCmdUtil.invokeAdminCmd("updateBlobConfig", parameters, session);
        }
    }
    
    /**
     * Update the endpoint binding configuration file
     * @param session
     * @throws MashupsConfigException
     */
    public void updateEndpointBindingConfig(Session session) throws MashupsConfigException {
        // Skipped when the endpoint binding directory is null or empty, and the install then goes
        // on to the later steps.
        if (null != this.endpointBindingDirectoryName && !"".equals(this.endpointBindingDirectoryName)) {
            Map parameters = new HashMap();
            parameters.put("serverName", server);
            parameters.put("nodeName", node);
            parameters.put("clusterName", cluster);
            parameters.put("dmHost", dmHost);
            parameters.put("dmPort", dmPort);
            parameters.put("dmUser", dmUser);
            parameters.put("dmPassword", dmPassword);
            parameters.put("endpointBindingDirectoryName", endpointBindingDirectoryName);
            parameters.put("prefix", rpPrefix);
    
            
            // The admin command is named updateEndpointBinding, which differs from this method's
            // name.
            WBIAdminCmdUtil.invokeAdminCmd("updateEndpointBinding", parameters, session);
        }
    }
    
    /**
     * Update the default space templates
     * @param session
     * @throws MashupsConfigException
     */
    public void updateSpaceTemplateConfig(Session session) throws MashupsConfigException {
        // Skipped when the space template directory is null or empty.
        if (null != this.spaceTemplateDirectoryName && !"".equals(this.spaceTemplateDirectoryName)) {
            Map parameters = new HashMap();
            parameters.put("serverName", server);
            parameters.put("nodeName", node);
            parameters.put("clusterName", cluster);
            parameters.put("dmHost", dmHost);
            parameters.put("dmPort", dmPort);
            parameters.put("dmUser", dmUser);
            parameters.put("dmPassword", dmPassword);
            parameters.put("spaceTemplateDirectoryName", spaceTemplateDirectoryName);
            parameters.put("prefix", rpPrefix);
    
            
            // The admin command is named updateSpaceTemplate.
            WBIAdminCmdUtil.invokeAdminCmd("updateSpaceTemplate", parameters, session);
        }
    }
    
    /**
     * Update the default spaces
     * @param session
     * @throws MashupsConfigException
     */
    public void updateSpaceConfig(Session session) throws MashupsConfigException {
        // Skipped when the space directory is null or empty.
        if (null != this.spaceDirectoryName && !"".equals(this.spaceDirectoryName)) {
            Map parameters = new HashMap();
            parameters.put("serverName", server);
            parameters.put("nodeName", node);
            parameters.put("clusterName", cluster);
            parameters.put("dmHost", dmHost);
            parameters.put("dmPort", dmPort);
            parameters.put("dmUser", dmUser);
            parameters.put("dmPassword", dmPassword);
            parameters.put("spaceDirectoryName", spaceDirectoryName);
            parameters.put("prefix", rpPrefix);
    
            
            WBIAdminCmdUtil.invokeAdminCmd("updateSpace", parameters, session);
        }
    }
    
    /**
     * Check that the security is defined for this server
     * @param session
     * @throws MashupsConfigException
     */
    public Boolean checkSecurity(Session session) throws MashupsConfigException {
        // Unlike the other steps, this one returns the admin command's result cast to Boolean, so
        // a result of another non-null type raises ClassCastException.
        Map parameters = new HashMap();
        parameters.put("serverName", server);
        parameters.put("nodeName", node);
        parameters.put("clusterName", cluster);
        parameters.put("dmHost", dmHost);
        parameters.put("dmPort", dmPort);
        parameters.put("dmUser", dmUser);
        parameters.put("dmPassword", dmPassword);
        
        return (Boolean)WBIAdminCmdUtil.invokeAdminCmd("checkSecurity", parameters, session);
    }
    
    /**
     * Set security TAI configuration
     * @param session
     * @throws MashupsConfigException
     */
    public void setSecurityTAI(Session session) throws MashupsConfigException {
        // Only the seven common entries are sent.
        Map parameters = new HashMap();
        parameters.put("serverName", server);
        parameters.put("nodeName", node);
        parameters.put("clusterName", cluster);
        parameters.put("dmHost", dmHost);
        parameters.put("dmPort", dmPort);
        parameters.put("dmUser", dmUser);
        parameters.put("dmPassword", dmPassword);
        
        WBIAdminCmdUtil.invokeAdminCmd("setSecurityTAI", parameters, session);
    }
}
