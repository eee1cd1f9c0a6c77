// Stand-in for a profile template as the wizard tool knows it, read from template.properties in its folder.
package com.ibm.ws.pmt.extensions;

import java.io.File;
import java.util.Properties;

public class Template {
    private final File folder;
    private final Properties props;

    Template(File folder, Properties props) {
        this.folder = folder;
        this.props = props;
    }

    public String getId() {
        return props.getProperty("id");
    }

    public String getProductId() {
        return props.getProperty("productId");
    }

    /** The template type, e.g. "default" or "dmgr". */
    public String getType() {
        return props.getProperty("type");
    }

    /** The tag host texts are keyed by, e.g. "appsrv" or "dmgr". */
    public String getTypeTag() {
        return props.getProperty("tag");
    }

    /** One of standalone, dmgr, managed, secureproxy. */
    public String getKind() {
        return props.getProperty("kind");
    }

    public String getShortDescription() {
        return props.getProperty("shortDescription");
    }

    public String getLocation() {
        return folder.getAbsolutePath();
    }

    public File getProfileTemplatePath() {
        return folder.getAbsoluteFile();
    }
}
