/*
 * Checks which locales the admin resource bundles resolve for, using plain ResourceBundle lookups.
 * Help texts load in German and Brazilian Portuguese, and with a no-fallback control Japanese
 * resolves to the base bundle's English text. The validator bundle exists for Polish and fills in
 * its argument, but the no-fallback lookup for English throws, so it has neither an English nor a
 * base bundle.
 */
package com.ibm.bspace.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class BundleLookupTest {

    private static final String HELP = "com.ibm.bspace.admin.BSpaceDefaultProfileResourceBundle";

    @Test
    void helpTextsAreLookedUpPerLocale() {
        assertTrue(ResourceBundle.getBundle(HELP, Locale.GERMAN).getString("dbName.help").startsWith("Gibt den Namen"));
        assertTrue(ResourceBundle.getBundle(HELP, new Locale("pt", "BR")).getString("dbName.help").contains("padr\u00E3o"));
        // The no-fallback control skips the JVM's default locale and goes straight from the
        // requested locale to the base bundle, so the result does not depend on the machine the
        // test runs on.
        ResourceBundle.Control noFallback = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);
        assertTrue(ResourceBundle.getBundle(HELP, Locale.JAPANESE, noFallback).getString("dbName.help").startsWith("Specifies"));
    }

    @Test
    void polishValidatorMessageIsFormattedAndOnlyPolishExists() {
        String template = ResourceBundle.getBundle("com.ibm.bspace.admin.BSpaceValidators", new Locale("pl"))
                .getString("BSPACE_DBTYPE_NOT_SUPPORTED");
        assertEquals("Wskazany typ bazy danych Oracle nie jest obs\u0142ugiwany.", MessageFormat.format(template, "Oracle"));
        ResourceBundle.Control noFallback = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);
        // Without fallback the candidates are English and then the base bundle, so this throws
        // only when neither exists.
        assertThrows(MissingResourceException.class,
                () -> ResourceBundle.getBundle("com.ibm.bspace.admin.BSpaceValidators", Locale.ENGLISH, noFallback));
    }
}
