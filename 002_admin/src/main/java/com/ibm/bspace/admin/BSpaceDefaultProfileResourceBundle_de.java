/*
 * Holds German text for the stand-alone Business Space profile and its customization-variable help
 * entries, and ResourceBundle.getBundle returns it for locales whose language is de. The table
 * mirrors the base bundle key for key. getString checks this table first and only then the base
 * class, so a key typed differently here falls through to the base text instead of failing.
 * Several help values wrap option values such as true, false and Derby in escaped quotes, which
 * become literal quote characters in the displayed string.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * The class must keep the base name plus the _de suffix and a public no-argument constructor, here
 * the implicit one, because getBundle instantiates it reflectively by that name.
 */
public class BSpaceDefaultProfileResourceBundle_de extends ListResourceBundle {

    /**
     * Invoked by ListResourceBundle when its lookup map is first built. Keys are compared exactly,
     * so "dbName.help" and "DBName.help" would be distinct entries, and only the first matches
     * what the base bundle and callers use.
     */
    public Object[][] getContents() {
        // The long description is split into five literal fragments that are joined at compile
        // time. Each fragment except the last ends in a space, as in "Ihrer " +
        // "Unternehmensanwendungen", so the words stay separate in the final value.
        return resources;

    }

    // Profile information

	static final private Object [][] resources = {	

    {"Default.longDescription","Eine eigenständige Business Space " +
			"powered by WebSphere-Umgebung dient zur Ausführung Ihrer " +
			"Unternehmensanwendungen.  Business Space powered by WebSphere " +
			"wird über eine eigene Administrationskonsole verwaltet und " +
			"funktioniert unabhängig von allen anderen Servern."}, 
    {"Default.name","Business Space powered by WebSphere"},			
	{"Default.shortDescription","Business Space powered by WebSphere (eigenständig) "} ,



	//Templates for all other customization variables follow
    {"bspaceAlreadyConfigured.help", "Ist die Konfigurationsoption auf \"true\" gesetzt, gibt dies an, dass WebSphere Business Space bereits konfiguriert wurde.  Der Standardwert ist \"true\"."},
    {"bspaceAlreadyDeployed.help", "Ist die Konfigurationsoption auf \"true\" gesetzt, gibt dies an, dass WebSphere Business Space bereits implementiert wurde.  Der Standardwert ist \"false\"."},
    {"bspaceSchema.help",  "Gibt den WebSphere Business Space-Schemanamen für die Datenbankkonfiguration an.  Bei den meisten Datenbanktypen lautet der Standardwert \"IBMBUSSP\"."},
	{"bspaceSchemaName.help",  "Gibt den WebSphere Business Space-Schemanamen für die Datenbankkonfiguration an.  Bei den meisten Datenbanktypen lautet der Standardwert \"IBMBUSSP\"."},
    {"bspacedbDesign.help", "Gibt den Pfad zur Datenbankdesigndatei von WebSphere Business Space an."},
    {"configureBSpace.help", "Ist die Konfigurationsoption auf \"true\" gesetzt, wird Business Space konfiguriert.  Der Standardwert ist \"true\"."},
	{"dbConnectionLocation.help", "Gibt die Treiberverbindungsposition des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
    {"dbDelayConfig.help", "Ist die Konfigurationsoption auf \"true\" gesetzt, wird die Ausführung der WebSphere Business Space-Datenbankscripts auf einen späteren Zeitpunkt verschoben.  Der Standardwert ist \"false\"."},
    {"dbDriverType.help", "Gibt den Treibertyp des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
	{"dbDriverVersion.help","Gibt die Treiberversion des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
    {"dbHostName.help", "Gibt den Hostnamen des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
    {"dbJDBCClasspath.help", "Gibt den Pfad zum JDBC-Treiber des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
	{"dbName.help", "Gibt den Namen der WebSphere Business Space-Datenbank an.  Der Standardwert ist \"BSPACE\"."},            
	{"dbOutputScriptDir.help", "Gibt die Verzeichnisposition für die Ausgabe der WebSphere Business Space-Datenbankscripts an."},
    {"dbPassword.help", "Gibt das Datenbankkennwort für WebSphere Business Space an."},
    {"dbServerPort.help", "Gibt den Server-Port des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
	{"dbStorageGroup.help", "Gibt die Speichergruppe des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
    {"dbSubsystem.help", "Gibt den Subsystemnamen des Datenbankprodukts an, mit dem WebSphere Business Space konfiguriert werden soll."},
    {"dbSysPassword.help", "Gibt das Datenbanksystemkennwort für WebSphere Business Space an."},
    {"dbSysUserId.help", "Gibt den Datenbanksystembenutzernamen für WebSphere Business Space an."},
	{"dbType.help", "Gibt das Datenbankprodukt für WebSphere Business Space an.  Der Standardwert ist \"Derby\"."},
    {"dbUserId.help", "Gibt den Datenbankbenutzernamen für WebSphere Business Space an."},
	{"webFormConfig.help", "Ist die Konfigurationsoption auf \"true\" gesetzt, wird Business Space für die Verwendung mit IBM Forms Server konfiguriert."},
    {"webFormHTTP.help", "Gibt den HTTP-Pfad zu IBM Forms Server an. "},
    {"webFormInstallRoot.help", "Gibt die Installationsposition von IBM Forms Server an."}
                    };
        
}
