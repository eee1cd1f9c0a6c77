/*
 * Collects DB2 database connection settings for a profile wizard: driver type (two radio buttons),
 * user name, password with a confirmation field, JDBC driver directory, host and port.
 * createPanelControl builds the widgets, binds each field to a data-model key, fills in defaults
 * and only then attaches modify listeners. launch refreshes the shared dbDependencies map and
 * pushes the field values into the data model. nextPressed stores the values and runs run() under
 * a busy cursor to check the connection, then reads the errors recorded for "dbType" to decide
 * whether to advance. backPressed removes every value this panel stored.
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

/**
 * The DB2 Universal panel provides the fields to get values
 * for DB2 Universal.
 * 
 */
public class CommonDBDB2UniversalPanel extends WizardFragment implements SelectionListener, Runnable{

    /** Copyright Statement */
    public static final String COPYRIGHT = " \ufffd Copyright Sample Vendor 2006, 2009.";
    // Widget variables
	private Text dbUserName_text;
	private Text dbPwd_pwd;
	private Text dbConfirmPwd_pwd;
	private Text dbJDBC_text;
	private Button dbJDBC_browse;
	private Text dbHost_text;
	private Text dbPort_text;
	
	/**
	 * The grid has two columns, so ncol / 2 is 1. Each text field takes one column and a space
	 * filler takes the other, which pushes the next label onto a new row.
	 */
	private int ncol = 2; //number of columns in the panel
	/**
	 * Left indent in pixels for the two radio buttons, so they sit under the driver label.
	 */
	private int h_indent = 20; // indentation size
	
    private StyledText description_st;
    
    private Button db2Universal_radio, db2DataServer_radio;
    
    // Dependencies
    private Hashtable<String, String> dbDependencies;

     public CommonDBDB2UniversalPanel() {
         this("CommonDBDB2UniversalPanel");
	}

	public CommonDBDB2UniversalPanel(String id) {
		super(id);
	}
	
	protected CommonDBDB2UniversalPanel(String id, String title,ImageDescriptor icon) {
		super(id, title, icon);
	}
    
