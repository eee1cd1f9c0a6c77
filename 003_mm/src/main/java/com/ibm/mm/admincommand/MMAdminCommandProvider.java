/*
 * Maps an admin command name to the class that implements it. One method creates a new command
 * from its metadata, and the other loads a stored command from its data. Both compare the name by
 * exact, case-sensitive string equality, walk the same list of names in the same order and return
 * a new instance of the matching class. Four names, createPageMarkup, createModels,
 * populateEventNames and migrate2002Database, all map to MigrationCommand. A name not in the list
 * ends in a CommandNotFoundException carrying that name.
 */
package com.ibm.mm.admincommand;

import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandProvider;

/**
 * This is mashups admin command provider implement class.
 */
public class MMAdminCommandProvider extends CommandProvider {
    
    
    /**
     * Create a instance of IBM WebSphere Admin Command object 
     */
    public AbstractAdminCommand createCommand(CommandMetadata metadata) throws CommandNotFoundException {
        // Each branch passes the metadata to the command's metadata constructor. A name added here
        // must also be added to loadCommand so that a stored command of that name can be loaded
        // again.
        if (metadata.getName().equals("setSecurity")) {
            return new SetSecurityCommand(metadata);
        } else if (metadata.getName().equals("checkSecurity")) {
            return new CheckSecurityCommand(metadata);
        } else if (metadata.getName().equals("deployMashupsEAR")) {
            return new DeployMashupsEARCommand(metadata);
        } else if (metadata.getName().equals("configDynaCache")) {
            return new ConfigDynaCacheCommand(metadata);
        } else if (metadata.getName().equals("updatePropertyConfig")) {
            return new UpdatePropertyConfigCommand(metadata);
        }  else if (metadata.getName().equals("updateBlobConfig")) {
            return new UpdateBlobConfigCommand(metadata);
        }  else if (metadata.getName().equals("updateExtendedRoot")) {
            return new UpdateExtendedRootCommand(metadata);
        }   else if (metadata.getName().equals("configMashupsDB")) {
            return new ConfigMashupsDBCommand(metadata);
        } else if (metadata.getName().equals("migCreateDatasource")) {
            return new MigCreateDatasourceCommand(metadata);
        } else if (metadata.getName().equals("installMashups")) {
            // installMashups resolves to InstallMashupsCommand, whose steps invoke other names in
            // this list, such as deployMashupsEAR and setSecurityTAI, through WBIAdminCmdUtil.
            return new InstallMashupsCommand(metadata);
        } else if (metadata.getName().equals("updateEndpointBinding")) {
            return new UpdateEndpointBindingCommand(metadata);
        } else if (metadata.getName().equals("updateSpaceTemplate")) {
            return new UpdateSpaceTemplateCommand(metadata);
        } else if (metadata.getName().equals("updateSpace")) {
            return new UpdateSpaceCommand(metadata);
        } else if (metadata.getName().equals("updateWelcomeSpace")) {
            return new UpdateWelcomeSpaceCommand(metadata);
        } else if (metadata.getName().equals("mashupsDeployedStatus")) {
            return new MashupsDeployedStatusCommand(metadata);
        } else if (metadata.getName().equals("setSecurityTAI")) {
            return new SetSecurityTAICommand(metadata);
        } else if (metadata.getName().equals("createPageMarkup")) {
            // These four names share one class. MigrationCommand does not read its command name,
            // so it behaves the same for each and is driven only by its url, wasuser and
            // waspassword parameters.
            return new MigrationCommand(metadata);
        } else if (metadata.getName().equals("createModels")) {
            return new MigrationCommand(metadata);
        } else if (metadata.getName().equals("populateEventNames")) {
            return new MigrationCommand(metadata);
        } else if (metadata.getName().equals("migrate2002Database")) {
            return new MigrationCommand(metadata);
        } else if (metadata.getName().equals("upgradeMashupsDB")) {
            return new UpgradeMashupsDBCommand(metadata);
        } else {
            // An unknown name is reported by this exception rather than a null return, so the
            // caller gets either a command or the exception.
            throw new CommandNotFoundException(metadata.getName());
        }
    }

    /**
     * Create a instance of IBM WebSphere Admin Command object 
     */
    public AbstractAdminCommand loadCommand(CommandData data) throws CommandNotFoundException, CommandLoadException {
        // Mirrors createCommand branch for branch, but passes the stored CommandData to each
        // command's data constructor, which may also throw CommandLoadException.
        if (data.getName().equals("setSecurity")) {
            return new SetSecurityCommand(data);
        } else if (data.getName().equals("checkSecurity")) {
            return new CheckSecurityCommand(data);
        } else if (data.getName().equals("deployMashupsEAR")) {
            return new DeployMashupsEARCommand(data);
        } else if (data.getName().equals("configDynaCache")) {
            return new ConfigDynaCacheCommand(data);
        } else if (data.getName().equals("updatePropertyConfig")) {
            return new UpdatePropertyConfigCommand(data);
        }  else if (data.getName().equals("updateBlobConfig")) {
            return new UpdateBlobConfigCommand(data);
        }  else if (data.getName().equals("updateExtendedRoot")) {
            return new UpdateExtendedRootCommand(data);
        }   else if (data.getName().equals("configMashupsDB")) {
            return new ConfigMashupsDBCommand(data);
        } else if (data.getName().equals("migCreateDatasource")) {
            return new MigCreateDatasourceCommand(data);
        } else if (data.getName().equals("installMashups")) {
            return new InstallMashupsCommand(data);
        } else if (data.getName().equals("updateEndpointBinding")) {
            return new UpdateEndpointBindingCommand(data);
        } else if (data.getName().equals("updateSpaceTemplate")) {
            return new UpdateSpaceTemplateCommand(data);
        } else if (data.getName().equals("updateSpace")) {
            return new UpdateSpaceCommand(data);
        } else if (data.getName().equals("updateWelcomeSpace")) {
            return new UpdateWelcomeSpaceCommand(data);
        } else if (data.getName().equals("mashupsDeployedStatus")) {
            return new MashupsDeployedStatusCommand(data);
        } else if (data.getName().equals("setSecurityTAI")) {
            return new SetSecurityTAICommand(data);
        } else if (data.getName().equals("createPageMarkup")) {
            // The same four migration names as in createCommand, again all handled by
            // MigrationCommand.
            return new MigrationCommand(data);
        } else if (data.getName().equals("createModels")) {
            return new MigrationCommand(data);
        } else if (data.getName().equals("populateEventNames")) {
            return new MigrationCommand(data);
        } else if (data.getName().equals("migrate2002Database")) {
            return new MigrationCommand(data);
        } else if (data.getName().equals("upgradeMashupsDB")) {
            return new UpgradeMashupsDBCommand(data);
        }  else {
            // Thrown with the data's name when no branch matches.
            throw new CommandNotFoundException(data.getName());
        }
    }

}
