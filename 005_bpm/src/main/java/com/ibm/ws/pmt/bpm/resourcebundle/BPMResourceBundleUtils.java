package com.ibm.ws.pmt.bpm.resourcebundle;

import com.ibm.ws.install.configmanager.logging.LoggerFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/*
 * This class is responsible for locating the correct resource bundle for the BPM PMT extension
 */
public class BPMResourceBundleUtils
{
	/**
	 * Base name passed to getBundle. The locale is the default one.
	 */
	private static final String S_RESOURCE_BUNDLE_NAME = "com.ibm.ws.pmt.bpm.resourcebundle.BPMPMTPIINonMessages";

	private final static Logger LOGGER = LoggerFactory.createLogger(BPMResourceBundleUtils.class);

	/**
	 * The value is returned unformatted, so any {0} or quotes in it appear literally. A missing
	 * key returns the key.
	 */
	public static String getLocaleString(String key)
	{
		return getResourceBundleLocaleString(key, null);
	}

	/**
	 * The value found for key is formatted with param as {0}; a missing key, or a pattern
	 * MessageFormat rejects, returns key unchanged.
	 */
	public static String getLocaleString(String key, String param)
	{
		return format(key, param);
	}

	/**
	 * This works like the one-parameter form, with param1 as {0} and param2 as {1}.
	 */
	public static String getLocaleString(String key, String param1, String param2)
	{
		return format(key, param1, param2);
	}

	/**
	 * A null bundleName falls back to this extension's bundle. Any other name is loaded as given,
	 * and a missing bundle throws from getBundle.
	 */
	public static String getResourceBundleLocaleString(String key, String bundleName)
	{
		if (bundleName == null)
			bundleName = S_RESOURCE_BUNDLE_NAME;
		// Loaded outside the try, so a missing bundle throws instead of returning the key.
		// ResourceBundle caches loaded bundles, so this lookup on every call does not reread the
		// file.
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		try {
			return bundle.getString(key);
		} catch (Throwable e) {
			// A missing key is logged at info level only. The key itself becomes the shown text.
			LOGGER.info("Key:" + key + " not found in " + bundleName + " resource bundle");
			return key;
		}
	}

	private static String format(String key, Object... params)
	{
		// A missing bundle throws from here as well. Only getString and MessageFormat errors fall
		// back to the key.
		ResourceBundle bundle = ResourceBundle.getBundle(S_RESOURCE_BUNDLE_NAME);
		try {
			// MessageFormat treats single quotes as quoting, so a value needs '' to show one
			// apostrophe.
			return MessageFormat.format(bundle.getString(key), params);
		} catch (Throwable e) {
			LOGGER.info("Key:" + key + " not found in " + S_RESOURCE_BUNDLE_NAME + " resource bundle");
			return key;
		}
	}
}
