/*
 * Looks up text in the bspace resource bundle, optionally filling MessageFormat placeholders, and
 * falls back to returning the key itself when the lookup or formatting throws. Each method loads
 * the bundle afresh through ResourceBundle.getBundle for the default locale and logs its entry and
 * exit through the shared LOGGER.
 */
package com.ibm.ws.pmt.bspace.resourcebundle;

import com.ibm.ws.install.configmanager.logging.LoggerFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/*
 * This class is responsible for locating the correct resource bundle for the BSPACE PMT extension
 */
public class BSPACEResourceBundleUtils 
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2010.";
    
	private static final String S_RESOURCE_BUNDLE_NAME = "com.ibm.ws.pmt.bspace.resourcebundle.BSPACEPMTPIINonMessages";
	
	/**
	 * Fills {0} with param; for example, a value of "Dir {0}" and param "C:" give "Dir C:".
	 */
	public static String  getLocaleString(String key, String param) 
    {
		LOGGER.entering("BSPACEResourceBundleUtils","getLocaleString");
		// getBundle runs before the try, so a missing bundle raises MissingResourceException to
		// the caller; only key and formatting failures fall back to the key.
		java.util.ResourceBundle bundle = ResourceBundle.getBundle(S_RESOURCE_BUNDLE_NAME);
		try 
		{
			String keyValue = bundle.getString(key);
			LOGGER.exiting("BSPACEResourceBundleUtils","getLocaleString");
			return MessageFormat.format(keyValue, param);
		} catch (Throwable e) 
        {
			LOGGER.info("Key:"+key+" not found in "+S_RESOURCE_BUNDLE_NAME+" resource bundle");
			LOGGER.exiting("BSPACEResourceBundleUtils","getLocaleString");
			// The catch takes any Throwable, including the NullPointerException from a null key,
			// so a null key returns null.
			return key;
		}
	}

	/**
	 * Same lookup with two arguments filling {0} and {1}.
	 */
	public static String getLocaleString(String key, String param1, String param2) {
		LOGGER.entering("BSPACEResourceBundleUtils","getLocaleString");
		java.util.ResourceBundle bundle = ResourceBundle.getBundle(S_RESOURCE_BUNDLE_NAME);
		try {
			String keyValue = bundle.getString(key);
			LOGGER.exiting("BSPACEResourceBundleUtils","getLocaleString");
			return MessageFormat.format(keyValue, param1, param2);
		} catch (Throwable e) {
			LOGGER.info("Key:"+key+" not found in "+S_RESOURCE_BUNDLE_NAME+" resource bundle");
			LOGGER.exiting("BSPACEResourceBundleUtils","getLocaleString");
			return key;
		}
	}
	/**
	 * Returns the raw value without MessageFormat, so braces and single quotes come back
	 * unchanged.
	 */
	public static String getLocaleString(String key)
	   {
			LOGGER.entering("BSPACEResourceBundleUtils","getLocaleString");
			java.util.ResourceBundle bundle = ResourceBundle.getBundle(S_RESOURCE_BUNDLE_NAME);	
			try{
				String keyValue = bundle.getString(key);
				LOGGER.exiting("BSPACEResourceBundleUtils","getLocaleString");
				return keyValue;	
			}catch(Throwable e){
				LOGGER.info("Key:"+key+" not found in "+S_RESOURCE_BUNDLE_NAME+" resource bundle");
				LOGGER.exiting("BSPACEResourceBundleUtils","getLocaleString");
				return key;
			}
			
	    }
	public static String getResourceBundleLocaleString(String key,String bundleName)
	{
		LOGGER.entering("BSPACEResourceBundleUtils","getResourceBundleLocaleString");
		// A null bundle name falls back to the bspace bundle; any other name is loaded as given.
		if(bundleName==null)
			bundleName = S_RESOURCE_BUNDLE_NAME;
		java.util.ResourceBundle bundle = ResourceBundle.getBundle(bundleName);	
		try{
			String keyValue = bundle.getString(key);
			LOGGER.exiting("BSPACEResourceBundleUtils","getResourceBundleLocaleString");
			return keyValue;	
		}catch(Throwable e){
			LOGGER.info("Key:"+key+" not found in "+bundleName+" resource bundle");
			LOGGER.exiting("BSPACEResourceBundleUtils","getResourceBundleLocaleString");
			return key;
		}
	}
	/**
	 * Declared last, but static initializers run before any of these static methods can be called,
	 * so LOGGER is already set when they use it.
	 */
	private final static Logger LOGGER = LoggerFactory.createLogger(BSPACEResourceBundleUtils.class);
}
