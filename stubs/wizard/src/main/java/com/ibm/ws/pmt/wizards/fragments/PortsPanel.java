// Stand-in for the wizard tool's ports panel: one field per port the template lists, defaulted and validated from the template.
package com.ibm.ws.pmt.wizards.fragments;

import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class PortsPanel extends WizardFragment {
    private final List<Text> ports = new ArrayList<Text>();

    public PortsPanel() {
        super("PortsPanel");
    }

    public void createPanelControl(Composite parent) {
        Widgets.grid(parent, 2);
        setTitle(ResourceBundleUtils.getLocaleString("PortsPanel.title"));
        Widgets.styled(parent, getDescriptionText(), 2);
        for (String name : WSProfileUtilities.getDefaultValue("ports").split("\\s+")) {
            Widgets.label(parent, name, 1);
            Text port = Widgets.text(parent, SWT.NONE, 1);
            setWidgetDataKey(port, name);
            setWidgetMetaName(port, name);
            port.addModifyListener(this);
            setWidgetDefaultValue(port);
            ports.add(port);
        }
    }

    public String getDescriptionText() {
        return ResourceBundleUtils.getLocaleString("PortsPanel.description");
    }

    public void launch() {
        for (Text port : ports) {
            addDataToDataModel(port, port.getText());
        }
        super.launch();
    }
}
