package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEWSProfileUtilities;
import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizard;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardDialog;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for the embedded Derby schema name; it is visited only in advanced mode, when
 * database design is off and the chosen type is DERBY_EMBEDDED or DERBY_EMBEDDED40 (see
 * hasComposite).
 */
public class CommonDBDerbyEmbeddedPanel extends WizardFragment implements SelectionListener, Runnable {
	public static final String COPYRIGHT = " \ufffd Copyright Acme Software 2010"; //$NON-NLS-1$
	
	private Text dbSchema_text;
	private StyledText description_st;
	private String dbType;
	private Hashtable<String, String> dbDependencies;

	public CommonDBDerbyEmbeddedPanel() {
		this("CommonDBDerbyEmbeddedPanel"); //$NON-NLS-1$
	}

	public CommonDBDerbyEmbeddedPanel(String ID) {
		super(ID);
	}

	protected CommonDBDerbyEmbeddedPanel(String ID, String tabLabel, ImageDescriptor navigationImage) {
		super(ID, tabLabel, navigationImage);
	}

	public void createPanelControl(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		parent.setLayout(gridLayout);
				
		// Set here so that setDependencies, called below, puts a non-null dbType into the map;
		// launch later overwrites it with the type held in the data model.
		dbType = "DERBY_EMBEDDED"; //$NON-NLS-1$
	
		// Page title
		String title = BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.title")+" "+BSPACEResourceBundleUtils.getLocaleString("commonDBValues.part2"); //$NON-NLS-1$ //$NON-NLS-2$
		setTitle(title);

		// Description
		description_st = new StyledText(parent, SWT.WRAP);
		String desc = BSPACEResourceBundleUtils.getLocaleString("commonDBValues.descr.part2", BSPACEResourceBundleUtils.getLocaleString("DERBY_EMBEDDED")); //$NON-NLS-1$ //$NON-NLS-2$
		UIUtilities.setStyledText(desc, description_st);
		description_st.setBackground(parent.getBackground());
		GridData data = new GridData();
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.widthHint = 350;
		data.horizontalSpan = 2;
		description_st.setLayoutData(data);
		description_st.setEditable(false);
		description_st.setEnabled(false);

		// Filler.
		UIUtilities.addSpaceFiller(parent, 0, 1, 1, 2, 1, false, false);

		// DB schema name.
		Label dbSchema_label = new Label(parent, SWT.NONE);
		dbSchema_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValue.dbSchemaName")); //$NON-NLS-1$
		dbSchema_label.setBackground(parent.getBackground());
		data = new GridData();
		data.horizontalAlignment = SWT.BEGINNING;
		data.verticalAlignment = SWT.BEGINNING;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.horizontalSpan = 2;
		dbSchema_label.setLayoutData(data);

		dbSchema_text = new Text(parent, SWT.BORDER);
		data = new GridData();
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.BEGINNING;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.horizontalSpan = 2 / 2;
		dbSchema_text.setLayoutData(data);

		// Set data and meta keys.
		setWidgetDataKey(dbSchema_text, "bspaceSchema"); //$NON-NLS-1$
		// The meta name is taken from the label text, so the label must be created and given its
		// text before this call.
		setWidgetMetaName(dbSchema_text, UIUtilities.formatStringAsMetaName(dbSchema_label.getText()));

		// Set validator and updator dependencies.
		setDependencies();
		
		// Set default values.
		setDefaults();

		// Add listeners
		dbSchema_text.addModifyListener(this);	
	}
	
	/**
	 *	Set defaulter and validator dependencies from the current data model and wizard page.
	 */
	public void setDependencies(){
		//Get the most up-to-date list of database dependencies
		dbDependencies = BSPACEUIUtilities.getLatestDependencies();	
		
		// Set db type.
		dbDependencies.put("dbType", dbType); //$NON-NLS-1$
		
		// Set defaulter dependencies.
		setDefaulterDependencies();
		
		// Set validator dependencies.
		updateValidatorDependencies();
	}
	
	public void updateDependencies(){
		//Get the most up-to-date list of database dependencies
		dbDependencies = BSPACEUIUtilities.getLatestDependencies();
		
		// Set validator dependencies.
		updateValidatorDependencies();
	}
	
	/**
	 * Only set the defaulter dependencies.
	 */	
	private void setDefaulterDependencies(){
		// Only the schema field takes defaulter dependencies; the validator dependencies are set
		// separately and refreshed on every update.
		setWidgetDefaulterDependancies(dbSchema_text, dbDependencies);
}

	/**
	 * Update the existing validator dependencies.
	 */
	private void updateValidatorDependencies(){
		// Set dependencies for data field.
		setWidgetValidatorDependancies(dbSchema_text, dbDependencies);
	}

	/**
	 * Update the existing database validator dependencies using the current UI
	 * values.
	 */
	private void updateDatabaseValidatorDependencies() {
		// Refreshes the dependency map first, because that call replaces it and would drop the
		// schema value put in next.
		updateDependencies();
		
		// Set user's input.
		dbDependencies.put("bspaceSchema", dbSchema_text.getText()); //$NON-NLS-1$
	}
	
	/**
	 * Set default values.
	 */
	private void setDefaults(){
		setWidgetDefaultValue(dbSchema_text);
	}
	
