/*
 * Supplies the Simplified Chinese text for the Business Space profile as a fixed table of
 * key/value rows that the standard ResourceBundle lookup reads through getContents. The rows cover
 * the profile's name and long and short descriptions, the help text for each base database
 * parameter and the help text for the forms server parameters, and every value is a plain string.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * <p>
 * The <code>BSpaceDefaultProfileResourceBundle_zh</code> class specifies the 
 * simplified Chinese resource bundle that localizes the descriptions,
 * short descriptions and parameter help messages of the Business Space profile.
 * </p>
 */
public class BSpaceDefaultProfileResourceBundle_zh extends ListResourceBundle 
{
	/**
	 * ListResourceBundle calls this when it first needs a key and builds its lookup map from the
	 * returned rows, so each row must be a two-element array of a String key and a non-null value
	 * or loading the bundle fails.
	 */
	public Object[][] getContents()
	{
	    // The same static array comes back on every call; the bundle consults it only while
	    // building its map, so later lookups never touch it again.
	    return resources;
	}

	/**
	 * Static and final, so one table serves every instance; its 28 keys are the same ones the
	 * Traditional Chinese bundle in this package defines, and a key missing here makes
	 * ResourceBundle try the parent bundle instead, so the key spelling must match the lookup
	 * exactly, including case.
	 */
	private static final Object[][] resources = {		
		
		//--------------------------------------------------------------------------------------------
		//
		//	Place default profile messages here.
		//
		//--------------------------------------------------------------------------------------------
		
		{ "Default.longDescription"  , "基于 WebSphere 环境的独立 Business Space 运行企业应用程序。基于 WebSphere 的 Business Space 可从它自己的管理控制台中进行管理，并且独立于所有其他服务器进行工作。" },
		{ "Default.name"           , 	"基于 WebSphere 的 Business Space" },
		{ "Default.shortDescription" ,  "基于 WebSphere 的独立 Business Space" },

		//Base Parameters
		{ "bspaceAlreadyConfigured.help", "如果该配置选项设置为 true，那么表示之前已配置了 WebSphere Business Space。  缺省值为 true。" },
		{ "bspaceAlreadyDeployed.help", "如果该配置选项设置为 true，那么表示之前已部署了 WebSphere Business Space。  缺省值为 false。" },
		{ "bspaceSchema.help", "指定要在数据库配置期间使用的 WebSphere Business Space 模式名称。  对于大多数数据库类型，缺省值为 IBMBUSSP。" },
		{ "bspaceSchemaName.help", "指定要在数据库配置期间使用的 WebSphere Business Space 模式名称。  对于大多数数据库类型，缺省值为 IBMBUSSP。" },
		{ "bspacedbDesign.help", "指定指向 WebSphere Busienss Space 数据库设计文件的路径。" },
		{ "configureBSpace.help", "如果该配置选项设置为 true，那么将配置 WebSphere Business Space。  缺省值为 true。" },
		{ "dbConnectionLocation.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的驱动程序连接位置。" },
		{ "dbDelayConfig.help", "如果该配置选项设置为 true，那么指定延迟执行 WebSphere Business Space 数据库脚本。  缺省值为 false。" },
		{ "dbDriverType.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的驱动程序类型。" },
		{ "dbDriverVersion.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的驱动程序版本。" },
		{ "dbHostName.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的主机名。" },
		{ "dbJDBCClasspath.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的 JDBC 驱动程序的路径。" },
		{ "dbName.help", "指定 WebSphere Business Space 数据库的名称。  缺省值为 BSPACE。" },
		{ "dbOutputScriptDir.help", "指定输出 WebSphere Business Space 数据库脚本的目录位置。" },
		{ "dbPassword.help", "指定 WebSphere Business Space 的数据库密码。" },
		{ "dbServerPort.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的服务器端口。" },
		{ "dbStorageGroup.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的存储器组。" },
		{ "dbSubsystem.help", "指定将与 WebSphere Business Space 一起配置的数据库产品的子系统名称。" },
		{ "dbSysPassword.help", "指定 WebSphere Business Space 的数据库系统密码。" },
		{ "dbSysUserId.help", "指定 WebSphere Business Space 的数据库系统用户名。" },
		{ "dbType.help", "指定 WebSphere Business Space 要使用的数据库产品。  缺省值为 Derby。" },
		{ "dbUserId.help", "指定 WebSphere Business Space 的数据库用户名。" },
		
		//Web Forms Parameters
		{ "webFormConfig.help", "如果该配置选项设置为 true，那么将 WebSphere Business Space 配置为与 IBM Forms Server 协同使用。" },
		{ "webFormHTTP.help", "指定指向 IBM Forms Server 的 HTTP 路径。 " },
		{ "webFormInstallRoot.help", "指定 IBM Forms Server 的安装位置。" },

	};
	
    


}
