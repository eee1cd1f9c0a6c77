// Stand-in for the wizard tool's launcher: opens the wizard for a template with the given panels and prints the data model on Finish.
package com.ibm.ws.pmt.wizards;

import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.ws.pmt.uiutilities.EnvironmentUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Usage (system property pmt.home names the tool's home folder):
 * <pre>
 * WizardRunner -template &lt;id&gt; -mode create|augment [-data key=value]... [-unattended [-input field=value]...] panelClass...
 * </pre>
 * -data sets the host's entries of the data model (e.g. profileName). Without -unattended the
 * wizard waits for the user. With it, each shown page first gets the inputs whose field is on it
 * (a field is a data key, a button's text, or the text of the label before a field; "field#n"
 * takes the n-th match), then Next is pressed, or Finish where no panel follows; a page that does
 * not let the user on ends the run with its message.
 */
public class WizardRunner {

    public static void main(String[] args) throws Exception {
        String templateId = null, mode = "create";
        boolean unattended = false;
        Map<String, String> data = new LinkedHashMap<String, String>();
        Map<String, String> inputs = new LinkedHashMap<String, String>();
        List<String> panels = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-template")) {
                templateId = args[++i];
            } else if (args[i].equals("-mode")) {
                mode = args[++i];
            } else if (args[i].equals("-unattended")) {
                unattended = true;
            } else if (args[i].equals("-data") || args[i].equals("-input")) {
                String pair = args[++i];
                int eq = pair.indexOf('=');
                (args[i - 1].equals("-data") ? data : inputs).put(pair.substring(0, eq), pair.substring(eq + 1));
            } else {
                panels.add(args[i]);
            }
        }
        Template template = templateId == null ? null : TemplateExtensionManager.getTemplateById(templateId);
        if (template == null || panels.isEmpty()) {
            throw new IllegalArgumentException("Usage: WizardRunner -template <id> -mode create|augment [-data k=v]... "
                    + "[-unattended [-input field=value]...] panelClass...; no template " + templateId);
        }
        if (System.getProperty("WAS_HOME") == null) {
            System.setProperty("WAS_HOME", TemplateExtensionManager.getHome().getPath());
        }
        Display display = Display.getDefault();
        try {
            PMTWizard wizard = new PMTWizard(template, mode);
            wizard.setUnattended(unattended);
            prepareHostData(wizard, data);
            for (String panel : panels) {
                wizard.addPage((IWizardPage) Class.forName(panel).getDeclaredConstructor().newInstance());
            }
            PMTWizardDialog dialog = new PMTWizardDialog(null, wizard);
            dialog.setBlockOnOpen(false);
            dialog.open();
            if (unattended) {
                runUnattended(dialog, wizard, inputs);
            } else {
                while (!dialog.getShell().isDisposed()) {
                    if (!display.readAndDispatch()) {
                        display.sleep();
                    }
                }
            }
            if (wizard.getResult() == null) {
                System.out.println("Cancelled: no profile data handed over.");
            } else {
                System.out.println("Data model handed to the profile command:");
                for (Map.Entry<String, Object> e : new TreeMap<String, Object>(wizard.getResult()).entrySet()) {
                    System.out.println("  " + e.getKey() + "=" + e.getValue());
                }
            }
        } finally {
            display.dispose();
        }
    }

    /** The host's entries: those given, and for a new profile its name and path if not given. */
    public static void prepareHostData(PMTWizard wizard, Map<String, String> data) {
        Map<String, String> host = wizard.getHostData();
        host.putAll(data);
        if ("create".equals(EnvironmentUtilities.getCurrentMode())) {
            if (host.get("profileName") == null) {
                host.put("profileName", WSProfileUtilities.getDefaultValue("profileName"));
            }
            if (host.get("profilePath") == null) {
                host.put("profilePath", new File(new File(TemplateExtensionManager.getHome(), "profiles"),
                        host.get("profileName")).getPath());
            }
        }
    }

    private static void runUnattended(PMTWizardDialog dialog, PMTWizard wizard, Map<String, String> inputs) {
        while (true) {
            WizardFragment page = (WizardFragment) dialog.getCurrentPage();
            System.out.println("Page: " + page.getTitle());
            for (String field : new ArrayList<String>(inputs.keySet())) {
                if (set(page, field, inputs.get(field))) {
                    System.out.println("  " + field + " <- " + inputs.remove(field));
                }
            }
            boolean moved = dialog.press(IDialogConstants.NEXT_ID) && dialog.getCurrentPage() != page;
            if (!moved && wizard.canFinish()) {
                dialog.press(IDialogConstants.FINISH_ID);
            }
            if (wizard.getResult() != null) {
                return;
            }
            if (dialog.getCurrentPage() == page) {
                System.out.println("Blocked: " + page.getErrorMessage());
                dialog.close();
                throw new IllegalStateException("The page \"" + page.getTitle() + "\" does not let the user on: "
                        + page.getErrorMessage());
            }
        }
    }

    /**
     * Enters a value into the field of the shown page as a user would: text typed, a button
     * (un)checked, a combo item chosen, with the events the widget sends. False if the page has no
     * such field.
     */
    public static boolean set(WizardFragment page, String field, String value) {
        int index = 0;
        if (field.contains("#")) {
            index = Integer.parseInt(field.substring(field.indexOf('#') + 1));
            field = field.substring(0, field.indexOf('#'));
        }
        List<Control> matches = new ArrayList<Control>();
        find((Composite) page.getControl(), page, field, matches);
        if (matches.size() <= index) {
            return false;
        }
        Control control = matches.get(index);
        if (!control.isEnabled()) {
            throw new IllegalStateException("The field " + field + " is disabled");
        }
        if (control instanceof Text) {
            ((Text) control).setText(value);
        } else if (control instanceof Combo) {
            Combo combo = (Combo) control;
            combo.select(combo.indexOf(value));
            combo.notifyListeners(SWT.Selection, new Event());
        } else {
            Button button = (Button) control;
            if ((button.getStyle() & SWT.RADIO) != 0 && Boolean.parseBoolean(value)) {
                for (Control sibling : button.getParent().getChildren()) {
                    if (sibling != button && sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0
                            && ((Button) sibling).getSelection()) {
                        ((Button) sibling).setSelection(false);
                        sibling.notifyListeners(SWT.Selection, new Event());
                    }
                }
            }
            button.setSelection(Boolean.parseBoolean(value));
            button.notifyListeners(SWT.Selection, new Event());
        }
        return true;
    }

    private static void find(Composite parent, WizardFragment page, String field, List<Control> matches) {
        String label = null;
        for (Control child : parent.getChildren()) {
            if (field.equals(page.getWidgetDataKey(child)) || (child instanceof Button && field.equals(((Button) child).getText()))
                    || (!(child instanceof Button) && !(child instanceof Label) && field.equals(label))) {
                matches.add(child);
            }
            label = child instanceof Label ? ((Label) child).getText() : null;
            if (child instanceof Composite) {
                find((Composite) child, page, field, matches);
            }
        }
    }
}
