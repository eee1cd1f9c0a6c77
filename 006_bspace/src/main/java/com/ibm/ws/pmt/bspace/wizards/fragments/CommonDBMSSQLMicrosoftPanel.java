/*
 * Builds and drives one wizard page that collects a database user ID, password with confirmation,
 * JDBC driver directory, host, port and a 2.0 or 1.2 driver-version choice for the
 * "MSSQLSERVER_MICROSOFT" database type. createPanelControl lays out the widgets, binds each to a
 * data-model key, loads dependencies and then defaults, and only after that attaches modify
 * listeners. Edits go through modifyText, with the two password fields checked against each other
 * here. The dbDependencies table is rebuilt from BSPACEUIUtilities and filled with the current db
 * type, driver version and field values, and the validators read it. On Next, run() checks the
 * database connection under a busy cursor; its errors keep the wizard on this page, and Back
 * removes this page's keys from the data model.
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

public class CommonDBMSSQLMicrosoftPanel extends WizardFragment implements SelectionListener, Runnable {

   public final static String COPYRIGHT   = "(C)  Copyright IBM Corporation 2010.";

   private Text               dbUserName_text;

   private Text               dbPwd_pwd, dbConfirmPwd_pwd;

   private Text               dbJDBC_text;
   private Button             dbJDBC_browse;

   private Text               dbHost_text, dbPort_text;

   /**
    * Column count of the grid. Labels span all ncol columns; inputs span ncol / 2, which is 1 when
    * ncol is 2, and a space filler takes the other column.
    */
   private int                ncol     = 2;

   /**
    * Dependency table handed to the defaulters and validators. Each setDependencies or
    * updateDependencies call replaces it with the result of
    * BSPACEUIUtilities.getLatestDependencies(), then adds the "dbType" and "dbDriverVersion"
    * entries.
    */
   private Hashtable<String, String> dbDependencies;

   /**
    * Driver version read from the profile defaults in setDefaults. getDriverVersion falls back to
    * it only when neither radio button is selected.
    */
   private String             defaultDriver = "2.0";
   /**
    * Radio pair for the driver version. getDriverVersion turns their selection into the "2.0" or
    * "1.2" string that goes to the data model and the dependencies.
    */
   private Button v2_0_radio;
   private Button v1_2_radio;

   /**
    * Uses the class's simple name as the fragment name.
    */
   public CommonDBMSSQLMicrosoftPanel() {
      this("CommonDBMSSQLMicrosoftPanel");
   }

   public CommonDBMSSQLMicrosoftPanel(String name) {
      super(name);
   }

   protected CommonDBMSSQLMicrosoftPanel(String title, String description, ImageDescriptor titleImage) {
      super(title, description, titleImage);
   }

      
   /**
    * Widgets are created in grid order, so moving a block also moves it on screen. The order of
    * the last steps matters: setDependencies must run before setDefaults, and the modify listeners
    * come last.
    */
   public void createPanelControl(Composite parent) {
      GridLayout layout = new GridLayout();
      final int indent=20;
      layout.numColumns = ncol;
      parent.setLayout(layout);

      this.setTitle(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.title") + " " + BSPACEResourceBundleUtils.getLocaleString("commonDBValues.part2"));
      
      // Read-only description spanning both columns. It is disabled and given the parent's
      // background so it reads as page text, not as an input.
      StyledText description_text = new StyledText(parent, SWT.WRAP);

      UIUtilities.setStyledText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.descr.part2", BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcMSSQLServerDBName")), description_text);
      description_text.setBackground(parent.getBackground());

      GridData gdC = new GridData();
      gdC.horizontalAlignment = GridData.FILL;
      gdC.verticalAlignment = GridData.FILL;
      gdC.grabExcessHorizontalSpace = true;
      gdC.grabExcessVerticalSpace = false;
      gdC.widthHint = 350;
      gdC.horizontalSpan = ncol;
      description_text.setLayoutData(gdC);
      description_text.setEditable(false);
      description_text.setEnabled(false);
      
      
      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1, false, false);

      Label dbJDBCDriver_label = new Label(parent, SWT.NONE);
      dbJDBCDriver_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcDriver"));
      dbJDBCDriver_label.setBackground(parent.getBackground());

      GridData gdA = new GridData();
      gdA.horizontalAlignment = GridData.BEGINNING;
      gdA.verticalAlignment = GridData.BEGINNING;
      gdA.grabExcessHorizontalSpace = true;
      gdA.grabExcessVerticalSpace = false;
      gdA.horizontalSpan = ncol;
      dbJDBCDriver_label.setLayoutData(gdA);

      // Both radio buttons report to widgetSelected, which refreshes the validator dependencies so
      // they hold the newly chosen driver version.
      v2_0_radio = new Button(parent, SWT.RADIO);

      v2_0_radio.setText(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcMSSQLServerMicrosoft20Driver"));
      
      GridData gdA1 = new GridData();
      gdA1.horizontalAlignment = GridData.BEGINNING;
      gdA1.verticalAlignment = GridData.BEGINNING;
      gdA1.grabExcessHorizontalSpace = true;
      gdA1.grabExcessVerticalSpace = false;
      gdA1.horizontalSpan = ncol;
      gdA1.horizontalIndent=indent;
      gdA1.verticalSpan=2;
      v2_0_radio.setLayoutData(gdA1);

      v2_0_radio.addSelectionListener(this);

      v1_2_radio = new Button(parent, SWT.RADIO);
      
      v1_2_radio.setText(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.jdbcMSSQLServerMicrosoft12Driver"));
      GridData gdA3 = new GridData();
      gdA3.horizontalAlignment = GridData.BEGINNING;
      gdA3.verticalAlignment = GridData.BEGINNING;
      gdA3.grabExcessHorizontalSpace = true;
      gdA3.grabExcessVerticalSpace = false;
      gdA3.horizontalSpan = ncol;
      gdA3.verticalSpan=2;
      gdA3.horizontalIndent=indent;
      v1_2_radio.setLayoutData(gdA3);
     
      v1_2_radio.addSelectionListener(this);
      
      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1, false, false);
      

      // With ncol of 2 this filler takes one column.
      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol / 2, 1, false, false);
      // username info
      Label dbUsername_label = new Label(parent, SWT.NONE);
      dbUsername_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.common.username"));
      dbUsername_label.setBackground(parent.getBackground());

      GridData gdF = new GridData();
      gdF.horizontalAlignment = GridData.BEGINNING;
      gdF.verticalAlignment = GridData.BEGINNING;
      gdF.grabExcessHorizontalSpace = true;
      gdF.grabExcessVerticalSpace = false;
      gdF.horizontalSpan = ncol;
      dbUsername_label.setLayoutData(gdF);

      // Value maps to the "dbUserId" data key set further down.
      dbUserName_text = new Text(parent, SWT.BORDER);

      GridData gdG = new GridData();
      gdG.horizontalAlignment = GridData.FILL;
      gdG.verticalAlignment = GridData.BEGINNING;
      gdG.grabExcessHorizontalSpace = true;
      gdG.grabExcessVerticalSpace = false;
      gdG.horizontalSpan = ncol / 2;
      dbUserName_text.setLayoutData(gdG);
      dbUserName_text.addFocusListener(this);
      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol / 2, 1, false, false);

      // password
      Label dbPwd_label = new Label(parent, SWT.NONE);
      dbPwd_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.common.password"));
      dbPwd_label.setBackground(parent.getBackground());

      GridData gdC1 = new GridData();
      gdC1.horizontalAlignment = GridData.BEGINNING;
      gdC1.verticalAlignment = GridData.BEGINNING;
      gdC1.grabExcessHorizontalSpace = true;
      gdC1.grabExcessVerticalSpace = false;
      gdC1.horizontalSpan = ncol;
      dbPwd_label.setLayoutData(gdC1);

      // Password field. It is checked against the confirmation field in
      // checkPasswordAndConfirmPassword, not by the base class's modifyText.
      dbPwd_pwd = new Text(parent, SWT.PASSWORD | SWT.BORDER);

      GridData gdD2 = new GridData();
      gdD2.horizontalAlignment = GridData.FILL;
      gdD2.verticalAlignment = GridData.BEGINNING;
      gdD2.grabExcessHorizontalSpace = true;
      gdD2.grabExcessVerticalSpace = false;
      gdD2.horizontalSpan = ncol / 2;
      dbPwd_pwd.setLayoutData(gdD2);
      dbPwd_pwd.addFocusListener(this);

      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol / 2, 1, false, false);

      // confirm password
      Label dbConfirmPwd_label = new Label(parent, SWT.NONE);
      dbConfirmPwd_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.common.confirmPassword"));
      dbConfirmPwd_label.setBackground(parent.getBackground());

      GridData gdC2 = new GridData();
      gdC2.horizontalAlignment = GridData.BEGINNING;
      gdC2.verticalAlignment = GridData.BEGINNING;
      gdC2.grabExcessHorizontalSpace = true;
      gdC2.grabExcessVerticalSpace = false;
      gdC2.horizontalSpan = ncol;
      dbConfirmPwd_label.setLayoutData(gdC2);

      // The confirmation field gets no data key. Its value is never stored; it only decides
      // whether the password is stored.
      dbConfirmPwd_pwd = new Text(parent, SWT.PASSWORD | SWT.BORDER);

      GridData gdD3 = new GridData();
      gdD3.horizontalAlignment = GridData.FILL;
      gdD3.verticalAlignment = GridData.BEGINNING;
      gdD3.grabExcessHorizontalSpace = true;
      gdD3.grabExcessVerticalSpace = false;
      gdD3.horizontalSpan = ncol / 2;
      dbConfirmPwd_pwd.setLayoutData(gdD3);
      dbConfirmPwd_pwd.addFocusListener(this);

      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol / 2, 1, false, false);
      // jdbc
      Label dbJDBC_label = new Label(parent, SWT.NONE);
      dbJDBC_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.jdbc.location"));
      dbJDBC_label.setBackground(parent.getBackground());

      GridData gdC3 = new GridData();
      gdC3.horizontalAlignment = GridData.BEGINNING;
      gdC3.verticalAlignment = GridData.BEGINNING;
      gdC3.grabExcessHorizontalSpace = true;
      gdC3.grabExcessVerticalSpace = false;
      gdC3.horizontalSpan = ncol;
      dbJDBC_label.setLayoutData(gdC3);

      // Driver directory path. The browse button fills it from a DirectoryDialog, and setDefaults
      // seeds it from the WAS_HOME system property.
      dbJDBC_text = new Text(parent, SWT.SINGLE | SWT.BORDER);

      GridData gdD = new GridData();
      gdD.horizontalAlignment = GridData.FILL;
      gdD.verticalAlignment = GridData.BEGINNING;
      gdD.grabExcessHorizontalSpace = true;
      gdD.grabExcessVerticalSpace = false;
      gdD.horizontalSpan = ncol / 2;
      dbJDBC_text.setLayoutData(gdD);
      dbJDBC_text.addVerifyListener(this);

      // The browse button is created right after the JDBC text field, so it follows that field in
      // the grid in place of a space filler.
      createJDBCBrowseButton(parent);

      
