/*
 * Ant task that uploads a zip file in a multipart POST to a content-handler URL after a form-based
 * login. The file path is read from the spaceZip parameter in the URL, and then that parameter and
 * everything after it are cut from the url field. One HttpClient runs the steps in order: a GET on
 * the contenthandler form of the URL to get a cookie, a login POST to /j_security_check with that
 * cookie, a GET on the URL when the login answers 200 or 302, and the upload. The cookie field
 * carries the cookie from the first step into every later request. Failures end the task with a
 * BuildException.
 */
package com.ibm.mm.deploy.tasks.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This program imports a file via HTTP-POST
 * 
 */
public class StableIdSpaceImportTask extends Task {
	
	private static final String LOG_CLASS = StableIdSpaceImportTask.class.getCanonicalName();
	private static final Level LOG_LEVEL = Level.FINER;
	private static final Logger LOGGER = Logger.getLogger(LOG_CLASS);
	
	private String wasuser;
	private String waspassword;
	private String url;
	/**
	 * Holds the name=value part of the first Set-Cookie header returned in step 1.
	 */
	private String cookie;

	public void setWasuser(String wasuser) {
		this.wasuser = wasuser;
	}

	public void setWaspassword(String waspassword) {
		this.waspassword = waspassword;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	private static final String AUTH_PATH = "/j_security_check";

	/**
	 * Throws a <code>BuildException</code> indicating that a connection attempt failed.
	 * @param url URL
	 * @param e Cause
	 * @throws <code>BuildException</code>
	 */
	private void handleConnectionError(String url, Exception e) throws BuildException{
		throw new BuildException("\nConnection to "+url+" failed.", e);
	}

	/**
	 * Executes the task.
	 * @throws <code>BuildException</code>
	 */
	public void execute() throws BuildException {
		
		String query = null;
		HttpClient spaceImportMethodClient = null;
		HttpMethod authMethod = null;
		
		boolean isLoggable = LOGGER.isLoggable(LOG_LEVEL);
		
		if (isLoggable) LOGGER.entering(LOG_CLASS, "execute()", new Object[0]);
		
		// check user name
		if ( wasuser == null || wasuser.length() == 0) {
			throw new BuildException("Please specify a user name!");			
		}

		// check password
		if ( waspassword == null || waspassword.length() == 0) {
			throw new BuildException("Please specify a password!");			
		}
		
		// check URL
		if ( url == null || url.length() == 0) {
			throw new BuildException("Please specify a URL!");			
		}
		
		
		// check file
		int queryDelimiterPos = url.indexOf("?");
		if (queryDelimiterPos != -1) {
			query = url.substring(queryDelimiterPos);
		}
		if (query == null) {
			throw new BuildException("Please specify a zip file!");
		}
		// The name starts one character after &spaceZip, skipping the = sign, and runs through the
		// first .zip after it. For ?uri=x&spaceZip=/tmp/a.zip, &spaceZip sits at 6, 6+9 is 15 (the
		// =), and the substring from 16 gives /tmp/a.zip.
		int filenameDelimeterPos = (query.indexOf("&spaceZip"));
		int filenameEndDelimeterPos = (filenameDelimeterPos+9);
		int filenameEndExt = query.indexOf(".zip", filenameEndDelimeterPos);
		String filename= null;
		if (filenameDelimeterPos <= -1 || filenameEndDelimeterPos <= -1 || filenameEndExt <=-1) {
			throw new BuildException("Please specify a zip file!");			
		}
		else{
			filename = query.substring(filenameEndDelimeterPos+1, filenameEndExt + 4);
		}
		
		if (isLoggable) LOGGER.log(LOG_LEVEL, "filename is " +filename );
		
		File zipContent = null;
		
		if(filename == null || filename.trim().length() <= 0 || !filename.endsWith(".zip")){
			throw new BuildException("Cannot find zip file!");
		}
		else{
			// A relative path resolves against the working directory of the JVM running the build.
			// The file must exist before any request is made.
			zipContent = new File(filename);
			if (zipContent == null || !zipContent.exists()){
				throw new BuildException("Cannot find zip file!");
			}
		}
		
		// Step 1, a get to the contenthandler service for the cookie
		spaceImportMethodClient = new HttpClient();
		// The url field itself is overwritten, so step 3 and the upload go to the URL without the
		// zip parameter. Running execute again on the same task instance finds no spaceZip and
		// fails.
		int zipStartIndex = url.indexOf("&spaceZip");
		if(zipStartIndex > -1){
			url = url.substring(0, zipStartIndex);
		}
		// Every occurrence of mycontenthandler is renamed, so .../mycontenthandler?uri=x becomes
		// .../contenthandler?uri=x for the cookie request.
		String temp = url.replace("mycontenthandler", "contenthandler");
		GetMethod getCookieMethod = null;

		try {
			getCookieMethod = new GetMethod(temp);
			int statusCode = spaceImportMethodClient.executeMethod(getCookieMethod);
			if (isLoggable) LOGGER.log(LOG_LEVEL, "Response code from initial getMethod: " +statusCode );
			Header responseHeader = getCookieMethod.getResponseHeader("Set-Cookie");
			// Only the first Set-Cookie header is used, cut at its first ";" to keep name=value.
			// With no header the build fails with a BuildException.
			if (responseHeader == null) {
				throw new BuildException("The server did not return a cookie from " + temp);
			}
			cookie = responseHeader.getValue();
			int cookieEnd = cookie.indexOf(";");
			if (cookieEnd != -1) {
				cookie = cookie.substring(0, cookieEnd);
			}
			if (isLoggable) LOGGER.log(LOG_LEVEL, "Located cookie");
			
		} catch (HttpException e) {
			handleConnectionError(temp, e);
		} catch (IOException e) {
			handleConnectionError(temp, e);
		} finally {
			getCookieMethod.releaseConnection();
		}
				
		// Step 2, follow with an authentication with the cookie attached
		int user_queryDelimiterPos = url.indexOf("?");
		String user_query = null;
		if (user_queryDelimiterPos != -1) {
			user_query = url.substring(user_queryDelimiterPos);
		}
		
		String authUrl;
		if (user_query != null) {
			authUrl = url.substring(0, user_queryDelimiterPos) + StableIdSpaceImportTask.AUTH_PATH;
		} else {
			authUrl = url + StableIdSpaceImportTask.AUTH_PATH;
		}		
		
		if (isLoggable) LOGGER.log(LOG_LEVEL, "URL of form based authentication is [" + authUrl + "]");
		try {
			authMethod = new PostMethod(authUrl);
			((PostMethod) authMethod).setParameter("j_username", wasuser);
			((PostMethod) authMethod).setParameter("j_password", waspassword);
			authMethod.setRequestHeader("Cookie", cookie);
			int statusCode = spaceImportMethodClient.executeMethod(authMethod);
			if (isLoggable) LOGGER.log(LOG_LEVEL, "authMethod Code " +statusCode );
			if (statusCode < 400 ) {
				// Only 200 or 302 leads to step 3. Other statuses under 400 go straight to the
				// upload with the same cookie.
				if (statusCode == 200 ||statusCode == 302 ){
					// Step 3, make call to mycontenthandler to obtain authenticated cookie
					GetMethod authGetMethod = new GetMethod(url);
					authGetMethod.setRequestHeader("Cookie", cookie);
					try {
						statusCode = spaceImportMethodClient.executeMethod(authGetMethod);
						if (isLoggable) LOGGER.log(LOG_LEVEL, "Second GET response code: " +statusCode );
					} catch (HttpException e) {
						handleConnectionError(url, e);
					} catch (IOException e) {
						handleConnectionError(url, e);
					} finally {
						authGetMethod.releaseConnection();
					}
				}
			} else {
				// Caught just below and wrapped in a BuildException that names authUrl.
				throw new HttpException("The server returned an error.");	
			}
		} catch (HttpException e) {
			handleConnectionError(authUrl, e);
		} catch (IOException e) {
			handleConnectionError(authUrl, e);
		} finally {
			authMethod.releaseConnection();
		}
		
		PostMethod postMethod = new PostMethod(url);
		MultipartRequestEntity entity = null;
		try {
			// The part takes the file's simple name, not the path given in the URL. A
			// FileNotFoundException here becomes a BuildException without the cause.
			FilePart filePart = new FilePart(zipContent.getName(), zipContent);
			Part[] parts = {filePart};
			entity = new MultipartRequestEntity(parts, postMethod.getParams());

		} catch (FileNotFoundException e) {
			throw new BuildException("File IO error");
		} 

		postMethod.setRequestEntity(entity);
		postMethod.setRequestHeader("Cookie", cookie);

		try {
			int statusCode = spaceImportMethodClient.executeMethod(postMethod);
			if (isLoggable) LOGGER.log(LOG_LEVEL, "POST response code: " +statusCode );
			byte [] ba = postMethod.getResponseBody();
			String responseBody = new String(ba, "UTF-8");
			// The marker check comes first, so a failure page with a status under 400 still ends
			// the task. A status of 400 or more fails with the body in the message.
			if (responseBody != null && responseBody.indexOf("BMWFA0023E") != -1) {
				throw new BuildException("The server returned an error.\n" + responseBody);		                
			}
			if (statusCode >= 400) {
				throw new BuildException("The server returned an error.\n" + responseBody);		                
			} 
		} catch (HttpException e) {
			handleConnectionError(url, e);
		} catch (IOException e) {
			handleConnectionError(url, e);
		} finally {
			postMethod.releaseConnection();
		}
	}
}
