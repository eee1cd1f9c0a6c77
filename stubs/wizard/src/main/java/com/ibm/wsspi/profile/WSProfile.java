// Stand-in for the profile library's registry access: reads profileRegistry.xml in the tool's home folder.
package com.ibm.wsspi.profile;

import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The registry holds one {@code <profile name="" path="" ...attributes>} element per profile, with
 * an {@code <augmentor template=""/>} child per template applied to it. Paths are relative to the
 * tool's home folder.
 */
public class WSProfile {

    public static Profile getProfile(String name) throws WSProfileException {
        File home = TemplateExtensionManager.getHome();
        File registry = new File(home, "profileRegistry.xml");
        NodeList profiles;
        try {
            profiles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(registry)
                    .getElementsByTagName("profile");
        } catch (Exception e) {
            throw new WSProfileException("Cannot read the profile registry " + registry + ": " + e);
        }
        for (int i = 0; i < profiles.getLength(); i++) {
            Element p = (Element) profiles.item(i);
            if (!p.getAttribute("name").equals(name)) {
                continue;
            }
            Map<String, String> attributes = new HashMap<String, String>();
            NamedNodeMap attrs = p.getAttributes();
            for (int a = 0; a < attrs.getLength(); a++) {
                attributes.put(attrs.item(a).getNodeName(), attrs.item(a).getNodeValue());
            }
            List<WSProfileTemplate> augmentations = new ArrayList<WSProfileTemplate>();
            NodeList augmentors = p.getElementsByTagName("augmentor");
            for (int a = 0; a < augmentors.getLength(); a++) {
                String template = ((Element) augmentors.item(a)).getAttribute("template");
                augmentations.add(new WSProfileTemplate(new File(home, template).getAbsoluteFile()));
            }
            return new Profile(name, new File(home, p.getAttribute("path")).getAbsoluteFile(), attributes, augmentations);
        }
        throw new WSProfileException("No profile named " + name + " in " + registry);
    }
}
