package com.ibm.ws.pmt.bspace.uiutilities;

import com.ibm.ws.install.configmanager.logging.LoggerFactory;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.ws.profile.utils.ValidationManagerUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * Class contains bspace utilities that deal with library components.
 * 
 *
 */
public class BSPACEWSProfileUtilities extends WSProfileUtilities 
{
	public static final String COPYRIGHT = "Copyright IBM Corporation 2010";
	
	private static final Logger LOGGER = LoggerFactory.createLogger(BSPACEWSProfileUtilities.class);
	
	public static boolean isArgumentValueValid(String arg, String argValue, String templateLocation)
	{
		boolean success = false;
		LOGGER.entering("BSPACEWSProfileUtilities", "isArgumentValueValid"); //$NON-NLS-1$
		
		// Validation runs in the profile environment, with WS_CMT_CONF_DIR set to the given
		// template. Both settings are restored to the current PMT template afterwards. A throwing
		// validator skips the restore and leaves the process in the profile environment.
		EnvironmentUtilities.switchToWSProfileEnvironment();
		System.setProperty("WS_CMT_CONF_DIR", templateLocation);
		success = ValidationManagerUtils.isArgumentValueValid(arg, argValue);
		// Restoring uses the current template's location, not the earlier value of
		// WS_CMT_CONF_DIR.
		System.setProperty("WS_CMT_CONF_DIR", PMTWizardPageManager.getCurrentTemplate().getLocation());
		EnvironmentUtilities.switchToPMTEnvironment();

		LOGGER.exiting("BSPACEWSProfileUtilities", "isArgumentValueValid"); //$NON-NLS-1$
		
		return success;
	}
	
	/**
	 * Validates the specified argument with respect to the specified commandConfigHashtable
	 * @param arg
	 * @param argValue
	 * @param commandConfig
	 * @param templateLocation
	 * @return whether the argument value is valid
	 */
	public static boolean isArgumentValueValid(String arg, String argValue, Hashtable commandConfig, String templateLocation)
	{
		boolean success = false;
		LOGGER.entering("BSPACEWSProfileUtilities", "isArgumentValueValid"); //$NON-NLS-1$
		
		EnvironmentUtilities.switchToWSProfileEnvironment();
		// The sequence matches the two-argument overload, except that the validator also sees the
		// supplied command configuration.
		System.setProperty("WS_CMT_CONF_DIR", templateLocation);
		success = ValidationManagerUtils.isArgumentValueValid(arg, argValue, commandConfig);
		System.setProperty("WS_CMT_CONF_DIR", PMTWizardPageManager.getCurrentTemplate().getLocation());
		EnvironmentUtilities.switchToPMTEnvironment();

		LOGGER.exiting("BSPACEWSProfileUtilities", "isArgumentValueValid"); //$NON-NLS-1$
		
		return success;
	}
	
	/**
	 * Checks whether the SamplesGallery ear is present under the installedApps
	 * directory for the given application name.
	 * 
	 * @param productInstallDir
	 * @param appName
	 * 
	 * @return true if Samples Gallery is available
	 */
	public static boolean isSamplesGalleryAvailable(String productInstallDir, String appName)
	{
		boolean found = false;
		LOGGER.entering("BSPACEWSProfileUtilities", "isSamplesGalleryAvailable");
		String fileSeparator  = File.separator;
		// The expected path is <productInstallDir>/installedApps/<appName>/SamplesGallery.ear.
		String sSamplesGalleryPath = productInstallDir + fileSeparator+"installedApps" + fileSeparator + appName + fileSeparator + "SamplesGallery.ear";
		File fSamplesGallery = new File(sSamplesGalleryPath);
		found = fSamplesGallery.exists();
		LOGGER.fine("sSamplesGalleryPath: " + sSamplesGalleryPath+ " found: " +found);
		LOGGER.exiting("BSPACEWSProfileUtilities", "isSamplesGalleryAvailable");
		return found;
	}
}
