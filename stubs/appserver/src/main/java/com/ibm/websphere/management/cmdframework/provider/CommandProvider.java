// Stand-in for the admin command framework's provider base class: creates the commands it registered.
package com.ibm.websphere.management.cmdframework.provider;

import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;

public abstract class CommandProvider {
    public abstract AbstractAdminCommand createCommand(CommandMetadata metadata) throws CommandNotFoundException;

    public abstract AbstractAdminCommand loadCommand(CommandData data) throws CommandNotFoundException, CommandLoadException;
}
