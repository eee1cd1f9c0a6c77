/*
 * Runs the manageprofiles script to create a profile and reports the outcome as an Eclipse status.
 * run derives the install root from the script path in args[0] and finds the name that follows
 * -profileName. It then launches the whole argument array as the command line under a 60-minute
 * timeout. The exit code becomes OK or a WARNING that points to the profile's creation log, and
 * the status is always delivered by throwing a CoreException, success included.
 */
package com.ibm.bpm.command;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CreateProfile {
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; //$NON-NLS-1$ 
	
	private static final String LOG_FLDR = "/logs/manageprofiles/"; //$NON-NLS-1$
	private static final String LOG_FILE_SUFFIX = "_create.log"; //$NON-NLS-1$
	private static final String FSLASH = "/"; //$NON-NLS-1$
	private static final String BSLASH = "\\\\"; //$NON-NLS-1$
	private static final String FLDR_UP = "/.."; //$NON-NLS-1$
    /**
     * Milliseconds: 1000 * 60 * 60 = 3,600,000, handed to spawnProcess and on to the timing
     * thread.
     */
    private static int timeout = 1000 * 60 * 60;  // 60 minutes
    private String sInstallLocation = ""; //$NON-NLS-1$
    private String sProfileName = ""; //$NON-NLS-1$
    
	public CreateProfile() {
		
	}
	
	/**
	 * Any non-zero code, including the -1 spawnProcess returns on a failed launch or wait, becomes
	 * a WARNING naming the log. For example, install location /opt/x and profile P1 give
	 * /opt/x/logs/manageprofiles/P1_create.log. This needs setInstallLocation and setProfileName
	 * to have run first.
	 */
	private IStatus getRetStatus(int nRetCode) {
		if (nRetCode == 0) {
			return Status.OK_STATUS;
		}
		else {
			StringBuilder sLog = new StringBuilder(getInstallLocation());
			sLog.append(LOG_FLDR);
			sLog.append(getProfileName());
			sLog.append(LOG_FILE_SUFFIX);
			return new Status(IStatus.WARNING, "com.ibm.bpm.command", Messages.bind(Messages.prof_creation_failed,  //$NON-NLS-1$
					getProfileName(), fixPath(sLog.toString())));
		}
	}
	
    private void doWaitForProcessToTerminateOrTimeOut(Process process, int nTimeOut) throws InterruptedException {
        ProcessTimeoutThread ptt = new ProcessTimeoutThread(process, nTimeOut);
        ptt.startTiming();
        process.waitFor();
        ptt.stopTiming();
    }	
	
	//
	// On HP-UX, the spawned process is given time to run (up to the timeout) before its
	// output streams are collected.
	// 
	private int spawnProcess(String[] sArgs, int nTimeOut) {
		int nRet = -1;
		Process process = null;
		StreamCollectionThread errStream = null;
		StreamCollectionThread inStream = null;

		try {
			process = Runtime.getRuntime().exec(sArgs);
			// Closing the child's standard input at once means the script sees end of input
			// instead of waiting for a reply.
			process.getOutputStream().close();

			if(Pattern.matches(DeleteProfiles.S_HPUX_PATTERN, System.getProperty("os.name").toLowerCase())) { //$NON-NLS-1$
				synchronized(this) {
					wait(nTimeOut);
				}
			}
		
			inStream = new StreamCollectionThread(process.getInputStream());
			errStream = new StreamCollectionThread(process.getErrorStream());

			doWaitForProcessToTerminateOrTimeOut(process, nTimeOut);
			inStream.finish();
			errStream.finish();

			nRet = process.exitValue();

		}
		catch (IOException ioe) {
			// Unable to launch the process.
			nRet = -1;
		}
		catch (InterruptedException e) {
			nRet = -1;
		}
		catch (IllegalThreadStateException e) {
			nRet = -1;
		}
		catch (Throwable e) {
			// Any other Throwable also yields -1, so getRetStatus reports it like a failed exit.
			nRet = -1;
		}
		return nRet;
	}

	//
	// Replace '/' with '\\' in Windows file path. 
	//
	public String fixPath(String sPath) {
		if (Utils.isWindows()) {
			// BSLASH is the Java text of two backslashes, which replaceAll's replacement syntax
			// turns into one, so C:/IBM/BPM becomes C:\IBM\BPM.
			return sPath.replaceAll(FSLASH, BSLASH);
		}
		else {
			return sPath;
		}
	}

	//
	// Two things - set the bin folder location before pointing to one higher
	// level of '/bin'. And then convert the path format to support Windows or UNIX. 
	//
	private void setInstallLocation(String sInfo) {
		String sLocation;
	    if (Utils.isWindows()) {
            // args[0] must contain the script name; otherwise indexOf returns -1 and substring
            // throws. For C:/BPM/bin/manageprofiles.bat this keeps C:/BPM/bin/, and appending /..
            // then canonicalizing yields C:\BPM.
            sLocation = sInfo.substring(0, sInfo.indexOf("manageprofiles.bat")); //$NON-NLS-1$
        } else {
            sLocation = sInfo.substring(0, sInfo.indexOf("manageprofiles.sh")); //$NON-NLS-1$
        }
	    StringBuilder sb = new StringBuilder(sLocation);
	    sb.append(FLDR_UP);
		try {
			sInstallLocation = fixPath(new File(sb.toString()).getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private String getInstallLocation() {
		return sInstallLocation;
	}
	
	//
	// Retrieve the value following the "-profileName" argument. 
	//
    private void setProfileName(String[] args) {
		final String S_PROFILEKEY = "-profileName"; //$NON-NLS-1$
    	for (int i = 0; i < args.length; i++) {
    		if (args[i].equals(S_PROFILEKEY)) {
    			sProfileName = args[i+1];
    			break;
    		}
    	}
	}
    
    private String getProfileName() {
    	return sProfileName;
    }
    
	public void run(String[] args) throws CoreException {
		// Both fields must be set before spawnProcess, because getRetStatus builds the log path
		// from them.
		setInstallLocation(args[0]);
		setProfileName(args);
		int nRet = spawnProcess(args, timeout);
		throw new CoreException(getRetStatus(nRet));
	}
}
