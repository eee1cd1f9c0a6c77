/*
 * Holds the Italian texts for the default profile. ResourceBundle.getBundle can select this class
 * for an Italian locale through its _it suffix. The inherited ListResourceBundle code then reads
 * the constant table via getContents and answers key lookups from it. Three Default.* rows carry
 * the profile's name and descriptions, and twenty-five .help rows carry option explanations. The
 * data is set once at class initialization and is only read afterwards.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * Defines the resources for the default profile created for Business Space in Italian
 */
public class BSpaceDefaultProfileResourceBundle_it extends ListResourceBundle {

    /**
     * ListResourceBundle invokes this lazily, on the first key lookup, and caches the rows in a
     * map so this is not called again for that bundle instance. Every row must supply a String key
     * and a non-null value. A null in either place causes NullPointerException during that load.
     */
    public Object[][] getContents() 
    {
        // The static array is handed out directly, with no copy made. The caller must therefore
        // not modify its rows, or later loads would see the altered text.
        return resources;
    }

    /**
     * Twenty-eight key/value rows whose alphabetical order is only for readability, since the
     * loaded map ignores it. Accented letters appear as backslash-u escapes, which the compiler
     * resolves before parsing, so file encoding does not matter. For example,
     * getString("dbType.help") returns that row's second element. A key not present here falls
     * back to a linked parent bundle, or causes MissingResourceException if there is none.
     */
    static final private Object[][] resources = 
    {
            {"Default.longDescription", "Un ambiente Business Space autonomo con tecnologia WebSphere esegue le applicazioni enterprise.  Business Space powered by WebSphere \u00e8 gestito dalla relativa console di gestione e funziona in maniera indipendente dagli altri server."},
            {"Default.name", "Business Space con tecnologia WebSphere"},
            {"Default.shortDescription", "Business Space autonomo con tecnologia WebSphere "},
            {"bspaceAlreadyConfigured.help", "L'opzione di configurazione, se impostata su true, indica che WebSphere Business Space \u00e8 gi\u00e0 stato configurato.  Il valore predefinito \u00e8 true."},
            {"bspaceAlreadyDeployed.help", "L'opzione di configurazione, se impostata su true, indica che WebSphere Business Space \u00e8 gi\u00e0 stato distribuito.  Il valore predefinito \u00e8 false."},
            {"bspaceSchema.help", "Specifica il nome schema di WebSphere Business Space da utilizzare durante la configurazione del database.  Per la maggior parte dei tipi di database, il valore predefinito \u00e8 IBMBUSSP."},
            {"bspaceSchemaName.help", "Specifica il nome schema di WebSphere Business Space da utilizzare durante la configurazione del database.  Per la maggior parte dei tipi di database, il valore predefinito \u00e8 IBMBUSSP."},
            {"bspacedbDesign.help", "Specifica il percorso del file di progetto database di WebSphere Business Space."},
            {"configureBSpace.help", "L'opzione di configurazione, se impostata su true, configurer\u00e0 WebSphere Business Space.  Il valore predefinito \u00e8 true."},
            {"dbConnectionLocation.help", "Specifica l'ubicazione di connessione del driver del prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbDelayConfig.help", "L'opzione di configurazione, se impostata su true, specifica di ritardare l'esecuzione degli script di database di WebSphere Business Space.  Il valore predefinito \u00e8 false."},
            {"dbDriverType.help", "Specifica il tipo di driver del prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbDriverVersion.help", "Specifica la versione del driver del prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbHostName.help", "Specifica il nome host del prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbJDBCClasspath.help", "Specifica il percorso del driver JDBC per il prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbName.help", "Specifica il nome del database WebSphere Business Space.  Il valore predefinito \u00e8 BSPACE."},
            {"dbOutputScriptDir.help", "Specifica l'ubicazione della directory in cui eseguire l'output degli script di database di WebSphere Business Space."},
            {"dbPassword.help", "Specifica la password di database per WebSphere Business Space."},
            {"dbServerPort.help", "Specifica la porta del server del prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbStorageGroup.help", "Specifica il gruppo di memorizzazione del prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbSubsystem.help", "Specifica il nome del sottosistema per il prodotto database con cui verr\u00e0 configurato WebSphere Business Space."},
            {"dbSysPassword.help", "Specifica la password del sistema di database per WebSphere Business Space."},
            {"dbSysUserId.help", "Specifica il nome utente del sistema di database per WebSphere Business Space."},
            {"dbType.help", "Specifica il prodotto database da utilizzare per WebSphere Business Space.  Il valore predefinito \u00e8 Derby."},
            {"dbUserId.help", "Specifica il nome utente di database per WebSphere Business Space."},
            {"webFormConfig.help", "L'opzione di configurazione, se impostata su true, configurer\u00e0 WebSphere Business Space in modo che interagisca con IBM Forms Server."},
            {"webFormHTTP.help", "Specifica il percorso HTTP di IBM Forms Server. "},
            {"webFormInstallRoot.help", "Specifica l'ubicazione di installazione di IBM Forms Server."}
    };
}
