/*
 * Supplies Polish (pl) text for a server profile's display name, its short and long descriptions
 * and the help lines of its configuration options, as a java.util.ListResourceBundle.
 * ResourceBundle.getBundle loads this class when asked for the base name
 * com.ibm.bspace.admin.BSpaceDefaultProfileResourceBundle with a Polish locale. It then reads
 * getContents once and turns the pairs into a lookup table that getString consults by key. A key
 * missing here is sought in the parent bundle of the locale chain, and a key found nowhere ends in
 * MissingResourceException.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * The class name must be the base name plus exactly "_pl", because getBundle finds locale variants
 * by that suffix; renamed, the Polish text would no longer be found. getBundle creates the class
 * by reflection, so it needs a public no-argument constructor, which the implicit default
 * constructor provides.
 */
public class BSpaceDefaultProfileResourceBundle_pl extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this on the first key lookup and keeps the map it builds from the
     * result, so it runs once per loaded bundle instance.
     */
    public Object[][] getContents() {
        // Returns the same static array on every call, not a copy, so nothing is rebuilt per call.
        return resources;
    } 
    private static final Object[][] resources = {
    	{"Default.longDescription", "Autonomiczne \u015brodowisko Business Space oparte na technologii WebSphere s\u0142u\u017cy do uruchamiania aplikacji korporacyjnych.  Produkt Business Space oparty na technologii WebSphere jest zarz\u0105dzany za pomoc\u0105 w\u0142asnej Konsoli administracyjnej i dzia\u0142a niezale\u017cnie od innych serwer\u00F3w."},
    	{"Default.name", "Produkt Business Space oparty na technologii WebSphere"},
    	{"Default.shortDescription", "Autonomiczne \u015brodowisko Business Space oparte na technologii WebSphere "},
    	{"bspaceAlreadyConfigured.help", "Je\u015bli ta opcja konfiguracyjna zosta\u0142a ustawiona na warto\u015b\u0107 true, wskazuje ona \u017ce komponent Business Space produktu WebSphere zosta\u0142 uprzednio skonfigurowany.  Warto\u015b\u0107 domy\u015blna to true."},
    	{"bspaceAlreadyDeployed.help", "Je\u015bli ta opcja konfiguracyjna zosta\u0142a ustawiona na warto\u015b\u0107 true, wskazuje ona \u017ce komponent Business Space produktu WebSphere zosta\u0142 uprzednio wdro\u017cony.  Warto\u015b\u0107 domy\u015blna to false."},
    	{"bspaceSchema.help", "Okre\u015bla nazw\u0119 schematu komponentu Business Space produktu WebSphere, kt\u00F3ry ma by\u0107 u\u017cywany podczas konfigurowania bazy danych.  Dla wi\u0119kszo\u015bci typ\u00F3w baz danych warto\u015bci\u0105 domy\u015bln\u0105 jest IBMBUSSP."},
    	{"bspaceSchemaName.help", "Okre\u015bla nazw\u0119 schematu komponentu Business Space produktu WebSphere, kt\u00F3ry ma by\u0107 u\u017cywany podczas konfigurowania bazy danych.  Dla wi\u0119kszo\u015bci typ\u00F3w baz danych warto\u015bci\u0105 domy\u015bln\u0105 jest IBMBUSSP."},
    	{"bspacedbDesign.help", "Okre\u015bla \u015bcie\u017ck\u0119 do pliku projektu bazy danych komponentu Business Space produktu WebSphere."},
    	{"configureBSpace.help", "Je\u015bli ta opcja konfiguracyjna zosta\u0142a ustawiona na warto\u015b\u0107 true, spowoduje ona skonfigurowanie komponentu Business Space produktu WebSphere.  Warto\u015b\u0107 domy\u015blna to true."},
    	{"dbConnectionLocation.help", "Okre\u015bla miejsce po\u0142\u0105czenia sterownika produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbDelayConfig.help", "Je\u015bli ta opcja konfiguracyjna zosta\u0142a ustawiona na warto\u015b\u0107 true, okre\u015bla ona op\u00F3\u017anienie wykonywania skrypt\u00F3w baz danych komponentu Business Space produktu WebSphere.  Warto\u015b\u0107 domy\u015blna to false."},
    	{"dbDriverType.help", "Okre\u015bla typ sterownika produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbDriverVersion.help", "Okre\u015bla wersj\u0119 sterownika produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbHostName.help", "Okre\u015bla nazw\u0119 hosta produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbJDBCClasspath.help", "Okre\u015bla \u015bcie\u017ck\u0119 do sterownika interfejsu JDBC produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbName.help", "Okre\u015bla nazw\u0119 bazy danych komponentu Business Space produktu WebSphere.  Warto\u015b\u0107 domy\u015blna to BSPACE."},
    	{"dbOutputScriptDir.help", "Okre\u015bla po\u0142o\u017cenie katalogu, w kt\u00F3rym b\u0119d\u0105 umieszczane skrypty baz danych komponentu Business Space produktu WebSphere."},
    	{"dbPassword.help", "Okre\u015bla has\u0142o bazy danych komponentu Business Space produktu WebSphere."},
    	{"dbServerPort.help", "Okre\u015bla port serwera produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbStorageGroup.help", "Okre\u015bla grup\u0119 pami\u0119ci masowej produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbSubsystem.help", "Okre\u015bla nazw\u0119 podsystemu produktu bazodanowego, z kt\u00F3rym zostanie skonfigurowany komponent Business Space produktu WebSphere."},
    	{"dbSysPassword.help", "Okre\u015bla has\u0142o systemu bazy danych komponentu Business Space produktu WebSphere."},
    	{"dbSysUserId.help", "Okre\u015bla nazw\u0119 u\u017cytkownika systemu bazy danych komponentu Business Space produktu WebSphere."},
    	{"dbType.help", "Okre\u015bla produkt bazodanowy, kt\u00F3rego ma u\u017cywa\u0107 komponent Business Space produktu WebSphere.  Warto\u015b\u0107 domy\u015blna to Derby."},
    	{"dbUserId.help", "Okre\u015bla nazw\u0119 u\u017cytkownika bazy danych komponentu Business Space produktu WebSphere."},
    	{"webFormConfig.help", "Je\u015bli ta opcja konfiguracyjna zosta\u0142a ustawiona na warto\u015b\u0107 true, spowoduje ona skonfigurowanie komponentu Business Space produktu WebSphere do u\u017cycia z produktem IBM Forms Server."},
    	{"webFormHTTP.help", "Okre\u015bla \u015bcie\u017ck\u0119 HTTP do produktu IBM Forms Server. "},
    	{"webFormInstallRoot.help", "Okre\u015bla miejsce instalacji produktu IBM Forms Server."},
    	};
}
