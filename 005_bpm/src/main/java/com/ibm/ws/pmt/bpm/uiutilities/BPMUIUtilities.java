/*
 * Static helpers for the BPM profile wizard pages, built on the shared wizard data map from
 * PMTWizardDataCollector.collectData() and on the WebSphere profile registry. Flags such as
 * deployment topology, an already configured database and admin security are read as
 * case-insensitive "true" strings, either from that map or from WSProfileUtilities defaults
 * computed against it. Cell and node names come from user input first. Otherwise they are read
 * from the profile's setupCmdLine script, located through the profile path and opened with an
 * encoding-aware reader. Augmentation checks combine the wizard mode, the profile's registered
 * augmentation templates and argument validation messages.
 */
package com.ibm.ws.pmt.bpm.uiutilities;

import com.ibm.ws.install.configmanager.logging.LogUtils;
import com.ibm.ws.install.configmanager.logging.LoggerFactory;
import com.ibm.ws.pmt.bpm.resourcebundle.BPMResourceBundleUtils;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tools.ant.BuildException;

public class BPMUIUtilities extends UIUtilities {

	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2009, 2010.";

	private static final String S_BIN = "bin";
	private static final String S_SETUPCMDLINE_BAT = "setupCmdLine.bat";
	private static final String S_SETUPCMDLINE_SH = "setupCmdLine.sh";
	/**
	 * Prefixes searched for among setupCmdLine tokens; the single character after the prefix is
	 * skipped when the value is taken.
	 */
	private static final String S_WAS_CELL = "WAS_CELL";
	private static final String S_WAS_NODE = "WAS_NODE";
	/**
	 * Matched as a substring of the lower-cased os.name property to choose the .bat script.
	 */
	private static final String MS_WINDOWS_OS = "win";
	
	private static final String S_CLASS_NAME = BPMUIUtilities.class.getName();
	private static final Logger LOGGER = LoggerFactory.createLogger(BPMUIUtilities.class);
	
	
	/**
	 * Retrieve product name (e.g. IBM Business Process Manager) from PMT Resource Bundle
	 * @return Name of Product
	 */
	public static String getProductName() {
		// The current template's product id is used as the resource key, so the result is whatever
		// the non-message bundle maps that id to.
		String productId = PMTWizardPageManager.getCurrentTemplate().getProductId();
		return BPMResourceBundleUtils.getResourceBundleLocaleString(productId,
				"com.ibm.ws.pmt.bpm.resourcebundle.BPMPMTPIINonMessages");
	}

	public static String getProductShortName() {
		String productId = PMTWizardPageManager.getCurrentTemplate().getProductId();
		// Same lookup as getProductName but under productId + ".shortened", e.g. "wbpm" becomes
		// "wbpm.shortened".
		return BPMResourceBundleUtils.getResourceBundleLocaleString(productId+".shortened",
				"com.ibm.ws.pmt.bpm.resourcebundle.BPMPMTPIINonMessages");
	}
	
	
	
