/*
 * Reads an XML registry file and collects the template attribute of each augmentor element under
 * one named profile. The file path and profile name are fixed at construction. getAugmentors
 * builds a new parser and parses the file on every call, then takes the first profile element
 * whose trimmed name attribute equals the profile name. It returns that profile's templates in
 * document order. A missing file yields an empty vector rather than an error.
 */
package com.ibm.bpm.command;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** 
 * This class parses the installed augmentor information from the profile registry 
 */
public class ProfileRegistryXMLHandler {
    /**
     * copyright
     */
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$
    
    private static final String S_ELEM_NAME="profile";
    
    private static final String S_NAME="name";
    
    private static final String S_TEMPLATE="template";
    
    private static final String S_AUGMENTOR="augmentor";
    
    private String filePath;
    
    private String profileName;
    
    private Document doc;
    
    private DocumentBuilderFactory factory;
    
    private DocumentBuilder builder;
    
    private Element root;
    
    private Element profileElem;
    
    public ProfileRegistryXMLHandler(String path,String profileName)
    {
        setFilePath(path);
        setProfileName(profileName);
    }
    
    private String getFilePath(){
        return this.filePath;
    }
    
    private void setFilePath(String path){
        this.filePath=path;
    }
    
    /**
     * Creates a fresh namespace-aware parser on each call. Turning off external general and
     * parameter entities and entity expansion keeps parsing from pulling in content from outside
     * the file.
     */
    private void initDoc() throws ParserConfigurationException{        
        factory=DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // do not resolve external entities
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
        factory.setExpandEntityReferences(false);
        builder=factory.newDocumentBuilder();          
    }
    
    /**
     * This method parses all the augmentors present in a given profile in the profile registry
     * @return A vector of type String which contains all the installed augmentors from the profile registry
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     */
    public Vector<String> getAugmentors() throws ParserConfigurationException, IOException, SAXException
    {
        // Stays empty when the file is absent or no profile matches. getElementsByTagName searches
        // all descendants, so profile elements nested at any depth are considered.
        Vector<String> v=new Vector<String>();
        if(doesProfileRegistryFileExists()) 
        {
            initDoc();
            doc=builder.parse(getFilePath());
            root=doc.getDocumentElement();
            NodeList profiles=root.getElementsByTagName(S_ELEM_NAME);
            for(int i=0;i<profiles.getLength();i++)
            {
                profileElem=(Element)profiles.item(i);
                // Only the attribute is trimmed, not the stored name: attribute ' p1 ' matches
                // 'p1', but a stored ' p1 ' never matches. A null profile name never matches.
                if(profileElem.getAttribute(S_NAME).trim().equals(getProfileName()))
                {
                    NodeList augmentors=profileElem.getElementsByTagName(S_AUGMENTOR);
                    for(int j=0;j<augmentors.getLength();j++)
                    {
                       Element augElem=(Element)augmentors.item(j);
                       // An augmentor element without a template attribute adds an empty string,
                       // because getAttribute returns "" for absent attributes.
                       v.add(augElem.getAttribute(S_TEMPLATE));                     
                    }
                    break;
                }
            }
        }
        return v;
    }
    
    private boolean doesProfileRegistryFileExists(){
        return new File(getFilePath()).exists();
    }
    
    private void setProfileName(String profileName){
        this.profileName=profileName;
    }
    
    private String getProfileName(){
        return this.profileName;
    }
}
