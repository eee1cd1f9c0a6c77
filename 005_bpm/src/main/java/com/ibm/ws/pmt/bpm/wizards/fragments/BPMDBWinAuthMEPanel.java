/*
 * Builds a wizard page that collects five schema names for a SQL Server database that uses Windows
 * authentication. The page is offered only when hasComposite accepts the collected wizard data.
 * createPanelControl builds the widgets and must run first, because every other method uses the
 * Text, Label and GridData objects it stores. On each launch, initialize recomputes the product
 * and profile flags, refreshes the defaulter and validator dependencies and fills empty fields. It
 * then shows or hides three field groups and writes visible values to the data model; nextPressed
 * stores the enabled groups, and backPressed removes all five keys.
 */
package com.ibm.ws.pmt.bpm.wizards.fragments;

import com.ibm.ws.pmt.bpm.resourcebundle.BPMResourceBundleUtils;
import com.ibm.ws.pmt.bpm.uiutilities.BPMUIUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BPMDBWinAuthMEPanel extends WizardFragment implements SelectionListener{

	static public final String COPYRIGHT = "(C) Copyright IBM Corporation 2011."; //$NON-NLS-1$
	
	private Label dbSCA_ME_Schema_label;
	
	private Label dbApp_ME_Schema_label;
	
	private Label dbCEI_ME_Schema_label;
	
	private Label dbProcSrv_ME_Schema_label;
	
	private Label dbPerfSrv_ME_Schema_label;
		
	/**
	 * The GridData objects are kept as fields so the group update methods can later set their
	 * exclude flag and remove hidden rows from the layout.
	 */
	private GridData gd_dbSCA_ME_Schema_label;
	
	private GridData gd_dbSCA_ME_Schema_text;
	
	private GridData gd_dbApp_ME_Schema_label;
	
	private GridData gd_dbApp_ME_Schema_text;
	
	private GridData gd_dbCEI_ME_Schema_label;
	
	private GridData gd_dbCEI_ME_Schema_text;
	
	private GridData gd_dbProcSrv_ME_Schema_label;
	
	private GridData gd_dbProcSrv_ME_Schema_text;
	
	private GridData gd_dbPerfSrv_ME_Schema_label;
	
	private GridData gd_dbPerfSrv_ME_Schema_text;
	
	protected Text dbSCA_ME_Schema_text;
	
	protected Text dbApp_ME_Schema_text;
	
	protected Text dbCEI_ME_Schema_text;
	
	protected Text dbProcSrv_ME_Schema_text;
	
	protected Text dbPerfSrv_ME_Schema_text;

	protected StyledText description_st;
	
	/**
	 * With one column, each label and text field spans the full width and stacks vertically; the
	 * description also spans ncol.
	 */
	private int ncol = 1;
	
    private boolean businessSpace = false;
    
	private boolean wbpm = false;
	
	private boolean augmentStandard = false;
	
	private boolean commonDBconfigured = false;
	
	private boolean isWESB = false;
	
	private boolean isStandardEdition = false;
	
	private boolean isStandaloneProfile = false;
		
	/**
	 * No shown code reassigns this flag, so it stays true, and the performance-warehouse
	 * conditions reduce to checking isWESB.
	 */
	private boolean performanceserver = true;
	
	/**
	 * Holds the map fetched in updateDependencies, which is then passed to both the defaulter and
	 * validator setup for the fields.
	 */
	private Hashtable<String, String> dbDependencies;
	
	public BPMDBWinAuthMEPanel(){
		// Uses the class name as the fragment name when no name is given.
		this("BPMDBWinAuthMEPanel");
	}
	
	public BPMDBWinAuthMEPanel(String name) {
		super(name);
	}

	protected BPMDBWinAuthMEPanel(String name, String id, ImageDescriptor pageImage){
		super(name, id, pageImage);
	}
	
	public void createPanelControl(final Composite composite) {
		GridLayout composite_gl = new GridLayout();
		composite_gl.numColumns = ncol;
		composite.setLayout(composite_gl);
				
		// The title joins two localized strings with a single space.
		setTitle(BPMResourceBundleUtils.getLocaleString("BPMDbPanel.title") + " " + BPMResourceBundleUtils.getLocaleString("BPMDBValues.part3"));
		
		description_st = new StyledText(composite, SWT.WRAP);
		UIUtilities.setStyledText(BPMResourceBundleUtils.getLocaleString("BPMDBWinAuth.caption", BPMUIUtilities.getProductName()),description_st);//$NON-NLS-1$
		description_st.setBackground(composite.getBackground());
		GridData description_st_gd = new GridData();
		description_st_gd.horizontalAlignment = GridData.FILL;
		description_st_gd.verticalAlignment = GridData.FILL;
		description_st_gd.grabExcessHorizontalSpace = true;
		description_st_gd.grabExcessVerticalSpace = false;
		description_st_gd.widthHint = 350;
		description_st_gd.horizontalSpan = ncol;
		description_st.setLayoutData(description_st_gd);
		// Being read-only and disabled makes the caption act as static text, and the copied
		// background makes it blend with the panel.
		description_st.setEditable(false);
		description_st.setEnabled(false);
		
		UIUtilities.addSpaceFiller(composite, 0, 1, 1, ncol, 1, false, false);
		
		// Fields are created in CEI, application, SCA, process server, performance order, which
		// sets their top-to-bottom order on the page.
		gd_dbCEI_ME_Schema_label = createLabelGridData();
		dbCEI_ME_Schema_label = createLabel(composite, BPMResourceBundleUtils.getLocaleString("BPMDbPanel.ceiMESchema"), gd_dbCEI_ME_Schema_label);
		 
		gd_dbCEI_ME_Schema_text = createTextGridData();
		dbCEI_ME_Schema_text = createText(composite, gd_dbCEI_ME_Schema_text);

		gd_dbApp_ME_Schema_label = createLabelGridData();
		dbApp_ME_Schema_label = createLabel(composite, BPMResourceBundleUtils.getLocaleString("BPMDbPanel.appMESchema"), gd_dbApp_ME_Schema_label);
		 
		gd_dbApp_ME_Schema_text = createTextGridData();
		dbApp_ME_Schema_text = createText(composite, gd_dbApp_ME_Schema_text);
		
		gd_dbSCA_ME_Schema_label = createLabelGridData();
		dbSCA_ME_Schema_label = createLabel(composite, BPMResourceBundleUtils.getLocaleString("BPMDbPanel.scaMESchema"), gd_dbSCA_ME_Schema_label);
		 
		gd_dbSCA_ME_Schema_text = createTextGridData();
		dbSCA_ME_Schema_text = createText(composite, gd_dbSCA_ME_Schema_text);
	
		gd_dbProcSrv_ME_Schema_label = createLabelGridData();
		dbProcSrv_ME_Schema_label = createLabel(composite, BPMResourceBundleUtils.getLocaleString("BPMDbPanel.procSrvMESchema"), gd_dbProcSrv_ME_Schema_label);
		 
		gd_dbProcSrv_ME_Schema_text = createTextGridData();
		dbProcSrv_ME_Schema_text = createText(composite, gd_dbProcSrv_ME_Schema_text);
	
		gd_dbPerfSrv_ME_Schema_label = createLabelGridData();
		dbPerfSrv_ME_Schema_label = createLabel(composite, BPMResourceBundleUtils.getLocaleString("BPMDbPanel.perfSrvMESchema"), gd_dbPerfSrv_ME_Schema_label);
		 
		gd_dbPerfSrv_ME_Schema_text = createTextGridData();
		dbPerfSrv_ME_Schema_text = createText(composite, gd_dbPerfSrv_ME_Schema_text);
		
		// Each key names the data-model entry the field's value is stored under and removed from,
		// through getWidgetDataKey in backPressed and the group methods.
		setWidgetDataKey(dbSCA_ME_Schema_text , "dbSysMeSchemaName");
		setWidgetDataKey(dbApp_ME_Schema_text , "dbAppMeSchemaName");
		setWidgetDataKey(dbCEI_ME_Schema_text , "dbCeiMeSchemaName");
		setWidgetDataKey(dbProcSrv_ME_Schema_text , "dbProcSvrMeSchemaName");
		setWidgetDataKey(dbPerfSrv_ME_Schema_text , "dbPerfDWMeSchemaName");
		
		// Meta names come from the label text, so the labels must be created and localized before
		// this step.
		setWidgetMetaName(dbSCA_ME_Schema_text , UIUtilities.formatStringAsMetaName(dbSCA_ME_Schema_label.getText()));
		setWidgetMetaName(dbApp_ME_Schema_text , UIUtilities.formatStringAsMetaName(dbApp_ME_Schema_label.getText()));
		setWidgetMetaName(dbCEI_ME_Schema_text , UIUtilities.formatStringAsMetaName(dbCEI_ME_Schema_label.getText()));
		setWidgetMetaName(dbProcSrv_ME_Schema_text , UIUtilities.formatStringAsMetaName(dbProcSrv_ME_Schema_label.getText()));
		setWidgetMetaName(dbPerfSrv_ME_Schema_text , UIUtilities.formatStringAsMetaName(dbPerfSrv_ME_Schema_label.getText()));

		dbSCA_ME_Schema_text.addModifyListener(this);
		dbApp_ME_Schema_text.addModifyListener(this);
		dbCEI_ME_Schema_text.addModifyListener(this);
		dbProcSrv_ME_Schema_text.addModifyListener(this);
		dbPerfSrv_ME_Schema_text.addModifyListener(this);
	}
	
	/**
	 * Fetches a fresh dependency map on every call, so both defaulters and validators see the
	 * current state and not the one from an earlier launch.
	 */
	public void updateDependencies(){
		dbDependencies = BPMUIUtilities.getLatestDependencies();
		// All five fields get defaulter dependencies, but only the subset chosen by the flags
		// below gets validator dependencies.
		setDefaulterDependencies();
		updateValidatorDependencies();
	}
	
	private void setDefaulterDependencies(){
		setWidgetDefaulterDependancies(dbSCA_ME_Schema_text, dbDependencies);
		setWidgetDefaulterDependancies(dbApp_ME_Schema_text, dbDependencies);
		setWidgetDefaulterDependancies(dbCEI_ME_Schema_text, dbDependencies);
		setWidgetDefaulterDependancies(dbProcSrv_ME_Schema_text, dbDependencies);
		setWidgetDefaulterDependancies(dbPerfSrv_ME_Schema_text, dbDependencies);
	}
	
	private void updateValidatorDependencies(){
		
		// On a non-standalone profile no field gets validator dependencies. The three conditions
		// match those in nextPressed and in the group update methods, so validation covers the
		// same fields that are shown and stored.
		if(isStandaloneProfile){
			if(!isStandardEdition &&!commonDBconfigured){
				setWidgetValidatorDependancies(dbSCA_ME_Schema_text, dbDependencies);
				setWidgetValidatorDependancies(dbApp_ME_Schema_text, dbDependencies);
				setWidgetValidatorDependancies(dbCEI_ME_Schema_text, dbDependencies);
			} 
		
			if(performanceserver && !isWESB){
				setWidgetValidatorDependancies(dbPerfSrv_ME_Schema_text, dbDependencies);
			}
		
			if(!augmentStandard && !isWESB){
				setWidgetValidatorDependancies(dbProcSrv_ME_Schema_text, dbDependencies);
			}
		}
	}
	
	private void setDefaults(){
		// Only blank fields receive a default, so text the user typed survives a later launch of
		// the page.
		if(dbSCA_ME_Schema_text.getText().equalsIgnoreCase("")){
			setWidgetDefaultValue(dbSCA_ME_Schema_text);
		}
		
		if(dbApp_ME_Schema_text.getText().equalsIgnoreCase("")){
			setWidgetDefaultValue(dbApp_ME_Schema_text);
		}
		
		if(dbCEI_ME_Schema_text.getText().equalsIgnoreCase("")){
			setWidgetDefaultValue(dbCEI_ME_Schema_text);
		}
		
		if(dbProcSrv_ME_Schema_text.getText().equalsIgnoreCase("")){
			setWidgetDefaultValue(dbProcSrv_ME_Schema_text);
		}
		
		if(dbPerfSrv_ME_Schema_text.getText().equalsIgnoreCase("")){
			setWidgetDefaultValue(dbPerfSrv_ME_Schema_text);
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		// Pressing Enter in a field is handled the same way as a selection.
		widgetSelected(e);
	}
	
	/**
	 * Remove our values from the DataModel when the user clicks back
	 */
	public void backPressed() {
		removeDataFromDataModel(getWidgetDataKey(dbSCA_ME_Schema_text));
		removeDataFromDataModel(getWidgetDataKey(dbApp_ME_Schema_text));
		removeDataFromDataModel(getWidgetDataKey(dbCEI_ME_Schema_text));
		removeDataFromDataModel(getWidgetDataKey(dbProcSrv_ME_Schema_text));
		removeDataFromDataModel(getWidgetDataKey(dbPerfSrv_ME_Schema_text));
		
		super.backPressed();
	}


	public void nextPressed() {
		// Nothing is stored unless the profile is standalone, matching the groups hidden in
		// initialize when it is not.
		if(isStandaloneProfile){
		
			if(!isStandardEdition && !commonDBconfigured) {		
				addDataToDataModel(dbSCA_ME_Schema_text, dbSCA_ME_Schema_text.getText());
				addDataToDataModel(dbApp_ME_Schema_text, dbApp_ME_Schema_text.getText());
				addDataToDataModel(dbCEI_ME_Schema_text, dbCEI_ME_Schema_text.getText());
			}
			
			if(!augmentStandard && !isWESB){
					addDataToDataModel(dbProcSrv_ME_Schema_text, dbProcSrv_ME_Schema_text.getText());			
			}
					
			if (performanceserver && !isWESB){
				addDataToDataModel(dbPerfSrv_ME_Schema_text, dbPerfSrv_ME_Schema_text.getText());
			}
		}
		
		// The superclass call runs after the values are stored, so later pages can read them.
		super.nextPressed();
	}
	
    public void launch() {
    	// Focus goes to the first field the standard-edition case can show, process server,
    	// because the CEI, application and SCA group is hidden for that edition.
    	if(isStandardEdition){
    		dbProcSrv_ME_Schema_text.setFocus();
    	} else {
    		dbCEI_ME_Schema_text.setFocus();
    	} 
    	// Runs before super.launch so the flags, defaults and field visibility are settled before
    	// the superclass finishes launching the page.
    	initialize();
    	super.launch();
    }
    
    
    /**
     * updateDependencies and setDefaults run after the flags below are recomputed, so the
     * validators follow the groups shown on this launch.
     */
    private void initialize(){
    	 // The product id must be non-null, since equals and contains are called on it directly.
    	 String productId = PMTWizardPageManager.getCurrentTemplate().getProductId();
    	 isWESB = productId.equals("wesb");
    	 wbpm = productId.contains("wbpm");
    	 isStandaloneProfile = UIUtilities.isStandAloneTemplate();
    	 // Example: id "wesb" gives isWESB true and standard false; an id containing "wbpm" gives
    	 // standard false; any other id gives standard edition true.
    	 isStandardEdition = (!isWESB && !wbpm);
    	 augmentStandard = BPMUIUtilities.profileHasAugmentingTemplate("augment-default.lombardi") || BPMUIUtilities.profileHasAugmentingTemplate("augment-default.proccenter");
    	 commonDBconfigured = BPMUIUtilities.isCommonDbAlreadyConfigured();
    	 updateDependencies();
    	 setDefaults();
    	  	 
    	 // the description is hidden only when every field group is hidden
    	 boolean hidePage = updateCommonMEFields() 	&
    	 					updatePSMEFields()		&
    	 					updatePDWMEFields(); 
    	 
    	 // The three update calls are joined with a non-short-circuit &, so each group is still
    	 // shown or hidden even after an earlier one returns false.
    	 description_st.setVisible(!hidePage);    	        	     	 
    }
    
    private boolean updateCommonMEFields(){
    	boolean hidePage = false;
    	
    	// Example: a standalone profile on a "wbpm" product with no common database already
    	// configured takes the else branch and shows the three fields.
    	if(isStandardEdition || commonDBconfigured || !isStandaloneProfile){    		 
			 updateCommonMEGroupSection(true, false, true);
			 hidePage = true;
    	} else {
			 updateCommonMEGroupSection(false, true, false);
    	}
    	
    	return hidePage;
    }
    
    /**
     * The arguments set layout exclusion, visibility and data-model handling. The shown callers
     * pass either (true, false, true) to hide a group and drop its values, or (false, true, false)
     * to show it, add the selection listener and store the current text.
     */
    protected void updateCommonMEGroupSection(boolean ignore, boolean enable, boolean defaultValue){
    	dbCEI_ME_Schema_label.setVisible(enable);
		// An excluded GridData makes GridLayout skip the control, so a hidden row leaves no empty
		// gap.
		gd_dbCEI_ME_Schema_label.exclude = ignore;
				
		if (defaultValue) {
			 removeDataFromDataModel(getWidgetDataKey(dbCEI_ME_Schema_text));
			 dbCEI_ME_Schema_text.removeSelectionListener(this);
		} else {
			 dbCEI_ME_Schema_text.addSelectionListener(this);
			 // Stores the current text, which setDefaults may already have filled, so a visible
			 // field's value is in the data model even before Next is pressed.
			 addDataToDataModel(dbCEI_ME_Schema_text, dbCEI_ME_Schema_text.getText());
		}
		
		dbCEI_ME_Schema_text.setVisible(enable);
		gd_dbCEI_ME_Schema_text.exclude = ignore;
				
		dbSCA_ME_Schema_text.setVisible(enable);
		gd_dbSCA_ME_Schema_text.exclude = ignore;
		dbSCA_ME_Schema_label.setVisible(enable);
		gd_dbSCA_ME_Schema_label.exclude = ignore;
	
		if (defaultValue) {
			 removeDataFromDataModel(getWidgetDataKey(dbSCA_ME_Schema_text));
			 dbSCA_ME_Schema_text.removeSelectionListener(this);
		} else {
			 dbSCA_ME_Schema_text.addSelectionListener(this);
			 addDataToDataModel(dbSCA_ME_Schema_text, dbSCA_ME_Schema_text.getText());
		}
		
		dbSCA_ME_Schema_text.setVisible(enable);
		gd_dbSCA_ME_Schema_text.exclude = ignore;
		
		dbApp_ME_Schema_label.setVisible(enable);
		gd_dbApp_ME_Schema_label.exclude = ignore;
		
		if (defaultValue) {
			 removeDataFromDataModel(getWidgetDataKey(dbApp_ME_Schema_text));
			 dbApp_ME_Schema_text.removeSelectionListener(this);
		} else {
			 dbApp_ME_Schema_text.addSelectionListener(this);
			 addDataToDataModel(dbApp_ME_Schema_text, dbApp_ME_Schema_text.getText());
		}
		
		dbApp_ME_Schema_text.setVisible(enable);
		gd_dbApp_ME_Schema_text.exclude = ignore;
    }

    private boolean updatePSMEFields(){
    	boolean hidePage = false;
    	
    	// Matches the process-server condition in nextPressed and updateValidatorDependencies, so
    	// a hidden field is neither validated nor stored.
    	if(augmentStandard || isWESB || !isStandaloneProfile){
			 updateProcSrvMEGroupSection(true, false, true);	
			 hidePage = true;
    	} else {
    		updateProcSrvMEGroupSection(false, true, false);
    	}
    	
    	return hidePage;
    }
    
    protected void updateProcSrvMEGroupSection(boolean ignore, boolean enable, boolean defaultValue){
    	dbProcSrv_ME_Schema_label.setVisible(enable);
		gd_dbProcSrv_ME_Schema_label.exclude = ignore;
	
		if (defaultValue) {
			 removeDataFromDataModel(getWidgetDataKey(dbProcSrv_ME_Schema_text));
			 dbProcSrv_ME_Schema_text.removeSelectionListener(this);
		} else {
			 dbProcSrv_ME_Schema_text.addSelectionListener(this);
			 addDataToDataModel(dbProcSrv_ME_Schema_text, dbProcSrv_ME_Schema_text.getText());
		}
		dbProcSrv_ME_Schema_text.setVisible(enable);
		gd_dbProcSrv_ME_Schema_text.exclude = ignore;
    }
    
	private boolean updatePDWMEFields(){
    	boolean hidePage = false;
    	
    	// Since performanceserver stays true, this hides the group for WESB or for a
    	// non-standalone profile and shows it otherwise.
    	if(!(performanceserver && !isWESB) || !isStandaloneProfile){   		   			
			 updatePWDMEGroupSection(true, false, true);
			 hidePage = true;
    	} else {
     		updatePWDMEGroupSection(false, true, false);
    	}
    	
    	return hidePage;
    }
    
    /**
     * Works like the other group methods, but for the performance data warehouse label and field
     * alone.
     */
    protected void updatePWDMEGroupSection(boolean ignore, boolean enable, boolean defaultValue){
    	dbPerfSrv_ME_Schema_label.setVisible(enable);
		gd_dbPerfSrv_ME_Schema_label.exclude = ignore;
	
		if (defaultValue) {
			 removeDataFromDataModel(getWidgetDataKey(dbPerfSrv_ME_Schema_text));
			 dbPerfSrv_ME_Schema_text.removeSelectionListener(this);
		} else {
			 dbPerfSrv_ME_Schema_text.addSelectionListener(this);
			 addDataToDataModel(dbPerfSrv_ME_Schema_text, dbPerfSrv_ME_Schema_text.getText());
		}
		dbPerfSrv_ME_Schema_text.setVisible(enable);
		gd_dbPerfSrv_ME_Schema_text.exclude = ignore;
    }

	/**
	 * Determines if this WizardFragment should be shown on a particular wizard page
	 * Return value of false means that it is NOT used on the wizard page
	 * Return value of true means that it is used
	 */
	public boolean hasComposite() {
		//Get the current wizard's data model.
		Map myDataModel  = PMTWizardDataCollector.collectData();
		
		//if the install mode is set to databaseDesign, return false.
		String installDB = (String)myDataModel.get("dbDesignEnabled");
		// When database design mode is on, the page is skipped whatever database type was chosen.
		if((installDB!= null) &&
		   (installDB.equalsIgnoreCase("true"))){
			return false;
		}
		
		String dbType = (String)myDataModel.get("dbType");
		// Example: dbType "mssqlserver_microsoft" with dbWinAuth "true" returns true, because both
		// checks ignore case; the same type with dbWinAuth missing or "false" returns false.
		if((dbType!= null) &&
		   (dbType.equalsIgnoreCase("MSSQLSERVER_DATADIRECT") || dbType.equalsIgnoreCase("MSSQLSERVER_MICROSOFT"))){
			String winAuth = (String)myDataModel.get("dbWinAuth");
			if(winAuth!= null && winAuth.equalsIgnoreCase("TRUE")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

    protected GridData createLabelGridData() {
    	// Labels span the whole row and do not grab extra width, so they stay at their natural
    	// size above their fields.
    	return createLabelGridData(ncol, false);
    }
    
    protected GridData createLabelGridData(int span, boolean horizontalGrab) {
    	GridData gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.verticalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = horizontalGrab;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalSpan = span;
		return gd;
    }
    
    protected Label createLabel(Composite parent, String text, GridData gd) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        label.setBackground(parent.getBackground());
        label.setLayoutData(gd);
        return label;
    }

    protected GridData createTextGridData() {
    	// Text fields fill and grab the horizontal space, so they widen with the page.
    	return createTextGridData(ncol, true);
    }
    
    protected GridData createTextGridData(int span, boolean horizontalGrab) {
    	GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = horizontalGrab;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = span;   	
    	return gd;
    }
    
    protected Text createText(Composite parent, GridData gd) {
    	Text text = new Text(parent, SWT.BORDER);
    	text.setLayoutData(gd);
        return text;
    }
    
    protected Text createPassword(Composite parent, GridData gd) {
    	// Builds a bordered field like createText, and the SWT.PASSWORD style masks the characters
    	// typed.
    	Text text = new Text(parent, SWT.PASSWORD | SWT.BORDER);
    	text.setLayoutData(gd);
        return text;
    }

}
