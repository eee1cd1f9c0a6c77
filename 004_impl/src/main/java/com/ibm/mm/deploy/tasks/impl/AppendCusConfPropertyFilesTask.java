package com.ibm.mm.deploy.tasks.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This reads property file contents from a one-one file based on matching properties in the custom config file and
 * appends the one-one property and value to the custom property files. For every property whose value differs
 * between the two files, the one-one value is appended after the custom config line in this format:
 * 
 * Before appending to the file:
 * ConfigService.jndi.service.sequences.pool.size=512
 * ConfigService.jndi.service.sequences.pool.size.modified=false
 * 
 * After appending to the file:
 * ConfigService.jndi.service.sequences.pool.size = 512
 * ### from 2.0 ### ConfigService.jndi.service.sequences.pool.size = <value from one-one file>
 * ConfigService.jndi.service.sequences.pool.size.modified=false
 * 
 *
 * Ant Arguments:
 * <ul>
 * <li><b>customConfigFile</b>: The custom config file. (required)
 * <li><b>oneOnePropertyFile</b>: The one-one property file. (required)
 * <li><b>excludedPropertiesFile</b>: Properties that will not be added to the custom config file. (required)
 * </ul>
 * 
 * 
 * Return:<br>
 * none
 *
 */

public class AppendCusConfPropertyFilesTask extends Task
{
	private File customConfigFile;
	private File oneOnePropertyFile;
	private File excludedPropertiesFile;

	private String configServicePropString;
	private Properties excludedProperties = new Properties();

	/**
	 * Sets the "customConfigFile" property if supplied through ANT file
	 *
	 * @param customConfigFile The custom config file
	 */
	public void setCustomConfigFile(File customConfigFile)
	{
		this.customConfigFile = customConfigFile;
	}
	
	/**
	 * Sets the "oneOnePropertyFile" property if supplied through ANT file
	 *
	 * @param oneOnePropertyFile The one-one property file
	 */
	public void setOneOnePropertyFile(File oneOnePropertyFile)
	{
		this.oneOnePropertyFile = oneOnePropertyFile;
	}

	/**
	 * Sets the "excludedPropertiesFile" property if supplied through ANT file
	 *
	 * @param excludedPropertiesFile The excluded properties file.
	 */
	public void setExcludedPropertiesFile(File excludedPropertiesFile)
	{
		this.excludedPropertiesFile = excludedPropertiesFile;
	}

	/**
	 * Order matters: exclusions and the file text must be loaded before comparing, because
	 * modifyProperty checks excludedProperties and edits configServicePropString, which is null
	 * until createPropertyString runs.
	 */
	public void execute() throws BuildException
	{
		

		// If the exclusions file cannot be read, the error is printed and the task continues with
		// no exclusions, so every differing property gets a "from 2.0" line.
		try {
			FileInputStream ipfs2 = new FileInputStream(excludedPropertiesFile);
			excludedProperties.load(ipfs2);
		} catch (FileNotFoundException fnfEx) {
			System.out.println("Could not find the Excluded Properties file. \n");
			fnfEx.printStackTrace();
		} catch (IOException ioEx) {
			System.out.println("Error retrieving the Excluded Properties file. \n");
			ioEx.printStackTrace();
		}

		createPropertyString();

		appendFrstPropFileWithSecnd();

		try {
			returnMergedPropStr();
		} catch (IOException ioEx) {
			System.out.println("Error sending merged properties to file. \n");
			ioEx.printStackTrace();
		}
	}

