/*
 * Provides the administrative security page for this product's profile wizards. createPanelControl
 * builds the superclass controls, drops the adminUserName and adminPassword keys from the data
 * model, and points the info center link at a product-specific help key. Before the page shows,
 * launch picks the caption. It hides the enable check box when forceAdminSecurity holds, so the
 * user must fill in the fields. It then puts the current user name and password into the data
 * model. hasComposite uses the same mode checks to decide whether the page appears at all.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.ws.pmt.wizards.fragments.AdminSecurityPanel;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the BSPACE implemenation of the the administrative security panel.
 * 
 * The following changes were made to the superclass implementation: 1) If administrative security
 * is in a forced state, the enabling check box is hidden so that the user must populate the
 * administrative security fields. 2) removed data from the data model that we 
 * no longer need in the bspace product wizards. 
 */
public class BSPACEAdminSecurityPanel extends AdminSecurityPanel implements SelectionListener{
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2009, 2011.";
	
	/**
	 * Two columns, so a horizontalSpan of ncol makes the check box take a whole grid row.
	 */
	private int ncol = 2;	
	/**
	 * Kept as a field because launch later flips its exclude flag, and that must act on the same
	 * layout data given to the check box here.
	 */
	private GridData gd_enable_check = new GridData();

	public BSPACEAdminSecurityPanel() {
		this("BSPACEAdminSecurityPanel");
	}

	public BSPACEAdminSecurityPanel(String a_name) {
		super(a_name);
	}

	
	protected BSPACEAdminSecurityPanel(String name, String title, ImageDescriptor titleImage) {
		super(name, title, titleImage);
	}

	
	@Override
	public void createPanelControl(Composite composite) {
		super.createPanelControl(composite);
		// This runs after super.createPanelControl, so it acts on the model as the superclass left
		// it.
		super.removeDataFromDataModel("adminUserName");
		super.removeDataFromDataModel("adminPassword");
		
		setBPMInfoCenter_link();
	}
	
	public void setBPMInfoCenter_link(){
		String templateId = PMTWizardPageManager.getCurrentTemplate().getProductId();
		// The help key is built from the product id, so each product id needs its own
		// "info.center.hyperlink.security.<id>" entry in the resource bundle.
		super.getInfoCenter_link().setHref(BSPACEResourceBundleUtils.getLocaleString("info.center.hyperlink.security." + templateId));
	}
	

	
	
	protected String getPanelDescription(){
		String panelDescription = null;
		Map data = PMTWizardDataCollector.collectData();
		String mode = EnvironmentUtilities.getCurrentMode();
	    String productId=PMTWizardPageManager.getCurrentTemplate().getProductId();
	    String bpm=BSPACEResourceBundleUtils.getLocaleString(productId+".shortened");
	    
	    // The augment test is checked first, so an augmentation with security already on gets the
	    // forced caption with the profile name filled in, even in a deployment environment. All
	    // other cases get the DE or standard caption with the shortened product name.
	    if(mode.equalsIgnoreCase("augment") && BSPACEUIUtilities.isSecurityEnabled()){
	    	panelDescription = BSPACEResourceBundleUtils.getLocaleString("AdminSecurityForced.caption.augment", (String)data.get("profileName"));
	    }else if(BSPACEUIUtilities.isDeploymentEnvironment()){
	    	panelDescription = BSPACEResourceBundleUtils.getLocaleString("AdminSecurity.caption.DE",bpm);
	    }else{
	    	panelDescription = BSPACEResourceBundleUtils.getLocaleString("AdminSecurity.caption",bpm);
	    }
	    
	    return panelDescription;
	}
	
	
	
	
	protected void createEnableSercurityCheckBox(Composite composite){
		super.createEnableSercurityCheckBox(composite);
		
		gd_enable_check.horizontalAlignment = SWT.BEGINNING;
		gd_enable_check.verticalAlignment = SWT.BEGINNING;
		gd_enable_check.grabExcessHorizontalSpace = true;
		gd_enable_check.grabExcessVerticalSpace = false;
		gd_enable_check.horizontalSpan = ncol;
		getEnable_check().setLayoutData(gd_enable_check);
		// This panel registers itself, so its SelectionListener methods get the check box
		// selection events.
		getEnable_check().addSelectionListener(this);
		
	}
	
	/**
	 * Returns true in create mode for a deployment environment, and in augment mode when security
	 * is already enabled. For example, create mode for a stand-alone profile returns false. The
	 * mode is compared ignoring case, and it must not be null.
	 */
	protected boolean forceAdminSecurity(){
		String mode = EnvironmentUtilities.getCurrentMode();
		if(mode.equalsIgnoreCase("create") &&  BSPACEUIUtilities.isDeploymentEnvironment()){
			return true;
		}else if(mode.equalsIgnoreCase("augment") &&  BSPACEUIUtilities.isSecurityEnabled()){
			return true;
		}else{
			return false;
		}
	}
	
	
	public void launch(){

		// The caption is set on every launch, because mode and template can change between visits
		// to the page.
		super.getDescription_st().setText(getPanelDescription());
		
		if(forceAdminSecurity()){
	
			getEnable_check().setVisible(false);
			// exclude stops GridLayout from reserving space for the hidden check box, so the user
			// name field moves up into its row.
			gd_enable_check.exclude = true;
			getUserName_text().setFocus();
			
		}else{
			getEnable_check().setVisible(true);
			gd_enable_check.exclude = false;
		}
		
		
        // Each field's current text is stored under its widget before super.launch runs.
        addDataToDataModel(getUserName_text(),
                getUserName_text().getText());
        addDataToDataModel(getPassword_pwd(),
                getPassword_pwd().getText());
		
		super.launch();
	}

	
	public boolean hasComposite() {
		boolean createComp = false;
		String mode = EnvironmentUtilities.getCurrentMode();
		// Create mode always shows the page. Augment mode shows it only when security is forced,
		// so an augmentation of a profile without security skips the page.
		if(mode.equalsIgnoreCase("create") || forceAdminSecurity()){
			createComp = true;
		}
		return createComp;
	}
	
	
	

}
