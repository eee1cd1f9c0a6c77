/*
 * Adapts the inherited optional features page. The title and description come from the product
 * bundle, with the description filled in with the product name. The page is reported only in
 * advanced mode and outside a deployment environment.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.wizards.PMTWizard;
import com.ibm.ws.pmt.wizards.fragments.OptionalFeaturesPanel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BSPACEOptionalFeaturesPanel extends OptionalFeaturesPanel {

    public final static String COPYRIGHT="(C) Copyright IBM Corporation 2009, 2010.";

    /**
     * Column count used for the description's span; with 1, the description occupies a single
     * column.
     */
    private int ncol = 1;

    public BSPACEOptionalFeaturesPanel() {
        this("BSPACEOptionalFeaturesPanel");
    }

    public BSPACEOptionalFeaturesPanel(String pageName) {
        super(pageName);
    }

    protected BSPACEOptionalFeaturesPanel(String pageName, String title,
    		ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createPanelControl(Composite parent) {
    	// The title is set after the parent builds the page, so it replaces any title set there.
    	super.createPanelControl(parent);
        setTitle(BSPACEResourceBundleUtils.getLocaleString("OptionalFeatures.title"));
    }    
    
    /**
     * Builds a wrapping label with a width hint of 350 pixels that fills its cell horizontally and
     * takes the parent's background.
     */
    protected void createDescriptionLabel(Composite parent){
        GridData gd_description = new GridData();
        
        /* Create description Label using GridData values */
        gd_description.horizontalAlignment = GridData.FILL;
        gd_description.verticalAlignment = GridData.FILL;
        gd_description.grabExcessHorizontalSpace = true;
        gd_description.grabExcessVerticalSpace = false;
        gd_description.horizontalSpan = ncol;
        gd_description.widthHint = 350;
        Label description = new Label(parent,SWT.WRAP);
        description.setLayoutData(gd_description);
        description.setText(BSPACEResourceBundleUtils.getLocaleString("OptionalFeatures.description", BSPACEUIUtilities.getProductName()));
        description.setBackground(parent.getBackground());
    }

    public boolean hasComposite(){
    	// Requires a current wizard. Example: advanced mode inside a deployment environment still
    	// hides the page.
    	PMTWizard RCPWizard = PMTWizard.getCurrentPMTWizard();
    	//Show optional features only in advanced mode and outside a deployment environment
        if (!RCPWizard.getAdvanced() || BSPACEUIUtilities.isDeploymentEnvironment()){
            return false;
        }
        return true;
    }
}
