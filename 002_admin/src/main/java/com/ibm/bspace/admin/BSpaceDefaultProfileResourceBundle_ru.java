/*
 * Supplies Russian display text for a default profile: its name, short and long descriptions, and
 * help strings for configuration options covering database connection, credentials, schema, script
 * output and forms-server settings. ListResourceBundle calls getContents to build its key lookup,
 * and callers reach these strings through ResourceBundle.getBundle with a Russian locale. Lookups
 * for keys absent here continue to any parent bundle in the usual ResourceBundle chain.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

// Defines default profile descriptions and help texts
public class BSpaceDefaultProfileResourceBundle_ru extends ListResourceBundle {
    /**
     * Returns the shared static array itself rather than a copy. ListResourceBundle reads it
     * lazily on first lookup and loads every pair into its internal map. A null key or value makes
     * that load throw NullPointerException, and a repeated key would overwrite the earlier value.
     */
    public Object[][] getContents() { return resources; }

    /**
     * Each row is a {key, value} pair, and the trailing commas inside rows and after the last row
     * add no elements. Keys shaped like "<option>.help" hold help text for a configuration option,
     * while "Default.*" keys describe the profile. Row order does not affect lookup. Values are
     * kept verbatim, including the trailing spaces and double spaces between sentences.
     */
    private static final Object[][] resources = {
        { "Default.longDescription", 
          "Автономная среда Business Space на основе WebSphere для выполнения приложений предприятия.  Business Space на основе WebSphere управляется с помощью административной консоли и работает независимо от других серверов и администраторов развертывания.", },
        { "Default.name", 
          "Business Space на основе WebSphere", },
        { "Default.shortDescription", 
          "Автономное приложение Business Space на основе WebSphere ", },
        { "bspaceAlreadyConfigured.help", "Если для настройки задана опция true, то будет показано, что WebSphere Business Space уже развернут.  По умолчанию применяется true.", },
        { "bspaceAlreadyDeployed.help", "Если для настройки задана опция true, то будет показано, что WebSphere Business Space уже развернут.  Значение по умолчанию - false.", },
        { "bspaceSchema.help", "Показывает имя схемы WebSphere Business Space, используемой во время настройки базы данных.  Для большинства баз данных по умолчанию это IBMBUSSP.", },
        { "bspaceSchemaName.help", "Показывает имя схемы WebSphere Business Space, используемой во время настройки базы данных.  Для большинства баз данных по умолчанию это IBMBUSSP.", },
        { "bspacedbDesign.help", "Указывает путь к файлу эскиза базы данных WebSphere Busienss Space.", },
        { "configureBSpace.help", "Если для настройки задана опция true, то настройка WebSphere Business Space будет выполнена.  По умолчанию применяется true.", },
        { "dbConnectionLocation.help", "Показывает расположение соединения драйвера продукта базы данных, с которым будет настраиваться WebSphere Business Space.", },
        { "dbDelayConfig.help", "Если для настройки задана опция true, то указывает задержку выполнения сценариев базы данных WebSphere Business Space.  Значение по умолчанию false.", },
        { "dbDriverType.help", "Показывает тип драйвера продукта базы данных, с которым будет настраиваться WebSphere Business Space.", },
        { "dbDriverVersion.help", "Показывает версию драйвера продукта базы данных, с которым будет настраиваться WebSphere Business Space.", },
        { "dbHostName.help", "Показывает имя хоста продукта базы данных, с которым будет настраиваться WebSphere Business Space.", },
        { "dbJDBCClasspath.help", "Указывает путь к драйверу JDBC продукта базы данных, с которым будет настраиваться WebSphere Business Space.", },
        { "dbName.help", "Показывает имя базы данных WebSphere Business Space.  По умолчанию это BSPACE.", },
        { "dbOutputScriptDir.help", "Указывает расположение каталога вывода для сценариев базы данных WebSphere Business Space.", },
        { "dbPassword.help", "Указывает пароль базы данных для WebSphere Business Space.", },
        { "dbServerPort.help", "Указывает порт сервера продукта базы данных, с которым будет настраиваться WebSphere Business Space.", },
        { "dbStorageGroup.help", "Указывает группу носителей продукта базы данных, с которой будет настраиваться WebSphere Business Space.", },
        { "dbSubsystem.help", "Показывает имя подсистемы продукта базы данных, с которой будет настраиваться WebSphere Business Space.", },
        { "dbSysPassword.help", "Указывает системный пароль базы данных для WebSphere Business Space.", },
        { "dbSysUserId.help", "Указывает системное имя пользователя базы данных для WebSphere Business Space.", },
        { "dbType.help", "Указывает продукт базы данных для WebSphere Business Space.  По умолчанию это Derby.", },
        { "dbUserId.help", "Указывает имя пользователя базы данных для WebSphere Business Space.", },
        { "webFormConfig.help", "Если для настройки задана опция true, то WebSphere Business Space будет настроен на использование с IBM Forms Server.", },
        { "webFormHTTP.help", "Указывает путь HTTP к IBM Forms Server. ", },
        { "webFormInstallRoot.help", "Показывает расположение установки IBM Forms Server.", },
    };

}
