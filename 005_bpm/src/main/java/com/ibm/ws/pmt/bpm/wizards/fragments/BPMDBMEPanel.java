/*
 * Builds a wizard page of six grouped user name, password and confirm-password rows (BPC, CEI,
 * App, Sys, ProcSrv, PerfSrv), shows or hides some groups from the profile template and wizard
 * data, and checks that each password matches its confirmation. createPanelControl must run first:
 * it creates every widget and binds each user and password field to a data-model key. launch then
 * calls initialize, which reads the template, pushes current values into the data model and hides
 * the groups that are not needed. Edits go through modifyText, either into the password match
 * check or into the base class validators, and the BPC password also refreshes the shared
 * dbDependencies table. On Next in a stand-alone template, run() checks the database connection
 * under a busy cursor, and any errors keep the panel incomplete.
 */
package com.ibm.ws.pmt.bpm.wizards.fragments;

import com.ibm.ws.install.configmanager.logging.LoggerFactory;
import com.ibm.ws.pmt.bpm.resourcebundle.BPMResourceBundleUtils;
import com.ibm.ws.pmt.bpm.uiutilities.BPMUIUtilities;
import com.ibm.ws.pmt.bpm.uiutilities.BPMWSProfileUtilities;
import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardDialog;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard panel collecting the user names and passwords of the messaging engine databases.
 */
public class BPMDBMEPanel extends WizardFragment implements SelectionListener, Runnable {
	
public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2010, 2011.";

protected final static Logger LOGGER = LoggerFactory.createLogger(BPMDBMEPanel.class);

    /**
     * Read-only description at the top of the page, filled from the resource bundle with the
     * display name of getDBType().
     */
    private StyledText   description_st;    
    
    /**
     * App group widgets: the label text also becomes the user field's meta name, and only the user
     * and password fields get data-model keys, so the confirm field is compared locally and never
     * stored.
     */
    private  Label dbAppMEUser_label;
  	private  Label dbAppMEPwd_label;
  	private  Label dbConfirmAppMEPwd_label;
  	private  Text dbAppMEUser_text;
  	private  Text dbAppMEPwd_pwd;
  	private  Text dbConfirmAppMEPwd_pwd;
    
  	private  Label dbCEIMEUser_label;
  	private  Label dbCEIMEPwd_label;
  	private  Label dbConfirmCEIMPwd_label;
  	private  Text dbCEIMEUser_text;
  	private  Text dbCEIMEPwd_pwd;
  	private  Text dbConfirmCEIMEPwd_pwd;
  	
  	private  Label dbSysMEUser_label;
  	private  Label dbSysMEPwd_label;
  	private  Label dbConfirmSysMEPwd_label;
  	private  Text dbSysMEUser_text;
  	private  Text dbSysMEPwd_pwd;
  	private  Text dbConfirmSysMEPwd_pwd;
  	
  	private  Label dbBPCMEUser_label;
  	private  Label dbBPCMEPwd_label;
  	private  Label dbConfirmBPCMEPwd_label;
  	/**
  	 * The BPC GridData objects are kept so updateBPCMEGroupSection can flip their exclude flags;
  	 * the CEI, App and Sys groups are never hidden, so their GridData is not kept.
  	 */
  	private  GridData gd_dbBPCMEUser_label;
  	private  GridData gd_dbBPCMEPwd_label;
  	private  GridData gd_dbConfirmBPCMEPwd_label;
  	private  Text dbBPCMEUser_text;
  	private  Text dbBPCMEPwd_pwd;
  	private  Text dbConfirmBPCMEPwd_pwd;
  	private  GridData gd_dbBPCMEUser_text;
  	private  GridData gd_dbBPCMEPwd_pwd;
  	private  GridData gd_dbConfirmBPCMEPwd_pwd;
  	/**
  	 * Cached result of isBPCEnabled(); it is assigned only through initialize, so nextPressed and
  	 * backPressed see false until launch has run.
  	 */
  	private  boolean isBPCEnabled;
  	
  	private  Text dbProcSrvMEUserName_text;
  	private  Text dbProcSrvMEPwd_pwd;
  	private  Text dbProcSrvMEConfirmPwd_pwd;
  	
  	private  Text dbPerfSrvMEUserName_text;
  	private  Text dbPerfSrvMEPwd_pwd;
  	private  Text dbPerfSrvMEConfirmPwd_pwd;
  	
  	private  Label dbPerfSrvMEUserName_label;
  	private  Label dbPerfSrvMEPwd_label;
  	private  Label dbPerfSrvMEConfirmPwd_label;
    private  Label dbProcSrvMEUserName_label;
  	private  Label dbProcSrvMEPwd_label;
  	private  Label dbProcSrvMEConfirmPwd_label;
  	/**
  	 * Kept per widget so the ProcSrv and PerfSrv rows can be excluded from the layout one by one
  	 * when their group is hidden.
  	 */
  	private  GridData gd_dbProcSrvMEUserName_text;
  	private  GridData gd_dbProcSrvMEPwd_pwd;
  	private  GridData gd_dbProcSrvMEConfirmPwd_pwd;
  	private  GridData gd_dbProcSrvMEUserName_label;
  	private  GridData gd_dbProcSrvMEPwd_label;
  	private  GridData gd_dbProcSrvMEConfirmPwd_label;
  	private  GridData gd_dbPerfSrvMEUserName_text;
  	private  GridData gd_dbPerfSrvMEPwd_pwd;
  	private  GridData gd_dbPerfSrvMEConfirmPwd_pwd;
  	private  GridData gd_dbPerfSrvMEUserName_label;
  	private  GridData gd_dbPerfSrvMEPwd_label;
  	private  GridData gd_dbPerfSrvMEConfirmPwd_label;
     
    private Group appME_group;
    private Group ceiME_group;
    private Group sysME_group;
    private Group bpcME_group;
    private Group procSrvME_group;
    private Group perfSrvME_group;
    
