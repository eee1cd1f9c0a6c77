package com.ibm.ws.pmt.bspace.uiutilities;

import com.ibm.ws.install.configmanager.logging.LogUtils;
import com.ibm.ws.install.configmanager.logging.LoggerFactory;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for BSPACE to allow for accessing properties within a
 * specified properties file for the associated profile chosen.
 * 
 */
public class BSPACEProfileProperties {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2007."; //$NON-NLS-1$

	/**
	 * Properties object to parse file contents into
	 */
	private Properties m_properties = null;

	/**
	 * Compile a static Pattern to be applied to process property values for
	 * macro variables contained inside them. This regex will check for matches
	 * of ${*} where the "*" becomes the capture group.
	 */
	private static final Pattern PATTERN_MACRO_VARIABLE = Pattern
			.compile("^(.*)\\$\\{(.*?)\\}(.*)$"); //$NON-NLS-1$

	/**
	 * String containing characters to be escaped in the event they are found in
	 * value to replace macro variable.
	 */
	private static final String S_CHARS_TO_ESCAPE = "\\[]{}().*+^$&?|!<>"; //$NON-NLS-1$

	/**
	 * Back-slash static string.
	 */

	private static final String S_BACK_SLASH = "\\"; //$NON-NLS-1$

	/**
	 * The integer id value for the extra first group used in the PATTERN_MACRO_VARIABLE
	 * pattern to capture extra characters that may appear before the macro variable.
	 */
	private static final int N_MACRO_VARIABLE_EXTRA_GROUP_1_ID = 1;
	
	/**
	 * The integer id value for the group used in the PATTERN_MACRO_VARIABLE
	 * pattern.
	 */
	private static final int N_MACRO_VARIABLE_GROUP_ID = 2;
	
	/**
	 * The integer id value for the extra second group used in the PATTERN_MACRO_VARIABLE
	 * pattern to capture extra characters that may appear after the macro variable.
	 */
	private static final int N_MACRO_VARIABLE_EXTRA_GROUP_2_ID = 3;
	
	/**
	 * Logger associated with this class.
	 */
	private static final Logger LOGGER = LoggerFactory
			.createLogger(BSPACEProfileProperties.class);

	/**
	 * Fully qualified static name of the class.
	 */
	private static final String S_CLASS_NAME = BSPACEProfileProperties.class
			.getName();

	/**
	 * Constructor.
	 * 
	 * @param fileName
	 *            File name of the properties file to parse for properties.
	 * @throws FileNotFoundException
	 *             Exception thrown in the event that the properties file is
	 *             missing from the directory expected.
	 * @throws IOException
	 *             Exception thrown in the event that the properties file cannot
	 *             be read from the directory location expected.
	 * 
	 */
	public BSPACEProfileProperties(String fileName)
			throws FileNotFoundException, IOException {
		// The profile is resolved from the wizard data at construction time, so the file read
		// belongs to whichever profile is selected now.
		parsePropertiesFile(fileName);
	}

	/**
	 * Method to parse the properties file and load it into the internal
	 * properties instance.
	 * 
	 * @param fileName
	 *            File name of the properties file to parse for properties.
	 * 
	 * @throws FileNotFoundException
	 *             Exception thrown in the event that the properties file is
	 *             missing from the directory expected.
	 * @throws IOException
	 *             Exception thrown in the event that the properties file cannot
	 *             be read from the directory location expected.
	 * 
	 */
	private void parsePropertiesFile(String fileName)
			throws FileNotFoundException, IOException {
		File propertiesFile = getPropertiesFile(fileName);

		m_properties = new Properties();

		// If getPropertiesFile returned null because the file is absent, FileNotFoundException is
		// thrown here and the caller sees an exception, not an empty property set.
		if (propertiesFile == null)
			throw new FileNotFoundException(fileName);

		m_properties.load(new FileInputStream(propertiesFile));
	}

	/**
	 * Accessor method to return the properties file. The location of this
	 * properties file will vary based on the profile selected by the user.
	 * 
	 * @param fileName
	 *            File name of the properties file to retrieve.
	 * 
	 * @return File object containing properties to be parsed by the constructor
	 *         to this utility class, or null if the file does not exist.
	 */
	private File getPropertiesFile(String fileName) {
		
		// Retrieve the path of the profile on which to operate
		String sProfileName = BSPACEUIUtilities.getProfilePath((String) PMTWizardDataCollector
				.collectData().get("profileName")); //$NON-NLS-1$
		
		// The trailing separator is harmless because the directory is passed as a File parent
		// below. This concatenation never yields null, so the null check after it never returns.
		String relative_ProfileProperties_Path = sProfileName + File.separator + "properties" + File.separator;  
		
		if(relative_ProfileProperties_Path == null)
			return null;
		
		File propertyDirectory = new File(relative_ProfileProperties_Path);

		File profileFile = new File(propertyDirectory, fileName);
		
		// Returning null makes the constructor fail when the file is opened, instead of loading an
		// empty file.
		if(!profileFile.exists())
			return null;
		
		return new File(propertyDirectory, fileName);
	}

