// Stand-in for the wizard tool's administrative security panel: enable security, user name, password and its confirmation.
package com.ibm.ws.pmt.wizards.fragments;

import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.uiutilities.HyperLink;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AdminSecurityPanel extends WizardFragment {
    private static final String S_MESSAGE_KEY = "adminCredentials";
    private StyledText description_st;
    private Button enable_check;
    private Label userName_label;
    private Text userName_text, password_pwd, confirm_pwd;
    private HyperLink infoCenter_link;

    public AdminSecurityPanel(String pageName) {
        super(pageName);
    }

    protected AdminSecurityPanel(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createPanelControl(Composite parent) {
        Widgets.grid(parent, 2);
        setTitle(ResourceBundleUtils.getLocaleString("AdminSecurityPanel.title"));
        description_st = Widgets.styled(parent, getPanelDescription(), 2);
        createEnableSercurityCheckBox(parent);
        userName_label = Widgets.label(parent, ResourceBundleUtils.getLocaleString("AdminSecurityPanel.userName"), 1);
        userName_text = Widgets.text(parent, SWT.NONE, 1);
        Widgets.label(parent, ResourceBundleUtils.getLocaleString("AdminSecurityPanel.password"), 1);
        password_pwd = Widgets.text(parent, SWT.PASSWORD, 1);
        Widgets.label(parent, ResourceBundleUtils.getLocaleString("AdminSecurityPanel.confirmPassword"), 1);
        confirm_pwd = Widgets.text(parent, SWT.PASSWORD, 1);
        infoCenter_link = new HyperLink(parent, ResourceBundleUtils.getLocaleString("AdminSecurityPanel.moreInformation"));
        setWidgetDataKey(enable_check, "enableAdminSecurity");
        setWidgetDataKey(userName_text, "adminUserName");
        setWidgetDataKey(password_pwd, "adminPassword");
        setWidgetMetaName(userName_text, UIUtilities.formatStringAsMetaName(userName_label.getText()));
        setWidgetDefaultValue(enable_check);
        setWidgetDefaultValue(userName_text);
        userName_text.addModifyListener(this);
        password_pwd.addModifyListener(this);
        confirm_pwd.addModifyListener(this);
        addDataToDataModel(enable_check, Boolean.toString(enable_check.getSelection()));
        addDataToDataModel(userName_text, userName_text.getText());
        addDataToDataModel(password_pwd, password_pwd.getText());
        enableFields();
    }

    protected void createEnableSercurityCheckBox(Composite parent) {
        enable_check = new Button(parent, SWT.CHECK);
        enable_check.setText(ResourceBundleUtils.getLocaleString("AdminSecurityPanel.enable"));
        enable_check.addSelectionListener(this);
    }

    protected String getPanelDescription() {
        return ResourceBundleUtils.getLocaleString("AdminSecurityPanel.description");
    }

    protected boolean forceAdminSecurity() {
        return false;
    }

    public StyledText getDescription_st() {
        return description_st;
    }

    public Button getEnable_check() {
        return enable_check;
    }

    public Text getUserName_text() {
        return userName_text;
    }

    public Text getPassword_pwd() {
        return password_pwd;
    }

    public HyperLink getInfoCenter_link() {
        return infoCenter_link;
    }

    /** An edit of the credentials withdraws the complaint of the last Next. */
    public void modifyText(ModifyEvent e) {
        removeAMessageKey(S_MESSAGE_KEY);
        super.modifyText(e);
        if (e.widget == confirm_pwd) {
            reportMessages();
            setComplete(getWizardFragmentErrorMessages().isEmpty());
            updateButtons();
        }
    }

    public void widgetSelected(SelectionEvent e) {
        if (e.widget == enable_check) {
            addDataToDataModel(enable_check, Boolean.toString(enable_check.getSelection()));
            enableFields();
        } else {
            super.widgetSelected(e);
        }
    }

    public void launch() {
        if (forceAdminSecurity()) {
            enable_check.setSelection(true);
            addDataToDataModel(enable_check, "true");
        }
        enable_check.setEnabled(!forceAdminSecurity());
        enableFields();
        enable_check.getParent().layout(true, true);
        super.launch();
    }

    /** With security on, the user name and a confirmed password are required. */
    public void nextPressed() {
        removeAMessageKey(S_MESSAGE_KEY);
        if (enable_check.getSelection()) {
            String error = null;
            if (userName_text.getText().trim().isEmpty()) {
                error = "AdminSecurityPanel.error.userName";
            } else if (password_pwd.getText().isEmpty()) {
                error = "AdminSecurityPanel.error.password";
            } else if (!password_pwd.getText().equals(confirm_pwd.getText())) {
                error = "AdminSecurityPanel.error.mismatch";
            }
            if (error != null) {
                addAMessageKey(S_MESSAGE_KEY, ResourceBundleUtils.getLocaleString(error));
                reportMessages();
                setComplete(false);
                return;
            }
        }
        reportMessages();
        super.nextPressed();
    }

    private void enableFields() {
        boolean enabled = enable_check.getSelection();
        userName_text.setEnabled(enabled);
        password_pwd.setEnabled(enabled);
        confirm_pwd.setEnabled(enabled);
    }
}
