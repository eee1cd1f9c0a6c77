package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizard;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 *         
 *         This is the BSPACE implementation of the augmentation options panel.
 *         
 *         The following changes were made to the super class implemenation:
 *         1) updated the radio label text
 *         2) updated the radio label description
 *         3) added new code to set the datamodel depending on which option was
 *         selected. 
 *         4) moved additional data into the data model.
 */
public class BSPACEAugmentationOptionsPanel extends WizardFragment implements SelectionListener {
	public final static String COPYRIGHT = "\ufffd Copyright IBM Corporation 2006, 2011.";

	/** The radio buttons for the augmentation options */
	Button typical_radio;
	Button advanced_radio;
	
	/** the styleText object that holds the typical option description text */
	private StyledText typical_st;
	/** the styleText object that holds the advanced option description text */
	private StyledText advanced_st;
	/** the styleText object that holds the Panel description text */
	private StyledText description_st;

	/** The grid layout number of column. */
	private int ncol = 2;
	/** The horizontal indent for the radio buttons */
	private int h_indent = 20;
	/** The width hint used for styleText */
	private int w_hint = 250;

	private String templateType;

	private String productShortName;
	
	public BSPACEAugmentationOptionsPanel() {
		this("BSPACEAugmentationOptionsPanel");
	}

	public BSPACEAugmentationOptionsPanel(String a_name) {
		super(a_name);
	}

