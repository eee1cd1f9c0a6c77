// Stand-in for the wizard tool's dialog: Next runs the panel's nextPressed and moves only if it accepts; Back runs backPressed.
package com.ibm.ws.pmt.wizards;

import com.ibm.ws.pmt.wizard.WizardFragment;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class PMTWizardDialog extends WizardDialog {

    public PMTWizardDialog(Shell parent, PMTWizard wizard) {
        super(parent, wizard);
    }

    public void setEnableNextButton(boolean enable) {
        getButton(IDialogConstants.NEXT_ID).setEnabled(enable);
    }

    /** Presses a button (IDialogConstants.NEXT_ID, BACK_ID, FINISH_ID) as a user would; false if it is disabled. */
    public boolean press(int buttonId) {
        Button button = getButton(buttonId);
        if (!button.isEnabled()) {
            return false;
        }
        buttonPressed(buttonId);
        return true;
    }

    protected void nextPressed() {
        WizardFragment page = (WizardFragment) getCurrentPage();
        if (!page.runNextPressed()) {
            updateButtons();
            return;
        }
        IWizardPage next = page.getNextPage();
        if (next != null) {
            showPage(next);
        }
    }

    protected void backPressed() {
        ((WizardFragment) getCurrentPage()).backPressed();
        super.backPressed();
    }
}