    /**
     * Group-level GridData kept for the three groups that can be hidden; excluding only the
     * children would still leave the empty group frame in the layout.
     */
    private  GridData gd_bpcME_group;
    private  GridData gd_procSrvME_group;
    private  GridData gd_perfSrvME_group; 
    
    
    /**
     * Columns of the page grid; the label and field helpers span ncol/2, so with 2 each row is one
     * label beside one field, and an odd value would lose a column to rounding down.
     */
    private int ncol = 2;
    /**
     * Read by the static group helpers; as public non-final statics, changing them alters every
     * group built through those helpers afterwards.
     */
    public static int group_ncol = 2;
    public static int h_indent = 20;
    private String dbType = "";  
    /**
     * Set in initialize when the current template's product id is exactly "wesb"; it hides the
     * ProcSrv and PerfSrv groups and switches the title text.
     */
    private boolean isWESB = false;
    /**
     * Private and never reassigned, so it stays true and every "performanceserver && !isWESB" test
     * reduces to !isWESB.
     */
    private boolean performanceserver = true;
    /**
     * True when either augment-default.lombardi or augment-default.proccenter augments the
     * profile; it hides the ProcSrv group.
     */
    private boolean augmentStandard = false;
    
    /**
     * The dependencies used to validate the panel.
     */
    private java.util.Hashtable<String,String> dbDependencies;
    
    /**
     * Constructor.
     */
    public BPMDBMEPanel()
    {
        // Uses the class name as the default fragment id.
        this("BPMDBMEPanel");

    }
    
    /**
     * Constructor.
     * @param id
     */
    public BPMDBMEPanel(String id)
    {
    	super(id);

    }
    
    /**
     * Constructor.
     * @param id
     * @param name
     * @param descriptor
     */
    protected BPMDBMEPanel(String id, String name, ImageDescriptor descriptor)
    {
    	super(id, name, descriptor);
    }
    
    /**
     * Returns the database type of Oracle by default.<br>
     * Subclasses override this to use the class as a database specific panel.
     * @return the database type of Oracle.
     */
    protected String getDBType()
    {
    	LOGGER.fine("in BPMDBMEPanel getDBType return default datatype of Oracle");
        return "Oracle"; 
    }
    
   /**
    * Widgets are built first, then data keys, meta names and dependencies are set, and modify
    * listeners are added last, so no edit can reach modifyText before every field has its data
    * key.
    */
   public void createPanelControl(Composite parent) {
    	LOGGER.entering("BPMDBMEPanel", "createPanelControl");
   		final GridLayout childLayout = new GridLayout();        
        childLayout.numColumns = ncol;
        parent.setLayout(childLayout);
     
        // The title uses the default part text here; initialize sets it again and switches it for
        // WESB.
        setTitle(BPMResourceBundleUtils.getLocaleString("BPMDbPanel.title")+" "+BPMResourceBundleUtils.getLocaleString("BPMDBValues.part3"));
        description_st = new StyledText(parent, SWT.WRAP);
        description_st.setBackground(parent.getBackground());
        // Formats the description with the display name of getDBType(), so each subclass names its
        // own database in the text.
        UIUtilities.setStyledText(BPMResourceBundleUtils.getLocaleString("BPMDBValues.descr.part3", BPMUIUtilities.getDatabaseName(this.getDBType())), description_st);
        GridData gd =  new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        gd.widthHint = 350;
        gd.horizontalSpan = ncol;
        description_st.setLayoutData(gd);
        description_st.setEditable(false);
        description_st.setEnabled(false);
     
           
        // Empty filler row spanning the full width between the description and the first group.
        UIUtilities.addSpaceFiller(parent, 0, 1,  1,  ncol, 1, false, false);
        
        // The call order fixes the vertical order of the groups. All six are always created, and
        // initialize later hides the ones that are not needed.
        createBPCMEGroupSection(parent);
        createCEIMEGroupSection(parent);
        createAppMEGroupSection(parent);
        createSysMEGroupSection(parent);          
        createPSMEGroupSection(parent);
        createPWDMEGroupSection(parent); 
       	// The key strings must stay the same as those put into dbDependencies by
       	// updateDatabaseValidatorDependencies. Confirm fields get no key, so their text never
       	// reaches the data model.
       	setWidgetDataKey(dbCEIMEUser_text,"dbCeiMeUserId");
      	setWidgetDataKey(dbCEIMEPwd_pwd,"dbCeiMePassword");
      	setWidgetDataKey(dbAppMEUser_text,"dbAppMeUserId");
      	setWidgetDataKey(dbAppMEPwd_pwd,"dbAppMePassword"); 
      	setWidgetDataKey(dbSysMEUser_text,"dbSysMeUserId");
      	setWidgetDataKey(dbSysMEPwd_pwd,"dbSysMePassword");
	    setWidgetDataKey(dbBPCMEUser_text,"dbBPCMeUserId");
	    setWidgetDataKey(dbBPCMEPwd_pwd,"dbBPCMePassword");
	    setWidgetDataKey(dbProcSrvMEUserName_text,"dbProcSvrMeUserId");
	    setWidgetDataKey(dbProcSrvMEPwd_pwd,"dbProcSvrMePassword");
	    setWidgetDataKey(dbPerfSrvMEUserName_text,"dbPerfDWMeUserId");
	    setWidgetDataKey(dbPerfSrvMEPwd_pwd,"dbPerfDWMePassword");

        // Meta names come from the label texts, so the labels must already exist; only the user
        // name fields get one.
        setWidgetMetaName(dbCEIMEUser_text,UIUtilities.formatStringAsMetaName( dbCEIMEUser_label.getText()));                  
        setWidgetMetaName(dbAppMEUser_text,UIUtilities.formatStringAsMetaName( dbAppMEUser_label.getText()));  
        setWidgetMetaName(dbSysMEUser_text,UIUtilities.formatStringAsMetaName( dbSysMEUser_label.getText())); 
        setWidgetMetaName(dbBPCMEUser_text,UIUtilities.formatStringAsMetaName( dbBPCMEUser_label.getText()));
        setWidgetMetaName(dbProcSrvMEUserName_text,UIUtilities.formatStringAsMetaName( dbProcSrvMEUserName_label.getText()));
        setWidgetMetaName(dbPerfSrvMEUserName_text,UIUtilities.formatStringAsMetaName( dbPerfSrvMEUserName_label.getText()));
       	
       	// Must follow setWidgetDataKey so the dependency table is ready before any listener fires.
       	setDependencies();
		
		// Every user, password and confirm field, 18 in all, reports to this panel's modifyText.
		dbCEIMEUser_text.addModifyListener(this);
		dbCEIMEPwd_pwd.addModifyListener(this);
		dbConfirmCEIMEPwd_pwd.addModifyListener(this);
       	dbAppMEUser_text.addModifyListener(this);
		dbAppMEPwd_pwd.addModifyListener(this);
		dbConfirmAppMEPwd_pwd.addModifyListener(this);
		dbBPCMEUser_text.addModifyListener(this);
		dbBPCMEPwd_pwd.addModifyListener(this);
		dbConfirmBPCMEPwd_pwd.addModifyListener(this);
		dbSysMEUser_text.addModifyListener(this);
		dbSysMEPwd_pwd.addModifyListener(this);
		dbConfirmSysMEPwd_pwd.addModifyListener(this);
		dbProcSrvMEUserName_text.addModifyListener(this);
		dbProcSrvMEPwd_pwd.addModifyListener(this);
		dbProcSrvMEConfirmPwd_pwd.addModifyListener(this);
		dbPerfSrvMEUserName_text.addModifyListener(this);
		dbPerfSrvMEPwd_pwd.addModifyListener(this);
		dbPerfSrvMEConfirmPwd_pwd.addModifyListener(this);
		LOGGER.exiting("BPMDBMEPanel", "createPanelControl");
   }//createPanelControl
   
