/*
 * Reports whether the mashups application is deployed on the given target, as a Boolean command
 * result. execute validates and reads the connection and target parameters, opens the
 * configuration session, obtains a ConfigService from the deployment manager values and asks
 * WBIConfigAppHelper whether the application is deployed. The application name is mm.was, extended
 * by appNameSuffix when one is given.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.ConnectionHelper;
import com.ibm.mm.utils.configservice.WBIConfigAppHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.websphere.management.configservice.ConfigService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is MashupsDeployedStatus command (wsadmin command) implement class.
 */
public class MashupsDeployedStatusCommand extends AbstractAdminCommand {
        
    /**
     * Filled from the command parameters in execute and passed straight to the deployment check.
     */
    private String node;
    private String server;
    private String cluster;
    private String dmHost;
    private String dmPort;
    private String dmUser;
    private String dmPassword;
    private String appNameSuffix;
    
    private static final String SRC_CLASS = MashupsDeployedStatusCommand.class.getName();
    private static final Logger logger = Logger.getLogger(SRC_CLASS);
    
    public MashupsDeployedStatusCommand(CommandMetadata metadata) throws CommandNotFoundException {
        super(metadata);
    }

    public MashupsDeployedStatusCommand(CommandData data) throws CommandNotFoundException, CommandLoadException {
        super(data);
    }


    public void execute() {
        
        // The result is registered before validation so that any failure can be reported through
        // it.
        CommandResultImpl result = new CommandResultImpl();
        result.reset();
        setCommandResult(result);
        
        try {
            //check parameter
            this.validate();
            
            node = (String) getParameter("nodeName") ;
            server = (String) getParameter("serverName");
            cluster = (String) getParameter("clusterName");
            dmHost = (String) getParameter("dmHost");
            dmPort = (String) getParameter("dmPort");
            dmUser = (String) getParameter("dmUser");
            dmPassword = (String) getParameter("dmPassword");
            appNameSuffix = (String) getParameter("appNameSuffix");
            
            // Logs the parameters at FINE level with the password shown as asterisks.
            logger.logp(Level.FINE, SRC_CLASS, "execute", 
                    "mashupsDeployedStatus command parameter."
                     + " nodeName: " + node
                     + " serverName: " + server
                     + " clusterName: " + cluster
                     + " dmHost: " + dmHost
                     + " dmPort: " + dmPort
                     + " dmUser: " + dmUser
                     + " dmPassword: ****"
                     + " appNameSuffix: " + appNameSuffix);
            
            Session session = getConfigSession();
            // The ConfigService is built from the deployment manager host, port, user and
            // password, apart from the session, and both are passed to the check.
            ConfigService configService = ConnectionHelper
                .getConfigService(dmHost, dmPort, dmUser, dmPassword);
            
            WBIConfigAppHelper helper = new WBIConfigAppHelper();
            // Example: with appNameSuffix _test the name becomes mm.was_test, while a null or
            // empty suffix leaves mm.was.
            String appName = "mm.was";
            if (null != appNameSuffix && !"".equals(appNameSuffix))
                appName = appName + appNameSuffix;
            
            boolean appExists = false;
            
            // Any Exception from the check turns into false, so a failed check is reported as not
            // deployed rather than as an error.
            try {
                appExists = helper.checkIfAppDeployed(session, appName, cluster, node, server, 
                        dmHost, dmPort, dmUser, dmPassword, configService);
            }catch (Exception e) {
                appExists = false;
            }    
                            
            //prepare the result message to user
            result.setResult(appExists);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "mashupsDeployedStatus command is executed successfully");
        
        } catch(CommandValidationException e) {
            // Validation errors end here, and any other Throwable, such as one from getting the
            // session or the ConfigService, ends in the catch below.
            result.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "mashupsDeployedStatus command is executed with failure," + e.getMessage());
        } catch(Throwable e) {
            result.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "mashupsDeployedStatus command is executed with failure," + e.getMessage());
        }
        
    }
    
}
