/*
 * Supplies the Traditional Chinese text for the Business Space profile as a fixed table of
 * key/value rows read through getContents. When ResourceBundle.getBundle resolves the zh_TW locale
 * it loads this class and chains the zh bundle behind it as its parent, so any key found here wins
 * over the Simplified Chinese text and any key absent here falls through to that parent.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
 * <p>
 * The <code>BSpaceDefaultProfileResourceBundle_zh_TW</code> class specifies the 
 * traditional Chinese resource bundle that localizes the descriptions,
 * short descriptions and parameter help messages of the Business Space profile.
 * </p>
 */
public class BSpaceDefaultProfileResourceBundle_zh_TW extends ListResourceBundle 
{
	/**
	 * Called by ListResourceBundle when the bundle first resolves a key; each returned row must
	 * pair a String key with a non-null value, or building the lookup map fails.
	 */
	public Object[][] getContents()
	{
	    // Returns the shared static table; only the first lookup reads it, after which the bundle
	    // answers from the map it built.
	    return resources;
	}

	/**
	 * Row order has no effect on lookup, but if a key appeared twice the later row would replace
	 * the earlier one in the map. bspaceSchema and bspaceSchemaName are distinct keys carrying the
	 * same help text, so each parameter name finds its own entry.
	 */
	private static final Object[][] resources = {		
		
		//--------------------------------------------------------------------------------------------
		//
		//	Place default profile messages here.
		//
		//--------------------------------------------------------------------------------------------
		
		{ "Default.longDescription"  , "獨立式 Business Space 環境 (採用 WebSphere 技術) 會執行您的企業應用程式。Business Space (採用 WebSphere 技術) 是從本身的管理主控台進行管理，而且不需與任何其他伺服器搭配即可單獨運作。" },
		{ "Default.name"           , 	"Business Space (採用 WebSphere 技術)" },
		{ "Default.shortDescription" ,  "獨立式 Business Space (採用 WebSphere 技術)" },

		//Base Parameters
		{ "bspaceAlreadyConfigured.help", "如果將配置選項設為 true，則其會指出先前已配置 WebSphere Business Space。  預設值是 true。" },
		{ "bspaceAlreadyDeployed.help", "如果將配置選項設為 true，則其會指出先前已部署 WebSphere Business Space。  預設值為 false。" },
		{ "bspaceSchema.help", "指定要用於資料庫配置期間的 WebSphere Business Space 綱目名稱。  對大部分資料庫類型來說，預設值是 IBMBUSSP。" },
		{ "bspaceSchemaName.help", "指定要用於資料庫配置期間的 WebSphere Business Space 綱目名稱。  對大部分資料庫類型來說，預設值是 IBMBUSSP。" },
		{ "bspacedbDesign.help", "指定 WebSphere Busienss Space 資料庫設計檔案的路徑。" },
		{ "configureBSpace.help", "如果將配置選項設為 true，則其會配置 WebSphere Business Space。  預設值是 true。" },
		{ "dbConnectionLocation.help", "指定將用來配置 WebSphere Business Space 的資料庫產品驅動程式連線位置。" },
		{ "dbDelayConfig.help", "如果將配置選項設為 true，則其會指定要延遲執行 WebSphere Business Space 資料庫 Script。  預設值為 false。" },
		{ "dbDriverType.help", "指定將用來配置 WebSphere Business Space 的資料庫產品驅動程式類型。" },
		{ "dbDriverVersion.help", "指定將用來配置 WebSphere Business Space 的資料庫產品驅動程式版本。" },
		{ "dbHostName.help", "指定將用來配置 WebSphere Business Space 的資料庫產品主機名稱。" },
		{ "dbJDBCClasspath.help", "指定將用來配置 WebSphere Business Space 的資料庫產品 JDBC 驅動程式路徑。" },
		{ "dbName.help", "指定 WebSphere Business Space 資料庫的名稱。  預設值為 BSPACE。" },
		{ "dbOutputScriptDir.help", "指定要輸出 WebSphere Business Space 資料庫 Script 的目錄位置。" },
		{ "dbPassword.help", "指定 WebSphere Business Space 的資料庫密碼。" },
		{ "dbServerPort.help", "指定將用來配置 WebSphere Business Space 的資料庫產品伺服器埠。" },
		{ "dbStorageGroup.help", "指定將用來配置 WebSphere Business Space 的資料庫產品儲存體群組。" },
		{ "dbSubsystem.help", "指定將用來配置 WebSphere Business Space 的資料庫產品子系統名稱。" },
		{ "dbSysPassword.help", "指定 WebSphere Business Space 的資料庫系統密碼。" },
		{ "dbSysUserId.help", "指定 WebSphere Business Space 的資料庫系統使用者名稱。" },
		{ "dbType.help", "指定要供 WebSphere Business Space 使用的資料庫產品。  預設值為 Derby。" },
		{ "dbUserId.help", "指定 WebSphere Business Space 的資料庫使用者名稱。" },
		
		//Web Forms Parameters
		{ "webFormConfig.help", "如果將配置選項設為 true，則其會配置 WebSphere Business Space 與 IBM Forms Server 搭配使用。" },
		{ "webFormHTTP.help", "指定 IBM Forms Server 的 HTTP 路徑。 " },
		{ "webFormInstallRoot.help", "指定 IBM Forms Server 的安裝位置。" },

	};
	
    


}