   /**
    * Replaces dbDependencies with the latest table from BPMUIUtilities and adds dbType =
    * getDBType(); it is called once, from createPanelControl.
    */
   public void setDependencies()
   {
   	//set dependencies for validation of destination and user/pwd
	dbDependencies = BPMUIUtilities.getLatestDependencies();
	LOGGER.fine("put db product_args to "+this.getDBType());
    dbDependencies.put("dbType", this.getDBType());
   }
   
   /**
    * Fetches a fresh table and hands it to the field validators; it is called from initialize and
    * at the start of updateDatabaseValidatorDependencies.
    */
   public void updateDependencies()
   {
   	//set user dependencies for destination validator to be the latest
	dbDependencies = BPMUIUtilities.getLatestDependencies();
	updateValidatorDependencies();
   }                                         
   
   /**
    * Gives the same dependency table to the four user name validators and to the BPC password.
    * ProcSrv and PerfSrv get it only under the same conditions that updatePSMEFields and
    * updatePDWMEFields use to show those groups.
    */
   private void updateValidatorDependencies() {
	   	
	   	setWidgetValidatorDependancies(dbCEIMEUser_text, dbDependencies);    
	   	setWidgetValidatorDependancies(dbAppMEUser_text, dbDependencies);                                             
	    setWidgetValidatorDependancies(dbSysMEUser_text, dbDependencies);
	    setWidgetValidatorDependancies(dbBPCMEUser_text, dbDependencies);
	    setWidgetValidatorDependancies(dbBPCMEPwd_pwd, dbDependencies);
	    
		if (!augmentStandard && !isWESB) {
			setWidgetValidatorDependancies(dbProcSrvMEUserName_text, dbDependencies);
	    }
		if (performanceserver && !isWESB) {
			setWidgetValidatorDependancies(dbPerfSrvMEUserName_text, dbDependencies);	
		}
   }
   
  /**
   * Refreshes the table, then overwrites it with the current CEI, App, Sys and BPC users and
   * passwords under the same keys as their widgets. ProcSrv and PerfSrv values are not added.
   * run() passes this table to the connection check.
   */
  private void updateDatabaseValidatorDependencies() {
    updateDependencies();
    dbDependencies.put("dbCeiMeUserId",dbCEIMEUser_text.getText());         
    dbDependencies.put("dbCeiMePassword",dbCEIMEPwd_pwd.getText());         
    dbDependencies.put("dbAppMeUserId",dbAppMEUser_text.getText());         
    dbDependencies.put("dbAppMePassword",dbAppMEPwd_pwd.getText());         
    dbDependencies.put("dbSysMeUserId",dbSysMEUser_text.getText());         
    dbDependencies.put("dbSysMePassword",dbSysMEPwd_pwd.getText());         
    dbDependencies.put("dbBPCMeUserId",dbBPCMEUser_text.getText());         
    dbDependencies.put("dbBPCMePassword",dbBPCMEPwd_pwd.getText());         
   }
   
   /**
    * A default selection, such as Enter in a field with a selection listener, is handled exactly
    * like a normal selection.
    */
   public void widgetDefaultSelected(SelectionEvent e){
		
		widgetSelected(e);
	}
   
   
   public void widgetSelected(SelectionEvent evt) {
   		super.widgetSelected(evt);
	
   }	
   /**
    * A ModifyEvent takes its source from the event's widget, so the base class treats this as an
    * edit of the BPC user field and reruns that field's validation.
    */
   private ModifyEvent generateBPCUserEvent() {
       Event e = new Event();
       e.widget = this.dbBPCMEUser_text;
       return new ModifyEvent(e);
   }
   
   /**
    * Every edit first drops any dbType connection error left by an earlier Next, because the
    * values that were checked have changed.
    */
   public void modifyText(ModifyEvent e){
	
	removeAMessageKey("dbType");
	reportMessages();
	
	// A BPC password edit puts the new password into the dependencies, re-validates the BPC user
	// field through a synthetic event, and then still falls through to the match check below.
	if(e.getSource() == dbBPCMEPwd_pwd) {
		updateDatabaseValidatorDependencies();
		updateValidatorDependencies();	
		super.modifyText(generateBPCUserEvent());
	}
	
	// Password and confirm fields are handled only by the match check. They never reach
	// super.modifyText directly, apart from the synthetic BPC user event above.
	if(e.getSource() == dbBPCMEPwd_pwd || e.getSource() == dbConfirmBPCMEPwd_pwd){
		checkPasswordAndConfirmPassword(dbBPCMEPwd_pwd,dbConfirmBPCMEPwd_pwd);
	}
	else if(e.getSource() == dbCEIMEPwd_pwd || e.getSource() == dbConfirmCEIMEPwd_pwd){
		checkPasswordAndConfirmPassword(dbCEIMEPwd_pwd,dbConfirmCEIMEPwd_pwd);
	}
	else if(e.getSource() == dbAppMEPwd_pwd || e.getSource() == dbConfirmAppMEPwd_pwd){
		checkPasswordAndConfirmPassword(dbAppMEPwd_pwd,dbConfirmAppMEPwd_pwd);
	}
	else if(e.getSource() == dbSysMEPwd_pwd || e.getSource() == dbConfirmSysMEPwd_pwd){
		checkPasswordAndConfirmPassword(dbSysMEPwd_pwd,dbConfirmSysMEPwd_pwd);
	}
	else if(e.getSource() == dbProcSrvMEPwd_pwd || e.getSource() == dbProcSrvMEConfirmPwd_pwd) {
		checkPasswordAndConfirmPassword(dbProcSrvMEPwd_pwd,dbProcSrvMEConfirmPwd_pwd);
	}
	else if(e.getSource() == dbPerfSrvMEPwd_pwd || e.getSource() == dbPerfSrvMEConfirmPwd_pwd) {
		checkPasswordAndConfirmPassword(dbPerfSrvMEPwd_pwd,dbPerfSrvMEConfirmPwd_pwd);
	}
	else{
    	// Only user name fields and any other sources get to the base class validation.
    	super.modifyText(e);
    }
    
}
   
