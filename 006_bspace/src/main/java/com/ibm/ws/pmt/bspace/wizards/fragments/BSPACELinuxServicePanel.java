/*
 * Reuses the inherited Linux service panel. After the parent has built its widgets, the
 * description and the enable-checkbox text are replaced with strings from the product's own
 * bundle. The description is always formatted with the product name. The checkbox uses a fixed
 * text under the deployment manager template, otherwise a text filled with the product name.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizards.fragments.LinuxServicePanel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;

public class BSPACELinuxServicePanel extends LinuxServicePanel {

    public final static String COPYRIGHT="(C) Copyright IBM Corporation 2009, 2011.";

    public BSPACELinuxServicePanel() {
        this("BSPACELinuxServicePanel");
    }

    public BSPACELinuxServicePanel(String pageName) {
        super(pageName);
    }

    protected BSPACELinuxServicePanel(String pageName, String title,
            ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    /**
     * Builds the parent panel, then replaces the description and the
     * enable-check text with the product specific texts.
     */
    public void createPanelControl(Composite parent) {
        // The texts are set only after the parent has created its controls, so they overwrite
        // whatever the parent put there.
        super.createPanelControl(parent);
    	setDescriptionLabel();
        setEnableCheckText();
    }

    /**
     * Chooses the checkbox text by template: the dmgr key with no argument, or else the default
     * key filled with the product name. It then writes that text onto the checkbox the parent
     * panel created.
     */
    private void setEnableCheckText() {
        Object messageArgs = null;
        String text = null;
        // If we are operating in the DMGR template use the DMGR text
        if (UIUtilities.isDmgrTemplate()) {
            text = BSPACEResourceBundleUtils.getLocaleString("ServiceSettingsPanel.linux.check.dmgr");
        }
        else {
            text = BSPACEResourceBundleUtils.getLocaleString("ServiceSettingsPanel.linux.check.default",BSPACEUIUtilities.getProductName());            
        }
        
        getEnable_check().setText(text);
    }
    
    
    /**
     * Set the text for the Description Label.
     */
    private void setDescriptionLabel(){ 
        String description = null;
        // The caption always comes from the application-server Linux key, whatever the template,
        // formatted with the product name.
        description = BSPACEResourceBundleUtils.getLocaleString("ServiceSettingsPanel.caption.appsrv.linux",BSPACEUIUtilities.getProductName());
    	getDescription_st().setText(description);             
    }
}
