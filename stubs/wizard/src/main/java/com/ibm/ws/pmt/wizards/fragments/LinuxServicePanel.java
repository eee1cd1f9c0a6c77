// Stand-in for the wizard tool's Linux service panel: whether to run the server as a service, and as which user.
package com.ibm.ws.pmt.wizards.fragments;

import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LinuxServicePanel extends WizardFragment {
    private StyledText description_st;
    private Button enable_check;
    private Label userName_label;
    private Text userName_text;

    public LinuxServicePanel(String pageName) {
        super(pageName);
    }

    protected LinuxServicePanel(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createPanelControl(Composite parent) {
        Widgets.grid(parent, 2);
        setTitle(ResourceBundleUtils.getLocaleString("LinuxServicePanel.title"));
        description_st = Widgets.styled(parent, ResourceBundleUtils.getLocaleString("LinuxServicePanel.description"), 2);
        enable_check = Widgets.button(parent, SWT.CHECK, ResourceBundleUtils.getLocaleString("LinuxServicePanel.check"), 2);
        userName_label = Widgets.label(parent, ResourceBundleUtils.getLocaleString("LinuxServicePanel.userName"), 1);
        userName_text = Widgets.text(parent, SWT.NONE, 1);
        setWidgetDataKey(enable_check, "enableService");
        setWidgetDataKey(userName_text, "serviceUserName");
        setWidgetMetaName(userName_text, UIUtilities.formatStringAsMetaName(userName_label.getText()));
        setWidgetDefaultValue(enable_check);
        setWidgetDefaultValue(userName_text);
        enable_check.addSelectionListener(this);
        userName_text.addModifyListener(this);
        enableUser();
    }

    public StyledText getDescription_st() {
        return description_st;
    }

    public Button getEnable_check() {
        return enable_check;
    }

    public void widgetSelected(SelectionEvent e) {
        super.widgetSelected(e);
        enableUser();
    }

    /** The user is asked for only while the service is wanted. */
    private void enableUser() {
        boolean enabled = enable_check.getSelection();
        userName_label.setEnabled(enabled);
        userName_text.setEnabled(enabled);
        if (enabled) {
            addDataToDataModel(userName_text, userName_text.getText());
        } else {
            removeDataFromDataModel("serviceUserName");
            removeAMessageKey("serviceUserName");
            reportMessages();
            setComplete(getWizardFragmentErrorMessages().isEmpty());
        }
    }

    public void launch() {
        addDataToDataModel(enable_check, Boolean.toString(enable_check.getSelection()));
        super.launch();
    }

    public boolean hasComposite() {
        return UIUtilities.isCurrentOS("linux");
    }
}
