/*
 * Builds a wizard page that collects database settings for the "Oracle" database type: a common
 * user and password, a JDBC driver directory, a driver type picked with two radio buttons, host
 * and port, and optional system administrator credentials. createPanelControl lays out the
 * widgets, binds inputs to data-model keys, loads the dependency table and fills defaults before
 * any modify listener is attached. Each launch runs initialize, which refreshes dependencies,
 * seeds values from the shared wizard data model and shows or hides the admin rows. Next stores
 * values and, on the validating path, checks the connection through run() under a busy cursor;
 * Back removes the page's keys.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEWSProfileUtilities;
import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardDialog;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.io.File;
import java.util.Hashtable;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CommonDBOracleExecutePanel extends WizardFragment implements SelectionListener, Runnable 
{
   public static final String COPYRIGHT = "\ufffd0\ufffd8 Copyright IBM Corporation 2006, 2010.";


	private StyledText description_st;	
	private Label dbCommonUser_label;
	private Label dbCommonUserPwd_label;
	private Label dbConfirmCommonUserPwd_label;
	private GridData gd_dbCommonUser_label;
	private GridData gd_dbCommonUserPwd_label;
	private GridData gd_dbConfirmCommonUserPwd_label;		
	private Text dbCommonUser_text;
	private Text dbCommonUserPwd_pwd;
	private Text dbConfirmCommonUserPwd_pwd;
	private GridData gd_dbCommonUser_text;
	private GridData gd_dbCommonUserPwd_pwd;
	private GridData gd_dbConfirmCommonUserPwd_pwd;
		
	private StyledText note_system;
	private Label dbSysAdmin_label;
	private Label dbSysAdminPwd_label;
	private Label dbConfirmSysAdminPwd_label;
	/**
	 * Kept as fields so updateSysAdminFields can set their exclude flag and drop the admin rows
	 * from the grid when delayed configuration is on.
	 */
	private GridData gd_dbSysAdmin_label;
	private GridData gd_dbSysAdminPwd_label;
	private GridData gd_dbConfirmSysAdminPwd_label;
	private Text dbSysAdmin_text;
	private Text dbSysAdminPwd_pwd;
	private Text dbConfirmSysAdminPwd_pwd;
	private GridData gd_dbSysAdmin_text;
	private GridData gd_dbSysAdminPwd_pwd;
	private GridData gd_dbConfirmSysAdminPwd_pwd;
		
	private Text dbJDBC_text;
	private Button dbJDBC_browse;
	/**
	 * Driver type returned by the defaulter in setDefaults; getDriverType falls back to it when
	 * neither radio button is selected.
	 */
	private String defaultDriver;
		
	private Button oci_radio;
	private Button thin_radio;
	private StyledText jdbcTypeDesc_oci_st;
	private StyledText jdbcTypeDesc_thin_st;
		
	private Text dbHost_text;
	private Text dbPort_text;

	/**
	 * Every label, field, button and radio here uses a horizontal span of ncol, so each control
	 * sits on its own full-width row of the two-column grid.
	 */
	private int ncol = 2;
		
	/**
	 * Shared between defaulters and validators; each refresh replaces it with the table from
	 * getLatestDependencies, after which page-specific keys are added. Hashtable rejects null keys
	 * and values, so everything put here must be non-null.
	 */
	private Hashtable<String,String> dbDependencies;
		
	public CommonDBOracleExecutePanel() 
	{
        // Delegates with the page id "CommonDBOraclePanel".
        this("CommonDBOraclePanel");
    }
		
	public CommonDBOracleExecutePanel(String id) 
	{
		super(id);
	}
		
	protected CommonDBOracleExecutePanel(String id, String title, ImageDescriptor image) 
	{
		super(id, title, image);
    }
		
	/**
	 * GridLayout places children in creation order, so the order of the blocks below is the
	 * on-screen order. Defaults are applied before the modify listeners are added at the end, so
	 * filling them in does not start validation.
	 */
	public void createPanelControl(Composite parent) 
	{
		GridLayout layout = new GridLayout();
		int indent = 20;
		layout.numColumns = ncol;
	    parent.setLayout(layout);		

	    // Title is two localized strings joined by a single space.
	    setTitle(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.title") + " " + BSPACEResourceBundleUtils.getLocaleString("commonDBValues.part2"));
		
		description_st = new StyledText(parent, SWT.WRAP);
		description_st.setBackground(parent.getBackground());
		// The localized database name is passed as the argument of the description string.
		String descr_st = BSPACEResourceBundleUtils.getLocaleString("commonDBValues.descr.part2", BSPACEResourceBundleUtils.getLocaleString("Oracle"));
		UIUtilities.setStyledText(descr_st, description_st);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.widthHint = 350;
		gd.horizontalSpan = ncol;
		description_st.setLayoutData(gd);
		// Disabled as well as non-editable, so the text takes no input or focus and acts as a
		// static label.
		description_st.setEditable(false);
		description_st.setEnabled(false);
		
		UIUtilities.addSpaceFiller(parent, 0,1,1,ncol,1,false,false);

		// Common Group Properties
	      gd_dbCommonUser_label = createLabelGridData();
		dbCommonUser_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.common.username"), gd_dbCommonUser_label);		
	      gd_dbCommonUser_text = createTextGridData();
		dbCommonUser_text = createText(parent, gd_dbCommonUser_text);
		// The user cannot edit this field; initialize fills it from the "bspaceSchema" entry of
		// the data model on every launch.
		dbCommonUser_text.setEnabled(false);
	      gd_dbCommonUserPwd_label = createLabelGridData();
		dbCommonUserPwd_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.common.password"), gd_dbCommonUserPwd_label);
	      gd_dbCommonUserPwd_pwd = createTextGridData();
		// The confirm field created next gets no data key, so only this field's value reaches the
		// data model; the confirm field is used only for comparison.
		dbCommonUserPwd_pwd = createPassword(parent, gd_dbCommonUserPwd_pwd);
	      gd_dbConfirmCommonUserPwd_label = createLabelGridData();
		dbConfirmCommonUserPwd_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.common.confirmPassword"), gd_dbConfirmCommonUserPwd_label);
	      gd_dbConfirmCommonUserPwd_pwd = createTextGridData();
		dbConfirmCommonUserPwd_pwd = createPassword(parent, gd_dbConfirmCommonUserPwd_pwd);
		
		UIUtilities.addSpaceFiller(parent, 0,1,1,ncol/2,1,false,false);
			
		// JDBC Path
		Label dbJDBC_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.jdbc.location"));
		dbJDBC_text = createText(parent);
		createJDBCBrowseButton(parent);
			
		// JDBC Drivers
		createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcDriverType"));
		oci_radio = new Button(parent, SWT.RADIO);
		oci_radio.setText(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcOCIDriver"));
		GridData radio_gd = new GridData();
		radio_gd.horizontalAlignment = GridData.BEGINNING;
		radio_gd.verticalAlignment = GridData.BEGINNING;
		radio_gd.grabExcessHorizontalSpace = true;
		radio_gd.grabExcessVerticalSpace = false;
		// The indent of 20 pixels sets the radio buttons in under the driver-type label.
		radio_gd.horizontalSpan = ncol;
		radio_gd.horizontalIndent = indent;
		radio_gd.verticalSpan = 2;
		oci_radio.setLayoutData(radio_gd);
		oci_radio.addSelectionListener(this);

		thin_radio = new Button(parent, SWT.RADIO);
		thin_radio.setText(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcThinDriver"));
		GridData radio_thin_gd = new GridData();
		radio_thin_gd.horizontalAlignment = GridData.BEGINNING;
		radio_thin_gd.verticalAlignment = GridData.BEGINNING;
		radio_thin_gd.grabExcessHorizontalSpace = true;
		radio_thin_gd.grabExcessVerticalSpace = false;
		radio_thin_gd.horizontalSpan = ncol;
		radio_thin_gd.verticalSpan = 2;
		radio_thin_gd.horizontalIndent = indent;
		thin_radio.setLayoutData(radio_thin_gd);
		thin_radio.addSelectionListener(this);
			
		// Both driver descriptions are always shown; neither is tied to the radio selection.
		jdbcTypeDesc_oci_st = new StyledText(parent, SWT.WRAP);
		String description = BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcOCIDriver.description");
		UIUtilities.setStyledText(description, jdbcTypeDesc_oci_st);
		jdbcTypeDesc_oci_st.setBackground(parent.getBackground());
		jdbcTypeDesc_oci_st.setEditable(false);
		GridData jdbc_gd = new GridData();
		jdbc_gd.horizontalAlignment = GridData.FILL;
		jdbc_gd.verticalAlignment = GridData.FILL;
		jdbc_gd.grabExcessHorizontalSpace = true;
		jdbc_gd.grabExcessVerticalSpace = false;
		jdbc_gd.horizontalSpan = ncol;
		jdbc_gd.widthHint = 175;
		jdbcTypeDesc_oci_st.setLayoutData(jdbc_gd);
			
		jdbcTypeDesc_thin_st = new StyledText(parent, SWT.WRAP);
		description = BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcThinDriver.description");
		UIUtilities.setStyledText(description, jdbcTypeDesc_thin_st);
		jdbcTypeDesc_thin_st.setBackground(parent.getBackground());
		jdbcTypeDesc_thin_st.setEditable(false);
		GridData jdbcthin_gd = new GridData();
		jdbcthin_gd.horizontalAlignment = GridData.FILL;
		jdbcthin_gd.verticalAlignment = GridData.FILL;
		jdbcthin_gd.grabExcessHorizontalSpace = true;
		jdbcthin_gd.grabExcessVerticalSpace = false;
		jdbcthin_gd.horizontalSpan = ncol;
		jdbcthin_gd.widthHint = 175;
		jdbcTypeDesc_thin_st.setLayoutData(jdbcthin_gd);
			
		UIUtilities.addSpaceFiller(parent, 0,1,1,ncol/2,1,false,false);
		
		// Database Properties
		Label dbHostname_Label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.hostname.oracle"));
		dbHost_text = createText(parent);

		Label server_port_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.server.port"));
		dbPort_text = createText(parent);			

		UIUtilities.addSpaceFiller(parent, 0,1,1,ncol/2,1,false,false);

		note_system = new StyledText(parent, SWT.WRAP);
		note_system.setBackground(parent.getBackground());
		String system_note = BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.systemNote");			
		UIUtilities.setStyledText(system_note, note_system);
		GridData rc_gd = new GridData();
		rc_gd.horizontalAlignment = GridData.FILL;
		rc_gd.verticalAlignment = GridData.FILL;
		rc_gd.grabExcessHorizontalSpace = true;
		rc_gd.grabExcessVerticalSpace = false;
		rc_gd.widthHint = 175;
		rc_gd.horizontalSpan = ncol;
		note_system.setLayoutData(rc_gd);
		note_system.setEditable(false);
		note_system.setEnabled(false);

		
		UIUtilities.addSpaceFiller(parent, 0,1,1,ncol/2,1,false,false);
		
		// Database System Admin Properties
	      gd_dbSysAdmin_label = createLabelGridData();   
	      dbSysAdmin_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.sysAdmin.username"), gd_dbSysAdmin_label);
	      gd_dbSysAdmin_text = createTextGridData();
	      dbSysAdmin_text = createText(parent, gd_dbSysAdmin_text);
	      gd_dbSysAdminPwd_label = createLabelGridData();
	      dbSysAdminPwd_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.sysAdmin.password"), gd_dbSysAdminPwd_label);
	      gd_dbSysAdminPwd_pwd = createTextGridData();
	      dbSysAdminPwd_pwd = createPassword(parent, gd_dbSysAdminPwd_pwd);
	      gd_dbConfirmSysAdminPwd_label = createLabelGridData();
	      dbConfirmSysAdminPwd_label = createLabel(parent, BSPACEResourceBundleUtils.getLocaleString("commonDBValues.sysAdmin.confirmPassword"), gd_dbConfirmSysAdminPwd_label);
	      gd_dbConfirmSysAdminPwd_pwd = createTextGridData();
	      dbConfirmSysAdminPwd_pwd = createPassword(parent, gd_dbConfirmSysAdminPwd_pwd);
			
		// Set the metaNames and dataModelKeys of appropriate widgets
		setWidgetDataKey(dbCommonUser_text, "dbBSpaceUserId");
		setWidgetDataKey(dbCommonUserPwd_pwd, "dbBSpacePassword");
		setWidgetDataKey(dbJDBC_text, "dbJDBCClasspath");
		setWidgetDataKey(dbHost_text, "dbHostName");
		setWidgetDataKey(dbPort_text, "dbServerPort");
		setWidgetDataKey(dbSysAdmin_text, "dbSysUserId");
		setWidgetDataKey(dbSysAdminPwd_pwd, "dbSysPassword");
			
		// Meta names are derived from each field's visible label text; the password fields get
		// none.
		setWidgetMetaName(dbCommonUser_text, UIUtilities.formatStringAsMetaName(dbCommonUser_label.getText()));				
		setWidgetMetaName(dbJDBC_text, UIUtilities.formatStringAsMetaName(dbJDBC_label.getText()));
		setWidgetMetaName(dbHost_text, UIUtilities.formatStringAsMetaName(dbHostname_Label.getText()));
		setWidgetMetaName(dbPort_text, UIUtilities.formatStringAsMetaName(server_port_label.getText()));
		setWidgetMetaName(dbSysAdmin_text, UIUtilities.formatStringAsMetaName(dbSysAdmin_label.getText()));
				
		// Must come before setDefaults, which reads dbDependencies through the defaulter lookups.
		setDependencies();
			
		setDefaults();
			
		// placing the addModifyListeners here since setting some of the default values above
		//     triggers the listeners - this prevents any restrictions from being placed on those fields
		dbCommonUser_text.addModifyListener(this);
		dbCommonUserPwd_pwd.addModifyListener(this);
		dbConfirmCommonUserPwd_pwd.addModifyListener(this);
		dbJDBC_text.addModifyListener(this);
		dbHost_text.addModifyListener(this);
		dbPort_text.addModifyListener(this);
		dbSysAdmin_text.addModifyListener(this);
		dbSysAdminPwd_pwd.addModifyListener(this);
		dbConfirmSysAdminPwd_pwd.addModifyListener(this);
			
	}	
		
	/**
	 * Spans both columns with END alignment, so the button sits right-aligned on its own row below
	 * the JDBC path field. This page handles its clicks in widgetSelected.
	 */
	protected void createJDBCBrowseButton(Composite parent)
	{
		dbJDBC_browse = new Button(parent, SWT.PUSH);
		dbJDBC_browse.setText(BSPACEResourceBundleUtils.getLocaleString("commonValues.browse.part2"));
		dbJDBC_browse.addSelectionListener(this);
		GridData jdbc_gd = new GridData();
		jdbc_gd.horizontalAlignment = GridData.END;
		jdbc_gd.verticalAlignment = GridData.BEGINNING;
		jdbc_gd.grabExcessHorizontalSpace = false;
		jdbc_gd.grabExcessVerticalSpace = false;
		jdbc_gd.horizontalSpan = ncol;
		dbJDBC_browse.setLayoutData(jdbc_gd);
	}
		
	public Button getJDBCBrowseButton()
	{
		return dbJDBC_browse;
	}
		
	/**
	 * Loads a fresh dependency table, marks it with dbType "Oracle", then passes it to the
	 * defaulters of the common user, JDBC path, host and port fields.
	 */
	public void setDependencies()
	{
		dbDependencies = BSPACEUIUtilities.getLatestDependencies();
		dbDependencies.put("dbType", "Oracle");
		
		// Set dependencies for defaulters
		setDefaulterDependencies();
	}
	
	/**
	 * Replaces the table with the latest dependencies, then adds the current driver type and
	 * pushes the table to the validators.
	 */
	public void updateDependencies()
	{
			dbDependencies = BSPACEUIUtilities.getLatestDependencies();
			updateValidatorDependencies();
	}
		
	private void setDefaulterDependencies()
	{
		// Set dependencies for defaulters
		setWidgetDefaulterDependancies(dbCommonUser_text, dbDependencies);
		setWidgetDefaulterDependancies(dbJDBC_text, dbDependencies);
		setWidgetDefaulterDependancies(dbHost_text, dbDependencies);
		setWidgetDefaulterDependancies(dbPort_text, dbDependencies);
	}
		
	/**
	 * The driver type comes from the current radio state, so validators see the user's choice
	 * rather than the default.
	 */
	private void updateValidatorDependencies() 
	{
		dbDependencies.put("dbDriverType", getDriverType());
			
		// Set dependencies for validators
		setWidgetValidatorDependancies(dbCommonUser_text, dbDependencies);
		setWidgetValidatorDependancies(dbJDBC_text, dbDependencies);
		setWidgetValidatorDependancies(dbHost_text, dbDependencies);
		setWidgetValidatorDependancies(dbPort_text, dbDependencies);
	}
		
	/**
	 * Adds the live field values that run() passes to connection validation. The common user goes
	 * under "dbCommonUserId" here, while the widget's data key is "dbBSpaceUserId". Admin
	 * credentials are not added.
	 */
	private void updateDatabaseValidatorDependencies()
	{
		updateDependencies(); // call this method first to ensure we have most up to date dependencies added to the hashtable
			
		// add these dependencies so we can validate the data that has been provided
		dbDependencies.put("dbCommonUserId", dbCommonUser_text.getText());
		dbDependencies.put("dbCommonPassword", dbCommonUserPwd_pwd.getText());
		dbDependencies.put("dbJDBCClasspath", dbJDBC_text.getText());
		dbDependencies.put("dbHostName", dbHost_text.getText());
		dbDependencies.put("dbServerPort", dbPort_text.getText());
	}
		
	/**
	 * Selection is case-insensitive: a defaulter value of "oracle_oci" selects OCI, and any other
	 * value, for example "ORACLE_THIN", selects thin. The defaulter results for JDBC path, host
	 * and port are then partly replaced by the fixed values set below.
	 */
	private void setDefaults()
	{
		defaultDriver = WSProfileUtilities.getDefaultValue("dbDriverType", dbDependencies);
		
		if(defaultDriver.equalsIgnoreCase("ORACLE_OCI"))
		{
			oci_radio.setSelection(true);
		}
		else
		{
			thin_radio.setSelection(true);
		}
		
		// Recorded so later defaulter and validator lookups see the same driver type that the
		// radio buttons show.
		dbDependencies.put("dbDriverType", defaultDriver);

		setWidgetDefaultValue(dbJDBC_text);
			
		setWidgetDefaultValue(dbHost_text);
			
		setWidgetDefaultValue(dbPort_text);

		setWidgetDefaultValue(dbSysAdmin_text);
			
		// now use data model
	   	Map<String,Object> dm = PMTWizardDataCollector.collectData();
	   	
	   	// Set after setWidgetDefaultValue, so 1521 always replaces whatever the defaulter put in
	   	// the port field.
	   	dbPort_text.setText("1521");
	   	
	  // Host is replaced only when the data model has a "hostName" entry; otherwise the
	  // defaulter's value stays.
	  if(dm.get("hostName") != null)
	  { 
	   	dbHost_text.setText((String)dm.get("hostName"));
      }  

      // Always replaces the defaulted path with the WAS_HOME system property followed by
      // "/jdbcdrivers/Oracle".
      dbJDBC_text.setText(System.getProperty("WAS_HOME") + "/jdbcdrivers/Oracle");      

	   	
	}
		 
	/**
	 * A default selection, for example pressing Enter on a focused button, is handled the same way
	 * as a click.
	 */
	public void widgetDefaultSelected(SelectionEvent event)
	{
		widgetSelected(event);
	}
		
	public void widgetSelected(SelectionEvent event) 
	{
		// Only the browse button is handled here; radio selections go to the superclass handler.
		if (event.getSource() == dbJDBC_browse)
		{
			directoryDialog(dbJDBC_text);
		}
		else
		{
			super.widgetSelected(event);
		}
	}

	/**
	 * Opens in the current path when it exists on disk; otherwise it opens in
	 * UIUtilities.getLocation(). For example, an empty field gives new File("") with exists()
	 * false, so the fallback is used. Cancel returns null and leaves the field unchanged.
	 */
	private void directoryDialog(Text text) 
	{
		String filterPath = text.getText();
			
		if (!new File(filterPath).exists())
		{
			filterPath = UIUtilities.getLocation();
		}
			
		DirectoryDialog dirdlg = new DirectoryDialog(getShell());
		dirdlg.setFilterPath(filterPath);

		String newdir = dirdlg.open();

		if (newdir != null)
		{
			// setText fires this field's modify listener, so a chosen directory goes through
			// modifyText like a typed one.
			text.setText(newdir);
		}
	}

	public void modifyText(ModifyEvent e)
	{
		// remove the origin key from the message table so if posted it will be removed
		removeAMessageKey("dbType");
		reportMessages();
			
		// Password and confirm fields use the local pairing check and skip the superclass handler;
		// the two pairs are checked independently.
		if (e.getSource() == dbCommonUserPwd_pwd || e.getSource() == dbConfirmCommonUserPwd_pwd)
		{
			checkPasswordAndConfirmPassword(dbCommonUserPwd_pwd, dbConfirmCommonUserPwd_pwd);
		}
		else if( e.getSource() == dbSysAdminPwd_pwd || e.getSource() == dbConfirmSysAdminPwd_pwd)
		{
			checkPasswordAndConfirmPassword(dbSysAdminPwd_pwd, dbConfirmSysAdminPwd_pwd);
		}
		else if (e.getSource() == dbHost_text) {
			super.modifyText(e);

		   	Map<String,Object> dm = PMTWizardDataCollector.collectData();

			boolean delayConfigDisabled = ((String)dm.get("dbDelayConfig")).equalsIgnoreCase("false");
		} 
		else
		{
			super.modifyText(e);
		}
   	}
		
	/**
	 * Compares a password field with its confirm field. Both empty: the page is marked incomplete,
	 * the message is cleared and the empty value is stored. Confirm empty only: a "confirm" error
	 * is shown and "" is stored. Any other difference, for example password "" with confirm "x",
	 * or "abc" with "ab": a "mismatch" error and "" is stored. Match: the message is cleared and
	 * the password is stored; setComplete is not called in that branch.
	 */
	private void checkPasswordAndConfirmPassword(Text pwd, Text confirmPwd)
	{
		if((confirmPwd.getText().equals("") && pwd.getText().equals("")))
		{
			setComplete(false);
			updateButtons();
			// Messages are keyed by the password field's data key, so one slot holds the single
			// current error for each pair.
			removeAMessageKey(getWidgetDataKey(pwd));
			reportMessages();
			addDataToDataModel(pwd, pwd.getText());	
		}
		else if(confirmPwd.getText().equals(""))
		{				
			addAMessageKey(getWidgetDataKey(pwd), BSPACEResourceBundleUtils.getLocaleString("commonDBValues.error.confirm"));
			reportMessages();
			setComplete(false);
			updateButtons();
			addDataToDataModel(pwd, "");
		}
		else if(!confirmPwd.getText().equals(pwd.getText()))
		{				
			addAMessageKey(getWidgetDataKey(pwd), BSPACEResourceBundleUtils.getLocaleString("commonDBValues.error.mismatch"));
			reportMessages();
			setComplete(false);
			updateButtons();
			addDataToDataModel(pwd, "");
		}
		else
		{
			removeAMessageKey(getWidgetDataKey(pwd));
			reportMessages();
			addDataToDataModel(pwd, pwd.getText());
		}
	}
		
	/**
	 * Writes every field to the data model, then validates the connection when the condition below
	 * holds. On the other path it returns after storing values and does not call
	 * super.nextPressed.
	 */
	public void nextPressed()
	{				
	   	Map<String,Object> dm = PMTWizardDataCollector.collectData();
			
		UIUtilities.isStandAloneTemplate();
			
		addDataToDataModel(dbCommonUser_text, dbCommonUser_text.getText());
		addDataToDataModel(dbCommonUserPwd_pwd, dbCommonUserPwd_pwd.getText());
		addDataToDataModel(dbJDBC_text, dbJDBC_text.getText());

		// Driver type has no widget, so it is stored under its key name, taken from the radio
		// buttons.
		if(oci_radio.getSelection())
		{
			addDataToDataModel("dbDriverType", "ORACLE_OCI");
		}
		else
		{
			addDataToDataModel("dbDriverType", "ORACLE_THIN");
		}
		
		addDataToDataModel(dbHost_text, dbHost_text.getText());
		addDataToDataModel(dbPort_text, dbPort_text.getText());
		// Admin credentials are stored only when "dbDelayConfig" is "false" and both the user and
		// the password are non-empty.
		if((((String)dm.get("dbDelayConfig")).equalsIgnoreCase("false")) && (dbSysAdmin_text.getText() != null) && !(dbSysAdmin_text.getText().equals("")) && (dbSysAdminPwd_pwd.getText() != null) && !(dbSysAdminPwd_pwd.getText().equals("")))
		{
			addDataToDataModel(dbSysAdmin_text, dbSysAdmin_text.getText());
			addDataToDataModel(dbSysAdminPwd_pwd, dbSysAdminPwd_pwd.getText());
		}
	
		// if following the "ME" path, don't try to contact the database
		if( UIUtilities.isManagementTemplate() || !BSPACEUIUtilities.isME())
		{
			// Refreshes dependencies and adds the current field values before run() reads
			// dbDependencies.
			updateDatabaseValidatorDependencies();

			// validates the database connection through run()
			BusyIndicator.showWhile(null, this);

			// Validation results are read back by argument name rather than from run()'s return.
			Vector<String> messages = (Vector<String>)WSProfileUtilities.getErrorMessagesForArgument("dbType");			
	
			if(messages != null && !messages.isEmpty()) 
			{			
				for (int i = 0; i < messages.size(); i++)
				{
					// Each message is formatted with "Oracle" as its single argument.
					messages.set(i,UIUtilities.formatMessage(messages.get(i), new String[] {"Oracle"})) ;
				}
				
				// On failure the errors are posted under "dbType", the page is marked incomplete
				// and the first message is shown in a dialog. Next is then re-enabled so the user
				// can try again, which repeats the check.
				addAMessageKey("dbType", messages);		
				setComplete(false);
				updateButtons();
				messageBox(BSPACEResourceBundleUtils.getLocaleString("commonDBPanel.error.msgbox.title"), messages.get(0), 256);
				reportMessages();
				((PMTWizardDialog)(Object)getContainer()).setEnableNextButton(true);
				// Both branches put the connection validator back on the omit list that run()
				// cleared, so it is excluded again outside this explicit check.
				EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
			}											
			else
			{	
				removeAMessageKey("dbType");
				reportMessages();
				super.nextPressed();
				EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator"); 
			}			
		}
			
	}
		
	/**
	 * Label layout: left-aligned and spanning the full row.
	 */
	protected GridData createLabelGridData()
	{
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.verticalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalSpan = ncol;
		return gd;
	}
		
	protected Label createLabel(Composite parent, String labelText, GridData gd)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(labelText);
		label.setBackground(parent.getBackground()); 
		label.setLayoutData(gd);
		return label;
	}
		
	protected Label createLabel(Composite parent, String labelText)
	{
		return createLabel(parent, labelText, createLabelGridData());
	}
		
	/**
	 * Text layout: fills the full row width, top-aligned.
	 */
	protected GridData createTextGridData()
	{
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalSpan = ncol;
		return gd;
	}
		
	protected Text createText(Composite parent, GridData gd)
	{
		Text textField = new Text(parent, SWT.BORDER);
		textField.setLayoutData(gd);
		return textField;
	}
		
	protected Text createText(Composite parent)
	{
		return createText(parent, createTextGridData());
	}
		
	/**
	 * SWT.PASSWORD masks the typed characters.
	 */
	protected Text createPassword(Composite parent, GridData gd)
	{
		Text text = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		text.setLayoutData(gd);
		return text;
	}
		
	protected Text createPassword(Composite parent)
	{
		return createPassword(parent, createTextGridData());
	}

	/**
	 * initialize runs before the superclass launch so the fields reflect the wizard's current data
	 * each time the page is shown.
	 */
	public void launch() 
	{
		initialize();	
		super.launch();		
	}

	/**
	 * Refreshes dependencies, fills the admin user from its defaulter only when the field is
	 * empty, and always overwrites the common user with the data model's "bspaceSchema". It then
	 * stores every field, including empty ones, adjusts the admin rows and runs the superclass
	 * host handling.
	 */
	private void initialize()
	{
	    updateDependencies();
	    if (dbSysAdmin_text.getText().equalsIgnoreCase(null) || dbSysAdmin_text.getText().equalsIgnoreCase("")) {

			String dbSysUsrIdStr = WSProfileUtilities.getDefaultValue("dbSysUserId", dbDependencies);
			dbSysAdmin_text.setText(dbSysUsrIdStr);		    	
	    }

	    // set the default common user to the BSpace schema
	   	Map<String,Object> dm = PMTWizardDataCollector.collectData();
		String bSpaceSchema = (String)dm.get("bspaceSchema");
		
		dbCommonUser_text.setText(bSpaceSchema);

	    // Listeners are attached by now, so the setText calls above already went through
	    // modifyText; these calls make sure each current value is stored.
	    addDataToDataModel(dbCommonUser_text, dbCommonUser_text.getText());
		addDataToDataModel(dbCommonUserPwd_pwd, dbCommonUserPwd_pwd.getText());
		addDataToDataModel(dbJDBC_text, dbJDBC_text.getText());
		addDataToDataModel(dbHost_text, dbHost_text.getText());
		addDataToDataModel(dbPort_text, dbPort_text.getText());
		addDataToDataModel(dbSysAdmin_text, dbSysAdmin_text.getText());
		addDataToDataModel(dbSysAdminPwd_pwd, dbSysAdminPwd_pwd.getText());
		
		updateSysAdminFields();
		// A synthetic host event runs the superclass host handling as if the user had edited the
		// host field.
		super.modifyText(generateDbHostEvent());
	}
	
	/**
	 * ModifyEvent takes its source from ev.widget, so getSource() of the result is the host field.
	 */
	private ModifyEvent generateDbHostEvent() {
		Event ev = new Event();
		ev.widget = this.dbHost_text;

		return new ModifyEvent(ev);	}
	/**
	 * When "dbDelayConfig" is "true" the six admin controls are hidden, excluded from the layout
	 * and taken off the modify listener, and their stored values are removed. Otherwise they are
	 * shown and listened to again. Both branches remove stored admin values; nextPressed adds them
	 * back when its conditions hold.
	 */
	private void updateSysAdminFields() 
	{
		Map<String,Object> dm = PMTWizardDataCollector.collectData();
		
		if(((String)dm.get("dbDelayConfig")).equalsIgnoreCase("true"))
		{							
			dbSysAdmin_label.setVisible(false);
			gd_dbSysAdmin_label.exclude = true;
			dbSysAdmin_text.removeModifyListener(this);
			removeDataFromDataModel(getWidgetDataKey(dbSysAdmin_text));											
			dbSysAdmin_text.setVisible(false);
			gd_dbSysAdmin_text.exclude = true;
			dbSysAdminPwd_label.setVisible(false);
			gd_dbSysAdminPwd_label.exclude = true;
			dbSysAdminPwd_pwd.removeModifyListener(this);
			removeDataFromDataModel(getWidgetDataKey(dbSysAdminPwd_pwd));											
			dbSysAdminPwd_pwd.setVisible(false);
			gd_dbSysAdminPwd_pwd.exclude = true;
			dbConfirmSysAdminPwd_label.setVisible(false);
			gd_dbConfirmSysAdminPwd_label.exclude = true;
			dbConfirmSysAdminPwd_pwd.removeModifyListener(this);
			dbConfirmSysAdminPwd_pwd.setVisible(false);
			gd_dbConfirmSysAdminPwd_pwd.exclude = true;					
		}
		else
		{							
			dbSysAdmin_label.setVisible(true);
			gd_dbSysAdmin_label.exclude = false;
			dbSysAdmin_text.addModifyListener(this);
			dbSysAdmin_text.setVisible(true);
			gd_dbSysAdmin_text.exclude = false;
			dbSysAdminPwd_label.setVisible(true);
			gd_dbSysAdminPwd_label.exclude = false;
			dbSysAdminPwd_pwd.addModifyListener(this);
			dbSysAdminPwd_pwd.setVisible(true);
			gd_dbSysAdminPwd_pwd.exclude = false;
			dbConfirmSysAdminPwd_label.setVisible(true);
			gd_dbConfirmSysAdminPwd_label.exclude = false;
			dbConfirmSysAdminPwd_pwd.addModifyListener(this);
			dbConfirmSysAdminPwd_pwd.setVisible(true);
			gd_dbConfirmSysAdminPwd_pwd.exclude = false;	
					
			removeDataFromDataModel(getWidgetDataKey(dbSysAdmin_text));
			removeDataFromDataModel(getWidgetDataKey(dbSysAdminPwd_pwd));
		}
	}
	
	/**
	 * OCI wins if its radio is selected, then thin; with neither selected the default from
	 * setDefaults is returned unchanged.
	 */
	private String getDriverType() 
	{
		String dbDriverType = defaultDriver;
		
		if(oci_radio.getSelection())
		{
			dbDriverType = "ORACLE_OCI";
		}
		else if(thin_radio.getSelection())
		{
			dbDriverType = "ORACLE_THIN";
		}
			
		return dbDriverType;
	}

		
	/**
	 * True only when "dbDesignEnabled" is missing or not "true" (any case), the database type is
	 * "Oracle" and the wizard is not in a deployment environment. For example, "TRUE" gives false,
	 * and so does a deployment environment with the flag missing.
	 */
	public boolean hasComposite()
	{
		boolean hasComposite = false;
			
	   	Map<String,Object> dm = PMTWizardDataCollector.collectData();

		String dbDesignFlag =(String)dm.get("dbDesignEnabled");
		
		if(dbDesignFlag == null || (!dbDesignFlag.equalsIgnoreCase("true")))
		{
			if(BSPACEUIUtilities.isDatabaseType("Oracle"))
			{
				if(BSPACEUIUtilities.isDeploymentEnvironment())
				{
					hasComposite = false;
				}
				else
				{
					hasComposite = true;
				}
			}

		}
			
		return hasComposite;
	}

	/**
	 * Body executed by BusyIndicator in nextPressed. It first takes the connection validator off
	 * the omit list so it actually runs, then validates dbType "Oracle" against dbDependencies and
	 * the current template's location; nextPressed reads any errors afterwards.
	 */
	public void run()
	{
		Template template = PMTWizardPageManager.getCurrentTemplate();
	    
	    EnvironmentUtilities.removeOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");	
	    BSPACEWSProfileUtilities.isArgumentValueValid("dbType", "Oracle", dbDependencies, template.getLocation());
	}
	
	/**
	 * Clears the connection error and removes every data-model key this page writes, including the
	 * driver type, before the superclass moves back.
	 */
	public void backPressed()
	{
		removeAMessageKey("dbType");
		reportMessages();
		
		removeDataFromDataModel(getWidgetDataKey(dbCommonUser_text));
		removeDataFromDataModel(getWidgetDataKey(dbCommonUserPwd_pwd));		
		removeDataFromDataModel(getWidgetDataKey(dbJDBC_text));			
		removeDataFromDataModel(getWidgetDataKey(dbHost_text));			
		removeDataFromDataModel(getWidgetDataKey(dbPort_text));
		removeDataFromDataModel(getWidgetDataKey(dbSysAdmin_text));			
		removeDataFromDataModel(getWidgetDataKey(dbSysAdminPwd_pwd));
		removeDataFromDataModel("dbDriverType");
		
		super.backPressed();

	}
}
