/*
 * Builds and runs WebSphere administrative commands through one CommandMgr, fetched when the class
 * loads and shared by every call. The invoke paths go the same way: createAdminCmd makes the named
 * command, attaches the config session if given and copies the parameter map onto it. The caller
 * may then set a target object and fill rows of task steps, and invokeAdminCmd(AdminCommand)
 * executes the command and returns the result's value. A null or unsuccessful result, and failures
 * caught in the try blocks, reach the caller as MashupsConfigException, the latter after
 * FFDCFilter records them. Step rows are matched to a map by their name column and get its value
 * in their value column.
 */
package com.ibm.mm.utils.configservice;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.cmdframework.CommandStep;
import com.ibm.websphere.management.cmdframework.InvalidParameterNameException;
import com.ibm.websphere.management.cmdframework.InvalidParameterValueException;
import com.ibm.websphere.management.cmdframework.TaskCommand;
import com.ibm.ws.ffdc.FFDCFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

public class WBIAdminCmdUtil {

    private final static String SRC_CLASS = WBIAdminCmdUtil.class.getName();
    private final static Logger logger = Logger.getLogger(SRC_CLASS);
    /**
     * Set in the static initializer, so it exists before any method runs; if getCommandMgr throws,
     * the class fails to initialize and no method here can be used.
     */
    private static CommandMgr commandMgr = CommandMgr.getCommandMgr();

    /**
     * Invoke one administrative command.
     *
     * @param commandName
     *            administrative command name.
     * @param params
     *            parameters of the administrative command.
     *
     * @param session
     *            reuse the logon session.
     *
     * @return result object of a command.
     * @exception MashupsConfigException
     *                if the command cannot be created or does not succeed.
     */

    public static Object invokeAdminCmd(String commandName, Map params, Session session) throws MashupsConfigException {
        return invokeAdminCmd(createAdminCmd(commandName, params, session));
    }

    public static Object invokeAdminCmd(String commandName, Map params, ObjectName objectName, Session session) throws 
            MashupsConfigException, InvalidParameterValueException {
        AdminCommand adminCommand = createAdminCmd(commandName, params, session);
        try {
            // A null object name leaves the command untargeted; a rejected name is recorded and
            // wrapped, so callers get MashupsConfigException rather than
            // InvalidParameterValueException.
            if (objectName != null)
                adminCommand.setTargetObject(objectName);
        } catch (InvalidParameterValueException e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "68", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }
        return invokeAdminCmd(adminCommand);
    }

