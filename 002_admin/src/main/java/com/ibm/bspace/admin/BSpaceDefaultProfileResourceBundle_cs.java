/*
 * Provides Czech text for the same profile keys that the base bundle defines, and
 * ResourceBundle.getBundle selects it when the requested or default locale has the language cs.
 * Lookups go to this table first and continue to the parent base class for any key it lacks. Every
 * key here must be spelled exactly as in the base table, because a mismatch makes the lookup
 * quietly return the base English text instead of the translation. Values are plain constants
 * loaded once; nothing is computed or modified at run time.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * The class name must be the base name plus the _cs suffix for getBundle to find it. With that
 * naming, the library, not code here, sets the base class as this bundle's parent.
 */
public class BSpaceDefaultProfileResourceBundle_cs extends ListResourceBundle {

    /**
     * ListResourceBundle reads this table once, on the first key lookup or key enumeration, and
     * keeps its own map from then on. A null key or value causes a NullPointerException at that
     * moment rather than at class loading.
     */
    public Object[][] getContents() {
        // The strings use non-ASCII Czech letters such as ř and ž, so the compiler must read the
        // source in its actual encoding; otherwise the stored text is garbled. Embedded quotes, as
        // in the dbDelayConfig value, are escaped with a backslash so that each literal stays a
        // single string.
        return resources;

    }

    // Profile information

	static final private Object [][] resources = {	

    {"Default.longDescription","Prosředí samostatného prostoru Business Space založeného na platformě WebSphere "
                                + "spouští vaše podnikové aplikace. Prostor Business Space založený na platformě WebSphere "
                                + "je řízen ze své vlastní administrativní konzoly a funguje nezávisle na všech ostatních serverech."}, 
    {"Default.name","Business Space založený na platformě WebSphere"},			
	{"Default.shortDescription","Samostatný prostor Business Space založený na platformě WebSphere "} ,



	//Templates for all other customization variables follow
    {"bspaceAlreadyConfigured.help", "Je-li tato volba konfigurace nastavena na hodnotu true, indikuje, že byl dříve konfigurován produkt WebSphere Business Space. Výchozí je hodnota true."},
    {"bspaceAlreadyDeployed.help", "Je-li tato volba konfigurace nastavena na hodnotu true, indikuje, že byl dříve implementován produkt WebSphere Business Space. Výchozí hodnota je false."},
    {"bspaceSchema.help",  "Určuje název schématu produktu WebSphere Business Space, který má být používán při konfigurování databáze. Výchozí hodnotou pro většinu typů databáze je hodnota IBMBUSSP."},
	{"bspaceSchemaName.help",  "Určuje název schématu produktu WebSphere Business Space, který má být používán při konfigurování databáze. Výchozí hodnotou pro většinu typů databáze je hodnota IBMBUSSP."},
    {"bspacedbDesign.help", "Určuje cestu k souboru návrhu databáze produktu WebSphere Business Space."},
    {"configureBSpace.help", "Je-li tato volba konfigurace nastavena na hodnotu true, bude konfigurovat produkt WebSphere Business Space. Výchozí je hodnota true."},
	{"dbConnectionLocation.help", "Určuje umístění připojení ovladače databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
    {"dbDelayConfig.help", "Je-li tato volba konfigurace nastavena na hodnotu true, určuje, že má být provádění skriptů databáze produktu WebSphere Business Space pozdrženo. Výchozí hodnota je \"false\"."},
    {"dbDriverType.help", "Určuje typ ovladače databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
	{"dbDriverVersion.help","Určuje verzi ovladače databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
    {"dbHostName.help", "Určuje název hostitele databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
    {"dbJDBCClasspath.help", "Určuje cestu k ovladači JDBC databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
	{"dbName.help", "Určuje název databáze produktu WebSphere Business Space. Výchozí hodnota je BSPACE."},            
	{"dbOutputScriptDir.help", "Určuje umístění adresáře pro výstup skriptů databáze produktu WebSphere Business Space."},
    {"dbPassword.help", "Určuje heslo k databázi pro produkt WebSphere Business Space."},
    {"dbServerPort.help", "Určuje port serveru databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
	{"dbStorageGroup.help", "Určuje skupinu úložišť databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
    {"dbSubsystem.help", "Určuje název subsystému databázového produktu, s nímž bude produkt WebSphere Business Space konfigurován."},
    {"dbSysPassword.help", "Určuje heslo k databázovému systému pro produkt WebSphere Business Space."},
    {"dbSysUserId.help", "Určuje jméno uživatele databázového systému pro produkt WebSphere Business Space."},
	{"dbType.help", "Určuje databázový produkt, který má být používán produktem WebSphere Business Space. Výchozím produktem je produkt Derby."},
    {"dbUserId.help", "Určuje jméno uživatele databáze pro produkt WebSphere Business Space."},
	{"webFormConfig.help", "Je-li tato volba konfigurace nastavena na hodnotu true, bude konfigurovat produkt WebSphere Business Space pro použití se serverem IBM Forms Server."},
    {"webFormHTTP.help", "Určuje cestu protokolu HTTP k serveru IBM Forms Server. "},
    {"webFormInstallRoot.help", "Určuje instalační umístění serveru IBM Forms Server."}
                    };
        
}
