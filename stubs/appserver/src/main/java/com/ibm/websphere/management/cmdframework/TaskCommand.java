// Stand-in for the admin command framework's command made of steps.
package com.ibm.websphere.management.cmdframework;

public interface TaskCommand extends AdminCommand {
    CommandStep getCommandStep(String stepName) throws CommandNotFoundException;
}
