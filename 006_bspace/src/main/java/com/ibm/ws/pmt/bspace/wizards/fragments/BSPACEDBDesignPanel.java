/*
 * Builds an optional wizard page for database design scripts: a master checkbox, a script path
 * field with a Browse button, and a checkbox that chooses whether the scripts are executed or the
 * configuration is delayed. The master checkbox gates the other widgets. While it is off they are
 * disabled and their entries are removed from the data model. While it is on, their current values
 * are pushed into the model. Values are sent on widget events and again when Next is pressed, so
 * the model is current even if nothing was clicked. hasComposite reports the page only in advanced
 * mode and only outside an ND topology.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizard;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BSPACEDBDesignPanel extends WizardFragment implements SelectionListener {
    public final static String COPYRIGHT="(C) Copyright IBM Corporation 2009, 2010.";
        
    
    /*
     * When true, the meaning of the execute/delay checkbox is inverted.
     */
    private boolean flipDelayExecuteChoice = false;
    
    /**
     * Master checkbox. Its selection decides whether the four dependent widgets are enabled and
     * whether their values sit in the data model. Its own state is sent under dbDesignEnabled.
     */
    private Button dbDesign_enable_check;
    /**
     * Execute-or-delay checkbox, sent under dbDelayConfig as "true" or "false". The value sent is
     * its selection, negated when flipDelayExecuteChoice is set.
     */
    private Button dbExecuteOrDelayConfig_check;
    private Label dbDesignLoc_label;
    private Text dbDesignLoc_text;
    protected Button dbDesignLoc_browse;
    
	/**
	 * Layout data of the execute-or-delay checkbox, held as a field. It spans both columns and two
	 * rows and is indented by 40 pixels.
	 */
	GridData gd_dbDelayConfig_check;
    
    public BSPACEDBDesignPanel() {
        this("BSPACEDBDesignPanel");
    }
    
    public BSPACEDBDesignPanel(String pageName) {
        super(pageName);
    }

	protected BSPACEDBDesignPanel(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

    
    public void createPanelControl(Composite parent) {
    	GridLayout gl_main_composite = new GridLayout();
	    // Two columns, so numCols / 2 below is 1. indent * 2 gives the 40-pixel indent of the
	    // dependent widgets.
	    int numCols = 2;
	    int indent = 20;
    	gl_main_composite.numColumns = numCols;
	    parent.setLayout(gl_main_composite);
     
	    setTitle(BSPACEResourceBundleUtils.getLocaleString("DBDesign.title"));
	    
	    // Label - panel description
	    StyledText description = new StyledText(parent, SWT.WRAP);
		UIUtilities.setStyledText(BSPACEResourceBundleUtils.getLocaleString("DBDesign.caption"), description);
		description.setBackground(parent.getBackground());

	    GridData gd_description = new GridData();
		gd_description.horizontalAlignment = GridData.FILL;
		gd_description.verticalAlignment = GridData.FILL;
		gd_description.grabExcessHorizontalSpace = true;
		gd_description.grabExcessVerticalSpace = false;
		gd_description.widthHint = 350;
		gd_description.horizontalSpan = numCols;
		description.setLayoutData(gd_description);
	    // Prevent the panel description from being changed by the user
		description.setEditable(false);
		description.setEnabled(false);
	   
	    
		UIUtilities.addSpaceFiller(parent, 0, 1, 1, numCols/2, 1,false,false);
		
    	// Checkbox - install dbdesign
    	dbDesign_enable_check = new Button(parent, SWT.CHECK);
    	dbDesign_enable_check.setText(BSPACEResourceBundleUtils.getLocaleString("DBDesign.check"));
        
	    GridData gd_dbdesign_enable_check = new GridData();
		gd_dbdesign_enable_check.horizontalAlignment = GridData.BEGINNING;
		gd_dbdesign_enable_check.verticalAlignment = GridData.BEGINNING;
		gd_dbdesign_enable_check.grabExcessHorizontalSpace = true;
		gd_dbdesign_enable_check.grabExcessVerticalSpace = false;
		gd_dbdesign_enable_check.horizontalSpan = numCols;
		dbDesign_enable_check.setLayoutData(gd_dbdesign_enable_check);
		
		dbDesign_enable_check.setSelection(false);
		
    	// Label - dbdesign script location
		
	    dbDesignLoc_label = new Label(parent, SWT.WRAP);
	    dbDesignLoc_label.setText(BSPACEResourceBundleUtils.getLocaleString("DBDesign.location"));
	    dbDesignLoc_label.setBackground(parent.getBackground());
	    GridData gd_dbDesignLoc_label = new GridData();
	    gd_dbDesignLoc_label.horizontalAlignment = GridData.BEGINNING;
	    gd_dbDesignLoc_label.verticalAlignment = GridData.BEGINNING;
	    gd_dbDesignLoc_label.grabExcessHorizontalSpace = true;
	    gd_dbDesignLoc_label.grabExcessVerticalSpace = false;
	    gd_dbDesignLoc_label.horizontalSpan = numCols;
	    dbDesignLoc_label.setLayoutData(gd_dbDesignLoc_label);
	    // The indent is set after setLayoutData, but it still applies: the widget keeps this same
	    // GridData object, and SWT reads it when layout runs.
	    gd_dbDesignLoc_label.horizontalIndent = indent * 2 ;
	    	    
	    // Entry Field - dbdesign script location
	    dbDesignLoc_text = new Text(parent, SWT.BORDER);
		GridData gd_dbDesignLoc_text = new GridData();
	    gd_dbDesignLoc_text.horizontalAlignment = GridData.FILL;
	    gd_dbDesignLoc_text.verticalAlignment = GridData.BEGINNING;
	    gd_dbDesignLoc_text.grabExcessHorizontalSpace = true;
	    gd_dbDesignLoc_text.grabExcessVerticalSpace = false;
	    gd_dbDesignLoc_text.horizontalSpan = numCols / 2;
	    dbDesignLoc_text.setLayoutData(gd_dbDesignLoc_text);
	    gd_dbDesignLoc_text.horizontalIndent = indent * 2 ;
	    
	    
	    // Button - browse dbdesign script location
		dbDesignLoc_browse = new Button(parent, SWT.PUSH);
		dbDesignLoc_browse.setText(BSPACEResourceBundleUtils.getLocaleString("commonValues.browse"));
		GridData gd_dbDesignLoc_browse = new GridData();
	    gd_dbDesignLoc_browse.horizontalAlignment = GridData.END;
	    gd_dbDesignLoc_browse.verticalAlignment = GridData.BEGINNING;
	    gd_dbDesignLoc_browse.grabExcessHorizontalSpace = false;
	    gd_dbDesignLoc_browse.grabExcessVerticalSpace = false;
	    gd_dbDesignLoc_browse.horizontalSpan = numCols;
	    dbDesignLoc_browse.setLayoutData(gd_dbDesignLoc_browse);
	    
        // Checkbox - execute or delay the dbdesign scripts
	    dbExecuteOrDelayConfig_check = new Button(parent, SWT.CHECK);
    	// The label is picked to match the selected meaning, so the text agrees with the negation
    	// applied when the value is sent.
    	if (flipDelayExecuteChoice == true) {
        	dbExecuteOrDelayConfig_check.setText(BSPACEResourceBundleUtils.getLocaleString("DBDesign.executeScripts.flip"));    		
    	} else {
        	dbExecuteOrDelayConfig_check.setText(BSPACEResourceBundleUtils.getLocaleString("DBDesign.executeScripts"));    		
    	}
	    gd_dbDelayConfig_check = new GridData();
		gd_dbDelayConfig_check.horizontalAlignment = GridData.BEGINNING;
		gd_dbDelayConfig_check.verticalAlignment = GridData.BEGINNING;
		gd_dbDelayConfig_check.grabExcessHorizontalSpace = true;
		gd_dbDelayConfig_check.grabExcessVerticalSpace = false;
		gd_dbDelayConfig_check.horizontalSpan = numCols;
		gd_dbDelayConfig_check.verticalSpan = 2;
		gd_dbDelayConfig_check.horizontalIndent = indent * 2 ;
		dbExecuteOrDelayConfig_check.setLayoutData(gd_dbDelayConfig_check);
		
		// The remove calls in widgetSelected fetch these keys through getWidgetDataKey, so the
		// keys are assigned before any listener is attached.
		setWidgetDataKey(dbDesign_enable_check, "dbDesignEnabled");
		setWidgetDataKey(dbExecuteOrDelayConfig_check, "dbDelayConfig");
		setWidgetDataKey(dbDesignLoc_text, "bspacedbDesign");
		
		dbDesign_enable_check.addSelectionListener(this);
		dbDesignLoc_browse.addSelectionListener(this);
		// Text edits, including a path filled in from the Browse dialog, reach the modify handling
		// inherited from WizardFragment; this call compiles only because that type is a
		// ModifyListener.
		dbDesignLoc_text.addModifyListener(this);
		dbExecuteOrDelayConfig_check.addSelectionListener(this);
		
        // This runs last because it disables and selects widgets that must already exist.
        setDefaults();

    }

    /**
     * Starting state: all dependent widgets are disabled, which matches the master checkbox left
     * unselected above.
     */
    private void setDefaults() {
        enableDBDesignWidgets(false);
        // The default is to delay the configuration; the flipped choice starts selected.
        if (flipDelayExecuteChoice == true) {
        	dbExecuteOrDelayConfig_check.setSelection(true);
        }
    }
    
    public void widgetDefaultSelected(SelectionEvent e) {
            // Handle default selection the same way as a normal selection.
            widgetSelected(e);       
    }
        
    /**
     * Returns the path chosen in a file dialog whose parent is this page's shell.
     */
    private String openBrowseDialog(String titleText) {
        String selectedDirectory = null;
        Shell shell = getShell();
        
        FileDialog fileDialog = new FileDialog(shell);
        selectedDirectory = fileDialog.open();
        return selectedDirectory;
    }
   
    /**
     * Handles clicks on the Browse button and the master checkbox. Every event, including those
     * from the execute-or-delay checkbox, is then passed on to the inherited widgetSelected.
     */
    public void widgetSelected(SelectionEvent e) {
        String modifiedFileName = null;
        // Check if user is trying to browse for a file.
        if (e.getSource() == dbDesignLoc_browse) {
            modifiedFileName = openBrowseDialog(BSPACEResourceBundleUtils
                            .getLocaleString("commonValues.browse"));
            // The dialog returns null when it is cancelled.
            if (modifiedFileName != null && !modifiedFileName.equals(dbDesignLoc_text.getText())) {
                dbDesignLoc_text.setText(modifiedFileName);
            }
        }
        if (e.getSource() == dbDesign_enable_check) {
            if (dbDesign_enable_check.getSelection()) {
            	// Turning the feature on pushes the current path and the execute/delay value at
            	// once, even if the user never edits them. Example: with the flag false and the
            	// execute box checked, "true" is sent under dbDelayConfig; with the flag true, the
            	// same state sends "false".
            	enableDBDesignWidgets(true);
                addDataToDataModel(dbDesignLoc_text, dbDesignLoc_text.getText());
                if (flipDelayExecuteChoice == true) {
                    addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(!dbExecuteOrDelayConfig_check.getSelection()));
                } else {
                    addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(dbExecuteOrDelayConfig_check.getSelection()));
                }
            } else {
        		// Turning the feature off drops any message held for the path and takes both
        		// values out of the data model. reportMessages then runs, so a message raised for
        		// the path no longer applies.
        		removeAMessageKey(getWidgetDataKey(dbDesignLoc_text));
        		removeDataFromDataModel(getWidgetDataKey(dbDesignLoc_text));
        		removeDataFromDataModel(getWidgetDataKey(dbExecuteOrDelayConfig_check));
        		reportMessages();
            	enableDBDesignWidgets(false);
            }
        }
        super.widgetSelected(e);
    }
    
    /**
     * Switches the four dependent widgets together. The master checkbox is never disabled here.
     */
    private void enableDBDesignWidgets(boolean enabled) {
    	    dbDesignLoc_label.setEnabled(enabled);
    	    dbDesignLoc_text.setEnabled(enabled);
    	    dbDesignLoc_browse.setEnabled(enabled);
    	    dbExecuteOrDelayConfig_check.setEnabled(enabled);
	}

    /**
     * Sends the master state as "true" or "false" on every Next. The path and the execute/delay
     * value (negated under the flag, as in widgetSelected) are sent only when it is checked. Only
     * after that does the inherited nextPressed run.
     */
    public void nextPressed() {
		//Tell the validator the state of the checkbox by hand, so that the
		//data in the data model gets validated even without a widget event.
		addDataToDataModel(dbDesign_enable_check, Boolean.toString(dbDesign_enable_check.getSelection()));
		
		if (dbDesign_enable_check.getSelection()) {
			addDataToDataModel(dbDesignLoc_text, dbDesignLoc_text.getText());
	        if (flipDelayExecuteChoice == true) {
	            addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(!dbExecuteOrDelayConfig_check.getSelection()));
	        } else {
	            addDataToDataModel(dbExecuteOrDelayConfig_check, Boolean.toString(dbExecuteOrDelayConfig_check.getSelection()));
	        }
		}
		
        super.nextPressed();
    }
    
	/**
	 * Puts focus on the master checkbox before the inherited launch runs.
	 */
	public void launch() {
		dbDesign_enable_check.setFocus();
		super.launch();
	}
    
    /**
     * Casts getWizard() to PMTWizard, so the page must belong to one. Example: in advanced mode,
     * an ndtopology of "TRUE" or "true" hides the page, while a missing entry or "false" shows it.
     */
    public boolean hasComposite(){
        Map values = PMTWizardDataCollector.collectData();

        if (!((PMTWizard) getWizard()).getAdvanced()){
            //We don't show this fragment in "Typical" mode.
            return false;
        }
        
        
        String isNDTopology = (String) values.get("ndtopology");
        if (isNDTopology != null && isNDTopology.equalsIgnoreCase("true")){
            //We don't show this fragment for nd topology.
            return false;
        }
        
        return true;
    }
	


    
}