    public void createPanelControl(Composite composite) {
        GridLayout gl = new GridLayout();
        gl.numColumns = ncol;
        composite.setLayout(gl);
        
        // The title joins two localized strings with a single space between them.
        setTitle(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.title")+ " " + BSPACEResourceBundleUtils.getLocaleString("commonDBValues.part2"));
        
        //description
        
        description_st = new StyledText(composite, SWT.WRAP);
        
        // The description is a localized message that takes the localized "DB2_Universal" name as
        // its argument. initialize sets the same text again on each launch.
        UIUtilities.setStyledText
        (BSPACEResourceBundleUtils.getLocaleString("commonDBValues.descr.part2",
             BSPACEResourceBundleUtils.getLocaleString("DB2_Universal")), description_st);
         
        // Using the parent's background and making the text read-only and disabled lets the
        // StyledText look like a wrapped label.
        description_st.setBackground(composite.getBackground());
        GridData gd3 = new GridData();
        gd3.horizontalAlignment = SWT.FILL;
        gd3.verticalAlignment = SWT.FILL;
        gd3.grabExcessHorizontalSpace = true;
        gd3.grabExcessVerticalSpace = false;
        // The width hint gives SWT.WRAP a fixed width to wrap at, so long descriptions grow
        // downward instead of widening the panel.
        gd3.widthHint = 350;
        gd3.horizontalSpan = ncol;
        description_st.setLayoutData(gd3);
        description_st.setEditable(false);
        description_st.setEnabled(false);
        
        
        //fill the area with space
        UIUtilities.addSpaceFiller(composite, SWT.NONE, 1, 1, ncol, 1, false, false);
        
        //JDBC driver type selection
        
         Label jdbc_driver_label = new Label(composite, SWT.NONE);
         jdbc_driver_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcDriver"));
         jdbc_driver_label.setBackground(composite.getBackground());
         GridData gd_jdbc_driver_label = new GridData();
         gd_jdbc_driver_label.horizontalAlignment = SWT.BEGINNING;
         gd_jdbc_driver_label.verticalAlignment = SWT.BEGINNING;
         gd_jdbc_driver_label.grabExcessHorizontalSpace = true;
         gd_jdbc_driver_label.grabExcessVerticalSpace = false;
         gd_jdbc_driver_label.horizontalSpan = ncol;
         jdbc_driver_label.setLayoutData(gd_jdbc_driver_label);

         // Both radios share the same parent composite, so SWT makes them mutually exclusive.
         // Their selection events go to widgetSelected, which passes them to the superclass.
         db2Universal_radio = new Button(composite, SWT.RADIO);
         db2Universal_radio.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonDbPanel.dbDriverUniversal"));
         GridData gd_db2Universal_radio = new GridData();
         gd_db2Universal_radio.horizontalAlignment = SWT.BEGINNING;
         gd_db2Universal_radio.verticalAlignment = SWT.BEGINNING;
         gd_db2Universal_radio.grabExcessHorizontalSpace = true;
         gd_db2Universal_radio.grabExcessVerticalSpace = false;
         gd_db2Universal_radio.horizontalSpan = ncol;
         gd_db2Universal_radio.horizontalIndent = h_indent;
         // Each radio spans two rows, so the pair takes four grid rows before the space filler.
         gd_db2Universal_radio.verticalSpan = 2;
         db2Universal_radio.setLayoutData(gd_db2Universal_radio);
         db2Universal_radio.addSelectionListener(this);
         
         db2DataServer_radio = new Button(composite, SWT.RADIO);
         db2DataServer_radio.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonDbPanel.dbDriverDataServer"));
         GridData gd_dataserver_radio = new GridData();
         gd_dataserver_radio.horizontalAlignment = SWT.BEGINNING;
         gd_dataserver_radio.verticalAlignment = SWT.BEGINNING;
         gd_dataserver_radio.grabExcessHorizontalSpace = true;
         gd_dataserver_radio.grabExcessVerticalSpace = false;
         gd_dataserver_radio.horizontalSpan = ncol;
         gd_dataserver_radio.horizontalIndent = h_indent;
         gd_dataserver_radio.verticalSpan = 2;
         db2DataServer_radio.setLayoutData(gd_dataserver_radio);
         db2DataServer_radio.addSelectionListener(this);
        
         UIUtilities.addSpaceFiller(composite, SWT.NONE, 1, 1, ncol, 1, false, false);
        
         Label lbl_username = new Label(composite, SWT.NONE);
         lbl_username.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonDBValues.username.part2"));
         lbl_username.setBackground(composite.getBackground());
         GridData gd_dbUserName_label = new GridData();
         gd_dbUserName_label.horizontalAlignment = SWT.BEGINNING;
         gd_dbUserName_label.verticalAlignment = SWT.BEGINNING;
         gd_dbUserName_label.grabExcessHorizontalSpace = true;
         gd_dbUserName_label.grabExcessVerticalSpace = false;
         gd_dbUserName_label.horizontalSpan = ncol;
         lbl_username.setLayoutData(gd_dbUserName_label);

         // The panel itself listens for focus changes on this field, as it does for both password
         // fields.
         dbUserName_text = new Text(composite, SWT.BORDER);
         GridData gd_dbUserName_text = new GridData();
         gd_dbUserName_text.horizontalAlignment = SWT.FILL;
         gd_dbUserName_text.verticalAlignment = SWT.BEGINNING;
         gd_dbUserName_text.grabExcessHorizontalSpace = true;
         gd_dbUserName_text.grabExcessVerticalSpace = false;
         // With ncol = 2 this span is 1, and the filler added next fills the second column.
         gd_dbUserName_text.horizontalSpan = ncol / 2;
         dbUserName_text.setLayoutData(gd_dbUserName_text);
         dbUserName_text.addFocusListener(this);
        
         UIUtilities.addSpaceFiller(composite, SWT.NONE, 1, 1, ncol / 2, 1, false, false);
        
        // password and confirm password
        
         Label lbl_pwd = new Label(composite, SWT.NONE);
         lbl_pwd.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonDBValues.password.part2"));
         lbl_pwd.setBackground(composite.getBackground());
         GridData gd_dbPwd_label = new GridData();
         gd_dbPwd_label.horizontalAlignment = SWT.BEGINNING;
         gd_dbPwd_label.verticalAlignment = SWT.BEGINNING;
         gd_dbPwd_label.grabExcessHorizontalSpace = true;
         gd_dbPwd_label.grabExcessVerticalSpace = false;
         gd_dbPwd_label.horizontalSpan = ncol;
         lbl_pwd.setLayoutData(gd_dbPwd_label);

         // SWT.PASSWORD masks the typed characters. Only this field gets a data key
         // ("dbPassword"); the confirm field has none, so its text never reaches the data model.
         dbPwd_pwd = new Text(composite, SWT.BORDER
                 | SWT.PASSWORD);
         GridData gd_dbPwd_text = new GridData();
         gd_dbPwd_text.horizontalAlignment = SWT.FILL;
         gd_dbPwd_text.verticalAlignment = SWT.BEGINNING;
         gd_dbPwd_text.grabExcessHorizontalSpace = true;
         gd_dbPwd_text.grabExcessVerticalSpace = false;
         gd_dbPwd_text.horizontalSpan = ncol / 2;
         dbPwd_pwd.setLayoutData(gd_dbPwd_text);
         dbPwd_pwd.addFocusListener(this);
        
         UIUtilities.addSpaceFiller(composite, SWT.NONE, 1, 1, ncol / 2, 1, false, false);
         
         Label lbl_confirmPwd = new Label(composite, SWT.NONE);
         lbl_confirmPwd.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonValues.password.confirm"));
         lbl_confirmPwd.setBackground(composite.getBackground());
         GridData gd_dbConfirmPwd_label = new GridData();
         gd_dbConfirmPwd_label.horizontalAlignment = SWT.BEGINNING;
         gd_dbConfirmPwd_label.verticalAlignment = SWT.BEGINNING;
         gd_dbConfirmPwd_label.grabExcessHorizontalSpace = true;
         gd_dbConfirmPwd_label.grabExcessVerticalSpace = false;
         gd_dbConfirmPwd_label.horizontalSpan = ncol;
         lbl_confirmPwd.setLayoutData(gd_dbConfirmPwd_label);

         dbConfirmPwd_pwd = new Text(composite, SWT.BORDER
                 | SWT.PASSWORD);
         GridData gd_dbConfirmPwd_text = new GridData();
         gd_dbConfirmPwd_text.horizontalAlignment = SWT.FILL;
         gd_dbConfirmPwd_text.verticalAlignment = SWT.BEGINNING;
         gd_dbConfirmPwd_text.grabExcessHorizontalSpace = true;
         gd_dbConfirmPwd_text.grabExcessVerticalSpace = false;
         gd_dbConfirmPwd_text.horizontalSpan = ncol / 2;
         dbConfirmPwd_pwd.setLayoutData(gd_dbConfirmPwd_text);
         dbConfirmPwd_pwd.addFocusListener(this);
        
         UIUtilities.addSpaceFiller(composite, SWT.NONE, 1, 1, ncol / 2, 1, false, false);
         
         Label lbl_jdbc = new Label(composite, SWT.NONE);
         lbl_jdbc.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonDBValues.jdbc.location"));
         lbl_jdbc.setBackground(composite.getBackground());
         GridData gd_dbJDBC_label = new GridData();
         gd_dbJDBC_label.horizontalAlignment = SWT.BEGINNING;
         gd_dbJDBC_label.verticalAlignment = SWT.BEGINNING;
         gd_dbJDBC_label.grabExcessHorizontalSpace = true;
         gd_dbJDBC_label.grabExcessVerticalSpace = false;
         gd_dbJDBC_label.horizontalSpan = ncol;
         lbl_jdbc.setLayoutData(gd_dbJDBC_label);

         // The JDBC field is the only one with a verify listener, and it is the only one whose
         // value can also be set by the browse dialog.
         dbJDBC_text = new Text(composite, SWT.BORDER
                 | SWT.SINGLE);
         GridData gd_dbJDBC_text = new GridData();
         gd_dbJDBC_text.horizontalAlignment = SWT.FILL;
         gd_dbJDBC_text.verticalAlignment = SWT.BEGINNING;
         gd_dbJDBC_text.grabExcessHorizontalSpace = true;
         gd_dbJDBC_text.grabExcessVerticalSpace = false;
         gd_dbJDBC_text.horizontalSpan = ncol / 2;
         dbJDBC_text.setLayoutData(gd_dbJDBC_text);
         dbJDBC_text.addVerifyListener(this);
         
        
         //jdbc browse button
         createJDBCBrowseButton(composite);
        
         Label lbl_hostname = new Label(composite, SWT.NONE);
         lbl_hostname.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonDBValues.hostname"));
         lbl_hostname.setBackground(composite.getBackground());
         GridData gd_dbHost_label = new GridData();
         gd_dbHost_label.horizontalAlignment = SWT.BEGINNING;
         gd_dbHost_label.verticalAlignment = SWT.BEGINNING;
         gd_dbHost_label.grabExcessHorizontalSpace = true;
         gd_dbHost_label.grabExcessVerticalSpace = false;
         gd_dbHost_label.horizontalSpan = ncol;
         lbl_hostname.setLayoutData(gd_dbHost_label);

         dbHost_text = new Text(composite, SWT.BORDER);
         GridData gd_dbHost_text = new GridData();
         gd_dbHost_text.horizontalAlignment = SWT.FILL;
         gd_dbHost_text.verticalAlignment = SWT.BEGINNING;
         gd_dbHost_text.grabExcessHorizontalSpace = true;
         gd_dbHost_text.grabExcessVerticalSpace = false;
         gd_dbHost_text.horizontalSpan = ncol / 2;
         dbHost_text.setLayoutData(gd_dbHost_text);
        
         UIUtilities.addSpaceFiller(composite, SWT.NONE, 1, 1, ncol / 2, 1, false, false);
         
         Label lbl_port = new Label(composite, SWT.NONE);
         lbl_port.setText(BSPACEResourceBundleUtils
                 .getLocaleString("commonDBValues.server.port"));
         lbl_port.setBackground(composite.getBackground());
         GridData gd_dbPort_label = new GridData();
         gd_dbPort_label.horizontalAlignment = SWT.BEGINNING;
         gd_dbPort_label.verticalAlignment = SWT.BEGINNING;
         gd_dbPort_label.grabExcessHorizontalSpace = true;
         gd_dbPort_label.grabExcessVerticalSpace = false;
         gd_dbPort_label.horizontalSpan = ncol;
         lbl_port.setLayoutData(gd_dbPort_label);

         dbPort_text = new Text(composite, SWT.BORDER);
         GridData gd_dbPort_text = new GridData();
         gd_dbPort_text.horizontalAlignment = SWT.FILL;
         gd_dbPort_text.verticalAlignment = SWT.BEGINNING;
         gd_dbPort_text.grabExcessHorizontalSpace = true;
         gd_dbPort_text.grabExcessVerticalSpace = false;
         gd_dbPort_text.horizontalSpan = ncol / 2;
         dbPort_text.setLayoutData(gd_dbPort_text);
        
         // set widget keys and metadata
         setWidgetDataKey(dbUserName_text, "dbUserId");
         setWidgetDataKey(dbPwd_pwd, "dbPassword");
         setWidgetDataKey(dbJDBC_text, "dbJDBCClasspath");
         setWidgetDataKey(dbHost_text, "dbHostName");
         setWidgetDataKey(dbPort_text, "dbServerPort");

         // Meta names come from the localized label text of the four plain text fields; neither
         // password field gets one.
         setWidgetMetaName(dbUserName_text, UIUtilities.formatStringAsMetaName(lbl_username.getText()));
         setWidgetMetaName(dbJDBC_text, UIUtilities.formatStringAsMetaName(lbl_jdbc.getText()));
         setWidgetMetaName(dbHost_text, UIUtilities.formatStringAsMetaName(lbl_hostname.getText()));
         setWidgetMetaName(dbPort_text, UIUtilities.formatStringAsMetaName(lbl_port.getText()));

         // setDependencies must run before setDefaults, because setDefaults reads the default
         // "dbType" from dbDependencies.
         setDependencies();
         setDefaults();
         
         
         // The listeners are attached after setDefaults, so the setText calls made for defaults do
         // not trigger modifyText or the password check.
         dbUserName_text.addModifyListener(this);
         dbPwd_pwd.addModifyListener(this);
         dbConfirmPwd_pwd.addModifyListener(this);
         dbJDBC_text.addModifyListener(this);
         dbHost_text.addModifyListener(this);
         dbPort_text.addModifyListener(this);
     }
    
    /**
     * Creates the JDBC Browse button
     * @param composite The parent composite
     */
    protected void createJDBCBrowseButton(final Composite composite){
        // The button's selection events go to widgetSelected, which opens the directory dialog for
        // the JDBC field.
        dbJDBC_browse = new Button(composite, SWT.PUSH);
        dbJDBC_browse.setText(BSPACEResourceBundleUtils
                .getLocaleString("commonValues.browse"));
        dbJDBC_browse.addSelectionListener(this);
        GridData gd_dbJDBC_browse = new GridData();
        gd_dbJDBC_browse.horizontalAlignment = GridData.END;
        gd_dbJDBC_browse.verticalAlignment = SWT.BEGINNING;
        gd_dbJDBC_browse.grabExcessHorizontalSpace = false;
        gd_dbJDBC_browse.grabExcessVerticalSpace = false;
        gd_dbJDBC_browse.horizontalSpan = ncol;
        dbJDBC_browse.setLayoutData(gd_dbJDBC_browse);
    }
    
    /**
     * Returns a reference to the JDBC Browse button
     */
    public Button getJDBCBrowseButton(){
        // Returns null if createPanelControl has not run yet.
        return dbJDBC_browse;
    }
    
    /**
     * Fetches a fresh dependency map and fixes "dbType" to DB2_Universal, because no radio is
     * selected yet at this point. The map is then handed to the defaulters and validators of the
     * four plain text fields.
     */
    public void setDependencies(){
        //dependencies
        dbDependencies = BSPACEUIUtilities.getLatestDependencies();
        dbDependencies.put("dbType","DB2_Universal");

        setDefaulterDependencies();
        updateValidatorDependencies();
    }

    /**
     * Re-fetches the map and sets "dbType" from whichever radio is selected. If neither radio is
     * selected, no "dbType" is put, and the map keeps whatever the fetch returned.
     */
    public void updateDependencies(){
        dbDependencies = BSPACEUIUtilities.getLatestDependencies();
        if(db2Universal_radio.getSelection())
        {
            dbDependencies.put("dbType","DB2_Universal");
        }
        else if (db2DataServer_radio.getSelection())
        {
            dbDependencies.put("dbType","DB2_DataServer");
        }
        // The fresh map from getLatestDependencies is taken before the dbType put, so the
        // validators are given the radio's type.
        updateValidatorDependencies();
    }

	/**
	 * The password fields are left out; only user, port, host and JDBC get defaulter dependencies.
	 */
	private void setDefaulterDependencies() {
    	setWidgetDefaulterDependancies(dbUserName_text, dbDependencies);
    	setWidgetDefaulterDependancies(dbPort_text, dbDependencies);
    	setWidgetDefaulterDependancies(dbHost_text, dbDependencies);
    	setWidgetDefaulterDependancies(dbJDBC_text, dbDependencies);
    }
	
	/**
	 * Called by both setDependencies and updateDependencies, so the validators always get the map
	 * most recently fetched.
	 */
	private void updateValidatorDependencies() {
        setWidgetValidatorDependancies(dbUserName_text, dbDependencies);
        setWidgetValidatorDependancies(dbJDBC_text, dbDependencies);
        setWidgetValidatorDependancies(dbHost_text, dbDependencies);
        setWidgetValidatorDependancies(dbPort_text, dbDependencies);
	}

	/**
	 * Rebuilds the map through updateDependencies and then adds the current text of all five keyed
	 * fields. run() passes this map to the connection check. Example: host "dbhost" and port
	 * "50000" become dbHostName=dbhost and dbServerPort=50000.
	 */
	private void updateDatabaseValidatorDependencies() {
	    updateDependencies();
	    dbDependencies.put("dbUserId", dbUserName_text.getText());
	    dbDependencies.put("dbPassword", dbPwd_pwd.getText());
	    dbDependencies.put("dbJDBCClasspath", dbJDBC_text.getText());
	    dbDependencies.put("dbHostName", dbHost_text.getText());
	    dbDependencies.put("dbServerPort", dbPort_text.getText());
    }
     
    /**
     * Defaulter values are applied first, but the port is then always overwritten with "50000".
     * The host is overwritten only when the data model holds "hostName".
     */
    public void setDefaults(){
        setWidgetDefaultValue(dbUserName_text);
        setWidgetDefaultValue(dbJDBC_text);
        setWidgetDefaultValue(dbHost_text);
        setWidgetDefaultValue(dbPort_text);
    	
    	Map panelData = PMTWizardDataCollector.collectData();
    	dbPort_text.setText("50000");
    	//keep hostname
    	if (panelData.get("hostName") != null){
    		dbHost_text.setText((String)panelData.get("hostName"));
    	}
    		
    	// Uses WAS_HOME + "/db2/java" when that path exists on disk. Otherwise it falls back to
    	// WAS_HOME + "/jdbcdrivers/DB2" without checking that it exists.
    	String defaultDatabaseDriverLocation = System.getProperty("WAS_HOME") + "/db2/java";
    	File defaultDriver = new File(defaultDatabaseDriverLocation);
    	if (defaultDriver.exists() == false)
    	{
        	defaultDatabaseDriverLocation = System.getProperty("WAS_HOME") + "/jdbcdrivers/DB2";
    	}
    		
    	dbJDBC_text.setText(defaultDatabaseDriverLocation);
        
        // A null or empty default becomes DB2_Universal. The match is case-insensitive, so
        // "db2_dataserver" selects the data server radio, while any other value, such as "Oracle",
        // selects the universal radio.
        String defaultDBType = WSProfileUtilities.
            getDefaultValue("dbType", dbDependencies);
        if ((defaultDBType == null) || (defaultDBType.isEmpty())) {
            defaultDBType = "DB2_Universal";
        }

        if (defaultDBType.equalsIgnoreCase("DB2_DataServer"))
        {
            db2DataServer_radio.setSelection(true);
        }
        else
        {
            db2Universal_radio.setSelection(true);            
        }
    }
    
    /**
     * Default selection, such as pressing Enter on a button, is handled the same as a click.
     */
    public void widgetDefaultSelected(SelectionEvent event) 
    {
        widgetSelected(event);
    }

    /**
     * Only the browse button is handled here. Radio buttons and any other sources are passed to
     * the superclass handler.
     */
    public void widgetSelected (SelectionEvent event) 
    {
        
        //location browsing
        if (event.getSource() == dbJDBC_browse) 
        {
            directoryDialog(dbJDBC_text);
        } 
        else 
        {
            //default button widget listener
            super.widgetSelected(event);
        }
    }
    
    /**
     * Opens the dialog at the path in the text field if it exists on disk, otherwise at
     * UIUtilities.getLocation(). A cancelled dialog returns null and leaves the field unchanged. A
     * chosen path is set into the field, which fires modifyText.
     */
    private void directoryDialog(Text textfield) {
        //get location string in the text box
        String defaultLocation = textfield.getText();
        File f = new File(defaultLocation);
        if (!f.exists()) {
            defaultLocation = UIUtilities.getLocation();
        }

        DirectoryDialog directoryDialog =
            new DirectoryDialog(getShell());
        directoryDialog.setFilterPath(defaultLocation);
        String selectedLocation = directoryDialog.open();
        if (selectedLocation != null) {
            //put the path in the text box
            textfield.setText(selectedLocation);
        }
    }  
    
    /**
     * Any edit clears the "dbType" message left by a failed connection check. Password edits are
     * checked locally and skip super.modifyText. All other fields go through the superclass
     * handling.
     */
    public void modifyText(ModifyEvent mea) {
        removeAMessageKey("dbType");
        reportMessages();
        if((mea.getSource() == dbPwd_pwd)
            || (mea.getSource() == dbConfirmPwd_pwd)){
            checkPasswordAndConfirmPassword(dbPwd_pwd, dbConfirmPwd_pwd);
        }else {
            super.modifyText(mea);
        }
    }

    /**
     * Compare the password and confirm password, report error when they don't match
     */
    private void checkPasswordAndConfirmPassword(
        Text password, 
        Text confirmPassword) 
    {
        // Both fields empty: no error is shown, but the panel is marked incomplete and an empty
        // password is stored.
        if(confirmPassword.getText().equals("") && password.getText().equals("")) 
        {
            setComplete(false);
            updateButtons(); 
            removeAMessageKey(getWidgetDataKey(password));
            reportMessages();
            addDataToDataModel(password, password.getText());
        } 
        else if (confirmPassword.getText().equals("")) 
        {
            // Errors are keyed under the password's data key ("dbPassword"), so a new error
            // replaces the previous one instead of adding to it.
            addAMessageKey(getWidgetDataKey(password),
                BSPACEResourceBundleUtils
                    .getLocaleString("commonDBValues.error.confirm"));
            reportMessages();
            setComplete(false);
            updateButtons();
            addDataToDataModel(password, "");
        } 
        else if(!confirmPassword.getText().equals(password.getText()))
        {
            addAMessageKey(getWidgetDataKey(password),
                BSPACEResourceBundleUtils
                    .getLocaleString("commonDBValues.error.mismatch"));
            reportMessages();
            setComplete(false);
            updateButtons();
            addDataToDataModel(password, "");
        } 
        else 
        {            
            // When the fields match, the error is cleared and the typed password is stored. This
            // branch does not change the completion state.
            removeAMessageKey(getWidgetDataKey(password));
            reportMessages();
            addDataToDataModel(password, password.getText());
        }
    }

    /**
     * Calls validation on this panel.
     * If validation returns successful, progress to the next panel.
     * If validation fails, stay on this panel.
     */
    public void nextPressed() {
       
        // "dbType" is written from the radio selection first, so run() reads it from the data
        // model.
        if(db2Universal_radio.getSelection())
        {
            addDataToDataModel("dbType","DB2_Universal");
        }
        else if (db2DataServer_radio.getSelection())
        {
            addDataToDataModel("dbType","DB2_DataServer");
        }
        addDataToDataModel(dbUserName_text, dbUserName_text.getText());
        addDataToDataModel(dbPwd_pwd, dbPwd_pwd.getText());
        addDataToDataModel(dbJDBC_text, dbJDBC_text.getText());
        addDataToDataModel(dbHost_text, dbHost_text.getText());
        addDataToDataModel(dbPort_text, dbPort_text.getText());
        // Rebuilds dbDependencies with the values just stored, so run() validates exactly what is
        // on screen.
        updateDatabaseValidatorDependencies();
    
        //show the busy cursor until the validation ends
        BusyIndicator.showWhile(null, this);
    
        //check the validation result
        Vector errors = (Vector) WSProfileUtilities.getErrorMessagesForArgument("dbType");
        // Success is an absent or empty error list for "dbType", which run() filled through
        // isArgumentValueValid.
        if(errors==null || errors.isEmpty()){
            removeAMessageKey("dbType");
        reportMessages();
            super.nextPressed();
            // skip the connection validation when coming back to this page
            EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
        } else {
            // Each message is formatted in place with "DB2_Universal" as its argument, whichever
            // radio is selected.
            for (int idx = 0; idx < errors.size(); idx++) {
                errors.set(idx,
                UIUtilities.formatMessage((String)errors.get(idx),
	                new String[]{"DB2_Universal"}));
            }
            // The errors are stored under "dbType", the same key that modifyText and backPressed
            // clear.
            addAMessageKey("dbType", errors);
            setComplete(false);
            updateButtons();
           
            //popup error message dialog
            messageBox(BSPACEResourceBundleUtils.getLocaleString(
                "commonDBPanel.error.msgbox.title"),
                (String)errors.get(0),
                    256);
                
            // Next is enabled again after updateButtons, so the user can press it once more
            // without editing a field. The omit flag set afterwards is removed by run() on the
            // next press.
            reportMessages();
        	((PMTWizardDialog)this.getContainer()).setEnableNextButton(true);
        	// skip the connection validation when coming back to this page
        	EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
        }  
    }  
    
    /**
     * initialize must run before super.launch, so the data model and dependencies are current when
     * the superclass shows the panel.
     */
    public void launch() {
        initialize();
        super.launch();
    }
    
    /**
     * Restores the panel data when the panel is launched.
     */
    private void initialize() {
        // Refreshes dbDependencies from the radio selection, then copies the five keyed fields
        // into the data model. The confirm field is not copied.
        updateDependencies(); 
        String dbType = (String) PMTWizardDataCollector.collectData().get("dbType");
        addDataToDataModel(dbUserName_text, dbUserName_text.getText());
        addDataToDataModel(dbPwd_pwd, dbPwd_pwd.getText());
        addDataToDataModel(dbJDBC_text, dbJDBC_text.getText());
        addDataToDataModel(dbHost_text, dbHost_text.getText());
        addDataToDataModel(dbPort_text, dbPort_text.getText());
        
        // Repeats the description setup from createPanelControl.
        UIUtilities.setStyledText
        (BSPACEResourceBundleUtils.getLocaleString("commonDBValues.descr.part2",
             BSPACEResourceBundleUtils.getLocaleString("DB2_Universal")), description_st);
         
        // fire a modify event on the host field to refresh the panel state
        super.modifyText(generateDbHostEvent());
    }
    
    /**
     * Make a modify event out of the host field.
     * @return The new event that should be fired off to update the panel
     *         initially and bring the panel back a previous state.
     */
    private ModifyEvent generateDbHostEvent() {
        // The ModifyEvent takes its source from event.widget, so the superclass treats it as a
        // change to the host field.
        Event event = new Event();
        event.widget = dbHost_text;
        return new ModifyEvent(event);
    }
    
    /**
     * Returns true only when database design is not enabled and "dbType" is DB2_Universal or
     * DB2_DataServer, compared case-insensitively. Example: "db2_universal" gives true, while null
     * or "Oracle" gives false.
     */
    public boolean hasComposite() {
        Map dataModelMap = PMTWizardDataCollector.collectData();
        String db_design_enabled = (String)dataModelMap.get("dbDesignEnabled");
        if ((db_design_enabled != null)
            && (db_design_enabled.equalsIgnoreCase("true"))) 
        {
            return false;
        } 
        
        String DBType = (String)dataModelMap.get("dbType");
        if ((DBType != null) && 
                (DBType.equalsIgnoreCase("DB2_Universal") || DBType.equalsIgnoreCase("DB2_DataServer")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }  
    
    /**
     * Runs inside BusyIndicator.showWhile from nextPressed. The result of isArgumentValueValid is
     * not returned here; nextPressed reads the errors afterward.
     */
    public void run(){
        Map dataModelMap = PMTWizardDataCollector.collectData();
        
        String dbType = (String)dataModelMap.get("dbType");
        
        Template template = PMTWizardPageManager.getCurrentTemplate();
        // make sure the connection validation runs this time
        EnvironmentUtilities.removeOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
        BSPACEWSProfileUtilities.isArgumentValueValid("dbType",
            dbType, dbDependencies, template.getLocation());

    }
    
    /**
     * Clears the "dbType" message and removes "dbType" plus the five keyed field values from the
     * data model before the superclass moves back.
     */
    public void backPressed() {
    	removeAMessageKey("dbType");
    	reportMessages();
        removeDataFromDataModel("dbType");
        removeDataFromDataModel(getWidgetDataKey(dbUserName_text));
        removeDataFromDataModel(getWidgetDataKey(dbPwd_pwd));
        removeDataFromDataModel(getWidgetDataKey(dbJDBC_text));
        removeDataFromDataModel(getWidgetDataKey(dbHost_text));
        removeDataFromDataModel(getWidgetDataKey(dbPort_text));
        super.backPressed();
     }
}
