/*
 * Rewrites the extendedDocumentRoot JSP attribute in a deployed web module's ibm-web-ext.xmi. It
 * finds plugin directories under a root by name prefix and builds a comma-separated path list from
 * them. It then removes the earlier generated jspAttributes element, appends a new one and writes
 * the file back. All directory and file checks run before the XML is parsed, so a failed check
 * leaves the file unchanged.
 */
package com.ibm.mm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

public class ExtendedRootUtil {

    /**
     * set the extendeddocumentroot in coreProfileRoot/config/cells/ibmCell/applications/mm.was.ear.ear/deployments/mm.was.ear/mm.runtime.was.war/WEB-INF/ibm-web-ext.xmi
     * @param wasRoot
     * @param coreProfileRoot
     * @param resourcePath
     * @param ibmCell
     * @throws Exception
     */
    public static void addExtendedDocumentRoot(String wasRoot, String coreProfileRoot, String resourcePath, String ibmCell) throws Exception{
        String rootPath = null;   
        
        if ( (null == resourcePath) || "".equals(resourcePath)) {
            //use default path <WAS_ROOT>/../mm/eclipse/plugins 
            rootPath = wasRoot + File.separator + ".." + File.separator + "mm"+ File.separator + "eclipse" + File.separator + "plugins";
        } else {
            //use resourcePath directly if the ROOT_PATH parameter has value
            rootPath = resourcePath;
        }
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            throw new Exception(CommandMessages.getString(CommandMessageKey.DIRECTORY_NOT_FOUND, rootPath));
        }
        
        //get all plugins which have the prefix - com.ibm.mm.enabler, com.ibm.mm.builder, com.ibm.mm.framework.rest.next, com.ibm.mm.framework.rest, com.ibm.mm.framework.administration
        String[] enabler = rootDir.list(new FileNamePrefixFilter("com.ibm.mm.enabler_"));
        String[] builder = rootDir.list(new FileNamePrefixFilter("com.ibm.mm.builder_"));
        String[] rest = rootDir.list(new FileNamePrefixFilter("com.ibm.mm.framework.rest.next_"));
        String[] rest_deprecated = rootDir.list(new FileNamePrefixFilter("com.ibm.mm.framework.rest_"));
        String[] admin = rootDir.list(new FileNamePrefixFilter("com.ibm.mm.framework.administration_"));
        
        // The deprecated rest group is left out of this check because it is optional.
        if ( (rest.length < 1) || (admin.length < 1) || (enabler.length < 1) || (builder.length < 1)) {
        	throw new Exception(CommandMessages.getString(CommandMessageKey.JSP_PLUGINS_EXIST));
        }
        
        //use the first matching enabler plugin
        String path = rootPath + File.separator + enabler[0];
        String resoucesPath = rootPath + File.separator + enabler[0] + File.separator + "resources";
        
        if (!new File(resoucesPath).exists()) {
            throw new Exception(CommandMessages.getString(CommandMessageKey.DIRECTORY_NOT_FOUND, resoucesPath));
        }
        
        // The final order is: enabler directory, enabler resources, builder resources, rest next,
        // administration, then the deprecated rest when present. For example, root "/p" starts the
        // list with "/p/com.ibm.mm.enabler_X,/p/com.ibm.mm.enabler_X/resources".
        String extendedRoot = path + "," + resoucesPath;
        
        path = rootPath + File.separator + builder[0];
        resoucesPath = rootPath + File.separator + builder[0] + File.separator + "resources";
        
        if (!new File(resoucesPath).exists()) {
            throw new Exception(CommandMessages.getString(CommandMessageKey.DIRECTORY_NOT_FOUND, resoucesPath));
        }
        // Only the builder resources directory is added, not the builder directory itself.
        extendedRoot = extendedRoot + "," + resoucesPath;
        
        extendedRoot = extendedRoot + "," + rootPath + File.separator + rest[0] ;
        extendedRoot = extendedRoot + "," + rootPath + File.separator + admin[0];
        
        //the deprecated rest plugin is optional
        if (rest_deprecated.length >0) {
        	extendedRoot = extendedRoot + "," + rootPath + File.separator + rest_deprecated[0];
        }
        
