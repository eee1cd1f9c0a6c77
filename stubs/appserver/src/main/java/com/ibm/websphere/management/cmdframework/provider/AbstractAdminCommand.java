// Stand-in for the admin command framework's command base class: parameters checked against the registration, session, target, result.
package com.ibm.websphere.management.cmdframework.provider;

import java.util.HashMap;
import java.util.Map;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.InvalidParameterNameException;
import com.ibm.websphere.management.cmdframework.InvalidParameterValueException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;

public abstract class AbstractAdminCommand implements AdminCommand {
    private final CommandMetadata metadata;
    private final Map<String, Object> parameters = new HashMap<String, Object>();
    private Session session;
    private Object target;
    private CommandResult result;

    public AbstractAdminCommand(CommandMetadata metadata) throws CommandNotFoundException {
        this.metadata = metadata;
    }

    public AbstractAdminCommand(CommandData data) throws CommandNotFoundException, CommandLoadException {
        this(CommandMgr.getCommandMgr().getCommandMetadata(data.getName()));
        for (Map.Entry<String, Object> e : data.getParameters().entrySet()) {
            try {
                setParameter(e.getKey(), e.getValue());
            } catch (Exception ex) {
                throw new CommandLoadException(ex.getMessage());
            }
        }
    }

    public String getName() {
        return metadata.getName();
    }

    public void setConfigSession(Session session) {
        this.session = session;
    }

    public Session getConfigSession() {
        return session;
    }

    /** A null value unsets the parameter. */
    public void setParameter(String name, Object value) throws InvalidParameterValueException, InvalidParameterNameException {
        // This stub checks only that the name is registered and then stores the value as given, so
        // it never throws InvalidParameterValueException; the framework's own class also checks
        // the value against the parameter's declared type.
        if (!metadata.getParameters().containsKey(name)) {
            throw new InvalidParameterNameException("Command " + getName() + " has no parameter " + name);
        }
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value);
        }
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public void setTargetObject(Object target) throws InvalidParameterValueException {
        this.target = target;
    }

    public Object getTargetObject() {
        return target;
    }

    /** Every required parameter must have a value. */
    public void validate() throws CommandValidationException {
        for (Map.Entry<String, Boolean> p : metadata.getParameters().entrySet()) {
            if (p.getValue() && parameters.get(p.getKey()) == null) {
                throw new CommandValidationException("Command " + getName() + " requires parameter " + p.getKey());
            }
        }
    }

    public void setCommandResult(CommandResult result) {
        this.result = result;
    }

    public CommandResult getCommandResult() {
        return result;
    }
}