   /**
    * Compares one password with its confirmation. The message is stored under the password's data
    * key, and the model gets the password only when the two agree. Example: "abc"/"abc" clears the
    * message and stores "abc", while "abc"/"abd" shows the mismatch error and stores "".
    */
   private void checkPasswordAndConfirmPassword(Text password, Text confirmPassword){
	
	// Both fields empty: the page is marked incomplete, no error is shown, and the empty password
	// text is stored.
	if(confirmPassword.getText().equals("") && password.getText().equals("")){
		setComplete(false);
		updateButtons();
		removeAMessageKey(getWidgetDataKey(password));
		reportMessages();
		addDataToDataModel(password, password.getText());
	}
	else if(confirmPassword.getText().equals("")){
		addAMessageKey(getWidgetDataKey(password),BPMResourceBundleUtils.getLocaleString("BPMDBValues.error.confirm"));
		reportMessages();
		setComplete(false);
		updateButtons();
		addDataToDataModel(password, "");
	}
	else if(!confirmPassword.getText().equals(password.getText())){
		addAMessageKey(getWidgetDataKey(password),BPMResourceBundleUtils.getLocaleString("BPMDBValues.error.mismatch"));
		reportMessages();
		setComplete(false);
		updateButtons();
		addDataToDataModel(password, "");
	}
	else{
		removeAMessageKey(getWidgetDataKey(password));
		reportMessages();
		addDataToDataModel(password, password.getText());
	}
}
   
   /**
    * Reads configureBPC from the collected wizard data; null or any value other than
    * case-insensitive "true" yields false. The answer is also cached in the field.
    */
   private boolean isBPCEnabled() 
   {
   		Map dataValues = (Map)PMTWizardDataCollector.collectData();
   		String option = (String)dataValues.get("configureBPC");
   		
   		if (option != null && option.equalsIgnoreCase("true"))
   		{
   			isBPCEnabled = true;
   		}
   		else
   		{
   			isBPCEnabled = false;
   		}
   		
   		return isBPCEnabled;
   }
   
   
   /**
    * Copies the visible fields into the data model, then in a stand-alone template runs the
    * connection check before advancing.
    */
   public void nextPressed() {
   	 
   	addDataToDataModel(dbCEIMEUser_text,dbCEIMEUser_text.getText());
	addDataToDataModel(dbCEIMEPwd_pwd,dbCEIMEPwd_pwd.getText());
	addDataToDataModel(dbAppMEUser_text,dbAppMEUser_text.getText());
	addDataToDataModel(dbAppMEPwd_pwd,dbAppMEPwd_pwd.getText());
	addDataToDataModel(dbSysMEUser_text,dbSysMEUser_text.getText());
	addDataToDataModel(dbSysMEPwd_pwd,dbSysMEPwd_pwd.getText());
    // Relies on the flag cached by initialize, not on a fresh read of configureBPC.
    if (isBPCEnabled)
    {
		addDataToDataModel(dbBPCMEUser_text,dbBPCMEUser_text.getText());
		addDataToDataModel(dbBPCMEPwd_pwd,dbBPCMEPwd_pwd.getText());
    }
    
    // Same conditions as updatePSMEFields and updatePDWMEFields, so hidden groups add nothing to
    // the model.
    if (!augmentStandard && !isWESB) {
    	addDataToDataModel(dbProcSrvMEUserName_text,dbProcSrvMEUserName_text.getText());
    	addDataToDataModel(dbProcSrvMEPwd_pwd,dbProcSrvMEPwd_pwd.getText());
    }
    if (performanceserver && !isWESB) {
    	addDataToDataModel(dbPerfSrvMEUserName_text,dbPerfSrvMEUserName_text.getText());
    	addDataToDataModel(dbPerfSrvMEPwd_pwd,dbPerfSrvMEPwd_pwd.getText());
    }

			
   	// Outside a stand-alone template, neither the connection check nor super.nextPressed runs from
   	// this method.
   	if(UIUtilities.isStandAloneTemplate()){
			   	
				// Fills dbDependencies with the current values before run() passes them to the
				// check.
				updateDatabaseValidatorDependencies();
				
				// Runs run() on the calling thread with a busy cursor and returns only when it has
				// finished, so the error messages below are already available.
				BusyIndicator.showWhile(null, this);
				
					// Reads back the messages the check recorded for the "dbType" argument; null
					// or empty means it passed.
					Vector messages = (Vector) WSProfileUtilities.getErrorMessagesForArgument("dbType");
		    		if (messages!= null && !messages.isEmpty())
		    		{
		        
		    	   			for (int i=0; i<messages.size(); i++)
		    	   			{
			       			 // Each message is formatted with getDBType() as its only argument
			       			 // before display.
			       			 String formattedMessage = UIUtilities.formatMessage((String)messages.get(i), new String[]{getDBType()});
			          		 messages.set(i, formattedMessage);
			    			}
			        			addAMessageKey("dbType", messages);
					
							setComplete(false);
							updateButtons();
							
							String errorTitle = BPMResourceBundleUtils.getLocaleString("BPMDBPanel.error.msgbox.title"); 
							// Only the first message goes in the dialog; the full list stays in
							// the page's message area under "dbType".
							messageBox(errorTitle, (String) messages.get(0), 256);
							reportMessages();
			    	
							//Allow the user to go to the next panel for now
							((PMTWizardDialog)getContainer()).setEnableNextButton(true);
							
							//Do not run any validation by default since we have already done it
							EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
				
			        			// Returns without calling super.nextPressed, so the page does not
			        			// advance. Pressing Next again repeats the whole check, because
			        			// run() first removes the omission added just above.
			        			return;    			
			    			
		  			}
		  			// The check passed: clear the error, advance, then mark the connection
		  			// validator as omitted for dbType.
		  			removeAMessageKey("dbType");
					reportMessages();

					super.nextPressed();
			
					//Do not run any validation by default since we have already done it
					EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
   	}		
   }
   
   
   protected Composite createChildComposite(Composite parent, int span)
	{
		Composite composite = new Composite(parent,64);
		GridData gd =  new GridData();
	    gd.grabExcessHorizontalSpace = true;
	    gd.grabExcessVerticalSpace = false;        
	    gd.horizontalAlignment = GridData.FILL;
	    gd.verticalAlignment = GridData.BEGINNING;
	    gd.horizontalSpan =  span;        
	    gd.widthHint = 350;       
	    composite.setLayoutData(gd);
	    
		createGridLayout(composite);
		
		return composite;
		
	}
	
