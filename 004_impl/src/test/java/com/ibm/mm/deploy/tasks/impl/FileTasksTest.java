/*
 * Runs the file-merge targets of build.xml with the temp folder as work and checks their outputs
 * as text or through XPath. appendCusConf keeps current values and adds differing 2.0 values as
 * commented lines; mergeCusConf takes over values and appends only keys that are not excluded.
 * mergeCatalog combines an old and a new catalog. The tests also cover missing inputs, a key that
 * is a suffix of another key, and a rerun that produces the same output.
 */
package com.ibm.mm.deploy.tasks.impl;

import static com.ibm.mm.deploy.tasks.impl.AntBuild.run;
import static com.ibm.mm.deploy.tasks.impl.AntBuild.xpath;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file jobs of the build file: custom config merges and the catalog merge. */
class FileTasksTest {

    @TempDir
    Path work;

    private String text(String file) throws Exception {
        return Files.readString(work.resolve(file));
    }

    @Test
    void appendCusConfAddsDifferingValuesExceptExcludedOnes() throws Exception {
        run(work, "appendCusConf");
        String custom = text("append/custom.properties");
        // The current line stays, and the differing 2.0 value follows on the next line behind the
        // "### from 2.0 ###" marker.
        assertTrue(custom.contains("cache.size = 2000" + System.lineSeparator() + "### from 2.0 ### cache.size = 500"), custom);
        // proxy.url is on the exclusion list, so its differing value is not added.
        assertFalse(custom.contains("### from 2.0 ### proxy.url"), custom);
        assertFalse(custom.contains("theme.name = "), "equal values stay as they are");
        assertFalse(custom.contains("legacy.mode"), "keys only in the 1.1 file are not added");
    }

    @Test
    void missingExclusionFileLetsEveryDifferingValueIn() throws Exception {
        // With no exclusion file, proxy.url now gets its commented 2.0 line too.
        run(work, "appendCusConf", "excluded=" + work.resolve("missing.properties"));
        assertTrue(text("append/custom.properties").contains("### from 2.0 ### proxy.url = http://127.0.0.1:8888"));
    }

    @Test
    void mergeCusConfTakesOverValuesAndAppendsOnlyKeysThatAreNotExcluded() throws Exception {
        run(work, "mergeCusConf");
        String custom = text("merge/custom.properties");
        assertTrue(custom.contains("cache.size=500"), custom);
        assertTrue(custom.contains("proxy.url=http://127.0.0.1:3128"), "excluded key keeps its value");
        assertTrue(custom.contains("legacy.mode = true"), custom);
        assertFalse(custom.contains("debug.enabled"), "an excluded key is not appended");
    }

    @Test
    void aKeyEndingAnotherKeyLeavesThatPropertyAsItWas() throws Exception {
        run(work, "appendCusConf");
        run(work, "mergeCusConf");
        // The exact line match proves that handling cache.size left disk.cache.size untouched in
        // both outputs.
        assertTrue(text("append/custom.properties").lines().anyMatch("disk.cache.size=2000"::equals));
        assertTrue(text("merge/custom.properties").lines().anyMatch("disk.cache.size=2000"::equals));
    }

    @Test
    void aFileJobRunAgainStartsFromItsInputs() throws Exception {
        run(work, "mergeCusConf");
        String first = text("merge/custom.properties");
        run(work, "mergeCusConf");
        // Two runs giving identical files show the job rereads its inputs rather than building on
        // its previous output.
        assertEquals(first, text("merge/custom.properties"));
    }

    @Test
    void mergeCatalogAddsMissingEntriesUnderTheirOwnCategoryAndLeavesOutDeprecatedOnes() throws Exception {
        run(work, "mergeCatalog");
        Path merged = work.resolve("catalog_default.xml");
        // The missing weather entry is placed under its own category, Feeds.
        assertEquals("Feeds", xpath(merged, "//entry[@id='weather']/../@name"));
        assertEquals("1", xpath(merged, "count(//category[@name='Custom']/entry[@id='notes'])"));
        assertEquals("1", xpath(merged, "count(//entry[@id='clock'])"));
        // calculator is on the deprecated list and is left out even though its case differs.
        assertEquals("0", xpath(merged, "count(//entry[@id='calculator'])"), "on the deprecated list (any case)");
        assertEquals("3", xpath(merged, "count(/catalog/category)"));
    }

    @Test
    void mergeCatalogWithMissingOldCatalogWritesNothing() throws Exception {
        run(work, "mergeCatalog", "catalog11=" + work.resolve("missing.xml"));
        // Without the old catalog the output is exactly the 2.0 catalog from the module's jobs
        // folder.
        assertEquals(Files.readString(Path.of("jobs/catalog/catalog20.xml")), text("catalog_default.xml"));
    }
}
