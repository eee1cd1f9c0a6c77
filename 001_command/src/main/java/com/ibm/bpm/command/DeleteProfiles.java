/*
 * Deletes the installed profiles that are augmented for a given product by driving the
 * manageprofiles script. run takes the install root and a product ID and exports the root as
 * system properties. deleteprofiles then asks getProfilesAugmentedForProduct for a comma list of
 * matching profiles. That list comes from running manageprofiles -listProfiles, parsing the
 * bracketed output that OutputStreamThread captures into m_sOut, and checking each profile's
 * augmentors in the profile registry file. Each listed profile is then deleted by its own
 * manageprofiles -delete run, and the combined result is thrown inside a CoreException.
 */
package com.ibm.bpm.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeleteProfiles {

	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2011.";
	private static final String MANAGE_PROFILES_FILE_WIN = "manageprofiles.bat"; //$NON-NLS-1$
	private static final String MANAGE_PROFILES_FILE_UNIX = "manageprofiles.sh"; //$NON-NLS-1$
	private static final String S_COMMA = ","; //$NON-NLS-1$
	private static final String S_SQB_START = "["; //$NON-NLS-1$
	private static final String S_SQB_END = "]"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.bpm.command"; //$NON-NLS-1$

	private String m_sInstallLocation = null;
	private String m_sProductID = null;
	private static final String JAVA_OS_PROPERTY = "os.name";
	private static final String WINDOWS_PATTERN = "^.*windows.*$";
    /**
     * Public because CreateProfile and InstallApp reuse it for the same HP-UX check; it is always
     * matched against the lowercased os.name.
     */
    public static final String S_HPUX_PATTERN = "^.*hp-ux.*$"; //$NON-NLS-1$
	private static final String BIN_FOLDER = "bin"; //$NON-NLS-1$
	private String fileSeparator;
	private int m_nRetVal = 0;
	private String m_sOut = ""; //$NON-NLS-1$
	/**
	 * 2,700,000 ms, used both for the listing run and for each delete run.
	 */
	private int m_nTimeout = 1000 * 60 * 45;  // 45 minutes
	
	public void run(String[] args) throws CoreException {
		
		// With fewer than two arguments, run returns normally without throwing a CoreException.
		if (args.length < 2) return;
		setInstallLocation(args[0]);
		setProductID(args[1]);
		// This must be set before deleteprofiles and getProfilesAugmentedForProduct build the
		// script path from it.
		fileSeparator     = System.getProperty("file.separator"); //$NON-NLS-1$
		
		System.setProperty(DeleteProfilesConstants.S_WAS_HOME_ARG, getInstallLocation());
		System.setProperty(DeleteProfilesConstants.S_WAS_INSTALL_ROOT_ARG, getInstallLocation());
		
		throw new CoreException(deleteprofiles());
	}
	
	

	private IStatus deleteprofiles() throws CoreException {

	
		// Figure out if there are BPM profiles and prepare commands here already in case they have to be deleted
		String sProfilesDelete = getProfilesAugmentedForProduct();
		// An empty list, for instance when nothing matches or the registry file is missing, ends
		// with OK without spawning any delete.
		if (sProfilesDelete.equals(DeleteProfilesConstants.S_EMPTY)) {
			return new Status (IStatus.OK, PLUGIN_ID, 0, null, null);
		}
		
		// One array is reused for every profile: only slot 3, the -profileName value, is
		// overwritten per token.
		String[] sCmds = { isWindows() ? getInstallLocation() + fileSeparator + BIN_FOLDER + fileSeparator + MANAGE_PROFILES_FILE_WIN : 
				getInstallLocation() + fileSeparator + BIN_FOLDER + fileSeparator + MANAGE_PROFILES_FILE_UNIX,
	    "-delete", "-profileName", DeleteProfilesConstants.S_EMPTY }; //$NON-NLS-1$
		StringTokenizer st = new StringTokenizer(sProfilesDelete, S_COMMA);
		int nProfilesToDelete = st.countTokens();
		int[] nRet = new int[nProfilesToDelete];
		int nRetCounter = 0;
				
		// Every profile is attempted even after an earlier delete fails; the exit codes are
		// checked only afterwards.
		while (st.hasMoreTokens()) {
			sCmds[3] = st.nextToken().trim();
			nRet[nRetCounter] = spawnProcess(sCmds, m_nTimeout);
			nRetCounter++;
		}
		
		// The first non-zero code decides the result: codes {0, 1, 3} give a WARNING carrying exit
		// code 1.
		for (int i=0;i<nRet.length;i++) {
			if (nRet[i] != 0)
				return new Status ( IStatus.WARNING, // status severity
                    PLUGIN_ID, // plugin ID creating the status
                    nRet[i], // exit code
                    Messages.default_uninstall_config_error, // message
                    (Throwable) null);
		}		

		return new Status (IStatus.OK, PLUGIN_ID, 0, null, null);
	}

	private void doWaitForProcessToTerminateOrTimeOut(Process process, int nTimeOut) throws InterruptedException {
		ProcessTimeoutThread ptt = new ProcessTimeoutThread(process, nTimeOut);
		ptt.startTiming();
		process.waitFor();
		ptt.stopTiming();
	}

	private int spawnProcess(String[] sArgs, int nTimeOut) {
		int nRet = -1;
		Process process = null;
		StreamCollectionThread errStream = null;

		try {
			// Unlike CreateProfile, the child's standard input is not closed here.
			process = Runtime.getRuntime().exec(sArgs);
			
			// 
			// The reason why extra logic around "os.name" property check is needed is explained in CreateProfile.java. 
			// 
			if(Pattern.matches(Pattern.compile(S_HPUX_PATTERN).toString(), System.getProperty("os.name").toLowerCase())) { //$NON-NLS-1$
				synchronized(this) {
					wait(nTimeOut);
				}				
			}
			
			OutputStreamThread outStream = new OutputStreamThread(process.getInputStream());
			errStream = new StreamCollectionThread(process.getErrorStream());

			// Standard output is captured in this class so getProfilesAugmentedForProduct can
			// parse it, while standard error goes to StreamCollectionThread.
			outStream.startCollecting();

			doWaitForProcessToTerminateOrTimeOut(process, nTimeOut);
			errStream.finish();

			nRet = process.exitValue();
			m_nRetVal = nRet;

			// stopCollecting joins the reader, so m_sOut receives the complete output. If any
			// earlier step throws, m_sOut keeps the text of the previous run.
			outStream.stopCollecting();
			m_sOut = outStream.toString();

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
		return nRet;
	}




    /*
     * @return true if the OS is Windows
     */
    private boolean isWindows()
	{
		// os.name is lowercased first, so any value containing windows in any letter case matches.
		if(Pattern.matches(Pattern.compile(WINDOWS_PATTERN).toString(), System.getProperty(JAVA_OS_PROPERTY).toLowerCase()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

    
    /**
     * Determine the BPM profiles that need to be deleted and return them as a 
     * comma delimited list. 
     */
    private String getProfilesAugmentedForProduct() {
        String sProfileList = DeleteProfilesConstants.S_EMPTY;
        
		try {
			// The registry file path comes from the WS_PROFILE_REGISTRY property of
			// WSProfileProperties. When that file does not exist, no process runs and the list
			// stays empty.
			WSProfileProperties wsp = new WSProfileProperties();
			String sFile = wsp.getProperty(DeleteProfilesConstants.S_PROFILE_REGISTRY_ARG);
   			File template = new File(sFile);
   			if (template.exists()) {
   				String[] sCmds = { isWindows() ? getInstallLocation() + fileSeparator + BIN_FOLDER + fileSeparator + MANAGE_PROFILES_FILE_WIN : 
   						getInstallLocation() + fileSeparator + BIN_FOLDER + fileSeparator + MANAGE_PROFILES_FILE_UNIX,
    					"-listProfiles" }; //$NON-NLS-1$
   				spawnProcess(sCmds, m_nTimeout);
   				
				String sProcessStdOut = getProcessStdOut();
				sProcessStdOut = sProcessStdOut.trim();
				// Output is parsed only when it is wrapped in square brackets: [AppSrv01,
				// ProcSrv01] yields the tokens AppSrv01 and ProcSrv01. Any other shape, or [],
				// leaves the list empty.
				if (sProcessStdOut.startsWith(S_SQB_START)&&sProcessStdOut.endsWith(S_SQB_END)) {
					sProcessStdOut = sProcessStdOut.substring(1,sProcessStdOut.length()-1);
					
					if (!sProcessStdOut.equals(DeleteProfilesConstants.S_EMPTY)) {
		   				StringTokenizer st = new StringTokenizer(sProcessStdOut, S_COMMA);
		   				while (st.hasMoreTokens()) {
							sProcessStdOut = st.nextToken().trim();
							// Each profile's augmentors are read from the registry file, and a
							// profile that matches the product is appended followed by a comma.
							ProfileRegistryXMLHandler pHandler = new ProfileRegistryXMLHandler(sFile, sProcessStdOut);
							if (isThisProfileBPMAugmented(pHandler.getAugmentors()))
								sProfileList += sProcessStdOut + S_COMMA;
							
		   				}
		 			}
				}
   			}

   			// Drops the final comma, so ProcSrv01,Dmgr01, becomes ProcSrv01,Dmgr01.
   			if (sProfileList.endsWith(S_COMMA)) 
				sProfileList = sProfileList.substring(0, sProfileList.length() - 1);
   		}
   		catch (Exception e) {
   			// either profile registry file cannot be found or profile cannot be found in profile registry file. 
   		}
    	return sProfileList;
    }
    
    
    /**
     * The product ID selects one rule for every augmentor: WBI accepts seven suffixes, ESB
     * .esbserver, WBSF .wbsfabric, and WBM and WPBS a substring. The first augmentor that matches
     * returns true, while an unknown ID or an empty list returns false.
     */
    private boolean isThisProfileBPMAugmented(Vector<String> vAugmentorList) {
    	if (vAugmentorList.size() == 0) return false;
    	for (int i = 0;i < vAugmentorList.size();i++) {
    		String sAugmentor = vAugmentorList.elementAt(i).toString();
    		if (getProductID().equals(DeleteProfilesConstants.S_WPS)) {
    			// Both .procctr and .procctr.adv are listed because endsWith(".procctr") does not
    			// match an augmentor ending in .procctr.adv; the same holds for .procsvr.
    			if (sAugmentor.endsWith(DeleteProfilesConstants.S_PROCCTR_TEMPLATE_ENDSWITH) 
    					|| sAugmentor.endsWith(DeleteProfilesConstants.S_PROCSRV_TEMPLATE_ENDSWITH)
    					|| sAugmentor.endsWith(DeleteProfilesConstants.S_BPM_PROCCTR_TEMPLATE_ENDSWITH) 
    					|| sAugmentor.endsWith(DeleteProfilesConstants.S_BPM_PROCSRV_TEMPLATE_ENDSWITH)
    					|| sAugmentor.endsWith(DeleteProfilesConstants.S_WBISRVR_TEMPLATE_ENDSWITH)
    					|| sAugmentor.endsWith(DeleteProfilesConstants.S_ESBSRVR_TEMPLATE_ENDSWITH)
    					|| sAugmentor.endsWith(DeleteProfilesConstants.S_BPC_TEMPLATE_ENDSWITH)) return true;
    		} else 
    			if (getProductID().equals(DeleteProfilesConstants.S_ESB)) {
    				if (sAugmentor.endsWith(DeleteProfilesConstants.S_ESBSRVR_TEMPLATE_ENDSWITH)) return true;
    			}
    			else
    				if (getProductID().equals(DeleteProfilesConstants.S_WBM)) {
    					if (sAugmentor.indexOf(DeleteProfilesConstants.S_WBMSRVR_TEMPLATE_CONTAINS) != -1) return true;
    				}
    				else
    					if (getProductID().equals(DeleteProfilesConstants.S_WPBS)) {
    						if (sAugmentor.indexOf(DeleteProfilesConstants.S_WPBSSRVR_TEMPLATE_CONTAINS) != -1) return true;    				
    					}
    					else
    						if (getProductID().equals(DeleteProfilesConstants.S_WBSF)) {
    							if (sAugmentor.endsWith(DeleteProfilesConstants.S_WBSFSRVR_TEMPLATE_ENDSWITH)) return true;    				    				    				    				    				
    						}
    	}
    	return false;
    }
    
    
    
    private void setInstallLocation(String loc) {
    	m_sInstallLocation = loc;
    }
    
    private String getInstallLocation() {
    	return m_sInstallLocation;
    }

    private void setProductID(String loc) {
    	m_sProductID = loc;
    }
    
    private String getProductID() {
    	return m_sProductID;
    }
    
	private String getProcessStdOut() {
		return m_sOut;
	}
    
	//
	// Collects a process's standard output into a buffer. 
	// 
	private class OutputStreamThread extends Thread {
		private InputStream m_inputstream = null;
		private String m_sBuffer = new String();
		private boolean m_fStopFlag = false;

		private static final String S_EOLN = "\n"; //$NON-NLS-1$
		private static final int N_SLEEP = 5;
	
		public OutputStreamThread(InputStream input) {
			super();
			m_inputstream = input;
		}

		/**
		 * Reads line by line, appending each line with a newline and pausing 5 ms per pass. After
		 * end of stream readLine keeps returning null, so the loop exits only once stopCollecting
		 * has set the flag. An IOException counts as end of stream.
		 */
		public void run() {
			BufferedReader br = new BufferedReader(new InputStreamReader(m_inputstream));
			String sLine = null;
	
			do {
				try {
					sLine = br.readLine();
					if (sLine != null) {
						m_sBuffer += (sLine + S_EOLN);
					}
					sleep(N_SLEEP);
				}
				catch (IOException e) {
					sLine = null;
				}
				catch (InterruptedException e) {
				}
			} while (sLine != null || !shouldWeStopCollecting());
		}
	
		public String toString() {
			return m_sBuffer.toString();
		}
	
		private boolean shouldWeStopCollecting() {
			return m_fStopFlag;
		}
	
		public void startCollecting() {
			m_fStopFlag = false;
			start();
		}
	
		/**
		 * Joining after setting the flag means every line the thread appended is in the buffer
		 * before the caller reads toString.
		 */
		public void stopCollecting() throws InterruptedException {
			m_fStopFlag = true;
			join();
		}
	}


}