//    host info
      Label dbHost_label = new Label(parent, SWT.NONE);
      dbHost_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.hostname"));
      dbHost_label.setBackground(parent.getBackground());

      GridData gdF1 = new GridData();
      gdF1.horizontalAlignment = GridData.BEGINNING;
      gdF1.verticalAlignment = GridData.BEGINNING;
      gdF1.grabExcessHorizontalSpace = true;
      gdF1.grabExcessVerticalSpace = false;
      gdF1.horizontalSpan = ncol;
      dbHost_label.setLayoutData(gdF1);

      dbHost_text = new Text(parent, SWT.BORDER);

      GridData gdH = new GridData();
      gdH.horizontalAlignment = GridData.FILL;
      gdH.verticalAlignment = GridData.BEGINNING;
      gdH.grabExcessHorizontalSpace = true;
      gdH.grabExcessVerticalSpace = false;
      gdH.horizontalSpan = ncol / 2;
      dbHost_text.setLayoutData(gdH);
      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol / 2, 1, false, false);

      Label dbPort_label = new Label(parent, SWT.NONE);
      dbPort_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.server.port"));
      dbPort_label.setBackground(parent.getBackground());

      GridData gdI = new GridData();
      gdI.horizontalAlignment = GridData.BEGINNING;
      gdI.verticalAlignment = GridData.BEGINNING;
      gdI.grabExcessHorizontalSpace = true;
      gdI.grabExcessVerticalSpace = false;
      gdI.horizontalSpan = ncol;
      dbPort_label.setLayoutData(gdI);

      // Port field. setDefaults fills it with "1433", overriding any value the defaulter set.
      dbPort_text = new Text(parent, SWT.BORDER);

      GridData gdJ = new GridData();
      gdJ.horizontalAlignment = GridData.FILL;
      gdJ.verticalAlignment = GridData.BEGINNING;
      gdJ.grabExcessHorizontalSpace = true;
      gdJ.grabExcessVerticalSpace = false;
      gdJ.horizontalSpan = ncol / 2;
      dbPort_text.setLayoutData(gdJ);

      UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol / 2, 1, false, false);

      // These keys link each widget to its data-model entry. addDataToDataModel, getWidgetDataKey
      // and backPressed all work through them. The confirmation field has no key.
      setWidgetDataKey(dbUserName_text, "dbUserId");
      setWidgetDataKey(dbPwd_pwd, "dbPassword");
      setWidgetDataKey(dbJDBC_text, "dbJDBCClasspath");
      setWidgetDataKey(dbHost_text, "dbHostName");
      setWidgetDataKey(dbPort_text, "dbServerPort");

      // The password field gets no meta name, unlike the four other bound fields.
      setWidgetMetaName(dbUserName_text, UIUtilities.formatStringAsMetaName(dbUsername_label.getText()));
      setWidgetMetaName(dbJDBC_text, UIUtilities.formatStringAsMetaName(dbJDBC_label.getText()));
      setWidgetMetaName(dbHost_text, UIUtilities.formatStringAsMetaName(dbHost_label.getText()));
      setWidgetMetaName(dbPort_text, UIUtilities.formatStringAsMetaName(dbPort_label.getText()));
      
      // Dependencies come first because setDefaults reads the default driver version from
      // dbDependencies.
      setDependencies();
      setDefaults();

      // Listeners are attached only after the defaults are filled in. SWT's Text.setText fires a
      // ModifyEvent, so attaching them earlier would run modifyText on every default value.
      dbUserName_text.addModifyListener(this);
      dbPwd_pwd.addModifyListener(this);
      dbConfirmPwd_pwd.addModifyListener(this);
      dbJDBC_text.addModifyListener(this);
      dbHost_text.addModifyListener(this);
      dbPort_text.addModifyListener(this);
   }

   /**
    * Protected so a subclass can replace how the button is built. The button spans ncol columns
    * and sits at the END of its cell, and its clicks go to widgetSelected.
    */
   protected void createJDBCBrowseButton(Composite parent) {
      dbJDBC_browse = new Button(parent, SWT.PUSH);
      dbJDBC_browse.setText(BSPACEResourceBundleUtils.getLocaleString("commonValues.browse"));
      dbJDBC_browse.addSelectionListener(this);
      GridData gdE = new GridData();
      gdE.horizontalAlignment = GridData.END;
      gdE.verticalAlignment = GridData.BEGINNING;
      gdE.grabExcessHorizontalSpace = false;
      gdE.grabExcessVerticalSpace = false;
      gdE.horizontalSpan = ncol;
      dbJDBC_browse.setLayoutData(gdE);
   }

   public Button getJDBCBrowseButton() {
      return dbJDBC_browse;
   }

   /**
    * Full setup used at control creation: loads fresh dependencies, tags them with the db type,
    * and hands them to both the defaulters and the validators of the four bound text fields.
    */
   public void setDependencies() {
      dbDependencies = BSPACEUIUtilities.getLatestDependencies();
      dbDependencies.put("dbType", getDBType());
      setDefaulterDependencies();
      updateValidatorDependencies();
   }

   /**
    * Lighter refresh that reloads the dependencies and updates only the validators, leaving the
    * defaulters untouched.
    */
   public void updateDependencies() {
      dbDependencies = BSPACEUIUtilities.getLatestDependencies();
      updateValidatorDependencies();
   }

   private void setDefaulterDependencies() {
      setWidgetDefaulterDependancies(dbUserName_text, dbDependencies);
      setWidgetDefaulterDependancies(dbJDBC_text, dbDependencies);
      setWidgetDefaulterDependancies(dbHost_text, dbDependencies);
      setWidgetDefaulterDependancies(dbPort_text, dbDependencies);
   }

   /**
    * Writes the current db type and driver version into the table before handing it to each
    * validator, so a radio change reaches the validators on the next call.
    */
   private void updateValidatorDependencies() {
      dbDependencies.put("dbType", getDBType());
      dbDependencies.put("dbDriverVersion", getDriverVersion());
      setWidgetValidatorDependancies(dbUserName_text, dbDependencies);
      setWidgetValidatorDependancies(dbJDBC_text, dbDependencies);
      setWidgetValidatorDependancies(dbHost_text, dbDependencies);
      setWidgetValidatorDependancies(dbPort_text, dbDependencies);
   }

   /**
    * Used before a connection check. After the refresh it adds the live text of all five fields,
    * password included, under the same keys as their data-model entries.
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
    * Fills defaults through the defaulters, then selects a driver radio, then overrides port, host
    * and JDBC path with fixed or derived values.
    */
   private void setDefaults() {

      setWidgetDefaultValue(dbUserName_text);
      setWidgetDefaultValue(dbJDBC_text);
      setWidgetDefaultValue(dbHost_text);
      setWidgetDefaultValue(dbPort_text);
      
      defaultDriver = WSProfileUtilities.getDefaultValue("dbDriverVersion", dbDependencies);
     
      // The comparison ignores case, so "2.0" or "2.0" in any case selects the 2.0 radio and "1.2"
      // selects the 1.2 radio. Any other value, such as "3.0", also selects 2.0, so exactly one
      // radio is always selected.
      if(defaultDriver.equalsIgnoreCase("2.0")) {
	    	
    	v2_0_radio.setSelection(true);
	    	
      } else if (defaultDriver.equalsIgnoreCase("1.2")) {
	    	
    	v1_2_radio.setSelection(true);
	
      } else {
	    	  
    	v2_0_radio.setSelection(true);
      
      }
      
      
      Map wizardData = PMTWizardDataCollector.collectData();

      dbPort_text.setText("1433");

      // The host is taken from the wizard's "hostName" entry only when that entry exists;
      // otherwise the defaulter's host value remains.
      if ((String) wizardData.get("hostName") != null) {
         dbHost_text.setText((String) wizardData.get("hostName"));
      }
      
      // With WAS_HOME set to /opt/was, this yields /opt/was/jdbcdrivers/SQLServer.
      dbJDBC_text.setText(System.getProperty("WAS_HOME") + "/jdbcdrivers/SQLServer");
   }

   /**
    * Treats a default selection, such as Enter on a button, the same as a normal selection.
    */
   public void widgetDefaultSelected(SelectionEvent e) {
      widgetSelected(e);
   }

   /**
    * SWT fires a selection event on a radio button both when it gains and when it loses selection.
    * Either event refreshes the dependencies, and getDriverVersion reads the settled state.
    */
   public void widgetSelected(SelectionEvent e) {
      if (e.getSource() == dbJDBC_browse) {
         directoryDialog(dbJDBC_text);
      } else if (e.getSource() == v2_0_radio || e.getSource() == v1_2_radio) {
         super.widgetSelected(e);
		 updateDatabaseValidatorDependencies();
      } else {
         super.widgetSelected(e);
      }

   }

   /**
    * Starts the dialog at the field's current path when that path exists on disk, otherwise at
    * UIUtilities.getLocation(). If the user cancels, open() returns null and the field keeps its
    * text.
    */
   private void directoryDialog(Text text) {
      String startingPath = text.getText();

      if (!(new File(startingPath).exists())) {
         startingPath = UIUtilities.getLocation();
      }

      DirectoryDialog dlg = new DirectoryDialog(getShell());
      dlg.setFilterPath(startingPath);

      String selection = dlg.open();

      if (selection != null) {
         text.setText(selection);
      }
   }

   /**
    * Any edit clears the "dbType" message left by a failed connection check, so that error does
    * not stay up after the user changes a value.
    */
   public void modifyText(ModifyEvent e) {

      removeAMessageKey("dbType");
      reportMessages();

      if (e.getSource() == dbPwd_pwd || e.getSource() == dbConfirmPwd_pwd) {
      	checkPasswordAndConfirmPassword(dbPwd_pwd, dbConfirmPwd_pwd);
      } else {
         super.modifyText(e);
      }
   }
   
   /**
    * Checks the password against its confirmation, reports any mismatch and stores the password.
    */
	private void checkPasswordAndConfirmPassword(Text password, Text confirmPassword) {
		// Four cases, in order. Both fields empty: the page is incomplete, no message is shown,
		// and "" is stored. Confirmation empty: a "confirm" error is shown and "" is stored. Texts
		// differ: a mismatch error is shown and "" is stored. Texts match: the error is cleared
		// and the password is stored.
		if (confirmPassword.getText().equals("") && password.getText().equals("")) {
			setComplete(false);
			updateButtons();
			removeAMessageKey(getWidgetDataKey(password));
			reportMessages();
			addDataToDataModel(password, password.getText());
			
		} else if (confirmPassword.getText().equals("")) {
			// Messages are keyed on the password's data key, so one key covers both fields, and
			// the next call replaces or removes the message. For example, password "abc" with
			// confirmation "" gives the confirm error; then confirmation "ab" replaces it with the
			// mismatch error.
			addAMessageKey(getWidgetDataKey(password), BSPACEResourceBundleUtils.getLocaleString("commonDBValues.error.confirm"));
			reportMessages();

			setComplete(false);
			updateButtons();
			
			addDataToDataModel(password, "");
			
		} else if (!confirmPassword.getText().equals(password.getText())) {
			addAMessageKey(getWidgetDataKey(password), BSPACEResourceBundleUtils.getLocaleString("commonDBValues.error.mismatch"));
			reportMessages();

			setComplete(false);
			updateButtons();
			
			addDataToDataModel(password, "");

		} else {
			// The matching case does not call setComplete(true). The page's completeness is left
			// to other code.
			removeAMessageKey(getWidgetDataKey(password));
			reportMessages();
			addDataToDataModel(password, password.getText());
		}
	}

   /**
    * Saves every field plus db type and driver version to the data model before validating. The
    * connection check then runs through run() under BusyIndicator, with dependencies refreshed
    * from the live field text.
    */
   public void nextPressed() {

      Map wizardData = PMTWizardDataCollector.collectData();

      addDataToDataModel(dbUserName_text, dbUserName_text.getText());

      addDataToDataModel(dbPwd_pwd, dbPwd_pwd.getText());
      addDataToDataModel(dbJDBC_text, dbJDBC_text.getText());
      addDataToDataModel(dbHost_text, dbHost_text.getText());
      addDataToDataModel(dbPort_text, dbPort_text.getText());
      addDataToDataModel("dbType", getDBType());
      addDataToDataModel("dbDriverVersion", getDriverVersion());

      String dbDelayConfig = (String) wizardData.get("dbDelayConfig");

      boolean delay = dbDelayConfig.equalsIgnoreCase("false");

      updateDatabaseValidatorDependencies();
      // With a null display, showWhile runs run() on the calling thread and shows a busy cursor
      // meanwhile. The error lookup below runs only after run() has returned.
      BusyIndicator.showWhile(null, this);

      // The messages stored for "dbType" are reformatted in place, with the db type string
      // "MSSQLSERVER_MICROSOFT" as the single argument.
      List errmsgs = (Vector) WSProfileUtilities.getErrorMessagesForArgument("dbType");
      if (errmsgs != null && !errmsgs.isEmpty()) {
         for (int a = 0; a < errmsgs.size(); a++) {
            errmsgs.set(a, UIUtilities.formatMessage((String) errmsgs.get(a), new String[] { getDBType() }));
         }
         addAMessageKey("dbType", errmsgs);
         setComplete(false);
         updateButtons();
         // Only the first message goes into the message box; the full list is kept under the
         // "dbType" message key.
         messageBox(BSPACEResourceBundleUtils.getLocaleString("commonDBPanel.error.msgbox.title"), (String) errmsgs.get(0), SWT.CANCEL);
         reportMessages();
         ((PMTWizardDialog) getContainer()).setEnableNextButton(true);
         // Restores the omission of dbConnectionAvailabilityValidator for "dbType", which run()
         // removed. The success branch does the same, so the connection check runs only inside
         // run().
         EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
         
         return;
      } else {
         removeAMessageKey("dbType");
         reportMessages();
         super.nextPressed();
         EnvironmentUtilities.addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
      }
   }

   /**
    * Pushes the widget values into the data model before the base class launches the page.
    */
   public void launch() {
      initialize();
      super.launch();
   }

   /**
    * Refreshes validator dependencies, records the current text of all five bound fields, then
    * sends a synthetic host ModifyEvent to the base class's modifyText, as though the host field
    * had changed.
    */
   private void initialize() {

      Map wizardData = PMTWizardDataCollector.collectData();

      updateDependencies();
      addDataToDataModel(dbUserName_text, dbUserName_text.getText());
      addDataToDataModel(dbPwd_pwd, dbPwd_pwd.getText());
      addDataToDataModel(dbJDBC_text, dbJDBC_text.getText());
      addDataToDataModel(dbHost_text, dbHost_text.getText());
      addDataToDataModel(dbPort_text, dbPort_text.getText());

      String delay = (String) wizardData.get("dbDelayConfig");
      boolean dbDelayConfig = delay.equalsIgnoreCase("true");

      super.modifyText(generateDbHostEvent());

   }

   /**
    * ModifyEvent takes its source from event.widget, so the event looks as if it came from
    * dbHost_text.
    */
   private ModifyEvent generateDbHostEvent() {
      Event event = new Event();
      event.widget = dbHost_text;
      return new ModifyEvent(event);
   }

   /**
    * The page is shown only when "dbDesignEnabled" is not "true" and the chosen "dbType" equals
    * "MSSQLSERVER_MICROSOFT", ignoring case. A missing dbType hides the page.
    */
   public boolean hasComposite() {
      Map wizardData = PMTWizardDataCollector.collectData();
      String dbDesignEnabled = (String) wizardData.get("dbDesignEnabled");
      if (dbDesignEnabled != null && dbDesignEnabled.equalsIgnoreCase("true")) {
         return false;
      } else {
         String dbChoice_str = (String) wizardData.get("dbType");

         if (dbChoice_str != null && dbChoice_str.equalsIgnoreCase("MSSQLSERVER_MICROSOFT")) {
            return true;
         }

         return false;
      }
   }

   /**
    * Called through BusyIndicator from nextPressed. It lifts the connection-validator omission,
    * then validates "dbType" against dbDependencies and the current template's location.
    */
   public void run() {
      Template template = PMTWizardPageManager.getCurrentTemplate();
      EnvironmentUtilities.removeOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
      boolean valid = BSPACEWSProfileUtilities.isArgumentValueValid("dbType", getDBType(), dbDependencies, template.getLocation());
   }

   /**
    * Removes everything nextPressed stored, plus the "dbType" message, so going back leaves no
    * values from this page in the data model.
    */
   public void backPressed() {
      removeAMessageKey("dbType");
      reportMessages();
      removeDataFromDataModel(getWidgetDataKey(dbUserName_text));
      removeDataFromDataModel(getWidgetDataKey(dbPwd_pwd));
      removeDataFromDataModel(getWidgetDataKey(dbJDBC_text));
      removeDataFromDataModel(getWidgetDataKey(dbHost_text));
      removeDataFromDataModel(getWidgetDataKey(dbPort_text));
      removeDataFromDataModel("dbType");
      removeDataFromDataModel("dbDriverVersion");
      super.backPressed();
   }
   
   /**
    * The radio buttons take precedence over defaultDriver. If 1.2 is selected the result is "1.2"
    * even though 2.0 is checked first; if neither is selected the profile default is returned
    * unchanged.
    */
   private String getDriverVersion() {
      String returnVal = defaultDriver;
      if(v2_0_radio.getSelection() ) {
         returnVal = "2.0";
      } 
      if (v1_2_radio.getSelection()) {
         returnVal = "1.2";
      }
      return returnVal;
   }

   /**
    * Fixed db type string used in the dependencies, the data model, validation and message
    * formatting. It matches the value hasComposite checks for.
    */
   private String getDBType() {
   
      return "MSSQLSERVER_MICROSOFT";
   }


}
