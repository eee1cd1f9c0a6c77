/*
 * Runs an external command described by name=value arguments, waits for it under a timeout and
 * turns its exit code into an Eclipse status. run first reads and checks the required parameters,
 * then the optional ones. exec then builds the command line, launches it through spawnProcess and
 * logs a message with the command, description, exit code and captured error text. Exit code 0
 * gives OK, 2 gives a partial-success WARNING, and any other code gives a WARNING or an ERROR
 * depending on failOnError. The result is always delivered by throwing a CoreException.
 */
package com.ibm.bpm.command;

import com.ibm.cic.common.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class InstallApp {

	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

	private final static String PLUGIN_ID = "com.ibm.bpm.command"; //$NON-NLS-1$
	private String m_sCommand = null;
	private String[] m_scommandArgs = null;
	private String m_sDescription = null;
	
	private File m_sWorkingDir = null;
	private boolean m_bFailOnError = true;
	/**
	 * 1,800,000 ms, used unless timeoutInMins is given.
	 */
	private int m_nTimeout = 1000 * 60 * 30; // default is 30 minutes
	private String m_sLogLocation = null;
	private String m_sAppName = null;
	/**
	 * Holds the timeout already converted to milliseconds, as text.
	 */
	private String m_sTimeout = null;
		
	private String m_sOut = ""; //$NON-NLS-1$
	/**
	 * Filled only from exception messages in spawnProcess; it becomes part of the logged message.
	 */
	private String m_sErr = ""; //$NON-NLS-1$
	
	
	public void run(String[] args) throws CoreException {
		Logger.getGlobalLogger().debug(getClass().getName() + " - run()"); //$NON-NLS-1$
		
		initInstallAppParams(args);
		throw new CoreException(exec()) ;
	}
	
	
	/**
	 * sMessage is not read: the status text is e.getMessage(), which is why callers wrap the
	 * message in a new Exception.
	 */
	private IStatus createErrorStatus(String sMessage, Exception e) {
		
		return new Status(IStatus.ERROR, PLUGIN_ID, 1, e.getMessage(), e);
	}

	private void initInstallAppParams(String[] sArgs) throws CoreException {
		// Required parameters are checked first, so a missing one fails before the working
		// directory is validated.
		setRequiredParams(sArgs);
		setOptionalParams(sArgs);
	}


	/*
	 * Optional parameters are passed as "name=value": commandArg (repeatable), workingDir,
	 * failOnError and timeoutInMins.
	 */
	private void setOptionalParams(String[] sArgs) throws CoreException { 
		m_scommandArgs = getParamValues("commandArg",sArgs);
		m_sWorkingDir = getWorkingDirectory(sArgs);
		m_bFailOnError = getFailOnError(sArgs);
		m_sTimeout = getParamValue("timeoutInMins",sArgs);
		if (m_sTimeout != null) {
			// Minutes to milliseconds: timeoutInMins=5 stores 300000. A non-numeric value makes
			// parseInt throw NumberFormatException rather than a CoreException.
			m_sTimeout = Integer.toString(Integer.parseInt(m_sTimeout) * 60 * 1000);
		}
	}


	private boolean getFailOnError(String[] sArgs) {
		String bVal = getParamValue("failOnError", sArgs);
		// Only false, ignoring letter case and surrounding spaces, turns failing off; an absent or
		// any other value keeps true.
		if ((bVal != null) && (bVal.trim().equalsIgnoreCase(Boolean.FALSE.toString()))){
			return false;
		}
		return true;
	}
	
	
	private void setRequiredParams(String[] sArgs) throws CoreException {
		String sMsg = null;
		m_sCommand = getParamValue("command", sArgs);
		m_sDescription = getParamValue("description", sArgs);
		m_sLogLocation = getParamValue("logLocation", sArgs);
		m_sAppName = getParamValue("appName", sArgs);
		
		// The four required parameters are checked in this order, and the first one that is
		// missing or empty is reported as an ERROR.
		if ((m_sCommand == null) || m_sCommand.equals("")) {
			sMsg = Messages.bind(Messages.missing_required_param, "command"); //$NON-NLS-1$
			throw new CoreException(createErrorStatus(sMsg, new Exception(sMsg)));
		}
		if ((m_sDescription == null) || m_sDescription.equals("")) {
			sMsg = Messages.bind(Messages.missing_required_param, "description"); //$NON-NLS-1$
			throw new CoreException(createErrorStatus(sMsg, new Exception(sMsg)));
		}
		if ((m_sLogLocation == null) || m_sLogLocation.equals("")) {
			sMsg = Messages.bind(Messages.missing_required_param, "logLocation"); //$NON-NLS-1$
			throw new CoreException(createErrorStatus(sMsg, new Exception(sMsg)));
		}
		if ((m_sAppName == null) || m_sAppName.equals("")) {
			sMsg = Messages.bind(Messages.missing_required_param, "appName"); //$NON-NLS-1$
			throw new CoreException(createErrorStatus(sMsg, new Exception(sMsg)));
		}
	}

	
	private String getParamValue(String sParam, String[] sArgs) {
		return getParamValue(sParam, "=", sArgs);  //$NON-NLS-1$
	}
			
	private String getParamValue(String sParam, String sSeparator, String[] sArgs) {
		int i;
		String sVal = null;
			
		for (i=0; i < sArgs.length; i++) {
			sVal = sArgs[i];
			// The separator is part of the prefix, so command= does not match commandArg=... The
			// first matching argument wins, and its value is everything after the first separator,
			// so x=a=b gives a=b.
			if (sVal.startsWith(sParam + sSeparator)) {
				return sVal.substring(sVal.indexOf(sSeparator) + 1, sVal.length());
			}
		}
		return null;
	}

	
	private String[] getParamValues(String sParam, String[] sArgs) {
		return getParamValues(sParam, "=", sArgs);  //$NON-NLS-1$
	}
			
	private String[] getParamValues(String sParam, String sSeparator, String[] sArgs) {
		int i;
		String sVal = null;
		Vector<String> values = new Vector<String>();
			
		for (i=0; i < sArgs.length; i++) {
			sVal = sArgs[i];
			if (sVal.startsWith(sParam + sSeparator)) {
				// All matches are kept in argument order. With none the result is an empty array,
				// and the command then runs with no extra arguments.
				values.add( sVal.substring(sVal.indexOf(sSeparator) + 1, sVal.length()));
			}
		}
		return values.toArray(new String[values.size()]);
	}
	
    
    
    /**
     * Runs the command line held in the vector and returns its exit code.
     */
        
    private int executeIncomingArguments(Vector<String> cmdVector, int nTimeOut) throws CoreException {
    	String cmdArray[] = new String[cmdVector.size()];
    	for (int i=0; i < cmdVector.size(); i++) {
    		cmdArray[i] = cmdVector.elementAt(i);
    	}
    	return spawnProcess(cmdArray, nTimeOut);
    }

    
		
    private int spawnProcess(String[] cmdArray, int nTimeOut) throws CoreException {

		int nRet = -1;
		Process process = null;
		StreamCollectionThread errStream = null;

		try {
			process = Runtime.getRuntime().exec(cmdArray);
			
			// 
			// The reason why extra logic around "os.name" property check is needed is explained in CreateProfile.java. 
			// 
			if(Pattern.matches(Pattern.compile(DeleteProfiles.S_HPUX_PATTERN).toString(), System.getProperty("os.name").toLowerCase())) { //$NON-NLS-1$
				// Standard input of the child is left open here, unlike in CreateProfile.
				synchronized(this) {
					wait(nTimeOut);
				}
			}
			
			StreamCollectionThread inStream = new StreamCollectionThread(process.getInputStream());
			errStream = new StreamCollectionThread(process.getErrorStream());

			doWaitForProcessToTerminateOrTimeOut(process, nTimeOut);
			inStream.finish();
			errStream.finish();

			nRet = process.exitValue();

		}
		catch (IOException ioe) {
			// Unable to launch the process.
			m_sErr = ioe.getLocalizedMessage();
			nRet = -1;
		}
		catch (InterruptedException e) {
			m_sErr = e.getLocalizedMessage();
			nRet = -1;
		}
		catch (IllegalThreadStateException e) {
			m_sErr = e.getLocalizedMessage();
			nRet = -1;
		}
		return nRet;
	}
    
    
	private void doWaitForProcessToTerminateOrTimeOut(Process process, int nTimeOut) throws InterruptedException, CoreException {
		// The timing thread also receives the resolved command, which calls getExecCommand again
		// and so repeats its existence check.
		ProcessTimeoutThread ptt = new ProcessTimeoutThread(process, nTimeOut, getExecCommand(m_sWorkingDir));
		ptt.startTiming();
		process.waitFor();
		ptt.stopTiming();
	}




    /**
     * Joins the trimmed elements with sDel: for [/a/run.sh, " x "] and a space, the result is
     * /a/run.sh x. A null vector gives null, and an empty one gives an empty string.
     */
    private String convertStringVectorToTokenString(Vector<String> vsIn, String sDel) {
		if (vsIn == null) return null;
		String sRet = ""; //$NON-NLS-1$
		for (int i = 0;i < vsIn.size();i++) {
			sRet += vsIn.elementAt(i).trim();
			if (i < vsIn.size()-1) sRet += sDel;			
		}
		return sRet;
	}
    
    private int getTimeout() {
    	if (m_sTimeout != null) return new Integer(m_sTimeout).intValue(); else return m_nTimeout;
    }
	
	private IStatus exec() throws CoreException {

		// getCmdArgs is evaluated again for the log text below, so the command path is resolved
		// twice.
		int nRet = executeIncomingArguments(getCmdArgs(), getTimeout());
		String sMsg = Messages.bind(Messages.return_status_message, 
				new Object[] {
						convertStringVectorToTokenString(getCmdArgs(), " "),  //$NON-NLS-1$
						m_sDescription,
						new Integer(nRet).toString(), 
						getProcessStdOut(), 
						getProcessStdErr()
					});

		if (nRet == 0) {
			Logger.getGlobalLogger().info(getClass().getName() + sMsg);
			return new Status (IStatus.OK, PLUGIN_ID, 
					nRet,	null, null);
		}
		else 
			if (nRet == 2) {
				Logger.getGlobalLogger().warning(getClass().getName() + sMsg);
				return new Status (IStatus.WARNING, PLUGIN_ID,
						nRet, getUserMessage(nRet), null);
			}
			else if (!m_bFailOnError) {
				Logger.getGlobalLogger().warning(getClass().getName() + sMsg);
				return new Status (IStatus.WARNING, PLUGIN_ID,
						nRet, getUserMessage(2), null);
			}
			else {
				Logger.getGlobalLogger().error(getClass().getName() + sMsg);
				return new Status ( IStatus.ERROR, // status severity
                    PLUGIN_ID, // plugin ID creating the status
                    nRet, // exit code
                    getUserMessage(nRet), // message
                    (Throwable) null);
			}
	}

    /**
     * Both messages are bound with the application name and the log location; code 0 has no
     * message.
     */
    private String getUserMessage(int nRet) throws CoreException{
    	String msg = null;
    	
    	if (nRet == 0) {
    		msg = null;
    	} else if (nRet == 2) {
    		msg = Messages.bind(Messages.app_install_partial_success, m_sAppName, m_sLogLocation);
    	} else {
    		// Unknown error
    		msg = Messages.bind(Messages.app_install_failed, m_sAppName, m_sLogLocation);
    	}
    	
    	return msg;
    }
    
    
    /**
     * To get a fully qualified command line argument list from the command
     * and the command arguments read from the parameters.
     */
    private Vector<String> getCmdArgs() throws CoreException {
    	// The resolved executable comes first, followed by each commandArg in the order given,
    	// e.g. /w/run.sh -x -y.
    	String sCommand = getExecCommand(m_sWorkingDir);
		
		Vector<String> cmdArgs = new Vector<String>();
		cmdArgs.add(sCommand);

		for (int i=0; i < m_scommandArgs.length; i++) {
			String arg = m_scommandArgs[i];
			cmdArgs.add(arg);
		}

		return cmdArgs;
    }


	/**
	 * The directory is used only to resolve a relative command; Runtime.exec is called without a
	 * directory, so the process runs in the JVM's current directory.
	 */
	private File getWorkingDirectory(String[] sArgs) throws CoreException {
		String sCommandDir = getParamValue("workingDir", sArgs);
		String sCommand = getParamValue("command", sArgs);
		
		// An absent or empty workingDir falls back to the JVM's current directory. A path that is
		// not an existing directory fails with an ERROR naming it and the command.
		if (sCommandDir == null || sCommandDir.equals("")) {
			sCommandDir = "."; //$NON-NLS-1$
		}
		
		Path fullPath = new Path(sCommandDir);
		File workingDir = fullPath.toFile();

		if (! workingDir.isDirectory()) {
			String sMsg = Messages.bind(Messages.fileutils_directory_not_found, 
					workingDir.getAbsolutePath(), sCommand);
			throw new CoreException(createErrorStatus(sMsg, new Exception(sMsg)));
		}

		return workingDir;
	}
	
	private String getExecCommand(File workingDir) throws CoreException {
		File fullCommand = null;
		IStatus status = null;
		String sExecCommand = m_sCommand;
		
		fullCommand = new File(sExecCommand);
		
		// A missing command fails before launch: WARNING with code 2 when failOnError is off,
		// otherwise ERROR with code 1. A relative command's existence is checked against
		// workingDir.
		File checkedCommand = fullCommand.isAbsolute() ? fullCommand : new File(workingDir, fullCommand.getPath());
		if (checkedCommand.exists() == false) {
			String sMsg = Messages.bind(Messages.command_not_found, checkedCommand.getAbsolutePath());	
			
			if (!m_bFailOnError) {
				Logger.getGlobalLogger().warning(getClass().getName() + sMsg);
				status = new Status(IStatus.WARNING, PLUGIN_ID, 2, 
						getUserMessage(2), null);
				throw new CoreException(status);
			}
			else {
				Logger.getGlobalLogger().error(getClass().getName() + sMsg);
				status = new Status(IStatus.ERROR, PLUGIN_ID, 1, 
						null, null);
				throw new CoreException(status);
			}
		}

		// If the command is NOT absolute then need to add the command to the absolute 
		// working directory.
		
		if (fullCommand.isAbsolute() == false) {
			// For workingDir /tmp/w and command bin/run.sh this gives the canonical
			// /tmp/w/bin/run.sh; an absolute command is returned as given.
			fullCommand = new File(workingDir, fullCommand.getPath());
			
			try {
				sExecCommand = fullCommand.getCanonicalPath();
			} catch (IOException e) {
				throw new CoreException(createErrorStatus(e.getLocalizedMessage(),e));
			}
		}
		return sExecCommand;		
	}


	private String getProcessStdOut() {
		return m_sOut;
	}
	
	private String getProcessStdErr() {
		return m_sErr;
	}

    
}
