// Stand-in for a profile registry entry: name, path, attributes and the templates that augmented it.
package com.ibm.wsspi.profile.registry;

import com.ibm.wsspi.profile.WSProfileTemplate;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Profile {
    private final String name;
    private final File path;
    private final Map<String, String> attributes;
    private final List<WSProfileTemplate> augmentations;

    public Profile(String name, File path, Map<String, String> attributes, List<WSProfileTemplate> augmentations) {
        this.name = name;
        this.path = path;
        this.attributes = attributes;
        this.augmentations = augmentations;
    }

    public String getName() {
        return name;
    }

    public File getPath() {
        return path;
    }

    /** An attribute recorded for the profile in the registry, such as "security"; null if absent. */
    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public Collection<WSProfileTemplate> getAugmentationTemplates() {
        return augmentations;
    }
}