	protected void createGridLayout(Composite composite)
	{
		final GridLayout childLayout = new GridLayout();        
		childLayout.numColumns = ncol;
	    composite.setLayout(childLayout);
	}
	
	/**
	 * A new GridData for each label, so each widget can later be excluded on its own; with ncol 2
	 * it spans one column and does not grab space.
	 */
	protected GridData createLabelGridData()
	{
	    GridData gd = new GridData();
	    gd.horizontalAlignment = GridData.BEGINNING;
	    gd.verticalAlignment = GridData.BEGINNING;
	    gd.grabExcessHorizontalSpace = false;
	    gd.grabExcessVerticalSpace = false;
	    gd.horizontalSpan = ncol/2;
	    return gd;
	}
	
	/**
	 * The label copies the parent's background so it blends with the group.
	 */
	protected Label createLabel(Composite composite,String displayName, GridData gd)
	{
		Label label = new Label(composite,SWT.NONE);
		label.setText(displayName);
		
		label.setBackground(composite.getBackground());
		label.setLayoutData(gd);
		return label;
	}
	
	protected Label createLabel(Composite composite,String displayName)
	{
		return createLabel(composite, displayName, createLabelGridData());
	}
	
	/**
	 * Fields fill and grab spare width, so the text column stretches while labels keep their
	 * natural width.
	 */
	protected GridData createTextGridData()
	{
	    GridData gd = new GridData();
	    gd.horizontalAlignment = GridData.FILL;
	    gd.verticalAlignment = GridData.BEGINNING;
	    gd.grabExcessHorizontalSpace = true;
	    gd.grabExcessVerticalSpace = false;
	    gd.horizontalSpan = ncol/2;
	    return gd;
	}
	
	protected Text createText(Composite composite, GridData gd)
	{
		Text text = new Text(composite,SWT.BORDER);
		text.setLayoutData(gd);
		return text;
	}
	
	
	protected Text createText(Composite composite)
	{
		return createText(composite, createTextGridData());
	}
	
	/**
	 * SWT.PASSWORD masks the typed characters; getText still returns the plain value that is
	 * compared and stored.
	 */
	protected Text createPassword(Composite composite, GridData gd)
	{
		Text text = new Text(composite,SWT.BORDER|SWT.PASSWORD);
		text.setLayoutData(gd);
		return text;
	}
	
	protected Text createPassword(Composite composite)
	{
		return createPassword(composite, createTextGridData());
	}
	
	
	/**
	 * initialize must run before super.launch so visibility and data-model entries are set before
	 * the page shows; it needs the widgets from createPanelControl.
	 */
	public void launch()
	{
		initialize();
		super.launch();
	}
	
	/**
	 * Works out the product and template state, pushes current values into the model, then shows
	 * or hides the three optional groups.
	 */
	private void initialize()
	{
		
		updateDependencies();
		
		// Compares the current template's product id with "wesb" exactly, case included.
		isWESB = PMTWizardPageManager.getCurrentTemplate().getProductId().equals("wesb");
        augmentStandard = BPMUIUtilities.profileHasAugmentingTemplate("augment-default.lombardi") || BPMUIUtilities.profileHasAugmentingTemplate("augment-default.proccenter");
        LOGGER.fine("isWESB "+isWESB+" performanceserver "+performanceserver+" augmentStandard "+augmentStandard);
		String partNumber = BPMResourceBundleUtils.getLocaleString("BPMDBValues.part3");
		if (isWESB) {
			partNumber = BPMResourceBundleUtils.getLocaleString("BPMDBValues.WESB.part3");
		}
		setTitle(BPMResourceBundleUtils.getLocaleString("BPMDbPanel.title")+" "+partNumber);
		
		// Pushes the current text of the always-visible groups. BPC values are pushed too, and
		// updateBPCFields removes them again if BPC is off.
		addDataToDataModel(dbCEIMEUser_text,dbCEIMEUser_text.getText());
		addDataToDataModel(dbCEIMEPwd_pwd,dbCEIMEPwd_pwd.getText());
		addDataToDataModel(dbAppMEUser_text,dbAppMEUser_text.getText());
		addDataToDataModel(dbAppMEPwd_pwd,dbAppMEPwd_pwd.getText());
		addDataToDataModel(dbSysMEUser_text,dbSysMEUser_text.getText());
		addDataToDataModel(dbSysMEPwd_pwd,dbSysMEPwd_pwd.getText());
						
		addDataToDataModel(dbBPCMEUser_text,dbBPCMEUser_text.getText());
		addDataToDataModel(dbBPCMEPwd_pwd,dbBPCMEPwd_pwd.getText());
        // Must follow the BPC push above so that, when BPC is disabled, the removal wins.
        updateBPCFields();
        
		updatePSMEFields();
		updatePDWMEFields();
	}
	
	/**
	 * Shows the BPC group when configureBPC is true; otherwise hides it and drops its user and
	 * password from the model.
	 */
	private void updateBPCFields()
	{
	    //check if BPC is enabled, and display the right section
		if (isBPCEnabled())
		{
			 updateBPCMEGroupSection(false, true, false);
		}
		else
		{
			 updateBPCMEGroupSection(true, false, true);
		}
		
	}
	
	/**
	 * ProcSrv is hidden and its data dropped for augmented profiles or WESB; otherwise it is shown
	 * and its values are pushed.
	 */
	private void updatePSMEFields()
	{
		if (augmentStandard || isWESB) {
			updateProcSrvMEGroupSection(true, false, true);
			return;
		} 
		updateProcSrvMEGroupSection(false, true, false);
	}
	
