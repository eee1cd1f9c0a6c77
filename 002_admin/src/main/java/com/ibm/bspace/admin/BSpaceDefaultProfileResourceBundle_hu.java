/*
 * Gives the default profile its Hungarian texts through the standard resource bundle mechanism.
 * When ResourceBundle.getBundle looks up a Hungarian locale, it can resolve this class by its _hu
 * suffix. The inherited ListResourceBundle code then loads the table from getContents once and
 * serves getString and getObject calls from it. The table pairs twenty-eight keys with strings:
 * the three Default.* keys hold the profile's name and descriptions, and the .help keys hold
 * per-option explanations. No field is reassigned after class initialization, so concurrent
 * readers all see the same fixed data.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * Defines the resources for the default profile created for Business Space in Hungarian
 */
public class BSpaceDefaultProfileResourceBundle_hu extends ListResourceBundle {

    /**
     * This is the only hook ListResourceBundle needs. On the first key request it calls this
     * method, copies each row's key and value into an internal map and answers every later request
     * from that map. Because the rows feed that map, each must be a two-element pair with a
     * non-null String key and a non-null value. A null in either position makes the load throw
     * NullPointerException.
     */
    public Object[][] getContents() 
    {
        // Passes out the shared static array itself rather than a fresh one. Anything holding the
        // result has to leave its rows untouched, or later loads of this bundle would see the
        // changed text.
        return resources;
    }

