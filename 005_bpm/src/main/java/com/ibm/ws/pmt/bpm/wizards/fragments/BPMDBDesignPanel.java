/*
 * Wizard page that lets the user point to a database design file location, with a master checkbox
 * that enables a location field, a browse button and a second checkbox about database script
 * execution. Their values go into the shared wizard data model under keys that depend on the
 * product id. In flip mode the second checkbox starts checked and its stored value is the negation
 * of its checked state. Values are pushed when the master checkbox is toggled and again on Next,
 * and they are removed when it is off. The page is shown only in advanced mode, when no common
 * database is already configured and when the topology is not ND.
 */
package com.ibm.ws.pmt.bpm.wizards.fragments;

import com.ibm.ws.pmt.bpm.resourcebundle.BPMResourceBundleUtils;
import com.ibm.ws.pmt.bpm.uiutilities.BPMUIUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizard;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BPMDBDesignPanel extends WizardFragment implements SelectionListener {

	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2009, 2010.";

	/**
	 * Master switch, stored under dbDesignEnabled; it enables or disables the label, location
	 * field, browse button and script checkbox.
	 */
	private Button dbDesign_enable_check;
	/**
	 * Its label and the meaning of its stored value depend on flipDelayExecuteChoice; its key
	 * comes from getDBDelayConfigParameterName.
	 */
	private Button dbExecuteOrDelayConfig_check;
	private Text dbDesignLoc_text;
	private Label dbDesignLoc_label;
	protected Button dbDesignLoc_browse;

	/**
	 * Set from the current template in createPanelControl and reused by nextPressed, so
	 * createPanelControl must run first.
	 */
	private String productId;
	
	GridData gd_dbDelayConfig_check;


	/**
	 * When true the checkbox starts checked and stores the negation of its state, e.g. checked
	 * stores "false" under the delay-config key.
	 */
	private boolean flipDelayExecuteChoice = false;
	
	public BPMDBDesignPanel() {
		this("BPMDBDesignPanel");
	}

	public BPMDBDesignPanel(String id) {
		super(id);
	}

	protected BPMDBDesignPanel(String id, String title, ImageDescriptor image) {
		super(id, title, image);
	}

	@Override
	public void createPanelControl(Composite parentComposite) {
		
		// Product id and flip mode are settled before any widget is built, because the checkbox
		// label and data keys below depend on them.
		productId = PMTWizardPageManager.getCurrentTemplate().getProductId();
		
		setExecuteDbScriptsFlipMode(productId);

		final int numColumns = 2;
		final int indentationWidth = 20;

		// Create the top level panelComposite for the page
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		parentComposite.setLayout(layout);

		setTitle(BPMResourceBundleUtils.getLocaleString("DBDesign.title"));
		
		StyledText styledText = new StyledText(parentComposite, SWT.WRAP);
		String text = BPMResourceBundleUtils.getLocaleString("DBDesign.caption", BPMUIUtilities.getProductName());
		UIUtilities.setStyledText(text, styledText);
		styledText.setBackground(parentComposite.getBackground());

		GridData gd_styledText = new GridData();
		gd_styledText.horizontalAlignment = GridData.FILL;
		gd_styledText.verticalAlignment = GridData.FILL;
		gd_styledText.grabExcessHorizontalSpace = true;
		gd_styledText.grabExcessVerticalSpace = false;
		gd_styledText.widthHint = 350;
		gd_styledText.horizontalSpan = numColumns;

		styledText.setLayoutData(gd_styledText);
		styledText.setEditable(false);
		styledText.setEnabled(false);
		
		//Add spacing separator
		UIUtilities.addSpaceFiller(parentComposite, SWT.NONE, 1, 1, numColumns/2, 1, false, false);

		dbDesign_enable_check = new Button(parentComposite, SWT.CHECK);
		dbDesign_enable_check.setText(BPMResourceBundleUtils.getLocaleString("DBDesign.check"));
	
		GridData gd_dbDesign_enable_check = new GridData();
		gd_dbDesign_enable_check.horizontalAlignment = GridData.BEGINNING;
		gd_dbDesign_enable_check.verticalAlignment = GridData.BEGINNING;
		gd_dbDesign_enable_check.grabExcessHorizontalSpace = true;
		gd_dbDesign_enable_check.grabExcessVerticalSpace = false;
		gd_dbDesign_enable_check.horizontalSpan = numColumns;
		dbDesign_enable_check.setLayoutData(gd_dbDesign_enable_check);
		dbDesign_enable_check.setSelection(false);
		
		dbDesignLoc_label = new Label(parentComposite, SWT.WRAP);
		dbDesignLoc_label.setText(BPMResourceBundleUtils.getLocaleString("DBDesign.location"));
		dbDesignLoc_label.setBackground(parentComposite.getBackground());
		
		GridData gd_dbDesignLoc_label = new GridData();
		gd_dbDesignLoc_label.horizontalAlignment = GridData.BEGINNING;
		gd_dbDesignLoc_label.verticalAlignment = GridData.BEGINNING;
		gd_dbDesignLoc_label.grabExcessHorizontalSpace = true;
		gd_dbDesignLoc_label.grabExcessVerticalSpace = false;
		gd_dbDesignLoc_label.horizontalSpan = numColumns;
		
		dbDesignLoc_label.setLayoutData(gd_dbDesignLoc_label);
		// Setting the indent after setLayoutData still takes effect, because the control keeps
		// this same GridData object and reads it at layout time.
		gd_dbDesignLoc_label.horizontalIndent = indentationWidth*2;
		
		dbDesignLoc_text = new Text(parentComposite, SWT.BORDER);
		
		GridData gd_dbDesignLoc_text = new GridData();
		gd_dbDesignLoc_text.horizontalAlignment = GridData.FILL;
		gd_dbDesignLoc_text.verticalAlignment = GridData.BEGINNING;
		gd_dbDesignLoc_text.grabExcessHorizontalSpace = true;
		gd_dbDesignLoc_text.grabExcessVerticalSpace = false;
		gd_dbDesignLoc_text.horizontalSpan = numColumns / 2;
		
		dbDesignLoc_text.setLayoutData(gd_dbDesignLoc_text);
		gd_dbDesignLoc_text.horizontalIndent = indentationWidth*2;
		
		dbDesignLoc_browse = new Button(parentComposite, SWT.PUSH);
		dbDesignLoc_browse.setText(BPMResourceBundleUtils.getLocaleString("button.browse"));
		
		GridData gd_dbDesignLoc_browse = new GridData();
		gd_dbDesignLoc_browse.horizontalAlignment = GridData.END;
		gd_dbDesignLoc_browse.verticalAlignment = GridData.BEGINNING;
		gd_dbDesignLoc_browse.grabExcessHorizontalSpace = false;
		gd_dbDesignLoc_browse.grabExcessVerticalSpace = false;
		gd_dbDesignLoc_browse.horizontalSpan = numColumns;
		
		dbDesignLoc_browse.setLayoutData(gd_dbDesignLoc_browse);


		dbExecuteOrDelayConfig_check = new Button(parentComposite, SWT.CHECK);
		
		if (flipDelayExecuteChoice) {
			dbExecuteOrDelayConfig_check.setText(BPMResourceBundleUtils.getLocaleString("DBDesign.executeScripts.flip"));
		} else {
			dbExecuteOrDelayConfig_check.setText(BPMResourceBundleUtils.getLocaleString("DBDesign.executeScripts"));
		}
		
		gd_dbDelayConfig_check = new GridData();
		gd_dbDelayConfig_check.horizontalAlignment = GridData.BEGINNING;
		gd_dbDelayConfig_check.verticalAlignment = GridData.BEGINNING;
		gd_dbDelayConfig_check.grabExcessHorizontalSpace = true;
		gd_dbDelayConfig_check.grabExcessVerticalSpace = false;
		gd_dbDelayConfig_check.horizontalSpan = numColumns;
		gd_dbDelayConfig_check.verticalSpan = 2;
		
		dbExecuteOrDelayConfig_check.setLayoutData(gd_dbDelayConfig_check);
		gd_dbDelayConfig_check.horizontalIndent = indentationWidth*2;

		// Binds each widget to the key that addDataToDataModel and getWidgetDataKey later use; the
		// location and delay keys vary by product.
		setWidgetDataKey(dbDesign_enable_check, "dbDesignEnabled");
		setWidgetDataKey(dbExecuteOrDelayConfig_check, getDBDelayConfigParameterName(productId));
		setWidgetDataKey(dbDesignLoc_text, getDBDesignParameterName(productId));

		/*
		 *  Add listeners
		 */
		dbDesign_enable_check.addSelectionListener(this);
		dbDesignLoc_browse.addSelectionListener(this);
		dbDesignLoc_text.addModifyListener(this);
        dbExecuteOrDelayConfig_check.addSelectionListener(this);
        
		// Runs last because it disables widgets created above and presets the script checkbox
		// according to flip mode.
		setDefaults();
	}

	protected String getDBDesignParameterName (String productId) {
		String dbDesignParameterName = "bpmdbDesign";
		
		// Matching ignores case: "WBM" gives wbmDbDesign, "wps" or "wesb" give wbidbDesign, and
		// any other id gives bpmdbDesign.
		if (productId.equalsIgnoreCase("wbm")) {
			dbDesignParameterName = "wbmDbDesign";
		} else if (productId.equalsIgnoreCase("wesb") || productId.equalsIgnoreCase("wps")) {
			dbDesignParameterName = "wbidbDesign";
		} 
		return dbDesignParameterName;
	}
	
	protected String getDBDelayConfigParameterName (String productId) {
		String dbDelayConfigParameterName = "dbDelayConfig";
		
		// Only wbm gets its own delay key; every other product shares dbDelayConfig.
		if (productId.equalsIgnoreCase("wbm")) {
			dbDelayConfigParameterName = "wbmDBDelayConfig";
		}
		return dbDelayConfigParameterName;
	}

	protected void setExecuteDbScriptsFlipMode(String productId) {
		// contains is case-sensitive while wesb is compared ignoring case; this method only ever
		// raises the flag and never clears it.
		if (productId.contains("lombardi") || productId.contains("proccenter")) {
			flipDelayExecuteChoice = true;
		} else if (productId.contains("wbpm")) {
			flipDelayExecuteChoice = true;
		} else if (productId.equalsIgnoreCase("wesb")) {
			flipDelayExecuteChoice = true;
		}
	}
	
	private void setDefaults() {
		// Starts with the dependent widgets disabled to match the unchecked master checkbox.
		enableDBDesignWidgets(false);
		if (flipDelayExecuteChoice) {
			dbExecuteOrDelayConfig_check.setSelection(true);
		}
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent e) {
		widgetSelected(e);
	}

	private String openBrowseDialog(String title) {

		FileDialog fd;

		// A plain file dialog on the page shell; open() returns the chosen path, or null if
		// cancelled.
		fd = new FileDialog (getShell());

		return fd.open();

	}

	@Override
	public void widgetSelected(final SelectionEvent e) {

		if (e.getSource() == dbDesignLoc_browse) {

			String user_input = openBrowseDialog(BPMResourceBundleUtils.getLocaleString("button.browse"));

			// the dialog returns null when cancelled
			if (user_input != null && !user_input.equals(dbDesignLoc_text.getText())) {
				dbDesignLoc_text.setText(user_input);
			}
		} 

		if (e.getSource() == dbDesign_enable_check) {


			// Checking the box pushes the current location and delay flag at once, so they are in
			// the model even before Next.
			if (dbDesign_enable_check.getSelection()) {
				enableDBDesignWidgets(true);
				// Add location data, if any
				addDataToDataModel(dbDesignLoc_text, dbDesignLoc_text.getText());

				// Add this bit for delayed db execution flag if it's set
				if (flipDelayExecuteChoice) {
					// In flip mode a checked box stores "false" and an unchecked one "true";
					// otherwise the checked state is stored as is.
					addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(!dbExecuteOrDelayConfig_check.getSelection()));
				} else {
					addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(dbExecuteOrDelayConfig_check.getSelection()));
				}

			} else {
				//what if the user already typed an incorrect location and then unchecks the box
				this.removeAMessageKey(getWidgetDataKey(dbDesignLoc_text));
				removeDataFromDataModel(getWidgetDataKey(dbDesignLoc_text));			
				
				// Remove stored delay db config flag value
				removeDataFromDataModel(getWidgetDataKey(dbExecuteOrDelayConfig_check));
				
				//Go ahead and report them
				this.reportMessages();

				// Widgets are disabled only after the stale values and messages have been cleared.
				enableDBDesignWidgets(false);
			}
		}

		// Base-class handling runs for every event after the page-specific work.
		super.widgetSelected(e);
	}

	private void enableDBDesignWidgets(boolean enable){
		dbDesignLoc_label.setEnabled(enable);
		dbDesignLoc_text.setEnabled(enable);
		dbDesignLoc_browse.setEnabled(enable);

		dbExecuteOrDelayConfig_check.setEnabled(enable);		
	}

	@Override
	public void nextPressed() {
		
		// dbDesignEnabled is always recorded as "true" or "false", so it is present even when the
		// option is declined.
		addDataToDataModel(dbDesign_enable_check, Boolean.toString(dbDesign_enable_check.getSelection()));
		if (dbDesign_enable_check.getSelection()){
		    addDataToDataModel(dbDesignLoc_text, dbDesignLoc_text.getText());
		    if (!productId.equalsIgnoreCase("wbm")) {
		    	// Except for wbm, dbType is set to the default WSProfileUtilities derives from the
		    	// current non-null wizard data.
		    	addDataToDataModel("dbType", 
		    			WSProfileUtilities.getDefaultValue("dbType", BPMUIUtilities.getLatestDependencies()));	
		    }

			// Add this bit for delayed db execution flag if it's set
			if (flipDelayExecuteChoice) {
				addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(!dbExecuteOrDelayConfig_check.getSelection()));
			} else {
				addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(dbExecuteOrDelayConfig_check.getSelection()));
			}
		    
		}
		else {
			// With the option off, the location, delay flag and dbType are removed, so values from
			// an earlier pass do not remain.
			removeDataFromDataModel(getWidgetDataKey(dbDesignLoc_text));	
			removeDataFromDataModel(getWidgetDataKey(dbExecuteOrDelayConfig_check));
			removeDataFromDataModel("dbType");
		}
		super.nextPressed();
	}

	@Override
	public void launch() {
		// Focus goes to the master checkbox before the base launch logic runs.
		dbDesign_enable_check.setFocus();
		super.launch();
	}

	@Override
	public boolean hasComposite() {
		Map productDefinitions = PMTWizardDataCollector.collectData();

		// Basic mode, an already configured common database or an ND topology each hide the page;
		// only when none applies is it shown.
		if (!((PMTWizard) getWizard()).getAdvanced()) {
			return false;
		}

		if (BPMUIUtilities.isCommonDbAlreadyConfigured()) {
			return false;
		}
		
		String ndTopology = (String) productDefinitions.get("ndtopology");
		if (ndTopology != null && ndTopology.equalsIgnoreCase("true")) {
			return false;
		}
		
		return true;
	}
}