	/**
	 * With performanceserver always true, the PerfSrv group is shown unless the product is WESB.
	 */
	private void updatePDWMEFields()
	{
		if (performanceserver && !isWESB) {
			updatePWDMEGroupSection(false, true, false);
	    }else{
		    updatePWDMEGroupSection(true, false, true);
	    }	
	}
	

	/**
	 * Uses a new default grid layout and grid data for each group.
	 */
	public static Group createGroup(Composite parent, String displayname){
		return createGroup(parent, displayname,getGenericGroupGridLayout(),getGenericGroupGridData());
	}
	
	public static Group createGroup(Composite parent, String displayname, GridData gd){
		return createGroup(parent, displayname,getGenericGroupGridLayout(),gd);
	}
	
	/**
	 * Applies the given layout and data, so callers that keep the GridData can later exclude the
	 * group.
	 */
	public static Group createGroup(Composite parent, String displayname, GridLayout layout, GridData gd){
		Group group =  new Group(parent,64);
		group.setLayout(layout);
		group.setText(displayname);
		group.setLayoutData(gd);
		
		return group;
	}
	
	/**
	 * A new object on each call, so hiding one group cannot affect another; it spans group_ncol
	 * columns and is indented by h_indent.
	 */
	public static GridData getGenericGroupGridData(){
		GridData gd =  new GridData();
	    gd.grabExcessHorizontalSpace = true;
	    gd.grabExcessVerticalSpace = false;        
	    gd.horizontalAlignment = GridData.FILL;
	    gd.verticalAlignment = GridData.FILL;     
	    gd.widthHint = 350;       
	    gd.horizontalSpan = group_ncol;
	    gd.horizontalIndent = h_indent;
	    return gd;
	}
	
	/**
	 * Inside a group, each label-field pair fills one row of the group_ncol-column grid.
	 */
	public static GridLayout getGenericGroupGridLayout(){
		final GridLayout childLayout = new GridLayout();        
		childLayout.numColumns = group_ncol;
		return childLayout;
	}
	
