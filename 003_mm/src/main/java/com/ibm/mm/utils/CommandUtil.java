/*
 * Builds lists of file paths for commands, either from the entries of a directory or from a
 * semicolon-separated list. It also cuts a file name out of a path and blanks out array entries
 * that lack a suffix. Missing or invalid input becomes a MashupsConfigException carrying a bundled
 * message.
 */
package com.ibm.mm.utils;

import com.ibm.mm.utils.configservice.MashupsConfigException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommandUtil{

	private static final String LOG_CLASS = CommandUtil.class.getName();
	private static final Level LOG_LEVEL = Level.FINE;
	private static final Logger LOGGER = Logger.getLogger(LOG_CLASS);

	/**
	 * resourcePathParaTxt is used only as the message argument that names the parameter. A
	 * non-empty resourcePath wins over fileList.
	 */
	public static String[] getFileList(String resourcePath,String resourcePathParaTxt,String fileList) throws MashupsConfigException{
		if(LOGGER.isLoggable(LOG_LEVEL))
			LOGGER.entering(LOG_CLASS, "getFileList()", new Object[]{resourcePath,resourcePathParaTxt, fileList});

		String[] ddlFiles = null;
		
		//resourcePath takes precedence when both resourcePath and fileList have a value
		if ((null == resourcePath) || "".equals(resourcePath)) {
			if ((null == fileList) || "".equals(fileList)) {
				throw new MashupsConfigException(CommandMessages.getString(CommandMessageKey.PARAMETER_NOT_SPECIFIED, resourcePathParaTxt));
			} else {
				// Entries are kept as given and are not checked for existence. For example,
				// "a.sql;b.sql" gives ["a.sql", "b.sql"], and String.split drops trailing empty
				// entries.
				ddlFiles = fileList.split(";");
			}
		} else {
            // This must be a directory
            File rootDir = new File(resourcePath);
            if (!rootDir.isDirectory()) {
                throw new MashupsConfigException(CommandMessages.getString(CommandMessageKey.PARAMETER_NOT_DIRECTORY, resourcePathParaTxt));
            }
            // File.list returns bare names, including subdirectory names, in no guaranteed order.
            ddlFiles = rootDir.list();
            
            if(LOGGER.isLoggable(LOG_LEVEL))
    			LOGGER.logp(LOG_LEVEL, LOG_CLASS, "getFileList()", "fileList size {0}", ddlFiles.length);

            for (int i = 0; i < ddlFiles.length; i++) {
            	if(LOGGER.isLoggable(LOG_LEVEL))
        			LOGGER.logp(LOG_LEVEL, LOG_CLASS, "getFileList()", "fileList[{0}] before - {1}", new Object[]{String.valueOf(i), ddlFiles[i]});
            	
            	// Turns each name into a full path; for example, "/ddl" and "x.sql" give
            	// "/ddl/x.sql". A resourcePath that already ends with a separator yields a doubled
            	// separator.
            	ddlFiles[i] = resourcePath + java.io.File.separator + ddlFiles[i];
            	
            	if(LOGGER.isLoggable(LOG_LEVEL))
        			LOGGER.logp(LOG_LEVEL, LOG_CLASS, "getFileList()", "fileList[{0}] after - {1}", new Object[]{String.valueOf(i), ddlFiles[i]});
            }
		}
		if(LOGGER.isLoggable(LOG_LEVEL))
			LOGGER.exiting(LOG_CLASS, "getFileList()", ddlFiles);
		return ddlFiles;
	}
	
	/**
	 * get the file name from fileWithPath
	 * @param fileWithPath
	 * @return
	 */
	public static String getFileName(String fileWithPath) {
		String fileName = fileWithPath;

		// Only File.separator is searched, so on Windows a path written with forward slashes is
		// returned whole.
		int index = fileWithPath.lastIndexOf(File.separator);
		if (-1 != index) {
			fileName = fileWithPath.substring(index + 1);
		}
		return fileName;
	}
	
	
	
	/**
	 * only return the files with end with certain suffix
	 * @param fileList
	 * @param suffix
	 * @return
	 */
	public static String[] filterBySuffix(String[] fileList, String suffix) {
		// Changes the array in place and returns the same array. Callers must skip the null
		// entries, and a null entry already in the input throws NullPointerException.
		for (int i = 0; i < fileList.length; i++) {
			if(! fileList[i].endsWith(suffix)) {
				fileList[i] = null;
			}
		}
		return fileList;
	}
	
}
