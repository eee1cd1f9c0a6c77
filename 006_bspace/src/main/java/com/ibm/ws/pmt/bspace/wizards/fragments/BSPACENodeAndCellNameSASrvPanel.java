/*
 * Builds the node, host, server and cell name page for a standalone server profile by calling the
 * inherited widget factories in a fixed order. Each text field is then wired to a data-model key,
 * a meta name taken from its label, and a modify listener. Defaults are filled last, host name
 * first, because the host's value is handed to the node and cell name defaulters. The description,
 * server descriptor and info center link come from the product bundle; the node name descriptor
 * comes from the common bundle, with an ND-specific variant.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.install.configmanager.logging.LogUtils;
import com.ibm.ws.install.configmanager.logging.LoggerFactory;
import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.resourcebundle.ResourceBundleUtils;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;
import com.ibm.ws.pmt.wizards.fragments.GenericNodeAndCellNamePanel;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Composite;

public class BSPACENodeAndCellNameSASrvPanel extends GenericNodeAndCellNamePanel {
    public final static String COPYRIGHT="\ufffd Copyright IBM Corporation 2009.";
    

    public static String S_DEFAULT_PAGE_NAME = "BSPACENodeAndCellNameSASrvPanel";    
    /**
     * Bundle key for the node name descriptor, used for an ND edition outside the secure proxy
     * template.
     */
    protected String s_nodeName_nd_description_key;

	private static final Logger LOGGER = LoggerFactory.createLogger(BSPACENodeAndCellNameSASrvPanel.class);
	private static final String S_CLASS_NAME = BSPACENodeAndCellNameSASrvPanel.class.getName();
	
    /**
     * Only bundle keys are set here; the page name is left to the parent's no-argument
     * constructor.
     */
    public BSPACENodeAndCellNameSASrvPanel() {
        s_page_title_key = "NodeAndCellNamePanel.title.default";
        s_page_description_key = "NodeAndCellNamePanel.config.description.default";
        s_nodeName_nd_description_key = "NodeAndCellNamePanel.labelNodeName.description.default.nd";
    }

    
    /* (non-Javadoc)
     * @see com.ibm.ws.pmt.wizards.fragments.GenericNodeAndCellNamePanel#createPanelControl(org.eclipse.swt.widgets.Composite)
     */
    public void createPanelControl(Composite parent) {
        createGridLayout(parent);
        
        setTitle(getPageTitle());
        
        createDescriptionWidget(parent);
    
        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1,false,false);
       
        // The labels must exist before associateMetaNames runs, because each meta name is built
        // from its label's text.
        createNodeNameLabel(parent);
        createNodeNameText(parent);
        createServerNameLabel(parent);
        createServerNameText(parent);
        createHostNameLabel(parent);
        createHostNameText(parent);
        createCellNameLabel(parent);
        createCellNameText(parent);
        
        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1,false,false);

        createNodeNameDescriptor(parent);
        createNodeNameDescriptorLabel(parent);
        createServerNameDescriptor(parent);
        createServerNameDescriptorLabel(parent);
        createHostNameDescriptor(parent);
        createHostNameDescriptorLabel(parent);
        createCellNameDescriptor(parent);
        createCellNameDescriptorLabel(parent);


        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1,false,false);
        
        createNamingRulesLabel(parent);
       
        UIUtilities.addSpaceFiller(parent, 0, 1, 1, ncol, 1,false,false);
        
        createInfoCentreFootNote(parent);
        createInfoCentreHyperLink(parent);
              
        /*
         * Assign each field a key in the map data model
         */
        setWidgetDataKeys();
        
        /**
         * Assign each swt object a key that is used for retrieving its metaname
         * from the resource bundle
         */
        associateMetaNames();
        
        /*
         * Add any modify listeners.
         */
        addModifyListeners();
        
        // setDefaulterDependancies looks up the host field's data key, which must already be
        // assigned by setWidgetDataKeys, so defaults come after the keys.
        setDefaults();

    }

    protected void setWidgetDataKeys() {
    
        setWidgetDataKey(getNodeName_text(), "nodeName");
        setWidgetDataKey(getHostName_text(), "hostName");
        setWidgetDataKey(getServerName_text(), "serverName");
        setWidgetDataKey(getCellName_text(), "cellName");
    }
    
    /**
     * Associate each swt object to a key which is retrieved from the resource
     * bundle so that the objects can be internationalized
     */
    protected void associateMetaNames() {
        // Each meta name is derived from the text shown on the matching label, so a localized
        // label yields a localized meta name.
        setWidgetMetaName(getNodeName_text(), UIUtilities.formatStringAsMetaName(getNodeName_label().getText()));
        setWidgetMetaName(getHostName_text(), UIUtilities.formatStringAsMetaName(getHostName_label().getText()));
        setWidgetMetaName(getServerName_text(), UIUtilities.formatStringAsMetaName(getServerName_label().getText()));
        setWidgetMetaName(getCellName_text(), UIUtilities.formatStringAsMetaName(getCellName_label().getText()));
    }
    
    protected String getInfoCenterHyperLink() {
		// Requires a current template. For a product id abc, the key becomes
		// info.center.hyperlink.nodeAndCell.abc.
		Template template = PMTWizardPageManager.getCurrentTemplate();
		String productId = template.getProductId();
		String templateKey = "info.center.hyperlink.nodeAndCell." + productId;
		return BSPACEResourceBundleUtils.getLocaleString(templateKey);
    }
    
    public String getDescriptionText() {
        String description = null; 
        // A fixed key read from the product bundle.
        description = BSPACEResourceBundleUtils.getLocaleString("NodeAndCellNameSASrvPanel.config.description.default");
        return description;
    }
    
    
    
    protected String getServerNameDescriptorText() {
        String serverNameDescriptor = null;
        // The descriptor text takes the product's short name as its argument.
        serverNameDescriptor = BSPACEResourceBundleUtils.getLocaleString("NodeAndCellNameSASrvPanel.labelServerName.description", BSPACEUIUtilities.getProductShortName());
        return serverNameDescriptor;
    }
    
    protected void addModifyListeners() {
        getNodeName_text().addModifyListener(this);
        getHostName_text().addModifyListener(this);
        getServerName_text().addModifyListener(this);
        getCellName_text().addModifyListener(this);
    }
    
    protected void setDefaults() {

        try{
            setWidgetDefaultValue(getHostName_text());
            // This must follow the host default, since it copies the host field's current text
            // into the node and cell dependencies.
            setDefaulterDependancies();
            setWidgetDefaultValue(getNodeName_text());
            setWidgetDefaultValue(getServerName_text());
            // the cell name is dependant on the hostname, so we must always set it
            setWidgetDefaultValue(getCellName_text());
        }catch(Throwable t){
        	// Any failure stops the remaining defaults. For example, if the host defaulter throws,
        	// node, server and cell are not defaulted. The error is logged at SEVERE with its
        	// stack.
        	LOGGER.logp(Level.SEVERE, S_CLASS_NAME, "setDefaults", "Defaulter Execution exception");
            LogUtils.logException(LOGGER, t);
        }
    }
    
    public void setDefaulterDependancies() {
		Template template = PMTWizardPageManager.getCurrentTemplate();
		
		// The node and cell defaulters share one table. It holds the template path and, under the
		// host field's data key, the host field's current text.
		Hashtable defaulterReferences = new Hashtable();
		
		defaulterReferences.put("templatePath", template.getProfileTemplatePath().toString());
		defaulterReferences.put(getWidgetDataKey(getHostName_text()),getHostName_text().getText());
		
		setWidgetDefaulterDependancies(getNodeName_text(), defaulterReferences);
		setWidgetDefaulterDependancies(getCellName_text(), defaulterReferences);
		
		// A fresh table, so the server name defaulter receives only the template path.
		defaulterReferences = new Hashtable();
		defaulterReferences.put("templatePath", template.getProfileTemplatePath().toString());
		
		setWidgetDefaulterDependancies(getServerName_text(), defaulterReferences);		
	}

    protected String getNodeNameDescriptorText() {
        String nodeNameDescriptor = null;
        // Example: an edition of "nd" outside the secure proxy template selects the ND key. Any
        // other edition, or the secure proxy template, selects the inherited
        // s_nodeName_description_key. Both keys are read from the common bundle, not the product
        // one.
        if (UIUtilities.getEdition().equalsIgnoreCase("ND") && (!UIUtilities.isSecureProxyTemplate())){
            nodeNameDescriptor = ResourceBundleUtils.getLocaleString(s_nodeName_nd_description_key);                        
        }else{
            nodeNameDescriptor = ResourceBundleUtils.getLocaleString(s_nodeName_description_key);
        }
        return nodeNameDescriptor;
    }
    
    /**
     * The node name field receives the initial focus.
     */
    public void setInitialFocus() {
    	getNodeName_text().setFocus();
    }
    
    
}
