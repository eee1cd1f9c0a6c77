// Stand-in for the wizard tool's UI helpers and its questions about the current template.
package com.ibm.ws.pmt.uiutilities;

import com.ibm.ws.pmt.extensions.Template;
import com.ibm.ws.pmt.extensions.TemplateExtensionManager;
import com.ibm.ws.pmt.wizards.PMTWizardPageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class UIUtilities {

    /** An empty label filling hSpan x vSpan cells of the parent's grid. */
    public static void addSpaceFiller(Composite parent, int style, int width, int height, int hSpan, int vSpan,
            boolean grabH, boolean grabV) {
        Label filler = new Label(parent, style);
        GridData gd = new GridData();
        gd.widthHint = width;
        gd.heightHint = height;
        gd.horizontalSpan = hSpan;
        gd.verticalSpan = vSpan;
        gd.grabExcessHorizontalSpace = grabH;
        gd.grabExcessVerticalSpace = grabV;
        filler.setLayoutData(gd);
    }

    public static void setStyledText(String text, StyledText styledText) {
        styledText.setText(text);
    }

    /** "&Node name:" becomes "Node name". */
    public static String formatStringAsMetaName(String label) {
        String name = label.replace("&", "").trim();
        return name.endsWith(":") ? name.substring(0, name.length() - 1).trim() : name;
    }

    public static String formatMessage(String message, String[] params) {
        return MessageFormat.format(message, (Object[]) params);
    }

    /** The product's install location (WAS_HOME, else the tool's home). */
    public static String getLocation() {
        String home = System.getProperty("WAS_HOME");
        return home != null ? home : TemplateExtensionManager.getHome().getPath();
    }

    /** The installed edition, from pmt.properties in the tool's home. */
    public static String getEdition() {
        Properties props = new Properties();
        File file = new File(TemplateExtensionManager.getHome(), "pmt.properties");
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return props.getProperty("edition");
    }

    public static String getTemplateTypeResourceBundleTag() {
        return template().getTypeTag();
    }

    /** os is an OSGi name: win32, linux, macosx. */
    public static boolean isCurrentOS(String os) {
        String name = System.getProperty("os.name").toLowerCase();
        String current = name.contains("win") ? "win32" : name.contains("mac") ? "macosx" : name;
        return current.equalsIgnoreCase(os);
    }

    public static boolean isDmgrTemplate() {
        return "dmgr".equals(template().getKind());
    }

    public static boolean isManagementTemplate() {
        return "dmgr".equals(template().getKind());
    }

    public static boolean isManagedTemplate() {
        return "managed".equals(template().getKind());
    }

    public static boolean isSecureProxyTemplate() {
        return "secureproxy".equals(template().getKind());
    }

    public static boolean isStandAloneTemplate() {
        return "standalone".equals(template().getKind());
    }

    private static Template template() {
        return PMTWizardPageManager.getCurrentTemplate();
    }
}
