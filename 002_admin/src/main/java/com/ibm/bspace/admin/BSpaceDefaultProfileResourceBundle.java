/*
 * Supplies the fallback text for a stand-alone Business Space profile through the standard
 * ListResourceBundle mechanism. ResourceBundle.getBundle resolves a key by first searching the
 * locale-specific classes, such as the _cs, _de and _en variants, and falls back to this class
 * when none of them has the key. Its key set is therefore the reference that every translation
 * must match exactly, case included. The table holds three Default.* entries describing the
 * profile, followed by one .help entry per customization variable, and it never changes after
 * class loading.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * Root bundle of the family and parent of each locale variant. A lookup such as
 * getString("dbName.help") under a German locale reaches here only when the _de table lacks that
 * key, and if no bundle in the chain has it, getString throws MissingResourceException.
 */
public class BSpaceDefaultProfileResourceBundle extends ListResourceBundle {

    /**
     * ListResourceBundle calls this the first time a key is looked up or enumerated and copies
     * every pair into its own lookup map. At that point a null key or value raises a
     * NullPointerException, and a repeated key keeps the later pair.
     */
    public Object[][] getContents() {
        // Returns the shared static table itself rather than building a new one per call.
        // Multi-part values are constant concatenations joined at compile time, so each fragment's
        // trailing space is part of the text: "powered " + "by" yields "powered by", and dropping
        // that space would merge the words.
        return resources;

    }

    // Profile information

	static final private Object [][] resources = {	

    {"Default.longDescription","A stand-alone Business Space powered " +
			"by WebSphere environment runs your enterprise applications.  " +
			"Business Space powered by WebSphere is managed from its own " +
			"administrative console and functions independently from all other " +			"servers."}, 
    {"Default.name","Business Space powered by WebSphere"},			
	{"Default.shortDescription","Stand-alone Business Space " +
			"powered by WebSphere "} ,



	//Templates for all other customization variables follow
    {"bspaceAlreadyConfigured.help", "The configuration option, if set to true, indicates that WebSphere Business Space has previously been configured.  The default value is true."},
    {"bspaceAlreadyDeployed.help", "The configuration option, if set to true, indicates that WebSphere Business Space has previously been deployed.  The default value is false."},
    {"bspaceSchema.help",  "Specifies the WebSphere Business Space schema name to use during the database configuration.  For most database types, the default is IBMBUSSP."},
	{"bspaceSchemaName.help",  "Specifies the WebSphere Business Space schema name to use during the database configuration.  For most database types, the default is IBMBUSSP."},
    {"bspacedbDesign.help", "Specifies the path to the WebSphere Busienss Space database design file."},
    {"configureBSpace.help", "The configuration option, if set to true, will configure WebSphere Business Space.  The default value is true."},
	{"dbConnectionLocation.help", "Specifies the driver connection location of the database product that WebSphere Business Space will be configured with."},
    {"dbDelayConfig.help", "The configuration option, if set to true, specifies to delay the execution of the WebSphere Business Space database scripts.  The default is false."},
    {"dbDriverType.help", "Specifies the driver type of the database product that WebSphere Business Space will be configured with."},
	{"dbDriverVersion.help","Specifies the driver version of the database product that WebSphere Business Space will be configured with."},
    {"dbHostName.help", "Specifies the host name of the database product that WebSphere Business Space will be configured with."},
    {"dbJDBCClasspath.help", "Specifies the path to the JDBC driver of the database product that WebSphere Business Space will be configured with."},
	{"dbName.help", "Specifies the name of the WebSphere Business Space database.  The default is BSPACE."},            
	{"dbOutputScriptDir.help", "Specifies the directory location to output the WebSphere Business Space database scripts."},
    {"dbPassword.help", "Specifies the database password for WebSphere Business Space."},
    {"dbServerPort.help", "Specifies the server port of the database product that WebSphere Business Space will be configured with."},
	{"dbStorageGroup.help", "Specifies the storage group of the database product that WebSphere Business Space will be configured with."},
    {"dbSubsystem.help", "Specifies the subsystem name of the database product that WebSphere Business Space will be configured with."},
    {"dbSysPassword.help", "Specifies the database system password for WebSphere Business Space."},
    {"dbSysUserId.help", "Specifies the database system user name for WebSphere Business Space."},
	{"dbType.help", "Specifies the database product for WebSphere Business Space to use.  The default is Derby."},
    {"dbUserId.help", "Specifies the database user name for WebSphere Business Space."},
	{"webFormConfig.help", "The configuration option, if set to true, will configure WebSphere Business Space to for use with IBM Forms Server."},
    {"webFormHTTP.help", "Specifies the HTTP path to the IBM Forms Server. "},
    {"webFormInstallRoot.help", "Specifies the install location of IBM Forms Server."}
                    };
        
}
