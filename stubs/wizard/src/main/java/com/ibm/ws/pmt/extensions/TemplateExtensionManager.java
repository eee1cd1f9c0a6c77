// Stand-in for the wizard tool's template registry: the folders under <home>/profileTemplates.
package com.ibm.ws.pmt.extensions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TemplateExtensionManager {

    /** The tool's home folder, named by the system property pmt.home. */
    public static File getHome() {
        String home = System.getProperty("pmt.home");
        if (home == null) {
            throw new IllegalStateException("The system property pmt.home must name the wizard tool's home folder");
        }
        return new File(home).getAbsoluteFile();
    }

    /**
     * A settings file of a template folder (validators.properties, defaults.properties): the
     * entries shared by all templates (the file in profileTemplates), then the template's own.
     */
    public static Properties readTemplateFile(String folder, String name) {
        Properties props = new Properties();
        File own = new File(folder, name);
        for (File file : new File[] {new File(own.getAbsoluteFile().getParentFile().getParentFile(), name), own}) {
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return props;
    }

    /** The template whose template.properties carries this id, or null. */
    public static Template getTemplateById(String id) {
        File[] folders = new File(getHome(), "profileTemplates").listFiles();
        if (folders == null) {
            return null;
        }
        for (File folder : folders) {
            File file = new File(folder, "template.properties");
            if (!file.isFile()) {
                continue;
            }
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            if (id.equals(props.getProperty("id"))) {
                return new Template(folder, props);
            }
        }
        return null;
    }
}