	/**
	 * Method to retrieve the property for the specified name from the file
	 * specified when constructing this object.
	 * 
	 * @param propertyName
	 *            Name of the property for which to retrieve the value.
	 * 
	 * @return Value assigned to the 'name' defined to the specified property.
	 */
	public String getProperty(String propertyName) {

		if (m_properties == null)
			return null;

		String sValue = m_properties.getProperty(propertyName);

		if (sValue == null)
			return null;

		Matcher mMatcher = PATTERN_MACRO_VARIABLE.matcher(sValue);

		// Each pass expands one ${name} and then rescans the whole result. A value such as
		// "a${x}b" is rewritten until no ${...} remains. A system property whose value itself
		// contains ${...} is expanded in turn, so a self-reference keeps the loop going.
		while (mMatcher.matches()) {

			// The macro name is looked up only among JVM system properties, not among the entries
			// of the loaded file.
			String sMacroVariableValue = System.getProperty(
					mMatcher.group(N_MACRO_VARIABLE_GROUP_ID));

			// replaceFirst reads '$' and '\' in its replacement specially, so the looked-up value
			// is backslash-escaped before it is used there. An unset system property gives null,
			// which is expanded as an empty string.
			if (sMacroVariableValue == null)
				sMacroVariableValue = ""; //$NON-NLS-1$

			sMacroVariableValue = escapeSpecialRECharacters(sMacroVariableValue);

			// Because the pattern is anchored with ^ and $, replaceFirst replaces the whole input
			// with the escaped value. The captured text before and after the macro is then added
			// back around it: "a${x}b" with x=1 gives "a" + "1" + "b".
			sValue = mMatcher.group(N_MACRO_VARIABLE_EXTRA_GROUP_1_ID)
					+ mMatcher.replaceFirst(sMacroVariableValue)
					+ mMatcher.group(N_MACRO_VARIABLE_EXTRA_GROUP_2_ID);

			mMatcher = PATTERN_MACRO_VARIABLE.matcher(sValue);
		}
		
		return sValue;
	}

	/**
	 * 
	 * Method to escape special regular expression characters contained in a string
	 * value by figuring out which characters require escaping inside of based on
	 * this String; S_CHARS_TO_ESCAPE.
	 * 
	 * @param sString
	 *            String to test for containment of 'special' characters
	 *            contained in S_CHARS_TO_ESCAPE.
	 * 
	 * @return Original string, escaping any special characters contained in it.
	 *         If no special characters found, just the original string copied
	 *         is returned.
	 */
	private String escapeSpecialRECharacters(String sString) {
		
		// Every character listed in S_CHARS_TO_ESCAPE gets a preceding backslash. For example,
		// "C:\d" becomes "C:\\d". The input must not be null.
		String sEscapedString = new String();

		for (int nIndex = 0; nIndex < sString.length(); nIndex++) {

			char cCurrentChar = sString.charAt(nIndex);

			if (S_CHARS_TO_ESCAPE.indexOf(cCurrentChar) != -1)
				sEscapedString += S_BACK_SLASH + cCurrentChar;

			else
				sEscapedString += cCurrentChar;
		}

		return sEscapedString;
	}

	/**
	 * This is a static convenience method to retrieve the property values from
	 * the specified properties file assigned to the specified property name.
	 * 
	 * @param propertyFileName
	 *            Name of the properties file from which to retrieve some
	 *            property value.
	 * @param propertyName
	 *            Name of the the property for which to retrieve the value.
	 * 
	 * @return The property value to retrieve. In the event the file is not
	 *         found, or an exception occurs trying to retrieve the property
	 *         value, then a null value is returned.
	 * 
	 */
	public static String getProfilePropertyValue(String propertyFileName,
			String propertyName) {

		BSPACEProfileProperties properties = null;
		String sPropertyValue = null;

		// Both file errors are logged and swallowed, so callers cannot tell a missing file from a
		// missing key: each gives null.
		try {
			properties = new BSPACEProfileProperties(propertyFileName);

			sPropertyValue = properties.getProperty(propertyName);
		} catch (FileNotFoundException fnfe) {

			LOGGER
					.logp(
							Level.SEVERE,
							S_CLASS_NAME,
							"getProfilePropertyValue", //$NON-NLS-1$
							"Exeception caught attempting to access properties file that does not exist"); //$NON-NLS-1$

			LogUtils.logException(LOGGER, fnfe);
		} catch (IOException ioe) {

			LOGGER
					.logp(
							Level.SEVERE,
							S_CLASS_NAME,
							"getProfilePropertyValue", //$NON-NLS-1$
							"Exception caught attempting to access properties file"); //$NON-NLS-1$

			LogUtils.logException(LOGGER, ioe);
		}

		return sPropertyValue;
	}
}