    public static Object invokeTaskCmd(String commandName, Map taskCmdProps, String stepName, Map stepParams, Session session)
        throws MashupsConfigException {
        try {
            // With no step name this runs as a plain admin command using the task properties;
            // otherwise the command must be a TaskCommand, and any other type fails the cast and
            // is wrapped by the general catch.
            if (stepName == null) {
                return invokeAdminCmd(commandName, taskCmdProps, session);
            }
            TaskCommand taskCmd = (TaskCommand) createAdminCmd(commandName, taskCmdProps, session);
            CommandStep step = taskCmd.getCommandStep(stepName);
            // Fills the "value" column of rows matched by "name".
            setParametersForCmdStep(step, stepParams);
            return invokeAdminCmd(taskCmd);
        } catch (MashupsConfigException e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "101", WBIAdminCmdUtil.class);
            throw e;
        } catch (Exception e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "104", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }

    }

    public static Object invokeTaskCmd(String commandName, Map taskCmdProps, String stepName, Map stepParams, ObjectName objectName, Session session)
        throws MashupsConfigException {
        try {
            if (stepName == null) {
                return invokeAdminCmd(commandName, taskCmdProps, objectName, session);
            }

            TaskCommand taskCmd = (TaskCommand) createAdminCmd(commandName, taskCmdProps, session);

            // The target is set before step rows are filled; with a null step name the call goes
            // to the target-aware invokeAdminCmd instead.
            if (null != objectName) {
                taskCmd.setTargetObject(objectName);
            }

            CommandStep step = taskCmd.getCommandStep(stepName);
            setParametersForCmdStep(step, stepParams);
            return invokeAdminCmd(taskCmd);
        } catch (MashupsConfigException e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "140", WBIAdminCmdUtil.class);
            throw e;
        } catch (Exception e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "143", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }
    }

    public static Object invokeTaskCmd(TaskCommand taskCmd, String stepName, Map stepParams) throws MashupsConfigException {
        try {
            // Takes an already built task command, such as one from createTaskCmd; a null step
            // name runs it without touching any step.
            if (stepName != null) {
                CommandStep step = taskCmd.getCommandStep(stepName);
                setParametersForCmdStep(step, stepParams);
            }
            return invokeAdminCmd(taskCmd);
        } catch (MashupsConfigException e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "157", WBIAdminCmdUtil.class);
            throw e;
        } catch (Exception e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "160", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }
    }

    public static Object invokeTaskCmd(String commandName, Map taskCmdProps, Map stepsParams, Session session) throws MashupsConfigException {
        try {
            if (stepsParams == null) {
                return invokeAdminCmd(commandName, taskCmdProps, session);
            }

            TaskCommand taskCommand = (TaskCommand) createAdminCmd(commandName, taskCmdProps, session);
            // stepsParams maps each step name to that step's own name-to-value map; steps are
            // filled in the map's iteration order, and a value that is not a Map fails the cast
            // and is wrapped.
            for (Iterator it = stepsParams.entrySet().iterator(); it.hasNext();) {
                Entry entry = (Entry) it.next();
                String stepName = (String) entry.getKey();
                Map stepParam = (Map) entry.getValue();
                CommandStep step = taskCommand.getCommandStep(stepName);
                setParametersForCmdStep(step, stepParam);
            }
            return invokeAdminCmd(taskCommand);
        } catch (MashupsConfigException e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "191", WBIAdminCmdUtil.class);
            throw e;
        } catch (Exception e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "194", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }
    }

    public static Object invokeAdminCmd(AdminCommand adminCmd) throws MashupsConfigException {

        // execute sits outside any try, so an unchecked exception from it reaches the caller
        // unwrapped; an unsuccessful result becomes MashupsConfigException with the result's
        // exception as cause.
        adminCmd.execute();
        CommandResult result = adminCmd.getCommandResult();
        if (result == null) {
            throw new MashupsConfigException("No result available for command");
        } else if (!result.isSuccessful()) {
            throw new MashupsConfigException(result.getException());
        }
        return result.getResult();
    }

    public static AdminCommand createAdminCmd(String commandName, Map props, Session session) throws MashupsConfigException {

        AdminCommand adminCmd = null;
        try {
            // The session is attached before parameters are set; a failure in either step is
            // recorded and wrapped, so no command is returned.
            adminCmd = commandMgr.createCommand(commandName);

            if (session != null) {
                adminCmd.setConfigSession(session);
            }

            setParametersForCmd(adminCmd, props);

        } catch (Exception e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "240", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }

        return adminCmd;
    }

    public static TaskCommand createTaskCmd(String commandName, Map props, ObjectName objectName, Session session) throws MashupsConfigException {

        AdminCommand taskCmd = null;
        try {
            taskCmd = commandMgr.createCommand(commandName);

            if (session != null) {
                taskCmd.setConfigSession(session);
            }

            setParametersForCmd(taskCmd, props);

            if (null != objectName) {
                taskCmd.setTargetObject(objectName);
            }

        } catch (Exception e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "259", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }
        // The cast runs after the try, so a command that is not a TaskCommand surfaces as an
        // unwrapped ClassCastException.
        return (TaskCommand) taskCmd;
    }

    private static void setParametersForCmd(AdminCommand adminCmd, Map params) throws InvalidParameterValueException,
        InvalidParameterNameException {
        // A null map sets nothing; each key must be a String or the cast fails, while values pass
        // through with their own types.
        if (params == null)
            return;

        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Entry entry = (Entry) it.next();
            String key = (String) entry.getKey();
            Object entrVal = entry.getValue();
            adminCmd.setParameter(key, entrVal);
        }
        return;
    }

    private static void setParametersForCmdStep(CommandStep step, Map params) throws InvalidParameterValueException,
        InvalidParameterNameException {
        if (params == null)
            return;

        // Rows are walked by index and each row's name is looked up in the map; a missing key or
        // null value leaves that row alone, and keys matching no row are ignored. With rows a and
        // b and params {a=1, z=9}, row 0 gets value 1, row 1 is unchanged and z is dropped. Values
        // must be Strings, or the cast fails.
        int le = step.getNumberOfRows();
        for (int i = 0; i < le; i++) {
            String conf_key = (String) step.getParameter("name", i);
            logger.logp(Level.FINE, SRC_CLASS, "setParametersForCmdStep", "name: " + conf_key);
            String stepEntrVal = (String) params.get(conf_key);
            logger.logp(Level.FINE, SRC_CLASS, "setParametersForCmdStep", "prop: " + stepEntrVal);
            if (stepEntrVal == null) {
                continue;
            } else {
                step.setParameter("value", stepEntrVal, i);
            }
        }
        return;
    }

    public static Map getOptionalParametersForCmdStep(CommandStep step, Map params) throws MashupsConfigException {
        if (params == null)
            return null;

        // Copies the map so the caller's stays unchanged, then removes every key naming a step
        // row, leaving entries the step has no row for; rows a and b with params {a=1, z=9} give
        // {z=9}. A null map gives null.
        Map ret = new HashMap(params);
        int le = 0;
        try {
            // The loop has no bound; it ends when getParameter throws IndexOutOfBoundsException
            // past the last row, which the next catch swallows.
            for (int i = 0; true; i++) {
                String conf_key = (String) step.getParameter("name", i);
                ret.remove(conf_key);
            }
        } catch (IndexOutOfBoundsException e) {
            // end of array
        } catch (InvalidParameterNameException e) {
            FFDCFilter.processException(e, WBIAdminCmdUtil.class.getName(), "318", WBIAdminCmdUtil.class);
            throw new MashupsConfigException(e);
        }

        return ret;

    }

}
