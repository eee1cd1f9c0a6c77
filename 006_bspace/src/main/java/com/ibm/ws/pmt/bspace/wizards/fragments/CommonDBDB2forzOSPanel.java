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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The <code>CommonDBDB2forzOSPanel</code> is the wizard panel used to
 * capture the DB2 for z/OS database parameters.
 * 
 * <p>
 *  The following argument values are captured in this panel:
 *   <ul>
 *     <li>dbUserId</li> 
 *     <li>dbPassword</li>
 *     <li>dbJDBCClasspath</li>
 *     <li>dbHostName</li>
 *     <li>dbServerPort</li>
 *     <li>dbConnectionLocation</li>
 *     <li>dbStorageGroup</li>
 *   </ul>
 * </p>
 */

public class CommonDBDB2forzOSPanel extends WizardFragment implements SelectionListener, Runnable {
    
    public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2010.";

    private int ncol = 2;

    private StyledText  description_st;
    private Text        dbUserName_text;
    private Text        dbPwd_pwd;
    private Text        dbConfirmPwd_pwd;
    private Button      dbJDBC_browse;
    private Text        dbJDBC_text;
    private Text        dbHost_text;               
    private Text        dbPort_text;   
    private Text        dbConnectionLoc_text;
    private Text        dbStorageGroup_text;
    
    private String dbType;
    
    private Hashtable<String,String> dbDependencies;

    /**
     * Default Constructor
     */
    public CommonDBDB2forzOSPanel() {
        super("CommonDBDB2forzOSPanel");     
    }
    
    /**
     * Constructor
     */
    public CommonDBDB2forzOSPanel(String name) {
        super(name);     
    }
    
    /**
     * Constructor
     */
    protected CommonDBDB2forzOSPanel(String name, String title,
                                     ImageDescriptor titleImage) {
        super(name, title, titleImage);
    }

