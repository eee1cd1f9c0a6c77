package com.ibm.bpm.command;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances of this class are used to read and return values of various
 * WebSphere profile properties. It currently reads the
 * properties/wasprofile.properties file under WAS_HOME
 * 
 *
 */
public class WSProfileProperties {
    /**
     * copyright
     */
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$
    
    /**
     * constructor. It parses the property file and stores it in the memory 
     * (instance of java.util.Properties).
     * @throws FileNotFoundException 
     * @throws IOException 
     *
     */
    public WSProfileProperties() throws FileNotFoundException, IOException{
        parsePropertiesFile();
    }
    
    
	/**
	 * @param sName
	 * @return The value associated with sName or <code>null</code> if no
	 *         property with that name exists or the property file could not be
	 *         parsed.
	 */
	public String getProperty(String sName) {
		// Macro variables are resolved from Java system properties each time this is called.
		String sValue = null;
		if (m_properties == null) {
			return null;
		} else {
			sValue = m_properties.getProperty(sName);
			if (sValue == null) {
				return null;
			}

			// deal with macro variables like ${USER_INSTALL_ROOT}
			Matcher m = PATTERN_MACRO_VARIABLE.matcher(sValue);
			// Greedy group 1 makes each pass replace the last ${...}, and the loop runs until none
			// is left.
			while (m.matches()) {
				// System.getProperty returns null for an undefined variable, in which case
				// null is returned.
				String sRawValue = System.getProperty(m.group(N_MACRO_VARIABLE_GROUP_ID));
				if (sRawValue == null) {
					return null;
				}
				String sVariableValue = escapeSpecialRECharacters(sRawValue);
				// The whole input is matched, so replaceFirst gives only the escaped value; the
				// captured prefix and suffix are re-added around it. For example, "a${X}b" with
				// X=v gives "avb".
				sValue = new StringBuilder(m
						.group(N_MACRO_VARIABLE_EXTRA_GROUP_1_ID)).append(
						m.replaceFirst(sVariableValue)).append(
						m.group(N_MACRO_VARIABLE_EXTRA_GROUP_2_ID)).toString();
				m = PATTERN_MACRO_VARIABLE.matcher(sValue);
			}
		}
		
		return sValue;
	}
    
    private void parsePropertiesFile() throws FileNotFoundException, IOException{
        File f = getPropertiesFile();
        
        m_properties = new Properties();
        // The stream is never closed.
        m_properties.load(new FileInputStream(f)); // the path to the file is known by the application
    }
    
    private File getPropertiesFile() throws FileNotFoundException{
        // WAS_HOME takes precedence over was.install.root; either one is used only if the file
        // exists below it.
        File f =getPropertiesFile("WAS_HOME"); //$NON-NLS-1$
        if(f!=null) //WAS_HOME is set
            return f;       
        f = getPropertiesFile("was.install.root"); //$NON-NLS-1$     
        if(f!=null)
            return f;
        throw new FileNotFoundException(S_WASPROFILE_PROPERTIES_FILE_NOT_FOUND);
    }
    
    private File getPropertiesFile(String pname){
        String s = System.getProperty(pname);
        if(s==null) //pname is not set as a property
            return null;
        
        if(!new File(s, S_WSPROFILE_PROPERTIES_FILE_RELATIVE_PATH).exists()) // could not locate it
            return null;
        return new File(s, S_WSPROFILE_PROPERTIES_FILE_RELATIVE_PATH);
    }
    
    /**
     * @param sStr
     * @return The input string but with RE special characters escaped. For
     *         example, if sStr is <code>abc\((d</code>, this method will
     *         return <code>abc\\\(\(d</code>. So the RE special characters
     *         are <code>\\</code>, <code>\(</code>, and <code>\(</code>.
     *         The returned string can be used in RE operations such as
     *         String.replace*;
     */
    private String escapeSpecialRECharacters(String sStr){
        String result="";
        // Escaping keeps backslashes and dollar signs in the value from being read as group
        // references by replaceFirst.
        for (int i=0; i<sStr.length(); i++){
            char c = sStr.charAt(i);
            if (S_CHARS_TO_ESCAPE.indexOf(c) != -1){
                result += S_BACK_SLASH + c;
            } else {
                result += c;
            }
        }
        return result;
    }
    
    private Properties m_properties = null;
    
    private final static String S_WSPROFILE_PROPERTIES_FILE_RELATIVE_PATH = "properties/wasprofile.properties"; //$NON-NLS-1$
    
    private static final Pattern PATTERN_MACRO_VARIABLE
		= Pattern.compile("^(.*)\\$\\{(.*?)\\}(.*)$"); //$NON-NLS-1$
    
    /**
     * The first two characters are one escaped backslash, so backslash itself gets escaped.
     */
    private static final String S_CHARS_TO_ESCAPE = "\\[]{}().*+^$&?|!<>"; //$NON-NLS-1$
    
    private static final String S_BACK_SLASH = "\\";  //$NON-NLS-1$
    
    private static final int N_MACRO_VARIABLE_EXTRA_GROUP_1_ID = 1;
    
    private static final int N_MACRO_VARIABLE_GROUP_ID = 2;
    
    private static final int N_MACRO_VARIABLE_EXTRA_GROUP_2_ID = 3;
    
    private static final String S_WASPROFILE_PROPERTIES_FILE_NOT_FOUND 
    		= "File wasprofile.properties could not be located."; //$NON-NLS-1$
}
