// Stand-in for the wizard tool's creation options panel: typical or advanced profile creation.
package com.ibm.ws.pmt.wizards.fragments;

import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizard;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CreationOptionsPanel extends WizardFragment {
    private Button typical_radio, advanced_radio;
    private StyledText typical_st, advanced_st;

    public CreationOptionsPanel() {
        this("CreationOptionsPanel");
    }

    public CreationOptionsPanel(String pageName) {
        super(pageName);
    }

    protected CreationOptionsPanel(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createPanelControl(Composite parent) {
        Widgets.grid(parent, 2);
        setTitle(ResourceBundleUtils.getLocaleString("CreationOptionsPanel.title"));
        Widgets.styled(parent, ResourceBundleUtils.getLocaleString("CreationOptionsPanel.description"), 2);
        typical_radio = Widgets.button(parent, SWT.RADIO, ResourceBundleUtils.getLocaleString("CreationOptionsPanel.typical"), 2);
        typical_radio.setSelection(true);
        typical_st = Widgets.styled(parent, ResourceBundleUtils.getLocaleString("CreationOptionsPanel.typical.descr"), 2);
        advanced_radio = Widgets.button(parent, SWT.RADIO, ResourceBundleUtils.getLocaleString("CreationOptionsPanel.advanced"), 2);
        advanced_st = Widgets.styled(parent, ResourceBundleUtils.getLocaleString("CreationOptionsPanel.advanced.descr"), 2);
    }

    public StyledText getTypical_st() {
        return typical_st;
    }

    public StyledText getAdvanced_st() {
        return advanced_st;
    }

    public void nextPressed() {
        ((PMTWizard) getWizard()).setAdvanced(advanced_radio.getSelection());
        super.nextPressed();
    }

    public void launch() {
        if (typical_radio.getSelection()) {
            typical_radio.setFocus();
        } else if (advanced_radio.getSelection()) {
            advanced_radio.setFocus();
        }
        super.launch();
    }
}
