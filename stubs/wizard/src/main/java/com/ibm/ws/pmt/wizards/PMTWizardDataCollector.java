// Stand-in for the wizard tool's data collector: the data model the profile command receives.
package com.ibm.ws.pmt.wizards;

import com.ibm.ws.pmt.wizard.WizardFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class PMTWizardDataCollector {

    /** The host's entries, then those of each page on the way to the current one (later pages win). */
    public static Map<String, Object> collectData() {
        PMTWizard wizard = PMTWizard.getCurrentPMTWizard();
        Map<String, Object> data = new LinkedHashMap<String, Object>(wizard.getHostData());
        for (WizardFragment page : wizard.getPath()) {
            data.putAll(page.getFragmentData());
        }
        return data;
    }
}
