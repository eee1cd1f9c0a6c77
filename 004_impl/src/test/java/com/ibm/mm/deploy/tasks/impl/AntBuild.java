package com.ibm.mm.deploy.tasks.impl;

import java.io.File;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/** Runs a target of the module's build file in real Ant, as the README's command does. */
final class AntBuild {

    private AntBuild() {
    }

    /** Loads build.xml with the given "name=value" user properties (work: the given folder) and runs the target. */
    static Project run(Path work, String target, String... properties) {
        // User properties are set before the build file is configured; Ant does not let a
        // <property> in the file override them.
        Project project = new Project();
        project.setUserProperty("work", work.toString());
        for (String property : properties) {
            // The limit of 2 keeps any "=" inside the value, e.g. "a=b=c" gives "a" and "b=c"; an
            // entry without "=" throws.
            String[] nv = property.split("=", 2);
            project.setUserProperty(nv[0], nv[1]);
        }
        project.init();
        // build.xml is resolved against the working directory, so the tests must run from the
        // module folder.
        ProjectHelper.configureProject(project, new File("build.xml"));
        project.executeTarget(target);
        return project;
    }

    /** The string value of an XPath expression over an XML file. */
    static String xpath(Path file, String expression) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(expression,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()));
    }
}
