/*
 * Builds a two-column wizard page of service settings and keeps the wizard's data model in step
 * with it. The page offers an enabling check box, a choice between the local system account and a
 * named user account, user name and password fields, and a startup type list. createPanelControl
 * lays out the widgets, gives each one a data key, records validator and defaulter dependencies,
 * and then applies defaults. Applying defaults fires a synthetic selection of the check box, so
 * the initial values reach the model through the same widgetSelected path that later clicks use.
 * nextPressed turns the account validators on just for its own check and turns them off again
 * afterwards.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.install.configmanager.logging.LogUtils;
import com.ibm.ws.install.configmanager.logging.LoggerFactory;
import com.ibm.ws.pmt.PMTConstants;
import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Widget references are kept in fields because this instance is registered as the selection and
 * modify listener for its own controls, and the listener methods read and toggle those controls
 * after creation.
 */
public class BSPACEWinServicePanel extends WizardFragment {
    
    public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2009, 2011.";

    /**
     * The check box gates every other control. Both radio buttons share one data key, and
     * widgetSelected writes a value under that key only for the selected button.
     */
    private Button enable_check, localAccount_radio, userAccount_radio;
    private Label userName_label, password_label, startupType_label;
    private Text userName_text, password_pwd;
    private Combo startupType_combo;

    /**
     * Uses a fixed page id when the caller gives none.
     */
    public BSPACEWinServicePanel() {
        this("BSPACEWinServicePanel");
    }

    public BSPACEWinServicePanel(String id) {
        super(id);
    }

    /**
     * Passes a description and an image to the fragment as well as the id.
     */
    protected BSPACEWinServicePanel(String id, String desc, ImageDescriptor img) {
        super(id, desc, img);
    }

