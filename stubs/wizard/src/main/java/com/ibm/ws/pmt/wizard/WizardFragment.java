// Stand-in for the wizard tool's panel base: a JFace page with widget data keys, validation, defaults, messages and the panel lifecycle.
package com.ibm.ws.pmt.wizard;

import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizards.PMTWizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer2;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Lifecycle, as the wizard drives it: createPanelControl on first show, launch on every show,
 * hasComposite before every move, nextPressed on Next (the page is left if this base nextPressed
 * ran, or if setComplete(false) was not called meanwhile), backPressed on Back. An enabled keyed
 * widget that reports a change through this page's listeners stores its value under its key, is
 * validated with its validator dependencies, and sets or clears its messages. A change that leaves
 * no message, and that the panel did not refuse with setComplete(false), lets the user on.
 */
public abstract class WizardFragment extends WizardPage
        implements SelectionListener, ModifyListener, FocusListener, VerifyListener {

    private final Map<String, String> data = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> messages = new LinkedHashMap<String, List<String>>();
    private final Map<Widget, String> keys = new HashMap<Widget, String>();
    private final Map<Widget, String> metaNames = new HashMap<Widget, String>();
    private final Map<Widget, Hashtable> defaulterDependencies = new HashMap<Widget, Hashtable>();
    private final Map<Widget, Hashtable> validatorDependencies = new HashMap<Widget, Hashtable>();
    private final Map<Combo, String[]> comboValues = new HashMap<Combo, String[]>();
    private boolean inNext, accepted, rejected, refusedInChange;
    /** A change begins on this page: a modify or selection event of one of its controls. */
    private final Listener changeStarts = e -> {
        for (Control c = e.widget instanceof Control ? (Control) e.widget : null; c != null; c = c.getParent()) {
            refusedInChange &= c != getControl();
        }
    };

    protected WizardFragment(String pageName) {
        super(pageName);
    }

    protected WizardFragment(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    // ---- lifecycle

    public abstract void createPanelControl(Composite parent);

    public final void createControl(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        setControl(panel);
        Display display = panel.getDisplay();
        display.addFilter(SWT.Modify, changeStarts);
        display.addFilter(SWT.Selection, changeStarts);
        panel.addDisposeListener(e -> {
            display.removeFilter(SWT.Modify, changeStarts);
            display.removeFilter(SWT.Selection, changeStarts);
        });
        PMTWizard.getCurrentPMTWizard().setShowing(this);
        createPanelControl(panel);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            PMTWizard.getCurrentPMTWizard().setShowing(this);
            launch();
            // the dialog grows, within the screen, to show what the page holds now
            ((IWizardContainer2) getContainer()).updateSize();
        }
    }

    /** Next is offered while any panel follows, since nextPressed may change which panels show. */
    public boolean canFlipToNextPage() {
        return isPageComplete() && PMTWizard.getCurrentPMTWizard().hasLaterPage(this);
    }

    public boolean hasComposite() {
        return true;
    }

    public void launch() {
    }

    public void nextPressed() {
        accepted = true;
    }

    public void backPressed() {
    }

    /** Runs nextPressed and tells whether the page may be left. */
    public boolean runNextPressed() {
        inNext = true;
        accepted = false;
        rejected = false;
        try {
            nextPressed();
        } finally {
            inNext = false;
        }
        return accepted || !rejected;
    }

    // ---- widget keys, meta names, dependencies, defaults

    public void setWidgetDataKey(Widget widget, String key) {
        keys.put(widget, key);
    }

    public String getWidgetDataKey(Widget widget) {
        return keys.get(widget);
    }

    public void setWidgetMetaName(Widget widget, String metaName) {
        metaNames.put(widget, metaName);
    }

    public String getWidgetMetaName(Widget widget) {
        return metaNames.get(widget);
    }

    public boolean widgetHasMetaName(Widget widget) {
        return metaNames.get(widget) != null;
    }

    public void setWidgetDefaulterDependancies(Widget widget, Hashtable dependencies) {
        defaulterDependencies.put(widget, dependencies);
    }

    public Hashtable getWidgetDefaulterDependancies(Widget widget) {
        Hashtable deps = defaulterDependencies.get(widget);
        return deps == null ? new Hashtable() : deps;
    }

    public boolean widgetHasDefaulterDependancies(Widget widget) {
        return defaulterDependencies.containsKey(widget);
    }

    public void setWidgetValidatorDependancies(Widget widget, Hashtable dependencies) {
        validatorDependencies.put(widget, dependencies);
    }

    public Hashtable getWidgetValidatorDependancies(Widget widget) {
        Hashtable deps = validatorDependencies.get(widget);
        return deps == null ? new Hashtable() : deps;
    }

    public void setComboWidgetDataValues(Combo combo, String[] values) {
        comboValues.put(combo, values);
    }

    /** Sets the widget to the default of its key; a missing default leaves it as it is. */
    public void setWidgetDefaultValue(Widget widget) {
        String key = getWidgetDataKey(widget);
        String value = WSProfileUtilities.getDefaultValue(key, getWidgetDefaulterDependancies(widget));
        if (value == null) {
            return;
        }
        if (widget instanceof Text) {
            ((Text) widget).setText(value);
        } else if (widget instanceof Button) {
            ((Button) widget).setSelection(Boolean.parseBoolean(value));
        } else if (widget instanceof Combo) {
            Combo combo = (Combo) widget;
            String[] values = comboValues.get(combo);
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (values != null ? values[i].equals(value) : combo.getItem(i).equals(value)) {
                    combo.select(i);
                }
            }
        }
    }

    // ---- data model

    public void addDataToDataModel(String key, String value) {
        data.put(key, value);
    }

    public void addDataToDataModel(Widget widget, String value) {
        String key = getWidgetDataKey(widget);
        if (key != null) {
            data.put(key, value);
        }
    }

    public void removeDataFromDataModel(String key) {
        data.remove(key);
    }

    /** What this page holds in the data model. */
    public Map<String, String> getFragmentData() {
        return data;
    }

    // ---- messages and page state

    public void addAMessageKey(String key, String message) {
        List<String> list = new ArrayList<String>();
        list.add(message);
        messages.put(key, list);
    }

    public void addAMessageKey(String key, List list) {
        messages.put(key, new ArrayList<String>(list));
    }

    public void removeAMessageKey(String key) {
        messages.remove(key);
    }

    public List getWizardFragmentErrorMessages() {
        Vector<String> all = new Vector<String>();
        for (List<String> list : messages.values()) {
            all.addAll(list);
        }
        return all;
    }

    /** Shows the first message as the page's error, or clears it and, unless the change was refused, lets the user on. */
    public void reportMessages() {
        List all = getWizardFragmentErrorMessages();
        setErrorMessage(all.isEmpty() ? null : (String) all.get(0));
        if (all.isEmpty() && !refusedInChange) {
            setPageComplete(true);
            updateButtons();
        }
    }

    public void setComplete(boolean complete) {
        setPageComplete(complete);
        refusedInChange |= !complete;
        if (!complete && inNext) {
            rejected = true;
        }
    }

    public void updateButtons() {
        if (getContainer() != null && getContainer().getCurrentPage() != null) {
            getContainer().updateButtons();
        }
    }

    public void applyToStatusLine(IStatus status) {
        switch (status.getSeverity()) {
        case IStatus.ERROR:
            setErrorMessage(status.getMessage());
            break;
        case IStatus.WARNING:
            setMessage(status.getMessage(), IMessageProvider.WARNING);
            break;
        case IStatus.INFO:
            setMessage(status.getMessage(), IMessageProvider.INFORMATION);
            break;
        default:
            setErrorMessage(null);
            setMessage(null);
        }
    }

    /** A message box; when the wizard runs unattended its text is printed instead. */
    public int messageBox(String title, String message, int style) {
        PMTWizard wizard = PMTWizard.getCurrentPMTWizard();
        if (wizard.isUnattended()) {
            wizard.getMessageBoxes().add(message);
            System.out.println("[" + title + "] " + message);
            return SWT.OK;
        }
        MessageBox box = new MessageBox(getShell(), style | SWT.ICON_ERROR);
        box.setText(title);
        box.setMessage(message);
        return box.open();
    }

    // ---- listeners

    public void modifyText(ModifyEvent e) {
        widgetChanged(e.widget);
    }

    public void widgetSelected(SelectionEvent e) {
        widgetChanged(e.widget);
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public void verifyText(VerifyEvent e) {
    }

    private void widgetChanged(Widget widget) {
        String key = getWidgetDataKey(widget);
        if (key == null || (widget instanceof Control && !((Control) widget).isEnabled())) {
            return;
        }
        String value = valueOf(widget);
        addDataToDataModel(key, value);
        if (WSProfileUtilities.isArgumentValueValid(key, value, getWidgetValidatorDependancies(widget))) {
            removeAMessageKey(key);
        } else {
            List<String> list = new ArrayList<String>();
            String param = widgetHasMetaName(widget) ? getWidgetMetaName(widget) : value;
            for (Object message : WSProfileUtilities.getErrorMessagesForArgument(key)) {
                list.add(UIUtilities.formatMessage((String) message, new String[] {param}));
            }
            addAMessageKey(key, list);
        }
        reportMessages();
        setComplete(messages.isEmpty());
        updateButtons();
    }

    private String valueOf(Widget widget) {
        if (widget instanceof Text) {
            return ((Text) widget).getText();
        } else if (widget instanceof Button) {
            return Boolean.toString(((Button) widget).getSelection());
        } else if (widget instanceof Combo) {
            Combo combo = (Combo) widget;
            String[] values = comboValues.get(combo);
            int index = combo.getSelectionIndex();
            return values != null && index >= 0 ? values[index] : combo.getText();
        } else if (widget instanceof StyledText) {
            return ((StyledText) widget).getText();
        }
        return null;
    }
}
