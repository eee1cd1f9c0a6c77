package com.ibm.bpm.command;

import java.util.regex.Pattern;

/**
 * Provides a class for misc. utility methods used by the product
 */
public class Utils {
	/**
	 * returns the file separator character
	 * 
	 * @return either "/" or "\" character
	 */
	public static String getFileSeparator() {
		// This returns null if the property is unset.
		return System.getProperty("file.separator"); //$NON-NLS-1$
	}

	public final static String JAVA_OS_PROPERTY = "os.name"; //$NON-NLS-1$

	private final static String WINDOWS_PATTERN = "^.*windows.*$"; //$NON-NLS-1$

	public final static String PLUGIN_ID = "com.ibm.bpm.command";

	public final static String MANAGE_PROFILES_FILE_WIN = "manageprofiles.bat"; //$NON-NLS-1$
		
	public final static String MANAGE_PROFILES_FILE_UNIX = "manageprofiles.sh"; //$NON-NLS-1$

	/**
	 * To check if the platform is Windows
	 * 
	 * @return <code>true</code> if the platform is Windows, otherwise
	 *         <code>false</code>.
	 */

	public static boolean isWindows() {
		// Lower-casing makes the match case-insensitive; if os.name is unset this throws
		// NullPointerException.
		String osNameProperty = System.getProperty(JAVA_OS_PROPERTY)
				.toLowerCase();

		// See if the property "os.name" contains the pattern defined to
		// represent Windows.
		if (Pattern.matches(WINDOWS_PATTERN, osNameProperty))
			return true;
		else
			return false;
	}
	
	/**
	 * Same value as InstallAppParams.S_HPUX_PATTERN; match it against a lower-cased os.name.
	 */
	public final static String S_HPUX_PATTERN="^.*hp-ux.*$";
	
	

}
