/*
 * Provides the French texts of the default profile. When ResourceBundle.getBundle is asked for a
 * French locale, it can pick this class through its _fr suffix. The inherited ListResourceBundle
 * logic then pulls the constant table via getContents and answers key lookups from it. Of the
 * twenty-eight rows, three Default.* entries carry the profile's name and its short and long
 * descriptions; the other twenty-five carry per-option .help text. The table is fixed once the
 * class is initialized, and the bundle only ever reads it.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * Defines the resources for the default profile created for Business Space in French
 */
public class BSpaceDefaultProfileResourceBundle_fr extends ListResourceBundle {

    /**
     * ListResourceBundle calls this when the bundle is first queried and caches the result as a
     * map, so repeated lookups do not come back here. A row whose key or value is null makes that
     * load fail with NullPointerException. If a key appeared twice, only one of its values could
     * be reached through the map.
     */
    public Object[][] getContents() 
    {
        // The returned reference is the static array itself, and callers get no copy. The rows
        // therefore have to stay unmodified for later loads to see the same French text.
        return resources;
    }

    /**
     * Each row pairs an option key with its French string. Accented characters use backslash-u
     * escapes that javac resolves before tokenizing, which keeps the source ASCII. Keys are listed
     * alphabetically only for readability, since the map built from them ignores order. The two
     * schema keys, bspaceSchema.help and bspaceSchemaName.help, hold identical text, so either key
     * yields the same sentence. A key absent here is looked up in the parent bundle if getBundle
     * linked one; with no parent, getString throws MissingResourceException.
     */
    static final private Object[][] resources = 
    {
            {"Default.longDescription", "Un Business Space autonome reposant sur l'environnement WebSphere ex\u00e9cute vos applications d'entreprise.  Le serveur est g\u00e9r\u00e9 \u00e0 partir de sa propre console d'administration et fonctionne ind\u00e9pendamment de tous les autres serveurs et gestionnaires de d\u00e9ploiement."},
            {"Default.name", "Business Space powered by WebSphere"},
            {"Default.shortDescription", "Business Space autonome reposant sur WebSphere "},
            {"bspaceAlreadyConfigured.help", "Si elle est d\u00e9finie sur true, l'option de configuration indique que WebSphere Business Space a \u00e9t\u00e9 configur\u00e9 pr\u00e9c\u00e9demment.  La valeur par d\u00e9faut est true."},
            {"bspaceAlreadyDeployed.help", "Si elle est d\u00e9finie sur true, l'option de configuration indique que WebSphere Business Space a \u00e9t\u00e9 d\u00e9ploy\u00e9 pr\u00e9c\u00e9demment.  La valeur par d\u00e9faut est false."},
            {"bspaceSchema.help", "Sp\u00e9cifie le nom du sch\u00e9ma WebSphere Business Space \u00e0 utiliser lors de la configuration de la base de donn\u00e9es.  Pour la plupart des types de base de donn\u00e9es, la valeur par d\u00e9faut est IBMBUSSP."},
            {"bspaceSchemaName.help", "Sp\u00e9cifie le nom du sch\u00e9ma WebSphere Business Space \u00e0 utiliser lors de la configuration de la base de donn\u00e9es.  Pour la plupart des types de base de donn\u00e9es, la valeur par d\u00e9faut est IBMBUSSP."},
            {"bspacedbDesign.help", "Sp\u00e9cifie le chemin d'acc\u00e8s au fichier de conception de la base de donn\u00e9es WebSphere Business Space."},
            {"configureBSpace.help", "Si elle est d\u00e9finie sur true, l'option de configuration configure WebSphere Business Space.  La valeur par d\u00e9faut est true."},
            {"dbConnectionLocation.help", "Sp\u00e9cifie l'emplacement de connexion du pilote du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbDelayConfig.help", "Si elle est d\u00e9finie sur true, l'option de configuration retarde l'ex\u00e9cution des scripts de base de donn\u00e9es WebSphere Business Space.  La valeur par d\u00e9faut est false."},
            {"dbDriverType.help", "Sp\u00e9cifie le type de pilote du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbDriverVersion.help", "Sp\u00e9cifie la version de pilote du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbHostName.help", "Sp\u00e9cifie le nom d'h\u00f4te du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbJDBCClasspath.help", "Sp\u00e9cifie le chemin d'acc\u00e8s au pilote JDBC du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbName.help", "Sp\u00e9cifie le nom de la base de donn\u00e9es WebSphere Business Space.  La valeur par d\u00e9faut est BSPACE."},
            {"dbOutputScriptDir.help", "Sp\u00e9cifie l'emplacement du r\u00e9pertoire de sortie des scripts de base de donn\u00e9es WebSphere Business Space."},
            {"dbPassword.help", "Sp\u00e9cifie le mot de passe de base de donn\u00e9es associ\u00e9 \u00e0 WebSphere Business Space."},
            {"dbServerPort.help", "Sp\u00e9cifie le port serveur du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbStorageGroup.help", "Sp\u00e9cifie le groupe de stockage du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbSubsystem.help", "Sp\u00e9cifie le nom du sous-syst\u00e8me du produit de base de donn\u00e9es avec lequel WebSphere Business Space sera configur\u00e9."},
            {"dbSysPassword.help", "Sp\u00e9cifie le mot de passe syst\u00e8me de base de donn\u00e9es associ\u00e9 \u00e0 WebSphere Business Space."},
            {"dbSysUserId.help", "Sp\u00e9cifie le nom d'utilisateur syst\u00e8me de base de donn\u00e9es associ\u00e9 \u00e0 WebSphere Business Space."},
            {"dbType.help", "Sp\u00e9cifie le produit de base de donn\u00e9es \u00e0 utiliser avec WebSphere Business Space.  La valeur par d\u00e9faut est Derby."},
            {"dbUserId.help", "Sp\u00e9cifie le nom d'utilisateur de base de donn\u00e9es associ\u00e9 \u00e0 WebSphere Business Space."},
            {"webFormConfig.help", "Si elle est d\u00e9finie sur true, l'option de configuration configure WebSphere Business Space pour l'utilisation avec IBM Forms Server."},
            {"webFormHTTP.help", "Sp\u00e9cifie le chemin HTTP vers IBM Forms Server. "},
            {"webFormInstallRoot.help", "Sp\u00e9cifie l'emplacement d'installation d'IBM Forms Server."}
    };
}