    /**
     * GridLayout places children in creation order, so the order of the blocks below is the visual
     * order. Data keys must be assigned before the dependency and default setup at the end,
     * because those steps look widgets up by key.
     */
    public void createPanelControl(Composite parent) {
        // Top-level controls are indented by this many pixels, and the user name and password rows
        // by twice as much (40), which nests them under the user account radio.
        int horizontalIndent = 20;
        final int horizontalSpan = 2;

        // default layout; 2 columns
        GridLayout layout = new GridLayout();
        // Each row either spans both columns (horizontalSpan) or takes one column
        // (horizontalSpan/2 = 1) followed by a one-column filler.
        layout.numColumns = horizontalSpan;
        parent.setLayout(layout);

        // The template type picks the resource key for the check box text further down.
        String templateType = PMTWizardPageManager.getCurrentTemplate().getType();
        setTitle(ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.title"));

        // caption_label
        StyledText caption_label = new StyledText(parent, SWT.WRAP);
        // The caption message is filled in with a string taken from a product-specific resource
        // bundle, which is looked up by the current template's product id.
        final String captionText =
            BSPACEResourceBundleUtils.getLocaleString(
                                   "ServiceSettingsPanel.caption.appsrv",
                                   BSPACEResourceBundleUtils.getResourceBundleLocaleString(PMTWizardPageManager.getCurrentTemplate().getProductId(),
                                                        "com.ibm.ws.pmt.bspace.resourcebundle.BSPACEPMTPIINonMessages"));
        UIUtilities.setStyledText( captionText, caption_label );
        caption_label.setBackground( parent.getBackground( ) );
        GridData captionTextGridData = new GridData();
        captionTextGridData.horizontalAlignment = GridData.FILL;
        captionTextGridData.verticalAlignment = GridData.FILL;
        captionTextGridData.grabExcessHorizontalSpace = true;
        captionTextGridData.grabExcessVerticalSpace = false;
        captionTextGridData.widthHint = 350;
        captionTextGridData.horizontalSpan = horizontalSpan;
        caption_label.setLayoutData( captionTextGridData );
        // Read-only and disabled, so the caption is display text only and cannot take focus or
        // edits.
        caption_label.setEditable( false );
        caption_label.setEnabled( false );

        // spacer filler
        UIUtilities.addSpaceFiller(parent, SWT.NONE, 1, 1,
                                   horizontalSpan, 1, false, false);

        // enable_check
        enable_check = new Button( parent, SWT.CHECK );
        // The key is built from the template type, for example "ServiceSettingsPanel.check." plus
        // the type, and the product name is passed as the message argument.
        final String checkText = BSPACEResourceBundleUtils.getLocaleString( "ServiceSettingsPanel.check." + templateType, BSPACEUIUtilities.getProductName() );
        enable_check.setText( checkText );
        GridData commandGridData = new GridData( );
        commandGridData.horizontalAlignment = GridData.BEGINNING;
        commandGridData.verticalAlignment = GridData.BEGINNING;
        commandGridData.grabExcessHorizontalSpace = true;
        commandGridData.grabExcessVerticalSpace = false;
        commandGridData.horizontalSpan = horizontalSpan;
        commandGridData.verticalSpan = 3;
        enable_check.setLayoutData( commandGridData );
        // Clicks arrive at widgetSelected, which checks whether the source is this box before it
        // changes the enabled state of the other controls.
        enable_check.addSelectionListener( this );

        // local_account radio
        localAccount_radio = new Button( parent, SWT.RADIO );
        localAccount_radio.setText( ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.accountType.localsystem"));
        commandGridData = new GridData( );
        commandGridData.horizontalAlignment = GridData.BEGINNING;
        commandGridData.verticalAlignment = GridData.BEGINNING;
        commandGridData.grabExcessHorizontalSpace = true;
        commandGridData.grabExcessVerticalSpace = false;
        commandGridData.horizontalSpan = horizontalSpan;
        commandGridData.horizontalIndent = horizontalIndent;
        commandGridData.verticalSpan = 2;
        localAccount_radio.setLayoutData( commandGridData );
        // The local system account is preselected. SWT radio buttons in the same parent exclude
        // one another, so selecting one clears the other.
        localAccount_radio.setSelection( true );
        localAccount_radio.addSelectionListener( this );

        // user_account radio
        userAccount_radio = new Button( parent, SWT.RADIO );
        userAccount_radio.setText( ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.accountType.specifieduser"));
        commandGridData = new GridData( );
        commandGridData.horizontalAlignment = GridData.BEGINNING;
        commandGridData.verticalAlignment = GridData.BEGINNING;
        commandGridData.grabExcessHorizontalSpace = true;
        commandGridData.grabExcessVerticalSpace = false;
        commandGridData.horizontalSpan = horizontalSpan;
        commandGridData.horizontalIndent = horizontalIndent;
        commandGridData.verticalSpan = 2;
        userAccount_radio.setLayoutData( commandGridData );
        userAccount_radio.addSelectionListener( this );
        
        // userName_label
        userName_label = new Label(parent, SWT.NONE);
        userName_label.setText( ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.userName") );
        userName_label.setBackground( parent.getBackground( ) );
        GridData userNameLabelGridData = new GridData();
        userNameLabelGridData.horizontalAlignment = GridData.BEGINNING;
        userNameLabelGridData.verticalAlignment = GridData.BEGINNING;
        userNameLabelGridData.grabExcessHorizontalSpace = true;
        userNameLabelGridData.grabExcessVerticalSpace = false;
        // The label spans both columns, so its text field starts on the next row.
        userNameLabelGridData.horizontalIndent = 2 * horizontalIndent;
        userNameLabelGridData.horizontalSpan = horizontalSpan;
        userName_label.setLayoutData( userNameLabelGridData );

        // userName_text
        userName_text = new Text(parent, SWT.BORDER);   
        GridData userNameGridData = new GridData();
        userNameGridData.horizontalAlignment = GridData.FILL;
        userNameGridData.verticalAlignment = GridData.BEGINNING;
        userNameGridData.grabExcessHorizontalSpace = true;
        userNameGridData.grabExcessVerticalSpace = false;
        // The field takes one column, and the filler added next takes the other.
        userNameGridData.horizontalSpan = horizontalSpan/2;
        userNameGridData.horizontalIndent = 2 * horizontalIndent;
        userName_text.setLayoutData( userNameGridData );
        // Each keystroke reaches modifyText, which clears old messages before the superclass
        // handles the change.
        userName_text.addModifyListener( this );
        
        // spacer filler
        UIUtilities.addSpaceFiller(parent, SWT.NONE, 1, 1,
                                   horizontalSpan/2, 1, false, false);

        // userPassword_label
        password_label = new Label(parent, SWT.NONE);
        password_label.setText( ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.password") );
        password_label.setBackground( parent.getBackground( ) );
        GridData passwordLabelGridData = new GridData();
        passwordLabelGridData.horizontalAlignment = GridData.BEGINNING;
        passwordLabelGridData.verticalAlignment = GridData.BEGINNING;
        passwordLabelGridData.grabExcessHorizontalSpace = true;
        passwordLabelGridData.grabExcessVerticalSpace = false;
        passwordLabelGridData.horizontalIndent = 2 * horizontalIndent;
        passwordLabelGridData.horizontalSpan = horizontalSpan;
        password_label.setLayoutData( passwordLabelGridData );

        // password_pwd
        password_pwd = new Text(parent, SWT.BORDER | SWT.PASSWORD);
        GridData passwordGridData = new GridData();
        passwordGridData.horizontalAlignment = GridData.FILL;
        passwordGridData.verticalAlignment = GridData.BEGINNING;
        passwordGridData.grabExcessHorizontalSpace = true;
        passwordGridData.grabExcessVerticalSpace = false;
        passwordGridData.horizontalSpan = horizontalSpan/2;
        passwordGridData.horizontalIndent = 2 * horizontalIndent;
        password_pwd.setLayoutData( passwordGridData );
        password_pwd.addModifyListener( this );

        // spacer filler
        UIUtilities.addSpaceFiller(parent, SWT.NONE, 1, 1, 
                                   horizontalSpan, 2, false, false);

        // startupType_label
        startupType_label = new Label(parent, SWT.NONE);
        startupType_label.setText( ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.startupType.label") );
        startupType_label.setBackground( parent.getBackground( ) );
        GridData startupTypeLabelGridData = new GridData();
        startupTypeLabelGridData.horizontalAlignment = GridData.BEGINNING;
        startupTypeLabelGridData.verticalAlignment = GridData.BEGINNING;
        startupTypeLabelGridData.grabExcessHorizontalSpace = true;
        startupTypeLabelGridData.grabExcessVerticalSpace = false;
        startupTypeLabelGridData.horizontalSpan = horizontalSpan;
        startupTypeLabelGridData.horizontalIndent = horizontalIndent;
        startupType_label.setLayoutData( startupTypeLabelGridData );

        // startupType_combo
        startupType_combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY );
        // Items are added in the same order as S_SERVICE_STARTUP_TYPES, so a combo index is also
        // an index into that array. widgetSelected and getDefaultValueIndex both depend on this.
        for ( int count = 0; count < PMTConstants.S_SERVICE_STARTUP_TYPES.length; count++ )
        	startupType_combo.add( ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.startupType." + PMTConstants.S_SERVICE_STARTUP_TYPES[count] ) );
        GridData startupTypeGridData = new GridData();
        startupTypeGridData.horizontalAlignment = GridData.FILL;
        startupTypeGridData.verticalAlignment = GridData.BEGINNING;
        startupTypeGridData.grabExcessHorizontalSpace = true;
        startupTypeGridData.grabExcessVerticalSpace = false;
        startupTypeGridData.horizontalSpan = horizontalSpan/2;
        startupTypeGridData.horizontalIndent = horizontalIndent;
        startupType_combo.setLayoutData( startupTypeGridData );
        startupType_combo.addSelectionListener( this );
        // The filler completes the row beside the one-column combo.
        UIUtilities.addSpaceFiller(parent, SWT.NONE, 1, 1, 
                                   horizontalSpan/2, 1, false, false);

        // requirement_label
        StyledText requirement_label = new StyledText(parent, SWT.WRAP);
        final String requirementText = ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.requirement");
        UIUtilities.setStyledText( requirementText, requirement_label );
        requirement_label.setBackground( parent.getBackground( ) );
        GridData requirementTextGridData = new GridData();
        requirementTextGridData.horizontalAlignment = GridData.FILL;
        requirementTextGridData.verticalAlignment = GridData.FILL;
        requirementTextGridData.grabExcessHorizontalSpace = true;
        requirementTextGridData.grabExcessVerticalSpace = false;
        requirementTextGridData.widthHint = 350;
        requirementTextGridData.horizontalSpan = horizontalSpan;
        requirementTextGridData.horizontalIndent = horizontalIndent;
        requirement_label.setLayoutData( requirementTextGridData );
        requirement_label.setEditable( false );
        requirement_label.setEnabled( false );

        // A plain label under the requirement text, spanning both rows' worth of columns at the
        // normal indent.
        final Label case_label = new Label(parent, SWT.NONE);
        case_label.setText( ResourceBundleUtils.getLocaleString("ServiceSettingsPanel.requirement.case.one") );
        GridData checkGridData = new GridData();
        checkGridData.horizontalAlignment = GridData.BEGINNING;
        checkGridData.verticalAlignment = GridData.BEGINNING;
        checkGridData.grabExcessHorizontalSpace = true;
        checkGridData.grabExcessVerticalSpace = false;
        checkGridData.horizontalSpan = horizontalSpan;
        checkGridData.horizontalIndent = horizontalIndent;
        case_label.setLayoutData( checkGridData );

        // set the widget data keys and meaningful name for use with validation and data transfer.
        setWidgetDataKey( enable_check, "winserviceCheck" );
        // Both radios use the same key, so the model holds one account type entry whose value is
        // "localsystem" or "specifieduser".
        setWidgetDataKey( localAccount_radio, "winserviceAccountType" );
        setWidgetDataKey( userAccount_radio, "winserviceAccountType" );
        setWidgetDataKey( userName_text, "winserviceUserName" );
        setWidgetDataKey( password_pwd, "winservicePassword" );
        setWidgetDataKey( startupType_combo, "winserviceStartupType" );

        // Only the user name field gets a meta name, taken from its label text. After this the
        // validator dependencies, the defaulter dependencies and the defaults are set up in that
        // order.
        setWidgetMetaName( userName_text, UIUtilities.formatStringAsMetaName( userName_label.getText( ) ) );

        // setup validator dependancies
        updateValidatorDependancies( );

        // setup defaulter dependancies
        setDefaulterDependancies( );

        // set defaults
        setDefaults( );
    }

    // support method for the validator dependancies
    public void updateValidatorDependancies() {

        // Each call builds new maps holding the current widget values as strings.
        // createPanelControl calls this before setDefaults, so the snapshot it takes shows the
        // check box cleared (its value is "false"), the local account selected and both text
        // fields empty.
        Hashtable<String, String> enableDep = new Hashtable<String, String>();
        Hashtable<String, String> userNameDep = new Hashtable<String, String>();
        Hashtable<String, String> passwordDep = new Hashtable<String, String>();
        final String winserviceCheckSelected = "winserviceCheck";
        final String winserviceAccountTypeSelected = "winserviceAccountType";
        final String winserviceUserNameKey = "winserviceUserName";
        final String winservicePasswordKey = "winservicePassword";
        // Gives "localsystem" when the local radio is selected and "specifieduser" otherwise, the
        // same strings widgetSelected writes to the model.
        final String accountType = (localAccount_radio.getSelection())?"localsystem":"specifieduser";
        
        // modify boolean from boolean to string value 
        enableDep.put( winserviceCheckSelected, Boolean.toString( enable_check.getSelection() ));
        // The boolean selection is stored as the string "true" or "false", because the maps hold
        // only strings.
        userNameDep.put( winserviceCheckSelected, Boolean.toString( enable_check.getSelection() ));
        userNameDep.put( winserviceUserNameKey, userName_text.getText() );
        userNameDep.put( winserviceAccountTypeSelected, accountType ); 
        passwordDep.put( winserviceCheckSelected, Boolean.toString( enable_check.getSelection() ));
        passwordDep.put( winservicePasswordKey, password_pwd.getText() ); 
        passwordDep.put( winserviceAccountTypeSelected, accountType );
        
        // set validator dependancies
        setWidgetValidatorDependancies( localAccount_radio, enableDep );
        // The radios and the combo depend only on the check box value.
        setWidgetValidatorDependancies( userAccount_radio, enableDep );
        // The user name field gets the map that holds the password text, and the password field
        // gets the map that holds the user name text. Each map also carries the check box and
        // account type values.
        setWidgetValidatorDependancies( userName_text, passwordDep );
        setWidgetValidatorDependancies( password_pwd, userNameDep );
        setWidgetValidatorDependancies( startupType_combo, enableDep );
    }
    
    // support method for the defaulter dependancies
    public void setDefaulterDependancies() {
        // The defaulter dependencies fix the check box value at "true", so defaults are worked out
        // as though the service were enabled, whatever the box shows.
        Hashtable<String, String> enableDep = new Hashtable<String, String>();
        Hashtable<String, String> userNameDep = new Hashtable<String, String>();
        final String winserviceCheckSelected = "winserviceCheck";

        enableDep.put( winserviceCheckSelected, "true" );
        userNameDep.put( winserviceCheckSelected, "true" );
        setWidgetDefaulterDependancies( userName_text, enableDep );
        // Only the user name field and the startup combo get defaulter dependencies.
        // setWidgetDefaultValue uses them when it looks up the combo's default.
        setWidgetDefaulterDependancies( startupType_combo, userNameDep );
    }
    
    @Override
    public void widgetSelected( SelectionEvent e ) {
        // The check box state is read before any branching, so it decides what reaches the model
        // even when the event came from a radio button or the combo.
        final boolean service_enabled = enable_check.getSelection();

        // Only a check box event changes the enabled state and writes the check box's own value to
        // the model.
        if (e.getSource( ) == enable_check) {
            enableAll( service_enabled );
            addDataToDataModel( enable_check, Boolean.toString( service_enabled ) );
        }

        if (service_enabled) {
            // getSelectionIndex returns -1 when nothing is selected. For example, with no item
            // chosen the index becomes 0 and the first entry of S_SERVICE_STARTUP_TYPES is stored.
            int startupType = startupType_combo.getSelectionIndex( );
            if( startupType == -1 )
                startupType = 0;
            addDataToDataModel( startupType_combo, PMTConstants.S_SERVICE_STARTUP_TYPES[startupType] );
            final boolean local_account = localAccount_radio.getSelection();

            // This runs after any enableAll call, so the account fields end up enabled only for
            // the specified user account, even though enableAll(true) has just enabled them.
            enableUserNameAndPassword( !local_account );
            if (local_account) {
                addDataToDataModel( localAccount_radio, "localsystem" );
                // Switching back to the local account drops any stored user name and password,
                // along with their messages.
                removeUserAccountDataFromModel();
            } else {
                addDataToDataModel( userAccount_radio, "specifieduser" );
                // The text is copied as it stands at the moment of selection. Later edits reach
                // the model through modifyText.
                addDataToDataModel( userName_text, userName_text.getText() );
                addDataToDataModel( password_pwd, password_pwd.getText() );
            }
        }
        else {
            // When the service is disabled, every entry except the check box value is removed.
            // That value was stored above when the box itself was the event source.
            removeAllDataFromModel( );
        }
    }

    /**
     * Removes the user entries (which also clears their messages), then the shared account type
     * key and the startup type.
     */
    private void removeAllDataFromModel() {
        removeUserAccountDataFromModel();
        removeDataFromDataModel( getWidgetDataKey( localAccount_radio) );
        removeDataFromDataModel( getWidgetDataKey( userAccount_radio ) );
        removeDataFromDataModel( getWidgetDataKey( startupType_combo ) );
    }

    private void removeUserAccountDataFromModel() {
        removeDataFromDataModel( getWidgetDataKey( userName_text ) );
        removeDataFromDataModel( getWidgetDataKey( password_pwd ) );
        // Messages are cleared together with the data, so no error stays on screen for a field
        // whose value is gone.
        removeMessages();
    }

    /**
     * reportMessages runs after both keys are removed so the message display is refreshed once.
     */
    private void removeMessages() {
        removeAMessageKey( getWidgetDataKey( userName_text ) );
        removeAMessageKey( getWidgetDataKey( password_pwd ) );
        reportMessages();
    }
    
    // Enable or disable the use name and password fields  
    private void enableUserNameAndPassword(final boolean enable) {
        userName_label.setEnabled( enable );
        userName_text.setEnabled( enable );
        password_label.setEnabled( enable );
        password_pwd.setEnabled( enable );
    }

    /**
     * Also enables the user name and password fields. widgetSelected then sets their real state
     * from the selected radio button.
     */
    private void enableAll( final boolean enable ) {
        enableUserNameAndPassword( enable );
        localAccount_radio.setEnabled( enable );
        userAccount_radio.setEnabled( enable );
        startupType_combo.setEnabled( enable );
        startupType_label.setEnabled( enable );
    }
    
    // set defaults 
    private void setDefaults( ) {
        // The class name is passed to the logger as the class argument of logp, and "setDefaults"
        // as the method.
        String methodName = BSPACEWinServicePanel.class.getName();
        Logger logger = LoggerFactory.createLogger( BSPACEWinServicePanel.class );
        try {
            // The selections are set first, then the default text and combo values, and only then
            // is the synthetic event fired, so the model receives the final widget state.
            enable_check.setSelection( true );
            localAccount_radio.setSelection( true );
            setWidgetDefaultValue( userName_text);
            setWidgetDefaultValue( startupType_combo );
            // The fields start disabled to match the preselected local account.
            enableUserNameAndPassword( false );
            // A SelectionEvent takes its source from event.widget, so widgetSelected sees the
            // check box as the source. It then enables the controls and writes the check box,
            // startup type and account type values.
            Event event = new Event();
            event.widget = enable_check;
            widgetDefaultSelected( new SelectionEvent( event ) );
        }
        catch (NullPointerException e) {
            logger.logp( Level.SEVERE, methodName, "setDefaults", "Defaulter Execution exception");
            LogUtils.logException(logger, e);
        }
    }

    @Override
    public void setWidgetDefaultValue( final Widget widget ) {
        
        // a combo selects the startup type matching its default value,
        // or the first entry if no entry matches
        if( widget instanceof Combo )  {
            // A combo is handled here and every other widget goes to the superclass. The value is
            // a startup type name, which getDefaultValueIndex turns into an item index.
            String value = null;
            String[] widgetkey = new String[1];
            Hashtable<String, String> validationDependenies = new Hashtable<String, String>( );

            // look up the default value by the widget's data key
            widgetkey[0] = getWidgetDataKey( widget );

            // When the widget has defaulter dependencies, its default is looked up with them,
            // using its data key. Otherwise the plain default for that key is used.
            if( widgetHasDefaulterDependancies( widget ) )
                value = (String) (WSProfileUtilities.getDefaultValues( widgetkey, getWidgetDefaulterDependancies( widget ) )).get(widgetkey[0]);
            else
                value = WSProfileUtilities.getDefaultValue( widgetkey[0] );

            // A null default becomes an empty string before the index lookup.
            if( value == null )
                value = "";
            
            ((Combo)widget).select( getDefaultValueIndex( value ) );
        }
        else {
            // call super
            super.setWidgetDefaultValue( widget );
        }
    }

    // support method to return the items index
    private int getDefaultValueIndex( final String value ) {
        // match widget item value against the contents of arrays
        int count = 0;
        // The first entry that matches, ignoring case, wins. For example, a value equal to the
        // second entry returns 1. Any value that matches nothing falls through to index 0.
        for ( count = 0; count < PMTConstants.S_SERVICE_STARTUP_TYPES.length; count++ ) {
            if ( PMTConstants.S_SERVICE_STARTUP_TYPES[count].equalsIgnoreCase( value ) )
                    return count;
        }
        return 0;       // return default
    }
    
    /**
     * A default selection, such as pressing Enter, is treated like a click. setDefaults depends on
     * this to push its initial values.
     */
    @Override
    public void widgetDefaultSelected( SelectionEvent e ) {
        // redirect to widgetSelected
        widgetSelected( e );
    }

    /**
     * The page counts as visited only on win32, and only when getResultOfValidateCurrentUserCall
     * returns 1. On every other platform it returns false.
     */
    public boolean isVisited( ) {
        if( UIUtilities.isCurrentOS( "win32" ) ) {
            if( WSProfileUtilities.getResultOfValidateCurrentUserCall() == 1 )
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Builds a modify event for the given widget so that the validation in modifyText runs without
     * any typing, then refreshes the wizard buttons.
     */
    private void throwModifyTextEvent(Widget w){
        Event event = new Event();
        event.widget = w;
        modifyText(new ModifyEvent(event));
        updateButtons();
    } 
    
    public void modifyText(ModifyEvent e) {
        // Messages from an earlier check are removed before the superclass handles the change, so
        // only problems raised by the current values remain.
        if (!(getWizardFragmentErrorMessages().isEmpty())) {
            removeMessages();
        }
        super.modifyText(e);
    }
    
    /**
     * The account validators are normally left out. They are switched on only while this check
     * runs and switched off again on both outcomes, so typing on the page never triggers them.
     */
    public void nextPressed(){
        if (enable_check.getSelection()) {
            enableUserNameAndPasswordSystemValidation(true);
            throwModifyTextEvent(userName_text);
            // Any error message keeps the user on this page. setComplete(false) and updateButtons
            // reflect that in the wizard's buttons.
            if (getWizardFragmentErrorMessages().isEmpty()) {
                super.nextPressed();
                enableUserNameAndPasswordSystemValidation(false);
            } else { 
                setComplete(false);
                updateButtons();
                enableUserNameAndPasswordSystemValidation(false);                
            }
        } else {
            // With the service disabled, the account fields are not checked.
            super.nextPressed();
        }
    }
    
    /**
     * The check box gets focus first, and the text is reset before the superclass launches the
     * page.
     */
    public void launch() {
        // set the focus on the check box
        enable_check.setFocus();
        
        // for templates other than the default one, reset the text of
        // the check box from the current template type
        if( !PMTWizardPageManager.getCurrentTemplate().getType().equalsIgnoreCase( "default" ) ) {
            // For templates other than "default", the key uses the template type's resource bundle
            // tag and is read from the general bundle, without a product name argument.
            final String checkText = "ServiceSettingsPanel.check." + UIUtilities.getTemplateTypeResourceBundleTag();
            enable_check.setText( ResourceBundleUtils.getLocaleString( checkText ) );
        }
        super.launch();
    }

    /**
     * Setup if the system needs to perform validation of the username and password input
     * 
     * @param perform_validation true means use the system validation and false means to bypass
     */
    private void enableUserNameAndPasswordSystemValidation(final boolean perform_validation) {
        if (perform_validation) {
            // Removing an entry from the omit list lets that validator run. The user name is
            // checked by two validators and the password by one.
            EnvironmentUtilities.removeOmitValidationArgumentValue( "winserviceUserName", "serviceUserAccountValidator");
            EnvironmentUtilities.removeOmitValidationArgumentValue( "winserviceUserName", "userAdminPrivilegeValidator" );
            EnvironmentUtilities.removeOmitValidationArgumentValue( "winservicePassword", "serviceUserAccountValidator");
        } else {
            // Adding the same three entries to the omit list makes validation skip these
            // validators for the user name and password.
            EnvironmentUtilities.addOmitValidationArgumentValue( "winserviceUserName", "serviceUserAccountValidator" );
            EnvironmentUtilities.addOmitValidationArgumentValue( "winserviceUserName", "userAdminPrivilegeValidator" );
            EnvironmentUtilities.addOmitValidationArgumentValue( "winservicePassword", "serviceUserAccountValidator" );
        }
    }
}
