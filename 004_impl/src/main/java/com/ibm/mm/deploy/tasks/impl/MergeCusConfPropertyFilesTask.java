/*
 * Merges keys and values from a second properties file into a custom configuration file, rewriting
 * that file in place as text so its comments and layout survive. execute loads a set of excluded
 * keys, reads the custom file into configServicePropString, and edits that string key by key
 * against the second file. It then writes the string back over the custom file. The shared string
 * field carries the text between these steps, so they must run in this order.
 */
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

public class MergeCusConfPropertyFilesTask extends Task {
	
	private File customConfigFile;
	private File oneOnePropertyFile;
	
	private File excludedPropertiesFile;
	
	private String configServicePropString;
	
	/**
	 * Keys listed here are never changed or added. If the exclusion file cannot be read, the error
	 * is only printed and every key is merged.
	 */
	private Properties excludedProperties = new Properties();

	/**
	 * @param customConfigFile the customConfigFile to set
	 */
	public void setCustomConfigFile(File customConfigFile) {
	
		this.customConfigFile = customConfigFile;
	}

	/**
	 * @param oneOnePropertyFile the oneOnePropertyFile to set
	 */
	public void setOneOnePropertyFile(File oneOnePropertyFile) {
	
		this.oneOnePropertyFile = oneOnePropertyFile;
	}

	/**
	 * @param excludedPropertiesFile the excludedPropertiesFile to set
	 */
	public void setExcludedPropertiesFile(File excludedPropertiesFile) {
	
		this.excludedPropertiesFile = excludedPropertiesFile;
	}




	public void execute() throws BuildException {
		

		try {
			FileInputStream inStream = new FileInputStream(excludedPropertiesFile);

			excludedProperties.load(inStream);
						
		} catch (FileNotFoundException e) {
			System.out.println("Could not find the Excluded Properties file. \n");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("Error retrieving the Excluded Properties file. \n");
			e.printStackTrace();
		}
		
		// Must run before the merge, which edits the text loaded here; if reading fails the task
		// stops with an error.
		this.createPropertyString();
		
		// The returned string is not used; the merged text is left in configServicePropString.
		this.mergeFrstPropFileWithSecnd();
		
		try {
			// A write failure is only printed, so the build does not fail in that case.
			this.returnMergedPropStr();
		} catch (IOException e) {
			System.out.println("Error sending merged properties to file. \n");
			e.printStackTrace();
		}
		
	}


	
	private String mergeFrstPropFileWithSecnd() {
		StringBuffer strBuff = new StringBuffer();
		
		try {

			FileInputStream inStream = new FileInputStream(customConfigFile);

			FileInputStream inStream2 = new FileInputStream(oneOnePropertyFile);

			Properties oneOneProp = new Properties();
			oneOneProp.load(inStream2);

			Properties customConfProp = new Properties();
			customConfProp.load(inStream);
			
			// Keys come in the order Properties enumerates them, not file order, so appended
			// entries can appear in any order.
			for (Enumeration e = oneOneProp.propertyNames(); e.hasMoreElements();) {
				String currProperty = (String) e.nextElement();
				
				// A key present in both files is rewritten in place; keys found only in the 1.1
				// file are appended after a separator line unless they are excluded.
				if(customConfProp.containsKey(currProperty))
				{

					String newValue = oneOneProp.getProperty(currProperty);
					this.modifyProperty(currProperty, customConfProp.getProperty(currProperty), newValue, customConfProp);

				}else if(!this.excludedProperties.containsKey(currProperty))
				{
					// Each appended key gets its own separator line. For key a.b with value 1,
					// this adds the hash line with its trailing space, a newline, 'a.b = 1' and a
					// newline to the end of the text.
					StringBuffer appendBuff = new StringBuffer(this.configServicePropString);
					appendBuff.append("###################### \n" + currProperty + " = " + oneOneProp.getProperty(currProperty) +"\n");
					this.configServicePropString = appendBuff.toString();
				}
				
				
			}

			
		} catch (FileNotFoundException e) {
			System.out.println("Could not find the Custom Config Properties file. \n");
			throw new BuildException(e);
		} catch (IOException e) {
			System.out.println("Error retrieving the Custom Config Properties file. \n");
			throw new BuildException(e);
		}
		
		return strBuff.toString();
		
	}
	
	
	/**
	 * Replaces the line holding property with its old value by 'property=newValue', dropping any
	 * spaces around '='. oldValue is the value as Properties parsed it. A line written with ':' or
	 * a space as separator, with escapes, or with a continuation does not match and stays
	 * unchanged without any message.
	 */
	private void modifyProperty(String property, String oldValue, String newValue, Properties propertiesToAlter)
	{
	
		if(!this.excludedProperties.containsKey(property))
		{
			
		
			StringBuffer strBuff = new StringBuffer();
			// Key and value are matched literally, against a whole line
			Pattern p = Pattern.compile("(?m)^[ \\t\\f]*" + Pattern.quote(property) + "\\s*=\\s*" + Pattern.quote(oldValue) + "$");
					
			strBuff.append(property);
			strBuff.append("=");
			strBuff.append(newValue);
	
			String newProperty = strBuff.toString();
					
			// p.toString() gives the pattern source, which replaceAll compiles again.
			// quoteReplacement keeps a '$' or backslash in the new value from being read as a
			// group reference.
			this.configServicePropString = this.configServicePropString.replaceAll(p.toString(), Matcher.quoteReplacement(newProperty));
		}
		else
		{
			System.out.println("### Property " + property + " won't be added. ###");
		}


		
	}

	
	private void createPropertyString()
	{
			  
		StringBuffer strBuff = new StringBuffer();
		
	
	    java.io.InputStream stream;

		
		try {
			stream = new FileInputStream(this.customConfigFile);
			InputStreamReader in = new InputStreamReader(stream, "UTF-8");
		    BufferedReader reader = new BufferedReader(in);
		    try
		    {
		        String line = null;
		        while ((line = reader.readLine()) != null)
		        {
		        	strBuff.append(line);
		        	// Lines are joined with the platform line separator, while appended entries
		        	// use '\n', so the written file can mix both where the separator is not '\n'.
		        	strBuff.append(System.getProperty("line.separator"));
		    
		        }
		    }
		    finally
		    {
		        reader.close();
		    }

		} catch (IOException e) {
			System.out.println("Error retrieving the Custom Config Properties file. \n");
			throw new BuildException(e);
		} 

		this.configServicePropString = strBuff.toString();
		
	}
	
	

	private void returnMergedPropStr() throws IOException {
		FileOutputStream fileOutputStream = null;

			// Opening this stream truncates the custom file, which is both the input and the
			// output of the merge.
			fileOutputStream = new FileOutputStream(this.customConfigFile);

		
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
		pw.write(this.configServicePropString);
		pw.flush();
		pw.close(); 
		
		
	}
	
	
	
	

}
