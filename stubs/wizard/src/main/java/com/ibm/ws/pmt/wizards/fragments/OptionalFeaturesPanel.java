// Stand-in for the wizard tool's optional features panel: a description and the development-server choice.
package com.ibm.ws.pmt.wizards.fragments;

import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.wizard.WizardFragment;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class OptionalFeaturesPanel extends WizardFragment {
    private Button developerServer_check;

    public OptionalFeaturesPanel(String pageName) {
        super(pageName);
    }

    protected OptionalFeaturesPanel(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createPanelControl(Composite parent) {
        Widgets.grid(parent, 1);
        setTitle(ResourceBundleUtils.getLocaleString("OptionalFeaturesPanel.title"));
        createDescriptionLabel(parent);
        developerServer_check = Widgets.button(parent, SWT.CHECK,
                ResourceBundleUtils.getLocaleString("OptionalFeaturesPanel.developerServer"), 1);
        setWidgetDataKey(developerServer_check, "isDeveloperServer");
        setWidgetDefaultValue(developerServer_check);
        developerServer_check.addSelectionListener(this);
    }

    protected void createDescriptionLabel(Composite parent) {
        Widgets.label(parent, ResourceBundleUtils.getLocaleString("OptionalFeaturesPanel.description"), 1);
    }

    public void launch() {
        addDataToDataModel(developerServer_check, Boolean.toString(developerServer_check.getSelection()));
        super.launch();
    }
}
