package com.ibm.ws.pmt.bpm.uiutilities;

import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.ws.profile.utils.ValidationManagerUtils;

import java.util.Hashtable;

/**
 * Validation of profile arguments against a given template, for the BPM panels.
 */
public class BPMWSProfileUtilities extends WSProfileUtilities
{
	/**
	 * Validates the argument in the profile environment, with WS_CMT_CONF_DIR set to the given
	 * template and the command configuration as the validators' dependencies. Both settings are
	 * restored to the current PMT template afterwards. The messages of a failed validation are
	 * read with getErrorMessagesForArgument.
	 */
	public static boolean isArgumentValueValid(String arg, String argValue, Hashtable commandConfig, String templateLocation)
	{
		// The profile environment and WS_CMT_CONF_DIR must both be set before validating, because
		// the validators read the template directory from this property.
		EnvironmentUtilities.switchToWSProfileEnvironment();
		System.setProperty("WS_CMT_CONF_DIR", templateLocation);
		boolean success = ValidationManagerUtils.isArgumentValueValid(arg, argValue, commandConfig);
		// Sets the current template's location, whatever value the property had before.
		System.setProperty("WS_CMT_CONF_DIR", PMTWizardPageManager.getCurrentTemplate().getLocation());
		EnvironmentUtilities.switchToPMTEnvironment();
		return success;
	}
}