	public static boolean isDeploymentEnvironment() {
		Map productDefinitions = PMTWizardDataCollector.collectData();

		// Only a case-insensitive "true" counts; null or any other text gives false.
		String ndTopology = (String) productDefinitions.get("ndtopology");
		
		if (ndTopology != null && ndTopology.equalsIgnoreCase("true")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean isCommonDbAlreadyConfigured() {
		// The default is computed against a snapshot of all non-null wizard values, so it can
		// change as earlier pages fill the data map.
		String dbAlreadyConfigured = WSProfileUtilities.getDefaultValue("dbAlreadyConfigured", getLatestDependencies());

		if (dbAlreadyConfigured != null && dbAlreadyConfigured.equalsIgnoreCase("true")) {
			return true;
		}
	
		return false;
	}
	
	public static boolean isSecurityEnabled() {
		Map productDefinitions = PMTWizardDataCollector.collectData();
		
		// Only the profile name is passed as a dependency, so the default depends on the chosen
		// profile and not on the rest of the wizard input.
		Hashtable locDependencies = new Hashtable();
		locDependencies.put("profileName", (String)productDefinitions.get("profileName"));
		
		String securityEnabled = WSProfileUtilities.getDefaultValue("enableAdminSecurity", locDependencies);

		if (securityEnabled != null && securityEnabled.equalsIgnoreCase("true")) {
			return true;
		}
	
		return false;
	}
	
	public static String getProfilePath(String profileName) {
		Map productDefinitions = PMTWizardDataCollector.collectData();
		
		// A path typed by the user takes precedence over the registry, even if it differs from
		// where the named profile is registered.
		String profilePath = (String) productDefinitions.get("profilePath");
		if (profilePath != null) { // Profile Path specified by user 
			return profilePath;
		}
		else {
			try {
				Profile profile = WSProfile.getProfile(profileName);
				profilePath = profile.getPath().toString();
			} catch (WSProfileException e) {
				// On a registry failure the error is logged and profilePath stays null, so callers
				// get null rather than an exception.
				LOGGER.logp(Level.SEVERE, S_CLASS_NAME, "getProfilePath", "Error loading profile");
				LogUtils.logException(LOGGER, e);
			}
			return profilePath;
		}
	}

	
	
	
	
	/**
	 * This method provides the setupCmdLine.bat or setupCmdLine.sh file of the profile
	 * @return File
	 */
	private static File getSetupCmdLineFile(String profileName) {
		// determine OS (Windows or Linux/Unix)

		// These are used to get the WAS_NODE and WAS_CELL values, as well as to check the OS type.

		String profilePath = getProfilePath(profileName);
		
		if (profilePath.endsWith(File.separator)) {
			profilePath += File.separator;
		}
		
		String os = System.getProperty("os.name");

		// The script is expected under <profilePath>/bin; both .bat and .sh candidates are built
		// so that their existence can be compared.
		String binPath = profilePath + File.separator + S_BIN;
		
		File setupCmdLineBatFile = new File(binPath + File.separator + S_SETUPCMDLINE_BAT);
		File setupCmdLineShFile = new File(binPath + File.separator + S_SETUPCMDLINE_SH);
		File returnFile = null;

		// If exactly one script exists it is chosen whatever the OS; when both or neither exist
		// the OS decides, e.g. os.name "Linux" picks setupCmdLine.sh even if that file is absent.
		if (setupCmdLineBatFile.exists() && !setupCmdLineShFile.exists() ) {
			returnFile = setupCmdLineBatFile;
		}
		else if (!setupCmdLineBatFile.exists() && setupCmdLineShFile.exists() ) {
			returnFile = setupCmdLineShFile;
		}
		else {
			if (os.toLowerCase().indexOf(MS_WINDOWS_OS) >= 0) {
				returnFile =  setupCmdLineBatFile;
			} else {
				returnFile = setupCmdLineShFile;
			}
		}
		
		return returnFile;
	}

	/**
	 * This method creates BufferedReader
	 * @param File
	 * @return BufferedReader
	 */
	private static BufferedReader getBufferedReader(File fileName) {
		BufferedReader tempBfr = null;
		boolean noSysProp = false;

		String defaultCodePage = System.getProperty("file.encoding");
		// ibm.system.encoding is used only when it is set, non-empty and different from
		// file.encoding; otherwise FileReader reads with the default charset.
		String iseriesCodePage = System.getProperty("ibm.system.encoding");

		// check if we have iseries code page and whether it's different from default
		if ((iseriesCodePage == null || iseriesCodePage.equals("")) || (defaultCodePage.equals(iseriesCodePage))) {
			noSysProp = true;
		}

		try {
			if (noSysProp) {
				tempBfr = new BufferedReader(new FileReader(fileName));
			} else {
				tempBfr = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), iseriesCodePage));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure, including a missing file, is printed and rethrown as an unchecked Ant
			// BuildException, so callers never receive null.
			throw new BuildException(t);
		}

		return tempBfr;
	}
	