    /**
     * Twenty-eight rows, alphabetized by key for readability only, since the map built from them
     * does not keep order. Non-ASCII letters are written as backslash-u escapes that the compiler
     * converts before parsing. Codes above 00ff, such as 0151, lie outside Latin-1 but work the
     * same way, because each escape is read as one UTF-16 code unit. Keys match the sibling
     * language tables one for one. A key missing here is sought in a parent bundle if one was
     * linked; with none, getString throws MissingResourceException.
     */
    static final private Object[][] resources = 
    {
            {"Default.longDescription", "\u00d6n\u00e1ll\u00f3 WebSphere alap\u00fa Business Space k\u00f6rnyezet futtatja a v\u00e1llalati alkalmaz\u00e1sokat.  A Business Space powered by WebSphere fel\u00fcgyelete a saj\u00e1t adminisztr\u00e1ci\u00f3s konzolr\u00f3l fut, a t\u00f6bbi kiszolg\u00e1l\u00f3t\u00f3l f\u00fcggetlen\u00fcl."},
            {"Default.name", "Business Space powered by WebSphere"},
            {"Default.shortDescription", "\u00d6n\u00e1ll\u00f3 WebSphere alap\u00fa Business Space "},
            {"bspaceAlreadyConfigured.help", "A be\u00e1ll\u00edt\u00e1s, ha \u00e9rt\u00e9ke true (igaz), akkor azt jelzi, hogy a WebSphere Business Space el\u0151zetesen be lett \u00e1ll\u00edtva.  Az alap\u00e9rtelmezett \u00e9rt\u00e9k: true."},
            {"bspaceAlreadyDeployed.help", "A be\u00e1ll\u00edt\u00e1s, ha \u00e9rt\u00e9ke true (igaz), akkor azt jelzi, hogy a WebSphere Business Space el\u0151zetesen telep\u00edtve lett.  Az alap\u00e9rtelmezett \u00e9rt\u00e9k hamis."},
            {"bspaceSchema.help", "A WebSphere Business Space s\u00e9m\u00e1nak az adatb\u00e1zis be\u00e1ll\u00edt\u00e1sa folyam\u00e1n haszn\u00e1land\u00f3 neve.  A legt\u00f6bb adatb\u00e1zist\u00edpus eset\u00e9n az alap\u00e9rtelmezett \u00e9rt\u00e9k: IBMBUSSP."},
            {"bspaceSchemaName.help", "A WebSphere Business Space s\u00e9m\u00e1nak az adatb\u00e1zis be\u00e1ll\u00edt\u00e1sa folyam\u00e1n haszn\u00e1land\u00f3 neve.  A legt\u00f6bb adatb\u00e1zist\u00edpus eset\u00e9n az alap\u00e9rtelmezett \u00e9rt\u00e9k: IBMBUSSP."},
            {"bspacedbDesign.help", "A WebSphere Business Space adatb\u00e1zisterv-f\u00e1jlj\u00e1nak el\u00e9r\u00e9si \u00fatja."},
            {"configureBSpace.help", "A be\u00e1ll\u00edt\u00e1s, ha \u00e9rt\u00e9ke true (igaz), akkor be\u00e1ll\u00edtja a WebSphere Business Space term\u00e9ket.  Az alap\u00e9rtelmezett \u00e9rt\u00e9k: true."},
            {"dbConnectionLocation.help", "Annak az adatb\u00e1zisterm\u00e9knek a illeszt\u0151kapcsolati helye, amellyel a WebSphere Business Space be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbDelayConfig.help", "A be\u00e1ll\u00edt\u00e1s, ha \u00e9rt\u00e9ke true (igaz), k\u00e9slelteti a WebSphere Business Space adatb\u00e1zis-parancsf\u00e1jlok v\u00e9grehajt\u00e1s\u00e1t.  Az alap\u00e9rtelmezett \u00e9rt\u00e9k: false."},
            {"dbDriverType.help", "Annak az adatb\u00e1zisterm\u00e9knek az illeszt\u0151t\u00edpusa, amellyel a WebSphere Business Space be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbDriverVersion.help", "Annak az adatb\u00e1zisterm\u00e9knek az illeszt\u0151v\u00e1ltozata, amellyel a WebSphere Business Space be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbHostName.help", "Annak az adatb\u00e1zisterm\u00e9knek a gazdaneve, amellyel a WebSphere Business Space be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbJDBCClasspath.help", "Az ahhoz az adatb\u00e1zisterm\u00e9khez tartoz\u00f3 JDBC illeszt\u0151programnak az el\u00e9r\u00e9si \u00fatja, amellyel a WebSphere Business Space be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbName.help", "A WebSphere Business Space-adatb\u00e1zis neve.  Az alap\u00e9rtelmezett \u00e9rt\u00e9k: BSPACE."},
            {"dbOutputScriptDir.help", "A WebSphere Business Space adatb\u00e1zis-parancsf\u00e1jlok kimeneti k\u00f6nyvt\u00e1r\u00e1nak helye."},
            {"dbPassword.help", "A WebSphere Business Space term\u00e9khez tartoz\u00f3 adatb\u00e1zis-jelsz\u00f3."},
            {"dbServerPort.help", "Annak az adatb\u00e1zisterm\u00e9knek a kiszolg\u00e1l\u00f3portja, amellyel a WebSphere Business Space be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbStorageGroup.help", "Annak az adatb\u00e1zisterm\u00e9knek a t\u00e1rol\u00f3csoportja, amellyel a WebSphere Business Space be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbSubsystem.help", "Annak az adatb\u00e1zisterm\u00e9knek az alrendszerneve, amellyel a WebSphere Business Space term\u00e9k be\u00e1ll\u00edt\u00e1sa t\u00f6rt\u00e9nik."},
            {"dbSysPassword.help", "A WebSphere Business Space term\u00e9khez tartoz\u00f3 adatb\u00e1zis rendszerfelhaszn\u00e1l\u00f3-jelszava."},
            {"dbSysUserId.help", "A WebSphere Business Space term\u00e9khez tartoz\u00f3 adatb\u00e1zis rendszerfelhaszn\u00e1l\u00f3-neve."},
            {"dbType.help", "A WebSphere Business Space \u00e1ltal haszn\u00e1land\u00f3 adatb\u00e1zisterm\u00e9k.  Az alap\u00e9rtelmezett \u00e9rt\u00e9k: Derby."},
            {"dbUserId.help", "A WebSphere Business Space term\u00e9khez tartoz\u00f3 adatb\u00e1zis-felhaszn\u00e1l\u00f3 neve."},
            {"webFormConfig.help", "A be\u00e1ll\u00edt\u00e1s, ha \u00e9rt\u00e9ke true(igaz), a WebSphere Business Space term\u00e9ket a IBM Forms Server kiszolg\u00e1l\u00f3val val\u00f3 haszn\u00e1latra \u00e1ll\u00edtja be."},
            {"webFormHTTP.help", "Az IBM Forms Server HTTP el\u00e9r\u00e9si \u00fatja. "},
            {"webFormInstallRoot.help", "Az IBM Forms Server telep\u00edt\u00e9si helye."}
    };
}
