// Stand-in for the profile library's template record: the folder the template lives in.
package com.ibm.wsspi.profile;

import java.io.File;

public class WSProfileTemplate {
    private final File path;

    public WSProfileTemplate(File path) {
        this.path = path;
    }

    public File getProfileTemplatePath() {
        return path;
    }
}