	/**
	 * This method returns the cell/node name in setupCmdLine.bat 
	 * @param profileName	String: name of the profile
	 * @param cell_node 	boolean: specifying cell name(true) or node name(false)? 
	 * @return String:  value of cell/node name in setupCmdLine file
	 */
	public static String getCellOrNodeName(String profileName, boolean cell_node) {
		String stwToken, cell_nodeName = null;
		File setupCmdLineFile = null;
		BufferedReader tempBfr = null;
		
		Map productDefinitions = PMTWizardDataCollector.collectData();
		String enteredName = null;
		String cell_node_string;
		
		// cell_node selects both the wizard key (cellName or nodeName) and the script prefix
		// (WAS_CELL or WAS_NODE).
		if (cell_node) { // allows accessing the keys with the appropriate String name
			enteredName = (String) productDefinitions.get("cellName");
			cell_node_string = S_WAS_CELL;
		}
		else {
			enteredName = (String) productDefinitions.get("nodeName");
			cell_node_string = S_WAS_NODE;
		}
		
		// A name entered in the wizard short-circuits the lookup, so the profile path and script
		// are consulted only when none was typed.
		if (enteredName != null) {
			return enteredName;
		}

		try {
			setupCmdLineFile = getSetupCmdLineFile(profileName);

			tempBfr = getBufferedReader(setupCmdLineFile);

			// cell/node name found
			boolean found = false;

			// read the whole file and search each string token
			while ((stwToken = tempBfr.readLine()) != null && !found) {
				// Lines are split on whitespace, so "set WAS_CELL=myCell" yields the tokens "set"
				// and "WAS_CELL=myCell".
				StringTokenizer mySTK = new StringTokenizer(stwToken);

				// found string line starting with "cell_nodeName", then get it
				while (mySTK.hasMoreTokens()) {
					stwToken = mySTK.nextToken();
					if (stwToken.startsWith(cell_node_string)) {
						// Drops the prefix plus one separator character, so "WAS_CELL=myCell"
						// gives "myCell". The inner loop still scans the rest of the line, so a
						// later match on the same line overwrites this one; no later line is
						// processed.
						cell_nodeName = stwToken.substring(cell_node_string.length() + 1);
						found = true;
					}
				}
			}

			tempBfr.close();
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure while locating or reading the script becomes a BuildException; when no
			// token matches, the method returns null.
			throw new BuildException(t);
		}
		
		return cell_nodeName;
	}
	
	/**
	 * Basic fill hashtables: copies all entries of src into dest
	 * 
	 * @param src
	 */

	public static Hashtable<Object, Object> fillHashtable(Hashtable<Object, Object> src, Hashtable<Object, Object> dest) {
		
		// Pairs the n-th key with the n-th value, which depends on keys() and elements() of an
		// unmodified Hashtable walking the table in the same order. Entries already in dest with
		// the same key are replaced, and dest itself is returned.
		Enumeration valuesEnum  = src.elements();
		Enumeration elementsEnum = src.keys();
		
		for (int i = 0; i < src.size(); i++) {
			Object mcpfKey = elementsEnum.nextElement();
			Object mcpfValue = valuesEnum.nextElement();
			dest.put(mcpfKey, mcpfValue);
		}
		return dest;
	}

	/**
	 * Returns null when the argument passes WSProfileUtilities validation. Otherwise it returns
	 * that argument's error messages, each formatted with the rejected value substituted in.
	 */
	private static Vector<String> validate(String key, String value) {
	
		Vector<String> errors = null;

		if (!WSProfileUtilities.isArgumentValueValid(key, value)) {
			errors = (Vector<String>) WSProfileUtilities.getErrorMessagesForArgument(key);
			
			for (int i = 0; i < errors.size(); i++) {
				errors.set(i, UIUtilities.formatMessage(errors.get(i), new String[] { value }));
			}
			return errors;
		} else {
			return errors;
		}
	}

