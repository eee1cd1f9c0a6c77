// Stand-in for the wizard tool's page manager: knows the template the wizard runs for.
package com.ibm.ws.pmt.wizards;

import com.ibm.ws.pmt.extensions.Template;

public class PMTWizardPageManager {
    private static Template currentTemplate;

    public static Template getCurrentTemplate() {
        return currentTemplate;
    }

    public static void setCurrentTemplate(Template template) {
        currentTemplate = template;
    }
}
