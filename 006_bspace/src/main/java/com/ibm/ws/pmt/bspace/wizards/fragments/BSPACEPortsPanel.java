/*
 * Supplies the ports page description from the product bundle, choosing the text by the current
 * template's type and filling in the product name.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.ws.pmt.wizards.fragments.PortsPanel;

public class BSPACEPortsPanel extends PortsPanel {

	public final static String COPYRIGHT = "Copyright IBM Corporation 2009.";

	public String getDescriptionText() {
		String profileType = PMTWizardPageManager.getCurrentTemplate().getType();
		// For a template type t, the key is ports.description.t.
		String descriptionPropName = "ports.description." + profileType;
		String description = BSPACEResourceBundleUtils.getLocaleString(descriptionPropName,BSPACEUIUtilities.getProductName());
		return description;
	}
}
