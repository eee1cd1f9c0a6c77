// Stand-in for the wizard tool's node, host and cell name panel: builders and hooks its subclasses reuse.
package com.ibm.ws.pmt.wizards.fragments;

import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.uiutilities.HyperLink;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class GenericNodeAndCellNamePanel extends WizardFragment {
    protected String s_page_title_key = "NodeAndCellNamePanel.title";
    protected String s_page_description_key = "NodeAndCellNamePanel.description";
    protected String s_nodeName_description_key = "NodeAndCellNamePanel.labelNodeName.description";
    protected int ncol = 2;

    private Label nodeName_label, serverName_label, hostName_label, cellName_label;
    private Text nodeName_text, serverName_text, hostName_text, cellName_text;

    public GenericNodeAndCellNamePanel() {
        super("GenericNodeAndCellNamePanel");
    }

    public void createPanelControl(Composite parent) {
        createGridLayout(parent);
        setTitle(getPageTitle());
        createDescriptionWidget(parent);
        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1, false, false);
        createNodeNameLabel(parent);
        createNodeNameText(parent);
        createServerNameLabel(parent);
        createServerNameText(parent);
        createHostNameLabel(parent);
        createHostNameText(parent);
        createCellNameLabel(parent);
        createCellNameText(parent);
        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1, false, false);
        createNodeNameDescriptor(parent);
        createNodeNameDescriptorLabel(parent);
        createServerNameDescriptor(parent);
        createServerNameDescriptorLabel(parent);
        createHostNameDescriptor(parent);
        createHostNameDescriptorLabel(parent);
        createCellNameDescriptor(parent);
        createCellNameDescriptorLabel(parent);
        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1, false, false);
        createNamingRulesLabel(parent);
        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1, false, false);
        createInfoCentreFootNote(parent);
        createInfoCentreHyperLink(parent);
        setWidgetDataKeys();
        associateMetaNames();
        addModifyListeners();
        setDefaults();
    }

    protected void createGridLayout(Composite parent) {
        Widgets.grid(parent, ncol);
    }

    protected String getPageTitle() {
        return ResourceBundleUtils.getLocaleString(s_page_title_key);
    }

    protected void createDescriptionWidget(Composite parent) {
        Widgets.styled(parent, getDescriptionText(), ncol);
    }

    public String getDescriptionText() {
        return ResourceBundleUtils.getLocaleString(s_page_description_key);
    }

    protected void createNodeNameLabel(Composite parent) {
        nodeName_label = Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.labelNodeName"), 1);
    }

    protected void createNodeNameText(Composite parent) {
        nodeName_text = Widgets.text(parent, SWT.NONE, 1);
    }

    protected void createServerNameLabel(Composite parent) {
        serverName_label = Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.labelServerName"), 1);
    }

    protected void createServerNameText(Composite parent) {
        serverName_text = Widgets.text(parent, SWT.NONE, 1);
    }

    protected void createHostNameLabel(Composite parent) {
        hostName_label = Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.labelHostName"), 1);
    }

    protected void createHostNameText(Composite parent) {
        hostName_text = Widgets.text(parent, SWT.NONE, 1);
    }

    protected void createCellNameLabel(Composite parent) {
        cellName_label = Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.labelCellName"), 1);
    }

    protected void createCellNameText(Composite parent) {
        cellName_text = Widgets.text(parent, SWT.NONE, 1);
    }

    protected void createNodeNameDescriptor(Composite parent) {
        Widgets.label(parent, nodeName_label.getText(), 1);
    }

    protected void createNodeNameDescriptorLabel(Composite parent) {
        Widgets.label(parent, getNodeNameDescriptorText(), 1);
    }

    protected void createServerNameDescriptor(Composite parent) {
        Widgets.label(parent, serverName_label.getText(), 1);
    }

    protected void createServerNameDescriptorLabel(Composite parent) {
        Widgets.label(parent, getServerNameDescriptorText(), 1);
    }

    protected void createHostNameDescriptor(Composite parent) {
        Widgets.label(parent, hostName_label.getText(), 1);
    }

    protected void createHostNameDescriptorLabel(Composite parent) {
        Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.labelHostName.description"), 1);
    }

    protected void createCellNameDescriptor(Composite parent) {
        Widgets.label(parent, cellName_label.getText(), 1);
    }

    protected void createCellNameDescriptorLabel(Composite parent) {
        Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.labelCellName.description"), 1);
    }

    protected void createNamingRulesLabel(Composite parent) {
        Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.namingRules"), ncol);
    }

    protected void createInfoCentreFootNote(Composite parent) {
        Widgets.label(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.infoCenter"), 1);
    }

    protected void createInfoCentreHyperLink(Composite parent) {
        new HyperLink(parent, ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.moreInformation"))
                .setHref(getInfoCenterHyperLink());
    }

    protected String getInfoCenterHyperLink() {
        return ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.infoCenter.link");
    }

    protected String getServerNameDescriptorText() {
        return ResourceBundleUtils.getLocaleString("NodeAndCellNamePanel.labelServerName.description");
    }

    protected String getNodeNameDescriptorText() {
        return ResourceBundleUtils.getLocaleString(s_nodeName_description_key);
    }

    protected void setWidgetDataKeys() {
        setWidgetDataKey(nodeName_text, "nodeName");
        setWidgetDataKey(serverName_text, "serverName");
        setWidgetDataKey(hostName_text, "hostName");
        setWidgetDataKey(cellName_text, "cellName");
    }

    protected void associateMetaNames() {
        setWidgetMetaName(nodeName_text, UIUtilities.formatStringAsMetaName(nodeName_label.getText()));
        setWidgetMetaName(serverName_text, UIUtilities.formatStringAsMetaName(serverName_label.getText()));
        setWidgetMetaName(hostName_text, UIUtilities.formatStringAsMetaName(hostName_label.getText()));
        setWidgetMetaName(cellName_text, UIUtilities.formatStringAsMetaName(cellName_label.getText()));
    }

    protected void addModifyListeners() {
        nodeName_text.addModifyListener(this);
        serverName_text.addModifyListener(this);
        hostName_text.addModifyListener(this);
        cellName_text.addModifyListener(this);
    }

    protected void setDefaults() {
        setWidgetDefaultValue(hostName_text);
        setDefaulterDependancies();
        setWidgetDefaultValue(nodeName_text);
        setWidgetDefaultValue(serverName_text);
        setWidgetDefaultValue(cellName_text);
    }

    /** Node and cell names default from the host name. */
    public void setDefaulterDependancies() {
        Hashtable<String, String> deps = new Hashtable<String, String>();
        deps.put("hostName", hostName_text.getText());
        setWidgetDefaulterDependancies(nodeName_text, deps);
        setWidgetDefaulterDependancies(cellName_text, deps);
    }

    public void setInitialFocus() {
        hostName_text.setFocus();
    }

    public void launch() {
        setInitialFocus();
        addDataToDataModel(nodeName_text, nodeName_text.getText());
        addDataToDataModel(serverName_text, serverName_text.getText());
        addDataToDataModel(hostName_text, hostName_text.getText());
        addDataToDataModel(cellName_text, cellName_text.getText());
        super.launch();
    }

    public Text getNodeName_text() {
        return nodeName_text;
    }

    public Text getServerName_text() {
        return serverName_text;
    }

    public Text getHostName_text() {
        return hostName_text;
    }

    public Text getCellName_text() {
        return cellName_text;
    }

    public Label getNodeName_label() {
        return nodeName_label;
    }

    public Label getServerName_label() {
        return serverName_label;
    }

    public Label getHostName_label() {
        return hostName_label;
    }

    public Label getCellName_label() {
        return cellName_label;
    }
}
