/*
 * Base for the panel tests. open builds a wizard on a template and mode, seeds host data through
 * WizardRunner, adds the panels and opens a non-blocking dialog. After that the helpers act on the
 * dialog's current page. set, next, back and finish go through the dialog as a user would, while
 * data and texts read the collected data and the page's widgets. close runs after each test and at
 * the start of each open, so one test may open several wizards in turn.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizard;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;
import com.ibm.ws.pmt.wizards.PMTWizardDialog;
import com.ibm.ws.pmt.wizards.WizardRunner;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.AfterEach;

/** Opens the stand-in wizard on panels, as the runner does, and presses its buttons. */
abstract class WizardHarness {
    /**
     * Replaced on each open. Tests use them directly, e.g. for setAdvanced or getMessageBoxes.
     */
    PMTWizard wizard;
    PMTWizardDialog dialog;

    void open(String templateId, String mode, Map<String, String> data, WizardFragment... pages) {
        close();
        // Creates or fetches the default display before any widget exists, so the dialog has a
        // display to build on.
        Display.getDefault();
        wizard = new PMTWizard(TemplateExtensionManager.getTemplateById(templateId), mode);
        wizard.setUnattended(true);
        WizardRunner.prepareHostData(wizard, data);
        for (WizardFragment page : pages) {
            wizard.addPage(page);
        }
        dialog = new PMTWizardDialog(null, wizard);
        // Without blocking, open returns at once and the test keeps control of the dialog.
        dialog.setBlockOnOpen(false);
        dialog.open();
    }

    WizardFragment page() {
        return (WizardFragment) dialog.getCurrentPage();
    }

    void set(String field, String value) {
        // A false return means the page has no field with that key or label. The test then fails
        // naming the page title rather than going on silently.
        if (!WizardRunner.set(page(), field, value)) {
            throw new AssertionError("no field " + field + " on " + page().getTitle());
        }
    }

    /** Presses Next and tells whether another page is shown. */
    boolean next() {
        WizardFragment before = page();
        // The press result alone is not enough, because a page that refuses to move leaves the
        // same page shown. Both must hold, and the page check compares references.
        return dialog.press(IDialogConstants.NEXT_ID) && page() != before;
    }

    boolean back() {
        WizardFragment before = page();
        return dialog.press(IDialogConstants.BACK_ID) && page() != before;
    }

    Map<String, Object> finish() {
        // The press result is ignored. Tests read a null result as a finish that did not complete.
        dialog.press(IDialogConstants.FINISH_ID);
        return wizard.getResult();
    }

    /** Every text the page shows (labels, styled texts, buttons), one per line. */
    String texts() {
        StringBuilder out = new StringBuilder();
        collect((Composite) page().getControl(), out);
        return out.toString();
    }

    private static void collect(Composite parent, StringBuilder out) {
        for (Control c : parent.getChildren()) {
            if (c instanceof Label) {
                out.append(((Label) c).getText()).append('\n');
            } else if (c instanceof StyledText) {
                out.append(((StyledText) c).getText()).append('\n');
            } else if (c instanceof Button) {
                out.append(((Button) c).getText()).append('\n');
            }
            // A composite's own text is taken before its children are searched, so nested panels
            // contribute in tree order.
            if (c instanceof Composite) {
                collect((Composite) c, out);
            }
        }
    }

    Object data(String key) {
        // Reads whatever the collector gathers at call time, so defaults and edits show before
        // Next or Finish.
        return PMTWizardDataCollector.collectData().get(key);
    }

    @AfterEach
    void close() {
        // Does nothing before any open or when the shell is already gone, so the call may come
        // twice in a row.
        if (dialog != null && dialog.getShell() != null) {
            dialog.close();
        }
    }
}