        //replace all of the "\" to "/" for corresponding in IBM-WEB-EXT.XMI file
        extendedRoot = extendedRoot.replaceAll("\\\\", "/");
        
        //replace extendedDocumentRoot in the IBM-WEB-EXT.XMI file
        String webExtXMIPath = coreProfileRoot + File.separator 
                                                                           + "config" + File.separator
                                                                           + "cells" + File.separator
                                                                           + ibmCell + File.separator
                                                                           + "applications" + File.separator
                                                                           + "mm.was.ear.ear" + File.separator
                                                                           + "deployments" + File.separator
                                                                           + "mm.was.ear" + File.separator
                                                                           + "mm.runtime.was.war" + File.separator
                                                                           + "WEB-INF" + File.separator
                                                                           + "ibm-web-ext.xmi";
        File webExtXMIFile = new File(webExtXMIPath);
        if (!webExtXMIFile.exists()) {
            throw new Exception(CommandMessages.getString(CommandMessageKey.FILE_NOT_FOUND, webExtXMIPath));
        }
        
        DOMParser parser = new DOMParser();
        //do not resolve external entities or DTDs
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        parser.parse(webExtXMIPath);

        org.w3c.dom.Document doc = parser.getDocument();
        org.w3c.dom.Element webappExtension = doc.getDocumentElement();

        
        if (null == webappExtension) {
            throw new Exception(CommandMessages.getString(CommandMessageKey.NO_XML_ELEMENT_FOUND_IN_FILE, "WebAppExtension", webExtXMIPath));            
        }
             
        //get all the JspAttributes elements and store those with extendedDocumentRoot attribute
        ArrayList jspAttributeElements = new ArrayList();
        // getElementsByTagName searches all descendants, not only direct children.
        org.w3c.dom.NodeList children = webappExtension.getElementsByTagName("jspAttributes");
        for (int i = 0 ; i < children.getLength() ; i++) {
                org.w3c.dom.Element jspAttribute = (org.w3c.dom.Element)children.item(i);
                String jspAttributeId = jspAttribute.getAttributeNS("http://www.omg.org/XMI", "id");
                String jspAttributeName = jspAttribute.getAttribute("name");
                // Only elements with both the XMI id JSPAttribute_NEW and the name
                // extendedDocumentRoot are removed; extendedDocumentRoot entries with other ids
                // stay in place.
                if (("JSPAttribute_NEW".equals(jspAttributeId)) && ("extendedDocumentRoot".equals(jspAttributeName))) {
                        jspAttributeElements.add(jspAttribute);
                }
        }

        //delete all the jsp attributes elements from jspAttributeElements array list
        for (int i = 0 ; i < jspAttributeElements.size() ; i++) {
                org.w3c.dom.Element jspAttribute = (org.w3c.dom.Element)jspAttributeElements.get(i);
                org.w3c.dom.Element parent = (org.w3c.dom.Element)jspAttribute.getParentNode();
                parent.removeChild(jspAttribute);
        }
        
        //the extendeddocumentroot value is replaced on every run
        org.w3c.dom.Element jspAttributes = doc.createElement("jspAttributes");
        // The id is set in the XMI namespace with the same value the lookup above matches, so the
        // next run finds and replaces this element.
        jspAttributes.setAttributeNS("http://www.omg.org/XMI", "xmi:id",
                        "JSPAttribute_NEW");
        jspAttributes.setAttribute("name", "extendedDocumentRoot");
        jspAttributes.setAttribute("value", extendedRoot);
        // The new element is always appended as the last child of the root, wherever the old one
        // sat.
        webappExtension.appendChild(jspAttributes);
        
        // Opening the stream truncates the file at once, and it stays empty until serialize writes
        // the new content.
        FileOutputStream fos = new FileOutputStream(webExtXMIPath);
        // The third argument turns indenting on; together with the next lines this gives a
        // one-space indent.
        OutputFormat format = new OutputFormat("XML", "UTF-8", true);
        //Make sure the format is indent.
        format.setIndent(1);
        format.setIndenting(true);

        XMLSerializer xmlse = new XMLSerializer(fos, format);
        xmlse.asDOMSerializer();
        xmlse.serialize(webappExtension);
        fos.close();
        
        return;
    }
    
 
}
