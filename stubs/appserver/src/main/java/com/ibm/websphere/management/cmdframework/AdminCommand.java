// Stand-in for the admin command framework's command interface.
package com.ibm.websphere.management.cmdframework;

import com.ibm.websphere.management.Session;

public interface AdminCommand {
    String getName();

    void setConfigSession(Session session);

    Session getConfigSession();

    void setParameter(String name, Object value) throws InvalidParameterValueException, InvalidParameterNameException;

    Object getParameter(String name);

    void setTargetObject(Object target) throws InvalidParameterValueException;

    Object getTargetObject();

    void execute();

    CommandResult getCommandResult();
}
