/*
 * Supplies Brazilian Portuguese (pt_BR) text for a server profile's display name, short and long
 * descriptions and configuration-option help, as a java.util.ListResourceBundle.
 * ResourceBundle.getBundle(base, new Locale("pt", "BR")), with base
 * com.ibm.bspace.admin.BSpaceDefaultProfileResourceBundle, tries _pt_BR first and so returns this
 * class. The _pt bundle becomes its parent, with the base bundle above that if it exists. All 28
 * keys are defined here, so getString answers each of them from this table without consulting the
 * parents. A Locale("pt") request skips this class and gets the _pt bundle.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * getBundle matches the "_pt_BR" suffix, language then country, against the requested locale. It
 * creates the class through its implicit public no-argument constructor.
 */
public class BSpaceDefaultProfileResourceBundle_pt_BR extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this on the first key lookup and then holds the pairs in the
     * bundle's own map, so it runs once per loaded instance.
     */
    public Object[][] getContents() {
        // Returns the one static array, not a copy.
        return resources;
    } 
    private static final Object[][] resources = {
    	{"Default.longDescription", "Um ambiente independente do Business Space desenvolvido com WebSphere para execu\u00E7\u00E3o de seus aplicativos corporativos.  Business Space desenvolvido com WebSphere \u00E9 gerenciado a partir de seu pr\u00F3prio console administrativo e funciona independentemente de todos os outros servidores."},
    	{"Default.name", "Business Space Desenvolvido com WebSphere"},
    	{"Default.shortDescription", "Business Space independente desenvolvido com WebSphere "},
    	{"bspaceAlreadyConfigured.help", "A op\u00E7\u00E3o de configura\u00E7\u00E3o, se definida para true, indica que o WebSphere Business Space foi configurado anteriormente.  O valor padr\u00E3o \u00E9 true."},
    	{"bspaceAlreadyDeployed.help", "A op\u00E7\u00E3o de configura\u00E7\u00E3o, se definida para true, indica que o WebSphere Business Space foi implementado anteriormente.  O valor padr\u00E3o \u00E9 false."},
    	{"bspaceSchema.help", "Especifica o nome do esquema do WebSphere Business Space a ser usado durante a configura\u00E7\u00E3o do banco de dados.  Para a maioria dos tipos de banco de dados, o padr\u00E3o \u00E9 IBMBUSSP."},
    	{"bspaceSchemaName.help", "Especifica o nome do esquema do WebSphere Business Space a ser usado durante a configura\u00E7\u00E3o do banco de dados.  Para a maioria dos tipos de banco de dados, o padr\u00E3o \u00E9 IBMBUSSP."},
    	{"bspacedbDesign.help", "Especifica o caminho para o arquivo de design do banco de dados do WebSphere Business Space."},
    	{"configureBSpace.help", "A op\u00E7\u00E3o de configura\u00E7\u00E3o, se definida para true, configurar\u00E1 o WebSphere Business Space.  O valor padr\u00E3o \u00E9 true."},
    	{"dbConnectionLocation.help", "Especifica o local de conex\u00E3o do driver do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbDelayConfig.help", "A op\u00E7\u00E3o de configura\u00E7\u00E3o, se definida para true, especifica atrasar a execu\u00E7\u00E3o dos scripts de banco de dados do WebSphere Business Space.  O padr\u00E3o \u00E9 falso."},
    	{"dbDriverType.help", "Especifica o tipo de driver do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbDriverVersion.help", "Especifica a vers\u00E3o do driver do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbHostName.help", "Especifica o nome do host do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbJDBCClasspath.help", "Especifica o caminho para o driver JDBC do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbName.help", "Especifica o nome do banco de dados do WebSphere Business Space.  O padr\u00E3o \u00E9 BSPACE."},
    	{"dbOutputScriptDir.help", "Especifica o local de diret\u00F3rio para gerar os scripts de banco de dados do WebSphere Business Space."},
    	{"dbPassword.help", "Especifica a senha do banco de dados para o WebSphere Business Space."},
    	{"dbServerPort.help", "Especifica a porta do servidor do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbStorageGroup.help", "Especifica o grupo de armazenamento do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbSubsystem.help", "Especifica o nome do subsistema do produto de banco de dados com o qual o WebSphere Business Space ser\u00E1 configurado."},
    	{"dbSysPassword.help", "Especifica a senha do sistema do banco de dados para o WebSphere Business Space."},
    	{"dbSysUserId.help", "Especifica o nome do usu\u00E1rio do sistema do banco de dados para o WebSphere Business Space."},
    	{"dbType.help", "Especifica o produto de banco de dados para o WebSphere Business Space usar.  O padr\u00E3o \u00E9 Derby."},
    	{"dbUserId.help", "Especifica o nome do usu\u00E1rio do banco de dados para o WebSphere Business Space."},
    	{"webFormConfig.help", "A op\u00E7\u00E3o de configura\u00E7\u00E3o, se definida para true, configurar\u00E1 o WebSphere Business Space para uso com o IBM Forms Server."},
    	{"webFormHTTP.help", "Especifica o caminho HTTP para o IBM Forms Server. "},
    	{"webFormInstallRoot.help", "Especifica o local de instala\u00E7\u00E3o do IBM Forms Server."},
    	};
}
