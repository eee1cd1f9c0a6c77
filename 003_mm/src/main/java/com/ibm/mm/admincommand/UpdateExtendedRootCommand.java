/*
 * Runs an administrative command that registers an extended document root for a plugin directory
 * in the current cell. execute first validates the parameters. It then reads the WebSphere install
 * root and the profile root from the was.install.root and user.install.root system properties, and
 * requires the profile directory to exist. Finally it looks up the cell name through the command's
 * config session and passes all four values to ExtendedRootUtil.addExtendedDocumentRoot. Success
 * or failure is reported only through the CommandResultImpl set on the command, because execute
 * catches everything itself.
 */
package com.ibm.mm.admincommand;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.ExtendedRootUtil;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.configservice.WBIConfigServiceHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateExtendedRootCommand extends AbstractAdminCommand {

    private String node;

    private String server;
    
    /**
     * Plugin directory handed unchanged to ExtendedRootUtil; unlike the profile directory, it is
     * not checked here for null or for existence on disk.
     */
    private String pluginDir;
    
    private static final String SRC_CLASS = UpdateExtendedRootCommand.class.getName();

    private static final Logger logger = Logger.getLogger(SRC_CLASS);

    /**
     * Creates new instance of the command for the given command metadata.
     * 
     * @param commandMetadata
     *            command metadata for the new command
     * @throws CommandNotFoundException
     *             if there is no match in the metadata and there is no class or implementation class is invalid
     */

    public UpdateExtendedRootCommand(CommandMetadata commandMetadata) throws CommandNotFoundException {
        super(commandMetadata);
    }

    public UpdateExtendedRootCommand(CommandData commandData) throws CommandNotFoundException, CommandLoadException {
        super(commandData);
    }

    public void execute() {
        // The result is registered before any work, so every exit path leaves a result the
        // framework can read, including a validation failure.
        final CommandResultImpl result = new CommandResultImpl();
        result.reset();
        this.setCommandResult(result);

        try {
            // Validation runs before any parameter is read, so a CommandValidationException goes
            // to the first catch and leaves the fields unset.
            this.validate();

            // get the parameters
            this.node = (String) this.getParameter("nodeName");
            this.server = (String) this.getParameter("serverName");
            this.pluginDir = (String) this.getParameter("pluginDir");
            
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateExtendedRoot command parameter. nodeName: " + node + " serverName: " + server + " pluginDir: " + pluginDir);

            // get Session
            final Session session = this.getConfigSession();
            /*
             * Check that we find the install location of WAS and the profile.
             */
            String wasRoot = System.getProperty("was.install.root");
            // A missing system property aborts with a localized message, and the thrown
            // MashupsConfigException ends up as the result's exception.
            if (null == wasRoot)
                throw new MashupsConfigException(CommandMessages.getString("WAS_ROOT_NOT_FOUND")); 
            
            String profileRoot = System.getProperty("user.install.root");
            if (null == profileRoot)
                throw new MashupsConfigException(CommandMessages.getString("WAS_PROFILE_ROOT_NOT_FOUND")); 
            
            File profileDir = new File(profileRoot);
            // Only the profile root is checked on disk; the install root must be set, but its
            // existence is not tested.
            if(!profileDir.exists()){
            	throw new MashupsConfigException(CommandMessages.getString("DIRECTORY_NOT_FOUND", profileRoot));
            }

            final String cellName = WBIConfigServiceHelper.getCellName(session);

            ExtendedRootUtil.addExtendedDocumentRoot(wasRoot, profileRoot, pluginDir, cellName);

            // update command result
            StringBuffer sb = new StringBuffer();
            sb.append(CommandMessages.getString("COMMAND_EXECUTE_SUCCESSFULLY", "updateExtendedRoot"));
            result.setResult(sb.toString());
            
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateExtendedRoot command is executed successfully");
        } catch (CommandValidationException cve) {
            result.setException(cve);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateExtendedRoot command is executed with failure," + cve.getMessage());
        } catch (Throwable e) {
            result.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute", "updateExtendedRoot command is executed with failure," + e.getMessage());
        }
    }

}