	/**
	 * Constructs a wizard page with the given name, title, and image.
	 * 
	 * @param pageName
	 *            the name of the page
	 * @param title
	 *            the title for this wizard page, or <code>null</code> if none
	 * @param titleImage
	 *            the image descriptor for the title of this wizard page, or <code>null</code> if none
	 */
	protected BSPACEAugmentationOptionsPanel(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Creates the top level control for this wizard page under the given parent composite.
	 * 
	 * @param a_parent
	 *            the parent control
	 */

	public void createPanelControl(Composite a_parent) {
		// Call method to create the main panel
		createGridLayout(a_parent);
		
		templateType = PMTWizardPageManager.getCurrentTemplate().getType();
		productShortName = BSPACEUIUtilities.getProductShortName();

		setTitle(BSPACEResourceBundleUtils.getLocaleString("augment.options.title"));

		// Calls method that creates the labels that provide a short description
		// of the augmentation options provided.
		createDescriptionLabel(a_parent);

		// Create the typical radio button
		UIUtilities.addSpaceFiller(a_parent, 0, 1, 1, ncol, 1, false, false);

		createTypicalRadioButton(a_parent);

		// Calls method to create the styleText object that provide more
		// information about the typical options.
		createTypicalLabel(a_parent);

		// Create the advanced radio button
		UIUtilities.addSpaceFiller(a_parent, 0, 1, 1, ncol, 1, false, false);

		createAdvancedRadioButton(a_parent);

		// Calls method to create the styleText object that provide more
		// information about the advanced options.
		createAdvancedLabel(a_parent);
	}

	/**
	 * Creates GridLayout Method: createGridLayout
	 * 
	 * This method creates the grid layout of the panel.
	 * 
	 * @param a_parent
	 *            - composite parent widget of this panel
	 */
	protected void createGridLayout(Composite a_parent) {

		GridLayout layout = new GridLayout();
		layout.numColumns = ncol;
		a_parent.setLayout(layout);
	}

	

	/**
	 * Create description label Method: createDescriptionLabel
	 * 
	 * This method creates the description label composite of the panel.
	 * 
	 * @param a_parent
	 *            - composite parent widget of this panel
	 */
	protected void createDescriptionLabel(Composite a_parent) {
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.widthHint = 350;
		gd.horizontalSpan = ncol;

		description_st = new StyledText(a_parent, SWT.WRAP);
		UIUtilities.setStyledText(BSPACEResourceBundleUtils.getLocaleString("augment.options.caption"),
				description_st);
		description_st.setBackground(a_parent.getBackground());
		description_st.setLayoutData(gd);
		description_st.setEnabled(false);
		description_st.setEditable(false);
	}


	/**
	 * Method: createTypicalRadioButton
	 * 
	 * This method creates the radio button for the typical option.
	 * 
	 * @param a_parent
	 *            - composite parent widget of this panel
	 */

	protected void createTypicalRadioButton(Composite a_parent) {
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.BEGINNING;
		gd.verticalAlignment = SWT.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalSpan = ncol;
		gd.widthHint = 350;
		gd.horizontalIndent = h_indent;

		typical_radio = new Button(a_parent, SWT.RADIO);
		typical_radio.setText(BSPACEResourceBundleUtils.getLocaleString("augment.options.typical.title"));
		typical_radio.setLayoutData(gd);
		// Typical is selected by default, so nextPressed takes the advanced path only when the
		// user picks the other radio button.
		typical_radio.setSelection(true);

	}

	/**
	 * Method: createTypicalLabel
	 * 
	 * This method creates the label text below the radio button.
	 * 
	 * @param a_parent
	 *            - composite parent widget of this panel
	 */

	protected void createTypicalLabel(Composite a_parent) {

		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		// With ncol 2 this gives a span of 1, so the description takes one column and is indented
		// under its radio button.
		gd.horizontalSpan = ncol/2;
		gd.widthHint = w_hint;
		gd.horizontalIndent = h_indent + 15;

		typical_st = new StyledText(a_parent, SWT.WRAP);
		
		String ws = PMTWizardPageManager.getCurrentTemplate().getProductId();
		String text;
		if ( UIUtilities.isStandAloneTemplate() ) {
			// Standalone templates use a key that ends in the product id, while other templates
			// share one key for each template type.
			text = "augment.options.typical.descr." + templateType + "." + ws;
			text = BSPACEResourceBundleUtils.getLocaleString(text, productShortName);
		}
		else {
			text = "augment.options.typical.descr." + templateType;
			text = BSPACEResourceBundleUtils.getLocaleString(text, productShortName);
		}
		// The text at this point is already resolved, so it is set directly.
		UIUtilities.setStyledText(text, typical_st);
		typical_st.setBackground(a_parent.getBackground());
		typical_st.setLayoutData(gd);
		typical_st.setEnabled(false);
		typical_st.setEditable(false);
	}

	/**
	 * Method: createAdvancedRadioButton
	 * 
	 * This method creates the radio button for the advanced option.
	 * 
	 * @param a_parent
	 *            - composite parent widget of this panel
	 */
	protected void createAdvancedRadioButton(Composite a_parent) {

		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.BEGINNING;
		gd.verticalAlignment = SWT.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalSpan = ncol;
		gd.horizontalIndent = h_indent;

		advanced_radio = new Button(a_parent, SWT.RADIO);
		advanced_radio.setText(BSPACEResourceBundleUtils.getLocaleString("augment.options.advanced.title"));
		advanced_radio.setLayoutData(gd);

	}

	/**
	 * Method: createAdvancedLabel
	 * 
	 * This method creates the label text below the radio button.
	 * 
	 * @param a_parent
	 *            - composite parent widget of this panel
	 */

	protected void createAdvancedLabel(Composite a_parent) {

		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalSpan = ncol/2;
		gd.widthHint = w_hint;
		gd.horizontalIndent = h_indent + 15;

		advanced_st = new StyledText(a_parent, SWT.WRAP);
		String text;
		if (UIUtilities.isStandAloneTemplate()) {
			String ws = PMTWizardPageManager.getCurrentTemplate().getProductId();
			text = "augment.options.advanced.descr." + templateType + "." + ws ;
			text = BSPACEResourceBundleUtils.getLocaleString(text, productShortName);
		}
		else {
			text = "augment.options.advanced.descr." + templateType;
			// Unlike the typical label, the non-standalone advanced text is looked up without the
			// product short name argument.
			text = BSPACEResourceBundleUtils.getLocaleString(text);
		}
		UIUtilities.setStyledText(text, advanced_st);
		advanced_st.setBackground(a_parent.getBackground());
		advanced_st.setLayoutData(gd);
		advanced_st.setEnabled(false);
		advanced_st.setEditable(false);
	}
	
	

	/**
	 * The Next button was pressed. Sets up the model (data) with
	 * either typical or advanced augmentation parameters
	 */
	public void nextPressed() {

		// Both branches set "ndtopology" to "false", so an augmentation never selects an ND
		// topology. Only the wizard's advanced flag changes.
		if (typical_radio.getSelection()) {
			PMTWizard pmtWiz= (PMTWizard) this.getWizard();
			pmtWiz.setAdvanced(false);
			this.addDataToDataModel("ndtopology", "false"); 
		} else {
			
			PMTWizard pmtWiz= (PMTWizard) this.getWizard();
			pmtWiz.setAdvanced(true);
		    this.addDataToDataModel("ndtopology", "false");
		}
		
		  // These flags are set for both options, before super.nextPressed so that they are part
		  // of the data passed on.
		  this.addDataToDataModel("bSpaceInstallableProfile", "true");

		  this.addDataToDataModel("configureBSpace", "true");
		
		super.nextPressed();
	}

	/**
	 * If validation returns a message, it is shown as an error on the status line and the page is
	 * marked incomplete, which blocks Next. Otherwise the profile path, cell name and node name
	 * for the chosen "profileName" are stored.
	 */
	private void initAugmentation() {
		
		String duplicateError = BSPACEUIUtilities.validateAugmentation();
		if (duplicateError != null) {
			// Because this Status is only displayed, the plugin id and code are not meaningful.
			applyToStatusLine(new Status(IStatus.ERROR, "not_used", 0, duplicateError, null));
			setComplete(false);
			this.updateButtons();
		} else {
			Map data = PMTWizardDataCollector.collectData();
			String aProfileName = (String) data.get("profileName");
			String profilePath = BSPACEUIUtilities.getProfilePath(aProfileName);
			// The boolean picks which name is returned: true gives the cell name and false gives
			// the node name.
			String cellName = BSPACEUIUtilities.getCellOrNodeName(aProfileName, true);
			String nodeName = BSPACEUIUtilities.getCellOrNodeName(aProfileName, false);

			addDataToDataModel("profilePath", profilePath); 
			addDataToDataModel("nodeName", nodeName); 
			addDataToDataModel("cellName", cellName); 	
		}
	}
	/**
	 * The panel is about to be launched. Setup the data (model)
	 */
	public void launch() {

		// On managed templates, focus is left where the superclass puts it.
		if (!UIUtilities.isManagedTemplate()) {
			// Set the focus on the selected option.
			if (typical_radio.getSelection()) {
				typical_radio.setFocus();
			} else {
				advanced_radio.setFocus();
			}
		}
		if (UIUtilities.isManagementTemplate())
			addDataToDataModel("serverType", "DEPLOYMENT_MANAGER"); 
		super.launch();
		
		// Validation runs after super.launch, so the "profileName" collected from earlier pages is
		// available to it.
		initAugmentation();
	}
}