	public void widgetDefaultSelected(SelectionEvent e){
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
		super.widgetSelected(e);
	}

	/**
	 * Clears the db type error message, then lets the base class handle the change.
	 */
	public void modifyText(ModifyEvent e) {
		// Remove the db type subordinate error message
		// They won't be there if they aren't warranted.
		removeAMessageKey("dbType"); //$NON-NLS-1$
		reportMessages();
		super.modifyText(e);
	}
	
	/**
	 * Check user's input, and display validation message if necessary.
	 */
	public void nextPressed(){
		addDataToDataModel(dbSchema_text, dbSchema_text.getText());
		updateDatabaseValidatorDependencies();
		// Runs run() on this thread behind a busy cursor; it must come after
		// updateDatabaseValidatorDependencies so the check sees the schema the user typed.
		BusyIndicator.showWhile(null, this);
		// The validation in run() leaves its findings as error messages keyed by "dbType"; null or
		// empty means the type passed.
		List<String> errors = (Vector<String>) WSProfileUtilities.getErrorMessagesForArgument("dbType"); //$NON-NLS-1$
		if (errors != null && !errors.isEmpty()){
			// Format the error strings.
			for (int i=0; i<errors.size(); i++){
				// Each raw message is formatted with the current dbType as its only argument,
				// replacing the list entry in place.
				errors.set(i, UIUtilities.formatMessage(errors.get(i), new String[]{dbType}));
			}
			
			// Set the errors.
			addAMessageKey("dbType", errors); //$NON-NLS-1$
			// Marks the page incomplete so the wizard will not advance past a failed database
			// check.
			setComplete(false);
			updateButtons();
			
			// Display the error message in an alert box
			messageBox(BSPACEResourceBundleUtils.getLocaleString("commonDBPanel.error.msgbox.title"), //$NON-NLS-1$
					errors.get(0), 256);

			// Print the error messages
			reportMessages();
			((PMTWizardDialog)getContainer()).setEnableNextButton(true);
		}
		else {
			// Remove the subordinate error message
			// It won't be there if it isn't warranted.
			removeAMessageKey("dbType"); //$NON-NLS-1$
			reportMessages();			
			
			super.nextPressed();
		}
		// Runs on both paths, so the connection-availability validator stays omitted outside this
		// page's own check; run() clears the omission again before validating.
		EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator"); //$NON-NLS-1$ //$NON-NLS-2$
				
	}
	
	public void launch(){
		// Refreshes dbType, the dependencies and the data model before the base class shows the
		// page.
		initialize();
		super.launch();
	}
	
	/**
	 * Initialize the contents.
	 */
	private void initialize() {
		// Read the selected database type.
		dbType = (String) PMTWizardDataCollector.collectData().get("dbType"); //$NON-NLS-1$

		//Update the validator dependencies
		updateDependencies();
		
		// Pushes the current schema text into the data model so a value is present even if the
		// user leaves the field unchanged.
		addDataToDataModel(dbSchema_text, dbSchema_text.getText());
		
		// Description
		String desc = BSPACEResourceBundleUtils.getLocaleString("commonDBValues.descr.part2", BSPACEResourceBundleUtils.getLocaleString("DERBY_EMBEDDED")); //$NON-NLS-1$ //$NON-NLS-2$
		UIUtilities.setStyledText(desc, description_st);
	}
	
	public boolean hasComposite(){
		// If advanced mode is false we don't want to visit.
		if(!((PMTWizard) getWizard()).getAdvanced()){
			// Basic mode never shows this page, whatever the database type.
			return false;
		}

		Map<?, ?> dataModel = PMTWizardDataCollector.collectData();

		// Skip this panel when database design is enabled.
		String dbDesign = (String) dataModel.get("dbDesignEnabled"); //$NON-NLS-1$
		// Any casing of "true" counts as enabled; a missing value counts as disabled.
		if (dbDesign != null && dbDesign.equalsIgnoreCase("true")){	//$NON-NLS-1$
			return false;
		}
		
		String dbType = (String) dataModel.get("dbType"); //$NON-NLS-1$
		// Both embedded Derby variants share this page; any other or missing type skips it.
		if (dbType != null && (dbType.equalsIgnoreCase("DERBY_EMBEDDED") || dbType.equalsIgnoreCase("DERBY_EMBEDDED40"))){ //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		
		return false;
	}
	
	public void run() {
		String dbType = (String) PMTWizardDataCollector.collectData().get("dbType"); //$NON-NLS-1$
		// The template location is passed to the argument validation below.
		Template template = PMTWizardPageManager.getCurrentTemplate();
		// Clear the omit entry to re-enable dbConnectionAvailabilityValidator.
		EnvironmentUtilities.removeOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator"); //$NON-NLS-1$ //$NON-NLS-2$

		// Check user's input.
		BSPACEWSProfileUtilities.isArgumentValueValid("dbType", dbType, dbDependencies, template.getLocation()); //$NON-NLS-1$
	}
	
	public void backPressed() {
		removeAMessageKey("dbType"); //$NON-NLS-1$
		reportMessages();
		// Going back drops the schema value from the data model so it does not stay when another
		// database type is chosen.
		removeDataFromDataModel(getWidgetDataKey(dbSchema_text));
		super.backPressed();
	}
}
