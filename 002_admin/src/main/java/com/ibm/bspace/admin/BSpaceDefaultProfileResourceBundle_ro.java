/*
 * Supplies Romanian (ro) text for a server profile's display name, short and long descriptions and
 * configuration-option help, as a java.util.ListResourceBundle. ResourceBundle.getBundle picks it
 * when the base name com.ibm.bspace.admin.BSpaceDefaultProfileResourceBundle is requested with a
 * Romanian locale, such as new Locale("ro"), or a ro locale with a country that has no more
 * specific class. On first use it builds a key map from getContents and returns text by key, and
 * keys missing here fall through to the parent bundle, if one exists.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * The "_ro" suffix on the base name is what ties this class to Romanian locales during getBundle's
 * search. getBundle creates the class by reflection, which the implicit public no-argument
 * constructor allows.
 */
public class BSpaceDefaultProfileResourceBundle_ro extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this lazily, on the first getString or getObject, and caches the
     * resulting map for the life of the bundle instance.
     */
    public Object[][] getContents() {
        // Returns the static table directly, the same array on every call.
        return resources;
    } 
    private static final Object[][] resources = {
    	{"Default.longDescription", "Un Business Space independent motorizat de mediul WebSphere ruleaz\u0103 aplica\u0163iile dumneavoastr\u0103 de \u00EEntreprindere.  Business Space motorizat de WebSphere este gestionat de pe propria sa consol\u0103 administrativ\u0103 \u015Fi func\u0163ioneaz\u0103 independent de alte servere."},
    	{"Default.name", "Business Space motorizat de WebSphere"},
    	{"Default.shortDescription", "Business Space independent motorizat de WebSphere "},
    	{"bspaceAlreadyConfigured.help", "Op\u0163iunea de configurare, dac\u0103 este setat\u0103 pe true, indic\u0103 faptul c\u0103 WebSphere Business Space a fost configurat anterior.  Valoarea implicit\u0103 este true."},
    	{"bspaceAlreadyDeployed.help", "Op\u0163iunea de configurare, dac\u0103 este setat\u0103 pe true, indic\u0103 faptul c\u0103 WebSphere Business Space a fost implementat anterior.  Valoarea implicit\u0103 este false."},
    	{"bspaceSchema.help", "Specific\u0103 numele de schem\u0103 WebSphere Business Space de utilizat \u00EEn timpul configur\u0103rii bazei de date.  Pentru majoritatea tipurilor de baz\u0103 de date, cel implicit este IBMBUSSP."},
    	{"bspaceSchemaName.help", "Specific\u0103 numele de schem\u0103 WebSphere Business Space de utilizat \u00EEn timpul configur\u0103rii bazei de date.  Pentru majoritatea tipurilor de baz\u0103 de date, cel implicit este IBMBUSSP."},
    	{"bspacedbDesign.help", "Specific\u0103 calea la fi\u015Fierul de design baz\u0103 de date WebSphere Busienss Space."},
    	{"configureBSpace.help", "Op\u0163iunea de configurare, dac\u0103 este setat\u0103 la true, va configura WebSphere Business Space.  Valoarea implicit\u0103 este true."},
    	{"dbConnectionLocation.help", "Specific\u0103 loca\u0163ia conexiunii driver al produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbDelayConfig.help", "Op\u0163iunea de configurare, dac\u0103 este setat\u0103 pe true, specific\u0103 \u00EEnt\u00E2rzierea execu\u0163iei scriputurilor bazei de date WebSphere Business Space.  Valoarea implicit\u0103 este false."},
    	{"dbDriverType.help", "Specific\u0103 tipul de driver al produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbDriverVersion.help", "Specific\u0103 versiunea de driver al produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbHostName.help", "Specific\u0103 numele gazd\u0103 al produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbJDBCClasspath.help", "Specific\u0103 calea la JDBC driver al produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbName.help", "Specific\u0103 numele bazei de date WebSphere Business Space.  Cel implicit este BSPACE."},
    	{"dbOutputScriptDir.help", "Specific\u0103 loca\u0163ia directorului pentru ie\u015Firea scripturilor bazei de date WebSphere Business Space."},
    	{"dbPassword.help", "Specific\u0103 parola bazei de date pentru WebSphere Business Space."},
    	{"dbServerPort.help", "Specific\u0103 portul serverului al produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbStorageGroup.help", "Specific\u0103 grupul spa\u0163iul de stocare al produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbSubsystem.help", "Specific\u0103 numele subsistemului produsului baz\u0103 de date cu care va fi configurat WebSphere Business Space."},
    	{"dbSysPassword.help", "Specific\u0103 parola sistemului baz\u0103 de date pentru WebSphere Business Space."},
    	{"dbSysUserId.help", "Specific\u0103 numele utilizator al sistemului baz\u0103 de date pentru WebSphere Business Space."},
    	{"dbType.help", "Specific\u0103 produsul baz\u0103 de date pe care \u00EEl utilizeaz\u0103 WebSphere Business Space.  Cel implicit este Derby."},
    	{"dbUserId.help", "Specific\u0103 numele utilizator al bazei de date pentru WebSphere Business Space."},
    	{"webFormConfig.help", "Op\u0163iunea de configurare, dac\u0103 este setat\u0103 pe true, va configura WebSphere Business Space pentru utilizare cu IBM Forms Server."},
    	{"webFormHTTP.help", "Specific\u0103 calea HTTP la IBM Forms Server. "},
    	{"webFormInstallRoot.help", "Specific\u0103 loca\u0163ia de instalare a IBM Forms Server."},
    	};
}
