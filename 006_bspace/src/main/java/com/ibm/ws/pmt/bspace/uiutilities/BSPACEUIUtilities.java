package com.ibm.ws.pmt.bspace.uiutilities;

import com.ibm.ws.install.configmanager.logging.LogUtils;
import com.ibm.ws.install.configmanager.logging.LoggerFactory;
import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.wsspi.profile.WSProfile;
import com.ibm.wsspi.profile.WSProfileException;
import com.ibm.wsspi.profile.WSProfileTemplate;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tools.ant.BuildException;

/**
 * UIUtilities class for BSPACE
 *
 */
public class BSPACEUIUtilities extends UIUtilities 
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2010.";
	
	private static final String S_BIN = "bin";
    private static final String S_SETUPCMDLINE_BAT = "setupCmdLine.bat";
    private static final String S_SETUPCMDLINE_SH = "setupCmdLine.sh";
    private static final String S_WAS_CELL = "WAS_CELL";
    private static final String S_WAS_NODE = "WAS_NODE";
	
    /**
     * Substring of the os.name system property identifying a Windows OS.
     */
    private static final String MS_WINDOWS_OS = "win"; //$NON-NLS-1$
    
	/**
	 * Fully qualified static name of the class.
	 */
	private static final String S_CLASS_NAME = BSPACEUIUtilities.class.getName();

	private static final Logger LOGGER = LoggerFactory.createLogger(BSPACEUIUtilities.class);


	
	/**
	 *  return the product name of the current template.
	 */
	public static String getProductName() 
	{
		// Retrieve the product id from the current pmt template.
		String productId = PMTWizardPageManager.getCurrentTemplate().getProductId();
		// The display name is looked up by the key "environment." plus the product id of the
		// current template.
		return BSPACEResourceBundleUtils.getResourceBundleLocaleString("environment." +
				productId,
				"com.ibm.ws.pmt.bspace.resourcebundle.BSPACEPMTPIINonMessages");
	}
	
	
	/**
	 * The short name for this product - e.g. BSPACE
	 * 
	 * @return the short name for this product
	 */
		public static String getProductShortName() {
			// Retrieve the product id from the current pmt template.
			String productId = PMTWizardPageManager.getCurrentTemplate().getProductId();

			return BSPACEResourceBundleUtils.getResourceBundleLocaleString("environment." +
					productId + ".shortened",
					"com.ibm.ws.pmt.bspace.resourcebundle.BSPACEPMTPIINonMessages");
		}
		
		/**
		 * The comparison ignores case. A missing dbType in the wizard data always gives false.
		 */
		public static boolean isDatabaseType(String databaseType){
			
			Map mData = PMTWizardDataCollector.collectData();
			String dbType = (String) mData.get("dbType"); //$NON-NLS-1$
			if(dbType != null && dbType.equalsIgnoreCase(databaseType)){
				return true;
			}
			
			return false;
			
		}
		
		public static String getProfilePath(String profileName){
	    	String profilePath=""; //$NON-NLS-1$
	    	Map mData = PMTWizardDataCollector.collectData();
			profilePath = (String) mData.get("profilePath"); //$NON-NLS-1$
			// An explicit profilePath in the wizard data wins over registry lookup. If the lookup
			// fails, the result is null after the assignment at the top has been overwritten.
			if (profilePath != null) {
				return profilePath;
			} else {
				try{
					Profile profile = WSProfile.getProfile(profileName);
					profilePath=profile.getPath().toString();
			} catch(WSProfileException wsException) {
				LOGGER.logp(Level.SEVERE, S_CLASS_NAME, "getProfilePath", "Error loading profile"); //$NON-NLS-1$
				LogUtils.logException(LOGGER, wsException);
			}
				return profilePath;
			}
		}
		
		/**
		 * Method to search the bin/setupCmdLine file and return it as a File
		 * object. If on a nd system, there will be both a setupCmdLine.bat and
		 * setupCmdLine.sh file.
		 * 
		 * @param profileName Name of the particular profile for which a
		 *            bin/setupCmdLine file exists.
		 * 
		 * @return File object for the bin/setupCmdLine file.
		 */
		private static File getSetupCmdLineFile(String profileName) {

			// Retrieve the path of the profile on which to operate
			String sProfileName =getProfilePath(profileName);
			// When the path already ends with a separator, one more is appended. The path then has
			// doubled separators, which File usually tolerates.
			if (sProfileName.endsWith(java.io.File.separator)){
				sProfileName = sProfileName + java.io.File.separator;
			}

			// retrieve OS type
			String sOSName = System.getProperty("os.name"); //$NON-NLS-1$

			// retrieve WebSphere Profile 'bin' directory location from which to
			// search for setupCmdLine.
			String relative_ProfileBin_Path = sProfileName + java.io.File.separator + S_BIN;

			File profBinDirsetupCmdLine = null;

			// check for setupCmdLine for both .bat and .sh file
			File setupCmdLineBatFile = new File(relative_ProfileBin_Path + java.io.File.separator + S_SETUPCMDLINE_BAT);
			File setupCmdLineShFile = new File(relative_ProfileBin_Path + java.io.File.separator + S_SETUPCMDLINE_SH);
			
			// Default the file to be read based on OS type
			if( setupCmdLineBatFile.exists() && (!setupCmdLineShFile.exists()))
			{
				profBinDirsetupCmdLine = setupCmdLineBatFile;
			}
			else if((!setupCmdLineBatFile.exists()) && setupCmdLineShFile.exists())
			{
				profBinDirsetupCmdLine = setupCmdLineShFile;
			}
			// If both or neither exist - go with the current OS type
			else
			{
				// If ND, presence of both files indicates that the one the 
				// matches the OS type will get picked up
				if(sOSName.toLowerCase().indexOf(MS_WINDOWS_OS) >= 0)
				{
					profBinDirsetupCmdLine = setupCmdLineBatFile;
				}	
				else
				{
					profBinDirsetupCmdLine = setupCmdLineShFile;
				}
			}
			return profBinDirsetupCmdLine;
		}

		/**
		 * Method to return a BufferedReader object to read a file.
		 * 
		 * @param file File to be read
		 * 
		 * @return BufferedReader object
		 */
		private static BufferedReader getBufferedReader(File file) {

			BufferedReader bufferedReader = null;
			boolean useConverter = false;

			String defaultEncoding = System.getProperty("file.encoding"); //$NON-NLS-1$
			String systemEncoding = System.getProperty("ibm.system.encoding"); //$NON-NLS-1$

			// if ibm.system.encoding and file.encoding do not match then a
			// conversion will be done while reading the file.
			if ((systemEncoding != null) && !systemEncoding.equals("") && //$NON-NLS-1$
					(!defaultEncoding.equals(systemEncoding)))
				useConverter = true;

			try {
				if (useConverter) {

					// create a fileInputStream to read the file
					FileInputStream inputStream = new FileInputStream(file);

					InputStreamReader isReader = new InputStreamReader(
							inputStream, systemEncoding);

					// create a bufferedReader to read the file
					bufferedReader = new BufferedReader(isReader);
				} else {
					FileReader fReader = new FileReader(file);
					bufferedReader = new BufferedReader(fReader);
				}
			} catch (Throwable t) {

				// Throw exception if the bufferedReader cannot be created
				t.printStackTrace();
				// Any failure to open the file, such as a missing setupCmdLine, surfaces as an Ant
				// BuildException.
				throw new BuildException(t);
			}

			return bufferedReader;
		}
		
		/**
		 * Method to go read the bin/setupCmdLine file and return the entry
		 * corresponding to the cell or node name dependent on the boolean
		 * retrieveCellName.
		 * 
		 * @param profileName
		 *            Name of the particular profile for which a
		 *            bin/setupCmdLine file exists.
		 * @param retrieveCellName
		 *            If true, retrieve the cell name, and if false, the node
		 *            name.
		 * 
		 * @return The name of the cell or node as defined by the boolean
		 *         parameter dictating the type of value to be retrieved.
		 */
		public static String getCellOrNodeName(String profileName,
				boolean retrieveCellName) {

			String cellNodeName = null;
			String envVarName = null;
			
			boolean found = false;
			
			Map mData = PMTWizardDataCollector.collectData();
			
			if (retrieveCellName){
				
				envVarName = S_WAS_CELL;
				cellNodeName = (String) mData.get("cellName"); //$NON-NLS-1$
				
			} else {
				
				envVarName = S_WAS_NODE;
				cellNodeName = (String) mData.get("nodeName"); //$NON-NLS-1$
				
			}
			
			// A cell or node name already held in the wizard data is returned without reading
			// setupCmdLine.
			if(cellNodeName != null) {
				return cellNodeName;
			}

			else {
				try {

					// grab the setupCmdLine file as a BufferedReader object
					BufferedReader br = getBufferedReader(getSetupCmdLineFile(profileName));

					String line = null;

					/*
					 * read the file until a line containing a token starting with
					 * WAS_CELL or WAS_NODE is found. Once the line is found,
					 * parse the cellName/nodeName from the token and stop
					 * reading further lines.
					 */
					while (((line = br.readLine()) != null) && (!found)) {
						StringTokenizer st = new StringTokenizer(line);

						while (st.hasMoreTokens()) {
							String token = st.nextToken();

							if (token.startsWith(envVarName)) {

								// The skipped character is the separator after the variable name.
								// For example, "WAS_CELL=myCell" gives "myCell". A token starting
								// with the name but without a following character throws here.
								cellNodeName = token.substring(envVarName
										.length() + 1);
								found = true;
							}
						}
					}
					br.close();
					return cellNodeName;
				} catch (Throwable t) {
					t.printStackTrace();
					throw new BuildException(t);
				}
			}
		}
		
		/**
		 * Copies all entries of the source hashtable into the destination
		 * hashtable.
		 * 
		 * @param source the hashtable to copy from
		 * @param destination the hashtable to copy into
		 * @return the destination hashtable
		 */
		public static Hashtable<Object,Object> fillHashtable(Hashtable<Object,Object> source, Hashtable<Object,Object> destination){

			final Enumeration elements = source.elements();
			final Enumeration keys = source.keys();
			
			// This relies on elements() and keys() enumerating the same entries in the same order,
			// so that each value stays paired with its key. Matching keys in the destination are
			// overwritten.
			for(int i = 0; i < source.size(); i++)
			{
				destination.put(keys.nextElement(), elements.nextElement());
			}
			
			return destination;
		}

		/**
		 * Validates the value of the given argument
		 * 
		 * @param key the key
		 * @param value the value
		 * @return the error messages if there are any
		 */
		private static Vector<String> validate(String key, String value) 
		{
		    Vector validateMessages = null;
			    
		    // check if the value is good 
		    if(!WSProfileUtilities.isArgumentValueValid(key, value)){
		    	// The list from WSProfileUtilities is rewritten in place with each message
		    	// formatted against the offending value. The method returns null when the value is
		    	// valid.
		    	validateMessages = (Vector)WSProfileUtilities.getErrorMessagesForArgument(key);
		            
		    	// munge the messages into the desired format and add
		    	// them to the return Vector
		    	for(int i = 0;i < validateMessages.size(); i++){
		    		validateMessages.set(i, formatMessage((String)validateMessages.get(i), 
		    				new String[]{value}));
		    	}
		    }

		    return validateMessages;
		}
	
		public static String validateAugmentation()
		{
			String validationMessage = null;
			Vector validateInputs = null;
			Map mData = PMTWizardDataCollector.collectData();
			String profileName= (String)mData.get("profileName");
			Template template = PMTWizardPageManager.getCurrentTemplate();
			
			
			
			// Double check for profile augmentation and augmentable templates.
			
			if (profileHasAugmentingTemplate()) {
   
				validationMessage = BSPACEResourceBundleUtils.getLocaleString("Augment.selection.isRepeatable.error", template.getShortDescription(), profileName);
				   
			} else {
			
				// The profile name is checked first. The profile path is validated only if the
				// name passes, and only the first message of a failing check is returned.
				validateInputs = validate("profileName", profileName);
				
				if(validateInputs != null){
					validationMessage = (String)validateInputs.get(0);
				} else {
					
					try {
						String profilePath=WSProfile.getProfile(profileName).getPath().toString();
						
						validateInputs = validate("profilePath", profilePath);
						
						if (validateInputs != null) {
							validationMessage = (String) validateInputs.get(0);
						}
						
					} catch (WSProfileException wsException) {
						
						LOGGER.logp(Level.SEVERE,
								S_CLASS_NAME, "validateProfileHome", "Error loading profile");
						LogUtils.logException(LOGGER, wsException);
					}
				}
			}
			
			return validationMessage;
		}
		
		/**
		 * Checks Whether or not the currently selected or typed profile has an existing
		 * augmenting template. 
		 * 
		 * @return Whether or not has existing augmenting template.
		 */
		public static boolean profileHasAugmentingTemplate() {
			return profileHasAugmentingTemplate(PMTWizardPageManager.getCurrentTemplate().getId());
		}

		/**
		 * Checks Whether or not the currently selected or typed profile is already
		 * augmented with the template of the given id. 
		 * 
		 * @return Whether or not has existing augmenting template.
		 */
		public static boolean profileHasAugmentingTemplate(String sTemplateID) {
			String sCurrentMode = EnvironmentUtilities.getCurrentMode();
			// Only augment mode can report an existing augmentation. Other modes always give
			// false.
			if (sCurrentMode.equalsIgnoreCase("augment")) {
				Map mData = PMTWizardDataCollector.collectData();
				String profileName= (String)mData.get("profileName");
				
				try {
					Profile profile = WSProfile.getProfile(profileName);
				    Vector augmentedTemplates = new Vector();
				    for (WSProfileTemplate augmenting : profile.getAugmentationTemplates())
				    	augmentedTemplates.add(augmenting.getProfileTemplatePath().getAbsolutePath());
				    Template template = TemplateExtensionManager.getTemplateById(sTemplateID);
				    
				    if (template != null && template.getLocation() != null){ 
						// Slashes in the template location are normalised to the platform
						// separator, because it is compared as an exact string with the paths of
						// the profile's recorded augmentation templates.
						String templateLocation = template.getLocation().replace('\\',File.separatorChar).replace('/', File.separatorChar);
					    if(augmentedTemplates.contains(templateLocation)){
					    	   return true;
					    } 
				    }
				} catch(WSProfileException wsException) {
					
					LOGGER.logp(Level.SEVERE,
							S_CLASS_NAME, "profileHasAugmentingTemplate", "Error loading profile for augmenting template check.");
					LogUtils.logException(LOGGER, wsException);
				}
			}
			return false;
	}
	
	
	/**
	 * Launch BSPACE firststeps
	 */
	public static void launchFirstSteps(String productInstallDir) 
	{
		LOGGER.entering("BSPACEUIUtilities", "launchFirstSteps");
		if(PMTWizardPageManager.getCurrentTemplate().getProductId().equalsIgnoreCase("bspace"))
		{
		}
		
		String firstStepsScriptname;

		if(isCurrentOS("win32"))
		{
			firstStepsScriptname = "firststeps.bat";
		}
		else
		{
			firstStepsScriptname = "firststeps.sh";
		}

		String firstStepsLocation = null;

		
		// Launch firststeps for bspace (a singular product)
		firstStepsLocation = productInstallDir + File.separator+"firststeps" + File.separator + firstStepsScriptname;
		
		
		LOGGER.logp(Level.INFO,
				S_CLASS_NAME, "launchFirstSteps", "Launching first steps at location: " + firstStepsLocation); //$NON-NLS-1$ //$NON-NLS-2$
		try 
		{
			if (isCurrentOS("win32"))
			{
				// Launch FirstSteps
				firstStepsLocation = "\"" + firstStepsLocation + "\"";
			}
			
			String[] command = new String[1];
			command[0] = firstStepsLocation;
			
			// The process is not waited on. Its streams are closed immediately, so the script runs
			// detached and its output is discarded.
			Process proc = Runtime.getRuntime().exec(command);
			
			BufferedReader inputReader = new BufferedReader(new InputStreamReader( proc.getInputStream()));
			BufferedWriter outputWriter = new BufferedWriter(new OutputStreamWriter( proc.getOutputStream()));
			outputWriter.flush();
			inputReader.close();			
			outputWriter.close();
		} 
		catch (IOException e) 
		{
			LOGGER.logp(Level.SEVERE,
					S_CLASS_NAME, "launchFirstSteps", "Exception caught attempting to launch firststeps script at location: " + firstStepsLocation); //$NON-NLS-1$ //$NON-NLS-2$
			LogUtils.logException(LOGGER, e);
		}
		LOGGER.exiting("BSPACEUIUtilities", "launchFirstSteps"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	

	public static boolean isCommonDbAlreadyConfigured(){
		
		String value = WSProfileUtilities.getDefaultValue("dbAlreadyConfigured", getLatestDependencies());
		
		if(value != null && value.equalsIgnoreCase("true")){
			return true;
		}
		
		return false;
	}

	public static boolean isDeploymentEnvironment(){
    	String ndtopology = (String)PMTWizardDataCollector.collectData().get("ndtopology"); //$NON-NLS-1$
    	if (ndtopology !=null && ndtopology.equalsIgnoreCase("true")){ //$NON-NLS-1$
    		return true;
    	}
		
		return false;
	}
	
	public static boolean isME(){
    	String isME = (String)PMTWizardDataCollector.collectData().get("dbCommonForME"); //$NON-NLS-1$
    	if (isME !=null && isME.equalsIgnoreCase("true")){ //$NON-NLS-1$
    		return true;
    	}
		
		return false;
	}
	
	/**
	 * The copy leaves out null values, because Hashtable.put throws NullPointerException on a null
	 * key or value.
	 */
	public static Hashtable getLatestDependencies(){
		Map map = PMTWizardDataCollector.collectData();
		Hashtable cmdConfigRef = new Hashtable();
		Set set = map.keySet();
		Iterator iter = set.iterator();
		while(iter.hasNext()){
			Object key = iter.next();
			Object value = map.get(key);
			if(value != null){
				cmdConfigRef.put(key, value);
			}
		}
		return cmdConfigRef;
	}

	public static void copyfile (String srFile, String dtFile) {
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			InputStream in = new FileInputStream(f1);
			// For Overwrite the file.
			OutputStream out = new FileOutputStream(f2);

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop. Streams are left open if read
			// or write throws.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			System.out.println("File copied.");
		}
		catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
		}

	}
	
	public static boolean isSecurityEnabled(){
		Map mData = PMTWizardDataCollector.collectData();
		Hashtable cmdData = new Hashtable();
		// Only the profile name is passed, so the default for enableAdminSecurity is resolved for
		// that profile alone.
		cmdData.put("profileName", (String) mData.get("profileName"));
		String value = WSProfileUtilities.getDefaultValue("enableAdminSecurity", cmdData);
		
		if(value != null && value.equalsIgnoreCase("true")){
			return true;
		}
		return false;
	}	
}