	/**
	 * Returns the first problem as a localized message, or null when augmentation may proceed. The
	 * checks run in order: the current template already augments the profile, then the profile
	 * name is validated, then the profile's registered path. A registry lookup failure is logged
	 * and also yields null.
	 */
	public static String validateAugmentation() {

		String message = null;

		// profile name
		String profileName = (String) PMTWizardDataCollector.collectData().get("profileName");
		Template template = PMTWizardPageManager.getCurrentTemplate();
		
		if (profileHasAugmentingTemplate()) {
			return BPMResourceBundleUtils.getLocaleString("Augment.selection.isRepeatable.error", 
															template.getShortDescription(), profileName); 
		} else {

			Vector<String> errors = validate("profileName", profileName);
			if (errors != null) {
				return errors.get(0);
			}

			try {	
				Profile profile = WSProfile.getProfile(profileName);
				String profilePath= profile.getPath().toString();

				// path exists in profile registry? 
				Vector<String> errorsPath = validate("profilePath", profilePath);
				if (errorsPath != null) {
					message = errorsPath.get(0);
				}

				return message;

			} catch (WSProfileException e) {
				LOGGER.logp(Level.SEVERE, S_CLASS_NAME, "validateProfileHome", "Error loading profile");
				LogUtils.logException(LOGGER, e);
				return null;
			}

		}

	}

	
	public static boolean profileHasAugmentingTemplate() {
		return profileHasAugmentingTemplate(PMTWizardPageManager.getCurrentTemplate().getId());
	}
	
	public static boolean profileHasAugmentingTemplate(String templateId) {
		
		boolean result = false;

		// Outside augment mode the profile is not examined and the result stays false; it is also
		// false when the template or its location is unknown.
		if (EnvironmentUtilities.getCurrentMode().equalsIgnoreCase("augment")) {

			// profile name
			String profileName = (String) PMTWizardDataCollector.collectData().get("profileName");
			Profile profile = null;
			try {
				profile = WSProfile.getProfile(profileName);

				Vector<WSProfileTemplate> augmentationTemplates = new Vector<WSProfileTemplate>(profile.getAugmentationTemplates());
				Template template = TemplateExtensionManager.getTemplateById(templateId);

				if (template != null && template.getLocation() != null) {
					
					String templateLocation = template.getLocation();
					
					file: for (WSProfileTemplate wspt : augmentationTemplates) {
						// The template location is converted to the platform separator before it
						// is compared exactly with each registered template's absolute path, e.g.
						// on Windows "C:/t/bpm" becomes "C:\t\bpm".
						if (wspt.getProfileTemplatePath().getAbsolutePath().equals(templateLocation.replace('\\', File.separatorChar).replace('/',File.separatorChar))) {
							result = true;
							break file;
						}		
					}					

				}

			} catch (WSProfileException e) {
				// A registry failure is logged and treated as no augmenting template.
				LOGGER.logp(Level.SEVERE, S_CLASS_NAME, "profileHasAugmentingTemplate", "Error loading profile for augmenting template check.");
				LogUtils.logException(LOGGER, e);
			}
		}
		return result;
	}

	public static Hashtable getLatestDependencies() {

		Map productDefMap = PMTWizardDataCollector.collectData();
		Hashtable results = new Hashtable();

		for (Object key: productDefMap.keySet()) {
			Object value = productDefMap.get(key);
			// Null values are skipped because Hashtable rejects null values with a
			// NullPointerException.
			if (value != null) {
			results.put(key, value);
			}
		}
		return results;
	}

	/*
	 * Basic function to copy a file, overwriting the destination.
	 */
	public static void copyfile(String srFile, String dtFile)
    {
        try
        {
            File f1 = new File(srFile);
            File f2 = new File(dtFile);
            InputStream in = new FileInputStream(f1);

            // For Overwrite the file.
            OutputStream out = new FileOutputStream(f2);

            // Copies in 1 KB chunks; FileOutputStream truncates an existing destination first.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");
        }
        catch (FileNotFoundException ex)
        {
            // Errors are printed to standard output and not rethrown, so callers cannot tell from
            // the call whether the copy happened.
            System.out.println(ex.getMessage() + " in the specified directory.");
        }
        catch (IOException e)
        {
            System.out.println(e.getMessage());
        }
    }


	public static String getDatabaseName(String s) {
		// The argument is used directly as a resource key in the BPM bundle.
		return BPMResourceBundleUtils.getLocaleString(s);
	}

}
