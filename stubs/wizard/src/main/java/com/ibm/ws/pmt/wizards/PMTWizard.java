// Stand-in for the wizard tool's wizard: its fragments as pages, shown only when hasComposite says so, built on first show.
package com.ibm.ws.pmt.wizards;

import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

public class PMTWizard extends Wizard {
    private static PMTWizard current;

    private final Map<String, String> hostData = new LinkedHashMap<String, String>();
    private final List<String> messageBoxes = new ArrayList<String>();
    private boolean advanced;
    private boolean unattended;
    private WizardFragment showing;
    private Map<String, Object> result;

    /** A wizard for the template in mode "create" or "augment"; the host's entries start with templatePath. */
    public PMTWizard(Template template, String mode) {
        current = this;
        PMTWizardPageManager.setCurrentTemplate(template);
        EnvironmentUtilities.setCurrentMode(mode);
        EnvironmentUtilities.resetOmitted();
        hostData.put("templatePath", template.getLocation());
        setForcePreviousAndNextButtons(true);
        setWindowTitle("Profile wizard: " + template.getShortDescription());
    }

    public static PMTWizard getCurrentPMTWizard() {
        return current;
    }

    public boolean getAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public Map<String, String> getHostData() {
        return hostData;
    }

    public boolean isUnattended() {
        return unattended;
    }

    public void setUnattended(boolean unattended) {
        this.unattended = unattended;
    }

    public List<String> getMessageBoxes() {
        return messageBoxes;
    }

    public void setShowing(WizardFragment page) {
        showing = page;
    }

    /** The pages from the first shown to the one being shown, following Next. */
    public List<WizardFragment> getPath() {
        LinkedList<WizardFragment> path = new LinkedList<WizardFragment>();
        for (IWizardPage page = showing; page != null; page = page.getPreviousPage()) {
            path.addFirst((WizardFragment) page);
        }
        return path;
    }

    /** The data model handed over on Finish, or null before. */
    public Map<String, Object> getResult() {
        return result;
    }

    public void createPageControls(Composite pageContainer) {
        // panels are built when first shown
    }

    public IWizardPage getStartingPage() {
        return following(-1);
    }

    public IWizardPage getNextPage(IWizardPage page) {
        return following(getPagesList().indexOf(page));
    }

    public boolean hasLaterPage(IWizardPage page) {
        return getPagesList().indexOf(page) < getPageCount() - 1;
    }

    /**
     * Null, unlike JFace's Wizard, which gives the page listed before; so Back follows only the
     * page recorded on showing.
     */
    public IWizardPage getPreviousPage(IWizardPage page) {
        return null;
    }

    /**
     * JFace's default needs every page complete; here only the shown page counts, and only if no
     * page follows.
     */
    public boolean canFinish() {
        IWizardPage page = getContainer().getCurrentPage();
        return page != null && page.isPageComplete() && getNextPage(page) == null;
    }

    /** Finish runs the last page's nextPressed; if it accepts, the data model is collected. */
    public boolean performFinish() {
        if (!((WizardFragment) getContainer().getCurrentPage()).runNextPressed()) {
            return false;
        }
        result = PMTWizardDataCollector.collectData();
        return true;
    }

    private List<IWizardPage> getPagesList() {
        List<IWizardPage> list = new ArrayList<IWizardPage>();
        for (IWizardPage page : getPages()) {
            list.add(page);
        }
        return list;
    }

    private IWizardPage following(int index) {
        List<IWizardPage> pages = getPagesList();
        for (int i = index + 1; i < pages.size(); i++) {
            if (((WizardFragment) pages.get(i)).hasComposite()) {
                return pages.get(i);
            }
        }
        return null;
    }
}
