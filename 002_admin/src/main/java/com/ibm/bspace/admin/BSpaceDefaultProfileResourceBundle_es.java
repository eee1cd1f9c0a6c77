/*
 * Supplies the Spanish texts of the default profile to Java's resource bundle lookup. When
 * ResourceBundle.getBundle is asked for a Spanish locale, it can select this class by its _es
 * suffix. The inherited ListResourceBundle code then reads the key/value table through getContents
 * and answers getString calls from it. The table has twenty-eight rows: three Default.* entries
 * that name and describe the profile, and twenty-five .help entries, one text per configuration
 * option. Nothing is written after class initialization, so every lookup only reads the same
 * constant data.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * Defines the resources for the default profile created for Business Space in Spanish
 */
public class BSpaceDefaultProfileResourceBundle_es extends ListResourceBundle {

    /**
     * The inherited ListResourceBundle machinery calls this on the first lookup and turns the
     * returned rows into a key-to-value map. Every later getString or getObject is served from
     * that map, without calling here again. Each row must hold exactly a String key followed by
     * its value. A null key or value makes that loading step throw NullPointerException.
     */
    public Object[][] getContents() 
    {
        // Returns the one shared static array, not a copy, so whoever receives it must treat it as
        // read-only. Changing a row would alter the text seen by any later load of this bundle.
        return resources;
    }

    /**
     * Holds twenty-eight key/value rows in alphabetical key order, though lookup does not depend
     * on order because the rows are loaded into a map. Accented letters are written as backslash-u
     * escapes, which the compiler turns into characters before parsing, so the file stays plain
     * ASCII whatever encoding it is saved in. The same keys appear in each sibling language table.
     * A key missing here falls back to a parent bundle if getBundle linked one; otherwise
     * getString throws MissingResourceException. For example, getString("dbName.help") returns the
     * second element of that row.
     */
    static final private Object[][] resources = 
    {
            {"Default.longDescription", "Un entorno Business Space basado en la tecnolog\u00eda de WebSphere aut\u00f3nomo ejecuta las aplicaciones empresariales.  Business Space basado en la tecnolog\u00eda de WebSphere se gestiona desde su propia consola administrativa y funciona de forma independiente de todos los otros servidores."},
            {"Default.name", "Business Space basado en la tecnolog\u00eda de WebSphere"},
            {"Default.shortDescription", "Business Space basado en la tecnolog\u00eda de WebSphere aut\u00f3nomo "},
            {"bspaceAlreadyConfigured.help", "La opci\u00f3n de configuraci\u00f3n, si est\u00e1 establecida en true, indica que WebSphere Business Space se ha configurado anteriormente.  El valor predeterminado es true."},
            {"bspaceAlreadyDeployed.help", "La opci\u00f3n de configuraci\u00f3n, si est\u00e1 establecida en true, indica que WebSphere Business Space se ha desplegado anteriormente.  El valor predeterminado es false."},
            {"bspaceSchema.help", "Especifica el nombre de esquema de WebSphere Business Space a utilizar durante la configuraci\u00f3n de base de datos.  Para la mayor\u00eda de tipos de base de datos, el valor predeterminado es IBMBUSSP."},
            {"bspaceSchemaName.help", "Especifica el nombre de esquema de WebSphere Business Space a utilizar durante la configuraci\u00f3n de base de datos.  Para la mayor\u00eda de tipos de base de datos, el valor predeterminado es IBMBUSSP."},
            {"bspacedbDesign.help", "Especifica la v\u00eda de acceso al archivo de dise\u00f1o de base de datos de WebSphere Business Space."},
            {"configureBSpace.help", "La opci\u00f3n de configuraci\u00f3n, si est\u00e1 establecida en true, configurar\u00e1 WebSphere Business Space.  El valor predeterminado es true."},
            {"dbConnectionLocation.help", "Especifica la ubicaci\u00f3n de conexi\u00f3n de controlador del producto de base de datos con en la que se configurar\u00e1 WebSphere Business Space."},
            {"dbDelayConfig.help", "La opci\u00f3n de configuraci\u00f3n, si est\u00e1 establecida en true, especifica el retardo de la ejecuci\u00f3n de los scripts de base de datos de WebSphere Business Space.  El valor predeterminado es false."},
            {"dbDriverType.help", "Especifica el tipo de controlador del producto de base de datos con en el que se configurar\u00e1 WebSphere Business Space."},
            {"dbDriverVersion.help", "Especifica la versi\u00f3n de controlador del producto de base de datos con en la que se configurar\u00e1 WebSphere Business Space."},
            {"dbHostName.help", "Especifica el nombre del host del producto de base de datos con en el que se configurar\u00e1 WebSphere Business Space."},
            {"dbJDBCClasspath.help", "Especifica la v\u00eda de acceso al controlador JDBC del producto de base de datos con en el que se configurar\u00e1 WebSphere Business Space."},
            {"dbName.help", "Especifica el nombre de la base de datos de WebSphere Business Space.  El valor predeterminado es BSPACE."},
            {"dbOutputScriptDir.help", "Especifica la ubicaci\u00f3n del directorio para sacar los scripts de base de datos de WebSphere Business Space."},
            {"dbPassword.help", "Especifica la contrase\u00f1a de base de datos de WebSphere Business Space."},
            {"dbServerPort.help", "Especifica el puerto del servidor del producto de base de datos con en el que se configurar\u00e1 WebSphere Business Space."},
            {"dbStorageGroup.help", "Especifica el grupo de almacenamiento del producto de base de datos con en el que se configurar\u00e1 WebSphere Business Space."},
            {"dbSubsystem.help", "Especifica el nombre del subsistema del producto de base de datos con en el que se configurar\u00e1 WebSphere Business Space."},
            {"dbSysPassword.help", "Especifica la contrase\u00f1a del sistema de base de datos de WebSphere Business Space."},
            {"dbSysUserId.help", "Especifica el nombre de usuario de del sistema de base de datos de WebSphere Business Space."},
            {"dbType.help", "Especifica el producto de base de datos que va a utilizar WebSphere Business Space.  El valor predeterminado es Derby."},
            {"dbUserId.help", "Especifica el nombre de usuario de base de datos de WebSphere Business Space."},
            {"webFormConfig.help", "La opci\u00f3n de configuraci\u00f3n, si est\u00e1 establecida en true, configurar\u00e1 WebSphere Business Space para utilizarlo con IBM Forms Server."},
            {"webFormHTTP.help", "Especifica la v\u00eda de acceso HTTP a IBM Forms Server. "},
            {"webFormInstallRoot.help", "Especifica la ubicaci\u00f3n de instalaci\u00f3n de IBM Forms Server."}
    };
}
