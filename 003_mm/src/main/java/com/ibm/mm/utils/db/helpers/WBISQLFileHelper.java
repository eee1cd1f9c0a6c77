/*
 * Copies the SQL template files for one product and database type from the install's dbscripts
 * tree into a per-profile folder, or a folder the caller gives, replacing property keys on each
 * line as it goes. instrumentAndOutputSQLFiles builds the source and destination folders from the
 * was.install.root and user.install.root system properties and WBIDBConstants.DB_DIR_MAP. It then
 * hands each regular file to instrumentAndOutputSQLFile with append off, so earlier output is
 * overwritten. Errors surface as MashupsConfigException, and a missing source folder counts as
 * success. All logging goes through logDebugMessage at FINEST.
 */
package com.ibm.mm.utils.db.helpers;

import com.ibm.mm.utils.CommandMessages;
import com.ibm.mm.utils.configservice.MashupsConfigException;
import com.ibm.mm.utils.db.WBIDBConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class WBISQLFileHelper  {

	private static final String SOURCE_CLASS = WBISQLFileHelper.class.getName();
	private static final Logger logger = Logger.getLogger(SOURCE_CLASS);
	
	/**
	 * Either returns true or throws MashupsConfigException. The properties map pairs key patterns
	 * with replacement values, and when it is null the files are copied unchanged.
	 */
	public static boolean instrumentAndOutputSQLFiles(
			String prodName,
			String versionNo,
			String currDbVerNo,
			String prodDirName, 
			String dbType, 
			String dbName,
			String targetFolder,
			HashMap properties) throws MashupsConfigException {

		logDebugMessage ("instrumentAndOutputSQLFiles","prodDirName : "+prodDirName+"dbType : "+dbType+"dbName : "+dbName+"properties : "+properties);
		if ( null == prodDirName || null == dbType || null == dbName ) throw new MashupsConfigException(CommandMessages.getString("NULL_VALUE_NOT_ALLOWED","prodDirName","dbType, dbName")); //$NON-NLS-1$

		// For Oracle, strip a leading '@' from the schema name.
		if ((("Oracle10g".equals(dbType)) || ("Oracle11g".equals(dbType))) && 0 == dbName.indexOf('@')) {
			dbName = dbName.substring(1);
		}
	
        String wasInstallRoot = System.getProperty("was.install.root");
		if (null == wasInstallRoot)  {
			throw new MashupsConfigException (CommandMessages.getString("WAS_ROOT_NOT_FOUND"));
		}
		logDebugMessage("instrumentAndOutputSQLFiles","wasInstallRoot : "+wasInstallRoot);

		String profileInstallRoot = System.getProperty("user.install.root");
		if (null == profileInstallRoot) {
			throw new MashupsConfigException (CommandMessages.getString("WAS_PROFILE_ROOT_NOT_FOUND"));
		}
		logDebugMessage("instrumentAndOutputSQLFiles","profileInstallRoot : "+profileInstallRoot);

		// A dbType with no entry in DB_DIR_MAP stops the run here, before any file is touched.
		String dbDirName = (String) WBIDBConstants.DB_DIR_MAP.get(dbType);
		if ( null == dbDirName ) throw new MashupsConfigException(CommandMessages.getString("DDL_DIRECTORY_NOT_FOUND",dbType)); //$NON-NLS-1$
		logDebugMessage("instrumentAndOutputSQLFiles","profileInstallRoot : "+profileInstallRoot);
		
		// For example, a root of /was, prodDirName "app" and a mapped folder "db2" give
		// /was/dbscripts/app/db2.
		String srcScriptFolder =
			 wasInstallRoot + File.separator +
			 "dbscripts" + File.separator +
			 prodDirName + File.separator +
			 dbDirName ;
		logDebugMessage("instrumentAndOutputSQLFiles","srcScriptFolder : "+srcScriptFolder);
		
		// Without currDbVerNo the folder is named prodName_versionNo,
		// otherwise currDbVerNo is used as the folder name.
		String dirName = null;
		// An empty currDbVerNo is treated like null, so prodName "app" with versionNo "3" gives
		// "app_3".
		if ( null == currDbVerNo || "".equals(currDbVerNo) ) {
			dirName = prodName+"_"+versionNo;
		} else {
			dirName = currDbVerNo;
		}
		
		// If the targetFolder is set, it overrides the target directory.
		String destScriptFolder =
			 profileInstallRoot + File.separator +
			 "dbscripts" + File.separator +
			 prodDirName + File.separator +
			 dirName + File.separator +
			 dbDirName + File.separator +
			 dbName ;
		
		// An empty targetFolder counts as unset, and the computed profile path is kept.
		if (null != targetFolder && !"".equals(targetFolder)) {
			destScriptFolder = targetFolder;
		}
		
		logDebugMessage("instrumentAndOutputSQLFiles","destScriptFolder : "+destScriptFolder);
	 
		String[] srcScriptFolderFileNames;
		
		File srcScriptFolderFile = new File( srcScriptFolder );
		
		// If there is no source folder, there is nothing to be instrumented,
		// so just silently continue on.
		if( null == srcScriptFolderFile ||
			!srcScriptFolderFile.exists() ||
			!srcScriptFolderFile.isDirectory()) {
			return true;
		}
		
		srcScriptFolderFileNames = srcScriptFolderFile.list();
		
		// File.list returns null when the folder cannot be read, which is reported separately from
		// an empty folder.
		if ( srcScriptFolderFileNames == null ) throw new MashupsConfigException (CommandMessages.getString("DDL_TEMPLATES_NOT_FOUND",srcScriptFolder)); //$NON-NLS-1$
		
		logDebugMessage ("instrumentAndOutputSQLFiles","srcScriptFolderFileNames : "+srcScriptFolderFileNames);
		logDebugMessage ("instrumentAndOutputSQLFiles","srcScriptFolderFileNames length : "+srcScriptFolderFileNames.length);
		
		for (int i = 0; i < srcScriptFolderFileNames.length; i++) {
			String file = srcScriptFolderFileNames[i];
		
			File f = new File(srcScriptFolder + File.separator + file);

			// Subfolders are skipped without recursion, so only files directly in the source
			// folder are processed.
			if( f == null || !f.isFile() ) {
				continue;
			}
		
			// Each output file keeps its source name, and append is false so a rerun replaces
			// earlier content.
			if(instrumentAndOutputSQLFile(srcScriptFolder,file,destScriptFolder,file,properties,false)==false)
			{
				throw new MashupsConfigException (CommandMessages.getString("INSTRUMENT_DDL_ERROR",file));
			}
			else
			{
				logDebugMessage("instrumentAndOutputSQLFiles","Successfully instrumented file : "+file);
			}
		} // end for i
		return true;	
	}

	public static boolean instrumentAndOutputSQLFile(String srcScriptFolder,
										String srcFileName,
										String destScriptFolder,
										String destFileName,
										HashMap properties, 
										boolean appendFlag) throws MashupsConfigException
	{
		
		try {
			File srcFile = new File(srcScriptFolder + File.separator + srcFileName);
			
			// mkdirs also returns false when the folders already exist, so the result is only
			// logged and not checked.
			boolean b= new File( destScriptFolder ).mkdirs();
			logDebugMessage ("instrumentAndOutputSQLFile","success of creating directories - "+b);
			File destFile = new File( destScriptFolder + File.separator + destFileName );			
			if (!destFile.exists()) {
				if (!destFile.createNewFile()) {
					throw new MashupsConfigException(CommandMessages.getString("CREATION_FILE_FAIL",destScriptFolder+destFileName)); //$NON-NLS-1$
				}
			}
			
			FileReader inFstream = new FileReader(srcFile);
			FileWriter outFstream = new FileWriter(destFile,appendFlag);
			BufferedReader in = new BufferedReader(inFstream);
			BufferedWriter out = new BufferedWriter(outFstream);
			boolean done=false;
			// readLine drops line terminators and newLine writes the platform separator, so output
			// line endings follow the platform the code runs on. The streams are closed when
			// readLine returns null.
			while (!done) {
			
				 String strLine = in.readLine();
				 if (null == strLine) {
					done = true;
					out.close();
					in.close();
					outFstream.close();
					inFstream.close();
					continue;
				 }
				logDebugMessage ("instrumentAndOutputSQLFile","LINE - "+strLine);
				// Replace each property key (as a regex) in the template line with its value
				String newLine = strLine;
				if ( null != properties )
				{
					// Replacements run in map iteration order, each on the result of the one
					// before. For example, if "@A@" maps to "@B@" and "@B@" is replaced later, the
					// inserted text is replaced again.
					Iterator itr1 = properties.keySet().iterator();
					Iterator itr2 = properties.values().iterator();
					String tempLine = strLine;
					while ( itr1.hasNext() )
					{
						String keyStr = (String)itr1.next();
						String valStr = (String)itr2.next();
						logDebugMessage ("instrumentAndOutputSQLFile","Entries - "+keyStr+" : "+valStr);
						
						// Each key is treated as a regular expression and each value is
						// inserted literally, so '$' or '\' in a value is kept as written,
						// and regex metacharacters in a key change what
						// matches.
						tempLine = tempLine.replaceAll(keyStr, Matcher.quoteReplacement(valStr));
						logDebugMessage ("instrumentAndOutputSQLFile","tempLine - "+tempLine);
					}
					newLine = tempLine;
				}
				logDebugMessage ("instrumentAndOutputSQLFile","Writing new line - "+newLine);
				out.write(newLine);
				out.newLine();
			}
		
			return true;
		} catch (FileNotFoundException e) {
			throw new MashupsConfigException(e);
		} catch (IOException e) {
			throw new MashupsConfigException(e);
		}

	}

	/**
	 * Records the class name and the caller's method name as the log source, and uses FINEST so
	 * these messages appear only under the most verbose logging.
	 */
	private static void logDebugMessage(String methodName, String message) {
		logger.logp(Level.FINEST,SOURCE_CLASS,methodName,message);
	}

}