    /**
     * @see com.ibm.ws.pmt.wizard.WizardFragment#createPanelControl(Composite)
     */
    public void createPanelControl(Composite composite) {
        GridLayout grid = new GridLayout();
        // With ncol at 2, every ncol/2 span below is 1 column. Labels span the full row, and each
        // text field takes the first column with a space filler in the second.
        grid.numColumns = ncol;
        composite.setLayout(grid);
       
        setTitle(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.title") + " " + BSPACEResourceBundleUtils.getLocaleString("commonDBValues.part2"));
            
        createDescriptionLabel(composite);
        UIUtilities.addSpaceFiller(composite,SWT.NONE,1,1,ncol,1,false,false);

        // DB2 UserName:password/Confirm text fields
        Label dbUserName_label = new Label(composite, SWT.NULL);
        dbUserName_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.username.part2"));
        dbUserName_label.setBackground(composite.getBackground());
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbUserName_label.setLayoutData(gd);
        
        dbUserName_text = new Text(composite, SWT.BORDER);        
        gd = new GridData();
	    gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbUserName_text.setLayoutData(gd);
        dbUserName_text.addFocusListener(this);
        
        UIUtilities.addSpaceFiller(composite,SWT.NONE,1,1,ncol/2,1,false,false);

        Label dbPwd_label = new Label(composite, SWT.NULL);
        dbPwd_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.password.part2"));
        dbPwd_label.setBackground(composite.getBackground());
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbPwd_label.setLayoutData(gd);

        dbPwd_pwd = new Text(composite, SWT.PASSWORD | SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbPwd_pwd.setLayoutData(gd);
        dbPwd_pwd.addFocusListener(this);
        
        UIUtilities.addSpaceFiller(composite,SWT.NONE,1,1,ncol/2,1,false,false);

        Label dbConfirmPwd_label = new Label(composite, SWT.NULL);
        dbConfirmPwd_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonValues.password.confirm"));
        dbConfirmPwd_label.setBackground(composite.getBackground());
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbConfirmPwd_label.setLayoutData(gd);
        
        dbConfirmPwd_pwd = new Text(composite, SWT.PASSWORD | SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbConfirmPwd_pwd.setLayoutData(gd);
        dbConfirmPwd_pwd.addFocusListener(this);
        
        UIUtilities.addSpaceFiller(composite,SWT.NONE,1,1,ncol/2,2,false,false);

        // DB2 z/OS: JDBC Classpath field
        Label dbJDBC_label = new Label(composite, SWT.NULL);
        dbJDBC_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.jdbc.location"));
        dbJDBC_label.setBackground(composite.getBackground());
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbJDBC_label.setLayoutData(gd);
        
        dbJDBC_text = new Text(composite, SWT.SINGLE | SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbJDBC_text.setLayoutData(gd);
        dbJDBC_text.addVerifyListener(this);
        
        createJDBCBrowseButton(composite);

        // DB Server Host Name field
        Label dbHost_label = new Label(composite, SWT.NULL);
        dbHost_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.hostname"));
        dbHost_label.setBackground(composite.getBackground());
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbHost_label.setLayoutData(gd);
        
        dbHost_text = new Text(composite, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbHost_text.setLayoutData(gd);

        UIUtilities.addSpaceFiller(composite,SWT.NONE,1,1,ncol/2,1,false,false);

        // DB Server Port field
        Label dbServerPort_label = new Label(composite, SWT.NULL);
        dbServerPort_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.server.port"));
        dbServerPort_label.setBackground(composite.getBackground());
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbServerPort_label.setLayoutData(gd);
        
        dbPort_text = new Text(composite, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbPort_text.setLayoutData(gd);

        UIUtilities.addSpaceFiller(composite,SWT.NONE,1,1,ncol/2,1,false,false);

        // DB Server Connection Location field
        Label dbConnectionLoc_label = new Label(composite, SWT.NULL);
        dbConnectionLoc_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.connection.location"));
        dbConnectionLoc_label.setBackground(composite.getBackground());
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbConnectionLoc_label.setLayoutData(gd);
        
        dbConnectionLoc_text = new Text(composite, SWT.SINGLE | SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbConnectionLoc_text.setLayoutData(gd);
        dbConnectionLoc_text.addVerifyListener(this);
        
        // StorageGroup-text-field
        Label dbStorageGroup_label = new Label(composite, SWT.NULL);
        dbStorageGroup_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.storageGroup"));
        dbStorageGroup_label.setBackground(composite.getBackground());
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbStorageGroup_label.setLayoutData(gd);

        dbStorageGroup_text = new Text(composite, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol/2;
        dbStorageGroup_text.setLayoutData(gd);
        
        // Data keys are set before the dependencies and defaults below, which work through each
        // widget's key. The confirm field gets no key and never reaches the data model.
        setWidgetDataKey(dbUserName_text,"dbUserId");
        setWidgetDataKey(dbPwd_pwd,"dbPassword");  
        setWidgetDataKey(dbJDBC_text,"dbJDBCClasspath");
        setWidgetDataKey(dbHost_text, "dbHostName");   
        setWidgetDataKey(dbPort_text, "dbServerPort"); 
        setWidgetDataKey(dbConnectionLoc_text, "dbConnectionLocation"); 
        setWidgetDataKey(dbStorageGroup_text, "dbStorageGroup"); 
       
        setWidgetMetaName(dbUserName_text,UIUtilities.formatStringAsMetaName(dbUserName_label.getText()));
        setWidgetMetaName(dbJDBC_text,UIUtilities.formatStringAsMetaName(dbJDBC_label.getText()));
        setWidgetMetaName(dbHost_text,UIUtilities.formatStringAsMetaName(dbHost_label.getText()));
        setWidgetMetaName(dbPort_text,UIUtilities.formatStringAsMetaName(dbServerPort_label.getText()));
        setWidgetMetaName(dbConnectionLoc_text,UIUtilities.formatStringAsMetaName(dbConnectionLoc_label.getText()));
        setWidgetMetaName(dbStorageGroup_text,UIUtilities.formatStringAsMetaName(dbStorageGroup_label.getText()));
       
        // set defaulter dependancies for the field validator
        setDependencies();
        
        // set the Text Fields' default values
        setDefaults();
   
        // register the functions these widgets should perform on modifyText events
        dbUserName_text.addModifyListener(this);
        dbPwd_pwd.addModifyListener(this);
        dbConfirmPwd_pwd.addModifyListener(this);
        dbJDBC_text.addModifyListener(this);
        dbHost_text.addModifyListener(this);
        dbPort_text.addModifyListener(this);
        dbConnectionLoc_text.addModifyListener(this);
        dbStorageGroup_text.addModifyListener(this);
    }

    protected void createDescriptionLabel(Composite parent) {
        description_st = new StyledText(parent, SWT.WRAP);
        description_st.setBackground(parent.getBackground());        
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        // The width hint keeps the wrapping description from widening the panel to fit its full
        // text on one line.
        gd.widthHint = 350;
        gd.horizontalSpan = ncol;
        description_st.setLayoutData(gd);
        description_st.setEditable(false);
        // Disabling the description only greys it out and stops interaction. Its text is still
        // replaced at each launch.
        description_st.setEnabled(false);  // gray out the description
    }
    
    /*
     * Returns the description text for this panel and records the
     * currently selected dbType; subclasses can override it
     */
    protected String getDescriptionText() {
        // This reads the wizard's current dbType each time the description is built, even though
        // the text below always names DB2UDBOS390.
        dbType = (String) PMTWizardDataCollector.collectData().get("dbType");
        return BSPACEResourceBundleUtils.getLocaleString("commonDBValues.descr.part2",BSPACEResourceBundleUtils.getLocaleString("DB2UDBOS390"));
    }
    
    // creates the Browse button used to choose the JDBC classpath directory
    protected void createJDBCBrowseButton(Composite parent) {
        dbJDBC_browse = new Button(parent,SWT.PUSH);
        dbJDBC_browse.setText(BSPACEResourceBundleUtils.getLocaleString("commonValues.browse"));
        dbJDBC_browse.addSelectionListener(this);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        gd.verticalAlignment = GridData.BEGINNING;
        gd.grabExcessHorizontalSpace = false;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalSpan = ncol;
        dbJDBC_browse.setLayoutData(gd);        
    }    
    
    public Button getJDBCBrowseButton() {
        return dbJDBC_browse;
    }

    /**
     * Set the arguments this class should use when performing validation.
     * These arguments are stored in a Hashtable and will be
     * used by the validation code to report on validation errors according
     * to the new, modified values, not what was initially set in code.
     */
    public void setDependencies() {
        // get the latest validator dependancies
        dbDependencies = BSPACEUIUtilities.getLatestDependencies();
        
        // this panel always validates against DB2 for z/OS
        dbDependencies.put("dbType","DB2UDBOS390"); 
        
        // handle the defaulter dependancies
        setDefaulterDependencies();
        
        // handle the validator dependancies
        updateValidatorDependencies();
    }
    
    /**
     * Update the dependencies to be used by the validator as nescessary
     */
    public void updateDependencies() {
        // get the latest validator dependancies
        dbDependencies = BSPACEUIUtilities.getLatestDependencies();
        
        // handle the validator dependencies
        updateValidatorDependencies();
    }
    
    /**
     * Sets the defaulter dependencies for those fields that have them
     */
    private void setDefaulterDependencies() {
        // set the defaulter dependancies for the Fields whose values are
        // set by other fields
        setWidgetDefaulterDependancies(dbUserName_text,dbDependencies);
        setWidgetDefaulterDependancies(dbJDBC_text,dbDependencies);
        setWidgetDefaulterDependancies(dbHost_text,dbDependencies);
        setWidgetDefaulterDependancies(dbPort_text,dbDependencies);
        setWidgetDefaulterDependancies(dbConnectionLoc_text,dbDependencies);
        setWidgetDefaulterDependancies(dbStorageGroup_text,dbDependencies);
    }
    
    /**
     * Sets the validator dependencies for the panel's fields
     */
    private void updateValidatorDependencies() {
        // set the validator dependancies for the Fields whose values are
        // validated against other fields
        setWidgetValidatorDependancies(dbUserName_text,dbDependencies);
        setWidgetValidatorDependancies(dbJDBC_text,dbDependencies);
        setWidgetValidatorDependancies(dbHost_text,dbDependencies);
        setWidgetValidatorDependancies(dbPort_text,dbDependencies);
        setWidgetValidatorDependancies(dbConnectionLoc_text,dbDependencies);
        setWidgetValidatorDependancies(dbStorageGroup_text,dbDependencies);
    }
    
    /**
     * Update the dependencies for the database user id, password, JDBC classpath,
     * host name, port, connection location and storage group
     */
     private void updateDatabaseValidatorDependencies() {
        // update any dependencies
        updateDependencies();
        
        // now set the values for the various dependancies based on the
        // current Text Field contents
        dbDependencies.put("dbUserId",dbUserName_text.getText());    
        dbDependencies.put("dbPassword", dbPwd_pwd.getText());
        dbDependencies.put("dbJDBCClasspath", dbJDBC_text.getText());
        dbDependencies.put("dbHostName",dbHost_text.getText());
        dbDependencies.put("dbServerPort", dbPort_text.getText());
        dbDependencies.put("dbConnectionLocation", dbConnectionLoc_text.getText());
        dbDependencies.put("dbStorageGroup", dbStorageGroup_text.getText());
    }
  
    /**
     * Set the default values for the TextFields
     */
    private void setDefaults() {
        // set the defaulter dependancies
        setDefaulterDependencies();
        
        // set the defaults for dbUserName_text,dbJDBCClasspath,dbHostName
        // dbServerPort,dbConnectionLocation,dbStorageGroup
        // this should be done after the defaulter dependencies are set
        setWidgetDefaultValue(dbUserName_text);
        setWidgetDefaultValue(dbJDBC_text);
        setWidgetDefaultValue(dbHost_text);
        setWidgetDefaultValue(dbPort_text);
        setWidgetDefaultValue(dbConnectionLoc_text);
        setWidgetDefaultValue(dbStorageGroup_text);
    }
    
    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        // Default selection, such as pressing Enter on the Browse button, is handled the same as a
        // click.
        widgetSelected(e);
    }
    
   /* 
    *  @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
    */
    public void widgetSelected(SelectionEvent e) { 
        // Only the Browse button is handled here. Other selection sources go to the base class.
        if (e.getSource() == dbJDBC_browse) {
            directoryDialog(dbJDBC_text);
        } else {
            super.widgetSelected(e);
        }
    }
    
  /*
   * Open a dialog box for choosing a directory
   *      
   * @param widget the text field used to get to this directory dialog
   */
    private void directoryDialog(Text widget) {
        // Open initial folder dialog box and populate the corresponding
        // text field with the user's directory selection.
        
        String initialDir = widget.getText();        
        // An empty field gives File(""), which does not exist, so the dialog opens at
        // UIUtilities.getLocation() instead.
        File initDir = new File(initialDir); 
        
        // fall back to the default location if the path doesn't exist
        if (!initDir.exists()) {
            initialDir = UIUtilities.getLocation();
        }

        DirectoryDialog dlg = new DirectoryDialog(getShell());
        dlg.setFilterPath(initialDir);
        String directory = dlg.open();
        // open() returns null when the dialog is cancelled, and the field keeps its previous text.
        if (directory != null) {
            widget.setText(directory);    
        }
    }

    /**
     * @see org.eclipse.swt.events.ModifyListener#modifyText(ModifyEvent)
     */
    public void modifyText(ModifyEvent evt) {
        // clear the dbType error out when the user types something into the panel
        // it is checked again when the next button is pressed
        removeAMessageKey("dbType");
        reportMessages();
        
        // The password and confirm fields bypass the base modify handling. Their pair is checked
        // together here instead, because the confirm field has no data key and is never stored.
        if (evt.getSource() == dbPwd_pwd || evt.getSource() == dbConfirmPwd_pwd) {
            checkPasswordAndConfirmPassword(dbPwd_pwd, dbConfirmPwd_pwd);
        } else {
            super.modifyText(evt);
        }
    }
    
    /**
     * checkPasswordAndConfirmPassword checks to be sure that the two Text Fields
     * passed in have the same values, or are both empty
     * - Removes any error message for the password Text Field if the two text fields were empty
     * - Adds an error message if the confirm password Text Field was empty
     * - Adds an error message if the two password fields did not match
     * - Removes any error message for the password Text Field if the two fields matched
     * 
     * In the first three cases the page is marked incomplete.
     * If both password field match, this Text Field's value gets stored into the data model
     * 
     * @param password the password Text Field
     * @param confirm the confirm password Text Field used to verify that the entries are correct
     */
    private void checkPasswordAndConfirmPassword(Text password, Text confirm) {
        // check the password entry fields to be sure that the values returned are identical
        // and are not empty
        if (confirm.getText().equals("") && password.getText().equals("")) {
            // both empty, so mark the page incomplete and remove any error message for this
            // Text Field.
            setComplete(false);
            updateButtons();
            
            removeAMessageKey(getWidgetDataKey(password));
            reportMessages();  
            
            // clear data model value
            addDataToDataModel(password, password.getText());
        } else if(confirm.getText().equals("")) {
            // if the confirm password Text Field is empty (and at this point the
            // user must have typed something in the password Text Field), then
            // add a message to the panel.
            addAMessageKey( getWidgetDataKey(password), 
                BSPACEResourceBundleUtils.getLocaleString("commonDBValues.error.confirm")); 
            reportMessages();
            
            setComplete(false);
            updateButtons();
            
           // clear data model value
            addDataToDataModel(password, "");
        } else if (!confirm.getText().equals(password.getText())) {
            //if the two Text Fields don't have the same values, then add a 
            // message to the panel and set the password Text Field in the data
            // model to an empty value
            addAMessageKey( getWidgetDataKey(password), 
                BSPACEResourceBundleUtils.getLocaleString("commonDBValues.error.mismatch")); 
            reportMessages();
            
            setComplete(false);
            updateButtons();
            
            // clear data model value
            addDataToDataModel(password, "");
        } else { 
            // The password_text and confirm_text have the same values
            // clear error message and update the data model
            
            removeAMessageKey(getWidgetDataKey(password));
            reportMessages();
            
            addDataToDataModel(password, password.getText());
        }
    }
    
    /**
     * @see com.ibm.ws.pmt.wizard.WizardFragment#nextPressed()
     */
    public void nextPressed() {
        // update any validator dependancies whose values will be used
        // by the nextPressed() method   
        updateDatabaseValidatorDependencies();
       
        // run the dbType validation while showing a busy cursor
        BusyIndicator.showWhile(null, this);  
        // The result is cast to Vector, so the error list must come back as a Vector or null. Null
        // and empty both count as "no error".
        List<String> errorMessagesList = (Vector<String>) WSProfileUtilities.getErrorMessagesForArgument("dbType");

        if (errorMessagesList != null && !errorMessagesList.isEmpty()) { 

            // there is an error for the dbType argument, so do not go to the Next panel.
            // Instead, set the WizardPage's complete flag to false and report the messages.
            
            // need to format the error message
            for (int i=0; i < errorMessagesList.size(); i++) {
                String msg = UIUtilities.formatMessage(errorMessagesList.get(i), new String[] { dbType });
                errorMessagesList.set(i, msg);
            }

            addAMessageKey("dbType", errorMessagesList);
            setComplete(false);
            updateButtons();
            messageBox(
                BSPACEResourceBundleUtils.getLocaleString("commonDBPanel.error.msgbox.title"),
                errorMessagesList.get(0),
                256);
            
            reportMessages();
            
            // re-enable the wizard's Next button
            PMTWizardDialog dialog = (PMTWizardDialog) getContainer();
            dialog.setEnableNextButton(true);
            
            // The availability check is omitted again on the failure path as well, matching the
            // success branch below.
            EnvironmentUtilities.addOmitValidationArgumentValue("dbType","dbConnectionAvailabilityValidator");
            
        } else {
            // This clears any dbType error left from an earlier failed attempt before moving on.
            removeAMessageKey("dbType");
            reportMessages();    
            // On success the base class handles the move to the next panel. Any per-field errors
            // are left for it to handle.
            super.nextPressed();
            EnvironmentUtilities.addOmitValidationArgumentValue("dbType","dbConnectionAvailabilityValidator");
        }
    }
    
    /**
     * @see com.ibm.ws.pmt.wizard.WizardFragment#launch()
     */
    public void launch() {
        initialize();
        super.launch();
    }
    
    /*
     * Refreshes the description, the dependencies and the data model
     * when the panel is launched.
     */
    private void initialize() {
       // getDescriptionText also records dbType as a side effect, so it must run before
       // nextPressed or run() use that field.
       UIUtilities.setStyledText(getDescriptionText(), description_st);
       
       // update the dependancies
       updateDependencies() ;
       
       // update the data model
       addDataToDataModel(dbUserName_text, dbUserName_text.getText());
       addDataToDataModel(dbPwd_pwd, dbPwd_pwd.getText());
       addDataToDataModel(dbJDBC_text, dbJDBC_text.getText());
       addDataToDataModel(dbHost_text, dbHost_text.getText());
       addDataToDataModel(dbPort_text, dbPort_text.getText());
       addDataToDataModel(dbConnectionLoc_text, dbConnectionLoc_text.getText());
       addDataToDataModel(dbStorageGroup_text, dbStorageGroup_text.getText());
       
       // run the modify handling for the host name field
       super.modifyText(generateDbHostEvent());
    }
    
    /*
     * Method to generate a text modify event for the host name field
     */
    private ModifyEvent generateDbHostEvent() {
        // ModifyEvent takes its source from the Event's widget, so the base handler sees
        // dbHost_text as the source.
        Event evt = new Event();
        evt.widget = dbHost_text;

        ModifyEvent me_event = new ModifyEvent(evt);
        
        return me_event;
    }
    
    /**
     * @see com.ibm.ws.pmt.wizard.WizardFragment#hasComposite()
     */
    public boolean hasComposite() {
        Map dataMap = PMTWizardDataCollector.collectData();
        
        // the panel is not shown when dbDesignEnabled is set to true
        String dbDsgnFlag = (String) dataMap.get("dbDesignEnabled");
        // A true dbDesignEnabled flag hides this panel whatever the database type, and the
        // comparison ignores case.
        if ( (dbDsgnFlag != null) && (dbDsgnFlag.equalsIgnoreCase("true")) ) {
            return false;
        }
        
        String dbTypeValue = (String) dataMap.get("dbType");

        // Otherwise the panel is shown only when dbType is DB2UDBOS390, ignoring case. A missing
        // dbType hides it.
        if (dbTypeValue != null && dbTypeValue.equalsIgnoreCase("DB2UDBOS390")) {
            return true;
        }
        
        return false;
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        Template template = PMTWizardPageManager.getCurrentTemplate();
        // The connection availability check for dbType is switched on only for this call.
        // nextPressed switches it off again on both paths, so edits in other panels do not trigger
        // a database connection attempt.
        EnvironmentUtilities.removeOmitValidationArgumentValue("dbType","dbConnectionAvailabilityValidator");
        // This validates the dbType field read from the data collector in getDescriptionText, not
        // the "DB2UDBOS390" entry put into dbDependencies. It relies on initialize having run at
        // launch, and on nextPressed having just refreshed dbDependencies from the text fields.
        BSPACEWSProfileUtilities.isArgumentValueValid("dbType", dbType, dbDependencies,template.getLocation());
    }
    
    /**
     * @see com.ibm.ws.pmt.wizard.WizardFragment#backPressed()
     */
    public void backPressed() {
        // The dbType error is dropped so it is not still shown when the user comes back to this
        // panel.
        removeAMessageKey("dbType");
        
        // report the messages so the removed message is cleared
        reportMessages();
        
        // remove data model values
        removeDataFromDataModel(getWidgetDataKey(dbUserName_text));
        removeDataFromDataModel(getWidgetDataKey(dbPwd_pwd));
        removeDataFromDataModel(getWidgetDataKey(dbJDBC_text));
        removeDataFromDataModel(getWidgetDataKey(dbHost_text));
        removeDataFromDataModel(getWidgetDataKey(dbPort_text));
        removeDataFromDataModel(getWidgetDataKey(dbConnectionLoc_text));
        removeDataFromDataModel(getWidgetDataKey(dbStorageGroup_text));
       
        super.backPressed();
    }
    
}