	/**
	 *	Compares the one-one properties with the custom config properties and records every differing
	 *	value in the configuration string.
	 *	@return String an empty String.
	 */
	private String appendFrstPropFileWithSecnd() {
		
		FileInputStream fis1 = null, fis2 = null;
		StringBuffer appStrBuffer = new StringBuffer();

		try {
			fis1 = new FileInputStream(customConfigFile);
			fis2 = new FileInputStream(oneOnePropertyFile);

			Properties oneOneProp = new Properties();
			oneOneProp.load(fis2);

			Properties customConfigProp = new Properties();
			customConfigProp.load(fis1);

			String key;
			String valfrOneOne;
			String valfrCusConfig;
			
			// Only keys present in both files are considered; keys found only in the one-one file
			// are never added. Values are trimmed, so a difference in surrounding whitespace alone
			// does not count.
			for (Enumeration e = oneOneProp.propertyNames(); e.hasMoreElements();) {

				key = (String) e.nextElement();

				if (customConfigProp.containsKey(key)) {
					valfrOneOne = oneOneProp.getProperty(key).trim();
					valfrCusConfig = customConfigProp.getProperty(key).trim();
					if (!(valfrCusConfig.equals(valfrOneOne))) {
						modifyProperty(key, valfrCusConfig, valfrOneOne, customConfigProp);	
					}
				}
			}

		} catch (java.io.FileNotFoundException fnfEx) {
			System.out.println("Could not find the Custom Config Properties file. \n");
			throw new BuildException(fnfEx);
		} catch (IOException ioEx) {
			System.out.println("Error retrieving the Custom Config Properties file. \n");
			throw new BuildException(ioEx);
		}
		return appStrBuffer.toString();
	}
	
	private void modifyProperty(String propertyKey, String valfrCusConfig, String valfrOneOne, Properties customConfigProp) {

		if (!(excludedProperties.containsKey(propertyKey))) {

			// Skips the property when its exact "from 2.0" line is already present, so running the
			// task again on the same file adds no duplicate. The separator here must match the one
			// appended when the text was read.
			if ((configServicePropString.indexOf("### from 2.0 ### " + propertyKey + " = " + valfrOneOne
					+ System.getProperty("line.separator"))) < 0) {

				StringBuffer strBuffer = new StringBuffer();
				// Key and value are matched literally as a whole line, and replaceAll rewrites every
				// match. For example "pool.size=512" with one-one value
				// 1024 becomes "pool.size = 512" followed by "### from 2.0 ### pool.size = 1024".
				Pattern pattern = Pattern.compile("(?m)^[ \\t]*" + Pattern.quote(propertyKey) + "\\s*=\\s*"
						+ Pattern.quote(valfrCusConfig) + "(?=[ \\t]*$)");
				strBuffer.append(propertyKey + " = " + valfrCusConfig + (System.getProperty("line.separator")));
				strBuffer.append(("### from 2.0 ### " + propertyKey + " = " + valfrOneOne + (System.getProperty("line.separator"))));
				String newValue = strBuffer.toString();

				// now replace the old line with itself followed by the one-one value.
				configServicePropString = pattern.matcher(configServicePropString).replaceAll(Matcher.quoteReplacement(newValue));
			}
		} else {

			System.out.println("### Property " + propertyKey + " won't be added. ###");
		}
		
	}

	private void createPropertyString() {

		StringBuffer tmpStringBuffer = new StringBuffer();

		// read the file into a stringBuffer, so we can do replacement on the lines
		try {
			FileInputStream propertyFile = new FileInputStream(customConfigFile);
			InputStreamReader isr = new InputStreamReader(propertyFile, "UTF-8");
			BufferedReader in = new BufferedReader(isr);
			String line = null;
			try {
				while (((line = in.readLine()) != null)) {
					tmpStringBuffer.append(line);
					// Every line ends with the platform separator, whatever the file used, which
					// the duplicate check in modifyProperty relies on.
					tmpStringBuffer.append(System.getProperty("line.separator"));
				}
			} finally {
				in.close();
			}
		} catch (IOException ioEx) {
			throw new BuildException("Error retrieving the Custom Config Properties file.", ioEx);
		}

		// If reading fails, the task stops here and the file is not written back.
		configServicePropString = tmpStringBuffer.toString();
	}


	/**
	 *	Send the stringBuffer information out to the file.
	 *	@throws IOException When there are problems resulting in file I/O.
	 */
	private void returnMergedPropStr() throws IOException {

		// Opening the stream truncates the custom config file before the new text is written.
		FileOutputStream stream = new FileOutputStream(customConfigFile);
		PrintWriter filePrinter = new PrintWriter(new OutputStreamWriter(stream, "UTF-8"));
		filePrinter.write(configServicePropString);
		filePrinter.flush();
		filePrinter.close();
	}
}