	/**
	 * Three label-field rows in order: user, password, confirm password. The CEI group is never
	 * hidden, so no GridData is kept.
	 */
	protected void createCEIMEGroupSection(Composite parent){
	            
		ceiME_group =  createGroup(parent,BPMResourceBundleUtils.getLocaleString("BPMDBValue.ceiME"));
				
		dbCEIMEUser_label = createLabel(ceiME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.ceiME.username"));         
	    dbCEIMEUser_text = createText(ceiME_group);
		
        dbCEIMEPwd_label = createLabel(ceiME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.ceiME.password"));
        dbCEIMEPwd_pwd = createPassword(ceiME_group);
        
        dbConfirmCEIMPwd_label = createLabel(ceiME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.ceiME.confirmPassword"));
        dbConfirmCEIMEPwd_pwd = createPassword(ceiME_group);

	}
	
	protected void createAppMEGroupSection(Composite parent){
	          
	    appME_group =  createGroup(parent,BPMResourceBundleUtils.getLocaleString("BPMDBValue.appME"));   	
				
		dbAppMEUser_label = createLabel(appME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.appME.username"));         
	    dbAppMEUser_text = createText(appME_group);
		
        dbAppMEPwd_label = createLabel(appME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.appME.password"));
        dbAppMEPwd_pwd = createPassword(appME_group);
        
        dbConfirmAppMEPwd_label = createLabel(appME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.appME.confirmPassword"));
        dbConfirmAppMEPwd_pwd = createPassword(appME_group);

	}
	
	protected void createSysMEGroupSection(Composite parent){
	            
		sysME_group =   createGroup(parent,BPMResourceBundleUtils.getLocaleString("BPMDBValue.sysME"));    	
				
		dbSysMEUser_label = createLabel(sysME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.sysME.username"));         
	    dbSysMEUser_text = createText(sysME_group);
		
        dbSysMEPwd_label = createLabel(sysME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.sysME.password"));
        dbSysMEPwd_pwd = createPassword(sysME_group);
        
        dbConfirmSysMEPwd_label = createLabel(sysME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.sysME.confirmPassword"));
        dbConfirmSysMEPwd_pwd = createPassword(sysME_group);

	}
	
	/**
	 * Unlike the CEI, App and Sys groups, every GridData is kept in a field for
	 * updateBPCMEGroupSection.
	 */
	protected void createBPCMEGroupSection(Composite parent){
	    
		gd_bpcME_group = getGenericGroupGridData();
		bpcME_group = createGroup(parent,BPMResourceBundleUtils.getLocaleString("BPMDBValue.bpcME"),gd_bpcME_group);     
				
		gd_dbBPCMEUser_label = createLabelGridData();
		dbBPCMEUser_label = createLabel(bpcME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.bpcME.username"),gd_dbBPCMEUser_label);         
	    gd_dbBPCMEUser_text = createTextGridData();
		dbBPCMEUser_text = createText(bpcME_group,gd_dbBPCMEUser_text);
		
		gd_dbBPCMEPwd_label = createLabelGridData();
        dbBPCMEPwd_label = createLabel(bpcME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.bpcME.password"),gd_dbBPCMEPwd_label);
        gd_dbBPCMEPwd_pwd = createTextGridData();
        dbBPCMEPwd_pwd = createPassword(bpcME_group,gd_dbBPCMEPwd_pwd);
        
        gd_dbConfirmBPCMEPwd_label = createLabelGridData();
        dbConfirmBPCMEPwd_label = createLabel(bpcME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValues.bpcME.confirmPassword"),gd_dbConfirmBPCMEPwd_label);
        gd_dbConfirmBPCMEPwd_pwd = createTextGridData();
        dbConfirmBPCMEPwd_pwd = createPassword(bpcME_group,gd_dbConfirmBPCMEPwd_pwd);

	}
	
	/**
	 * Callers pass (true, false, true) to hide and (false, true, false) to show. setVisible alone
	 * would leave a blank gap, so exclude also removes the widgets from the grid the next time the
	 * parent is laid out.
	 */
	protected void updateBPCMEGroupSection(boolean exclude, boolean visible, boolean removeDataFromModel)
    {
	    bpcME_group.setVisible(visible);        
	    gd_bpcME_group.exclude = exclude;
			
		dbBPCMEUser_label.setVisible(visible);   
		gd_dbBPCMEUser_label.exclude = exclude;
		
		// Hiding drops the BPC values from the model; showing does not restore them, that happens
		// in initialize and nextPressed.
		if(removeDataFromModel==true){
	    	removeDataFromDataModel(this.getWidgetDataKey(dbBPCMEUser_text));
		}
	    dbBPCMEUser_text.setVisible(visible);
	    gd_dbBPCMEUser_text.exclude = exclude;
		
		dbBPCMEPwd_label.setVisible(visible);
		gd_dbBPCMEPwd_label.exclude = exclude;		
	    
	    if(removeDataFromModel==true){
	    	removeDataFromDataModel(this.getWidgetDataKey(dbBPCMEPwd_pwd));
		}
		dbBPCMEPwd_pwd.setVisible(visible);
	    gd_dbBPCMEPwd_pwd.exclude = exclude;
		
        
        dbConfirmBPCMEPwd_label.setVisible(visible);
        gd_dbConfirmBPCMEPwd_label.exclude = exclude;
        dbConfirmBPCMEPwd_pwd.setVisible(visible);
        gd_dbConfirmBPCMEPwd_pwd.exclude = exclude;
        
}
	
	/**
	 * Builds the ProcSrv group in the same pattern as BPC, keeping each GridData so the group can
	 * be excluded later.
	 */
	protected void createPSMEGroupSection(Composite parent){
	        
		
		
		gd_procSrvME_group = getGenericGroupGridData();
		procSrvME_group =  createGroup(parent,BPMResourceBundleUtils.getLocaleString("BPMDBValue.procME"),gd_procSrvME_group);
						
		gd_dbProcSrvMEUserName_label = createLabelGridData();
		dbProcSrvMEUserName_label =  createLabel(procSrvME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValue.procME.username"),gd_dbProcSrvMEUserName_label );       
	    gd_dbProcSrvMEUserName_text = createTextGridData();
	    dbProcSrvMEUserName_text = createText(procSrvME_group,gd_dbProcSrvMEUserName_text );
		
	    gd_dbProcSrvMEPwd_label = createLabelGridData();
		dbProcSrvMEPwd_label =    createLabel(procSrvME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValue.procME.password"),gd_dbProcSrvMEPwd_label );
		gd_dbProcSrvMEPwd_pwd = createTextGridData();
		dbProcSrvMEPwd_pwd =  createPassword(procSrvME_group,gd_dbProcSrvMEPwd_pwd );
		 
		gd_dbProcSrvMEConfirmPwd_label = createLabelGridData();
		dbProcSrvMEConfirmPwd_label =  createLabel(procSrvME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValue.procME.confirmPassword"),gd_dbProcSrvMEConfirmPwd_label);
		gd_dbProcSrvMEConfirmPwd_pwd = createTextGridData();
		dbProcSrvMEConfirmPwd_pwd = createPassword(procSrvME_group,gd_dbProcSrvMEConfirmPwd_pwd);

	}
	
	/**
	 * Same hide and show pattern as BPC. In addition, showing attaches a selection listener and
	 * pushes the current text, and hiding detaches the listener and drops the values.
	 */
	protected void updateProcSrvMEGroupSection(boolean exclude, boolean visible, boolean removeDataFromModel)
    {
	    procSrvME_group.setVisible(visible);        
		gd_procSrvME_group.exclude = exclude;
			
		dbProcSrvMEUserName_label.setVisible(visible);   
		gd_dbProcSrvMEUserName_label.exclude = exclude;
		
		if(removeDataFromModel==true){
	    	removeDataFromDataModel(this.getWidgetDataKey(dbProcSrvMEUserName_text));
			dbProcSrvMEUserName_text.removeSelectionListener(this);
		}else{
			dbProcSrvMEUserName_text.addSelectionListener(this);
			addDataToDataModel(dbProcSrvMEUserName_text,dbProcSrvMEUserName_text.getText());
		}
	    dbProcSrvMEUserName_text.setVisible(visible);
	    gd_dbProcSrvMEUserName_text.exclude = exclude;
		
		dbProcSrvMEPwd_label.setVisible(visible);
		gd_dbProcSrvMEPwd_label.exclude = exclude;		
	    
	    if(removeDataFromModel==true){
	    	removeDataFromDataModel(this.getWidgetDataKey(dbProcSrvMEPwd_pwd));
			dbProcSrvMEPwd_pwd.removeSelectionListener(this);
		}else{
			dbProcSrvMEPwd_pwd.addSelectionListener(this);
			addDataToDataModel(dbProcSrvMEPwd_pwd,dbProcSrvMEPwd_pwd.getText());
		}
		dbProcSrvMEPwd_pwd.setVisible(visible);
	    gd_dbProcSrvMEPwd_pwd.exclude = exclude;

		dbProcSrvMEConfirmPwd_label.setVisible(visible);
        gd_dbProcSrvMEConfirmPwd_label.exclude = exclude;
        dbProcSrvMEConfirmPwd_pwd.setVisible(visible);
        gd_dbProcSrvMEConfirmPwd_pwd.exclude = exclude;
        
}
	
    /**
     * Builds the PerfSrv group, keeping each GridData for updatePWDMEGroupSection.
     */
    protected void createPWDMEGroupSection(Composite parent) {
		gd_perfSrvME_group = getGenericGroupGridData();
		perfSrvME_group =  createGroup(parent,BPMResourceBundleUtils.getLocaleString("BPMDBValue.perfME"),gd_perfSrvME_group);
						
		gd_dbPerfSrvMEUserName_label = createLabelGridData();
		dbPerfSrvMEUserName_label =  createLabel(perfSrvME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValue.perfME.username"),gd_dbPerfSrvMEUserName_label );
        gd_dbPerfSrvMEUserName_text = createTextGridData();
        dbPerfSrvMEUserName_text = createText(perfSrvME_group,gd_dbPerfSrvMEUserName_text );
		
        gd_dbPerfSrvMEPwd_label = createLabelGridData();
		dbPerfSrvMEPwd_label =    createLabel(perfSrvME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValue.perfME.password"),gd_dbPerfSrvMEPwd_label );
		gd_dbPerfSrvMEPwd_pwd = createTextGridData();
		dbPerfSrvMEPwd_pwd =  createPassword(perfSrvME_group,gd_dbPerfSrvMEPwd_pwd );
		 
		gd_dbPerfSrvMEConfirmPwd_label = createLabelGridData();
		dbPerfSrvMEConfirmPwd_label =  createLabel(perfSrvME_group,BPMResourceBundleUtils.getLocaleString("BPMDBValue.perfME.confirmPassword"),gd_dbPerfSrvMEConfirmPwd_label);
		gd_dbPerfSrvMEConfirmPwd_pwd = createTextGridData();
		dbPerfSrvMEConfirmPwd_pwd = createPassword(perfSrvME_group,gd_dbPerfSrvMEConfirmPwd_pwd);

	}
	
	/**
	 * Same hide and show pattern as the ProcSrv group, but for the PerfSrv widgets.
	 */
	protected void updatePWDMEGroupSection(boolean exclude, boolean visible, boolean removeDataFromModel)
    {
		
		perfSrvME_group.setVisible(visible);        
		gd_perfSrvME_group.exclude = exclude;
			
		dbPerfSrvMEUserName_label.setVisible(visible);   
		gd_dbPerfSrvMEUserName_label.exclude = exclude;

		if(removeDataFromModel==true){
			removeDataFromDataModel(this.getWidgetDataKey(dbPerfSrvMEUserName_text));
			dbPerfSrvMEUserName_text.removeSelectionListener(this);
		}else{
			dbPerfSrvMEUserName_text.addSelectionListener(this);
			addDataToDataModel(dbPerfSrvMEUserName_text,dbPerfSrvMEUserName_text.getText());
		}
		dbPerfSrvMEUserName_text.setVisible(visible);
	    gd_dbPerfSrvMEUserName_text.exclude = exclude;
		
		dbPerfSrvMEPwd_label.setVisible(visible);
		gd_dbPerfSrvMEPwd_label.exclude = exclude;		

		if(removeDataFromModel==true){
			removeDataFromDataModel(this.getWidgetDataKey(dbPerfSrvMEPwd_pwd));
			dbPerfSrvMEPwd_pwd.removeSelectionListener(this);
		}else{
			dbPerfSrvMEPwd_pwd.addSelectionListener(this);
			addDataToDataModel(dbPerfSrvMEPwd_pwd,dbPerfSrvMEPwd_pwd.getText());
		}
		dbPerfSrvMEPwd_pwd.setVisible(visible);
		gd_dbPerfSrvMEPwd_pwd.exclude = exclude;
		
		dbPerfSrvMEConfirmPwd_label.setVisible(visible);
		gd_dbPerfSrvMEConfirmPwd_label.exclude = exclude;
		dbPerfSrvMEConfirmPwd_pwd.setVisible(visible);
		gd_dbPerfSrvMEConfirmPwd_pwd.exclude = exclude;
    
	}
	
	/**
	 * Decides whether the wizard shows this page at all, using only the collected wizard data and
	 * getDBType().
	 */
	public boolean hasComposite()
	{
		Map dataValues = (Map)PMTWizardDataCollector.collectData();
		
		//return false if DbDesignEnabled is being configured
		String dbDesign = (String)dataValues.get("dbDesignEnabled");   
		// The page is skipped whenever dbDesignEnabled is case-insensitive "true".
		if (dbDesign != null && dbDesign.equalsIgnoreCase("true"))
		{
			return false;
		}
		
		//Lookup the database product
		
		String product = getDBType();
			
		String dbType = (String)dataValues.get("dbType");
		
		LOGGER.fine("hasComposite in BPMDBMEPanel getDBType: "+product+" dbType: "+dbType);
		
		// The page is shown only for its own database type, compared case-insensitively. For
		// example, the default "Oracle" matches a dbType of "ORACLE".
		if ((dbType!=null) && dbType.equalsIgnoreCase(product))
        {
        	//Also skip this panel if windows authentication is true
        	if(dbType.equalsIgnoreCase("MSSQLSERVER_DATADIRECT") || dbType.equalsIgnoreCase("MSSQLSERVER_MICROSOFT")){
				String winAuth = (String)dataValues.get("dbWinAuth");			
				LOGGER.fine("BPMDBMEPanel dbType is "+dbType+", winAuthentication is: "+winAuth);
		        
				if(winAuth!=null && winAuth.equalsIgnoreCase("TRUE"))
				{
					return false;
				}
			}
			return true;
        }
		
        return false;
      
	}
	
	
	/**
	 * Runs inside BusyIndicator.showWhile from nextPressed. It removes the omission first so the
	 * connection validator really runs, then checks dbType against the dbDependencies table filled
	 * just before. Its return value is ignored, and nextPressed reads the outcome through
	 * getErrorMessagesForArgument instead.
	 */
	public void run() {
		//Check here for db connection availability
		Template ct = PMTWizardPageManager.getCurrentTemplate();		
		
		EnvironmentUtilities.removeOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
			
		BPMWSProfileUtilities.isArgumentValueValid("dbType", this.getDBType(), dbDependencies, 
			ct.getLocation());
		
	}
	
	/**
	 * Clears the database message and the data of all widgets before going back.
	 */
	public void backPressed()
	{		
		// A stale connection error must not be left showing when the user returns to this page.
		removeAMessageKey("dbType");
		reportMessages();
				
		// BPC data is cleared only if initialize found BPC enabled. The ProcSrv and PerfSrv keys
		// are cleared even when their groups are hidden.
		if(isBPCEnabled)
		{
			removeDataFromDataModel(this.getWidgetDataKey(dbBPCMEUser_text));
			removeDataFromDataModel(this.getWidgetDataKey(dbBPCMEPwd_pwd));
		}
		removeDataFromDataModel(this.getWidgetDataKey(dbCEIMEUser_text));
		removeDataFromDataModel(this.getWidgetDataKey(dbCEIMEPwd_pwd));
		removeDataFromDataModel(this.getWidgetDataKey(dbAppMEUser_text));
		removeDataFromDataModel(this.getWidgetDataKey(dbAppMEPwd_pwd));
		removeDataFromDataModel(this.getWidgetDataKey(dbSysMEUser_text));
		removeDataFromDataModel(this.getWidgetDataKey(dbSysMEPwd_pwd));
		removeDataFromDataModel(this.getWidgetDataKey(dbProcSrvMEUserName_text));
		removeDataFromDataModel(this.getWidgetDataKey(dbProcSrvMEPwd_pwd));
		removeDataFromDataModel(this.getWidgetDataKey(dbPerfSrvMEUserName_text));
		removeDataFromDataModel(this.getWidgetDataKey(dbPerfSrvMEPwd_pwd));
		
		super.backPressed();
	}
	
}
