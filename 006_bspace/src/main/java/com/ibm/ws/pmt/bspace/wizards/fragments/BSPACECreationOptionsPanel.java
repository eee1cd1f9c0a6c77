/*
 * Adapts the generic creation options page for this product. It rewrites the typical and advanced
 * descriptions with product-specific resource keys. For templates that are not stand-alone, it
 * adds a third radio choice for a deployment environment. createPanelControl caches the template
 * type, product id and product name before the label setters use them. nextPressed turns the
 * chosen option into the "ndtopology" flag and always sets two product flags before the superclass
 * handles Next. launch gives focus to the deployment environment choice when it is selected.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.ws.pmt.wizards.fragments.CreationOptionsPanel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class BSPACECreationOptionsPanel extends CreationOptionsPanel {

	public final static String COPYRIGHT = "Copyright IBM Corporation 2010.";
	
	/**
	 * Set in createPanelControl and read only by the label setters. They stay null until that
	 * method has run.
	 */
	private String templateType;
	private String productId;
	private String productName;

	/** The grid layout number of column. */
	private int ncol = 2;
	/** The horizontal indent for the radio buttons */
	private int h_indent = 20;
	/** The width hint used for styleText */
	private int w_hint = 250;

	/** The radio button for the deployment environment option */
	Button devEnvironment_radio;
	
    public BSPACECreationOptionsPanel() {
        this("BSPACECreationOptionsPanel");
    }

    public BSPACECreationOptionsPanel(String a_name) {
        super(a_name);
    }

    protected BSPACECreationOptionsPanel(String a_name, String a_title,
            ImageDescriptor a_titleImage) {
        super(a_name, a_title, a_titleImage);
    }
    
    public void createPanelControl(Composite a_parent) {
    	// The superclass must build its styled texts first, because the setters below overwrite
    	// their text through getTypical_st and getAdvanced_st.
    	super.createPanelControl(a_parent);
    	
    	templateType = UIUtilities.getTemplateTypeResourceBundleTag();
    	productId = PMTWizardPageManager.getCurrentTemplate().getProductId(); 
    	productName = BSPACEUIUtilities.getProductName();
    	// Must follow the three assignments above, since the key and its argument come from those
    	// fields.
    	setTypicalLabelText();
    	setAdvancedLabelText();
    	
    	// Create the deployment environment install option
		if ( !UIUtilities.isStandAloneTemplate() ) {
			// A spacer row spanning both columns separates the new choice from the superclass
			// options.
			UIUtilities.addSpaceFiller(a_parent, 0, 1, 1, ncol, 1, false, false);
			createDevEnvironmentRadioButton(a_parent);
			createDevEnvironmentLabel(a_parent);
		} 
    } 
    
    /**
     * The key depends on the template. A stand-alone template with templateType "T" and productId
     * "P" reads "create.options.typical.descr.T.P", while any other template drops the product id.
     * The product name is passed as the message argument in both cases.
     */
    private void setTypicalLabelText() {
    	String text;
		if ( UIUtilities.isStandAloneTemplate() ) {
			text = "create.options.typical.descr." + templateType + "." + productId;
			text = BSPACEResourceBundleUtils.getLocaleString(text, productName);
		}
		else
			text = BSPACEResourceBundleUtils.getLocaleString("create.options.typical.descr." + templateType, productName);
		getTypical_st().setText(text);
    }
    /**
     * Uses the same key scheme as setTypicalLabelText, with "advanced" in place of "typical".
     */
    private void setAdvancedLabelText() {
    	String text;
		if ( UIUtilities.isStandAloneTemplate() ) {
			text = "create.options.advanced.descr." + templateType + "." + productId;
			text = BSPACEResourceBundleUtils.getLocaleString(text, productName);
		}
		else
			text = BSPACEResourceBundleUtils.getLocaleString("create.options.advanced.descr." + templateType, productName);
		getAdvanced_st().setText(text);
    }

    /**
     * Method: createDevEnvironmentRadioButton
     * 
     * This method creates the radio button for the deployment environment option.
     * 
     * @param a_parent
     *            - composite parent widget of this panel
     */
    protected void createDevEnvironmentRadioButton(Composite a_parent) {

        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.BEGINNING;
        gd.verticalAlignment = SWT.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        // Spans both columns so the label sits on a row of its own, indented by h_indent, which is
        // 20.
        gd.horizontalSpan = ncol;
        gd.widthHint = 350;
        gd.horizontalIndent = h_indent;

        // As another SWT.RADIO button in the same parent, selecting it clears the other radio
        // buttons there. It starts unselected.
        devEnvironment_radio = new Button(a_parent, SWT.RADIO);
        
        devEnvironment_radio.setText(BSPACEResourceBundleUtils
                .getLocaleString("create.options.nd.title"));
        devEnvironment_radio.setLayoutData(gd);
    }  
    
    /**
     * Method: createDevEnvironmentLabel
     * 
     * This method creates the label text below the radio button.
     * 
     * @param a_parent
     *            - composite parent widget of this panel
     */
    protected void createDevEnvironmentLabel(Composite a_parent) {

        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        // ncol / 2 is 1 column. The indent of h_indent + 15, which is 35, places the description
        // under the radio label.
        gd.horizontalSpan = ncol / 2;
        gd.widthHint = w_hint;
        gd.horizontalIndent = h_indent + 15;

        // Not stored in a field, because nothing reads the description after it is built.
        StyledText styledText = new StyledText(a_parent, SWT.WRAP);
        styledText.setLayoutData(gd);
        UIUtilities.setStyledText(
                BSPACEResourceBundleUtils
                        .getLocaleString("create.options.nd.descr." + templateType), styledText);
        styledText.setBackground(a_parent.getBackground());
        styledText.setEnabled(false);
		styledText.setEditable(false);
    }    
    
    public void nextPressed() {
    	// The stand-alone check comes first, and short-circuit evaluation then skips
    	// devEnvironment_radio, which is null for stand-alone templates. For those templates
    	// "ndtopology" is always "false".
    	if ( !UIUtilities.isStandAloneTemplate() && devEnvironment_radio.getSelection() )
    		this.addDataToDataModel("ndtopology","true"); 
        else this.addDataToDataModel("ndtopology","false"); 

        // Both flags are written whichever option was chosen.
        this.addDataToDataModel("bSpaceInstallableProfile", "true");
        
        this.addDataToDataModel("configureBSpace", "true");
        
        // Called last so the superclass handles Next with this panel's values already in the
        // model.
        super.nextPressed();
    }
    
    public void launch() {
		// Set the focus on the deployment environment option when it is selected.
		if ( !UIUtilities.isStandAloneTemplate() && devEnvironment_radio.getSelection() )  {
			devEnvironment_radio.setFocus();
		}
		
		super.launch();
    }
    
}
