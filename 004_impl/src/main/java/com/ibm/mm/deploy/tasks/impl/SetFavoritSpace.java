/*
 * Ant task that marks a space as a favorite by posting an Atom entry, built from a template with
 * the space id filled in, to the configured URL. execute posts first; if postData signals with an
 * IllegalStateException that the server wants a login, authenticate sends a form login to
 * /j_security_check beside the service path, and the post is sent once more. Both requests go
 * through one lazily created HttpClient held in a field, so the session cookie set by the login is
 * carried on the retry. Any other failure surfaces as a BuildException.
 */
package com.ibm.mm.deploy.tasks.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This task marks a space as a favorite by posting an Atom entry to the content handler.
 */
public class SetFavoritSpace extends Task {
	
	private static final String LOG_CLASS = SetFavoritSpace.class.getCanonicalName();
	/**
	 * Level used for every trace message. Each method reads LOGGER.isLoggable once and skips
	 * building messages when that level is off.
	 */
	private static final Level LOG_LEVEL = Level.FINER;
	private static final Logger LOGGER = Logger.getLogger(LOG_CLASS);
	
	private static final String SPACE_ID = "spaceId";
	
	/**
	 * postData replaces the $(spaceId) placeholder with the spaceId attribute, so for spaceId s1
	 * the entry carries ca:app-id="s1".
	 */
	private static final String POST_TEMPLATE = "<atom:entry xmlns:atom=\"http://www.w3.org/2005/Atom\"><atom:id/><atom:content type=\"application/xml\"><ca:application-favorite xmlns:ca=\"http://www.ibm.com/xmlns/prod/composite-applications/v1.0\" ca:app-id=\"$(spaceId)\"/></atom:content></atom:entry>";
	

	private String wasuser;
	private String waspassword;
	private String url;
	private String spaceId;

	/**
	 * authenticate and postData share this client through getHttpClient, so the login session
	 * persists between them.
	 */
	private HttpClient httpClient;

	public static void main(String [] args){
		
		Logger.getLogger(SetFavoritSpace.LOG_CLASS).setLevel(Level.FINEST);
		Logger rootLogger = Logger.getLogger("");
		ConsoleHandler handler = new ConsoleHandler();
		handler.setLevel(Level.FINEST);
		rootLogger.addHandler(handler);
		
		SetFavoritSpace sfs = new SetFavoritSpace();
		
		sfs.setWasuser("admin");
		sfs.setWaspassword("admin");
		sfs.setUrl("http://localhost:8080/mum/mycontenthandler?uri=wm:collection");
		sfs.setSpaceid("welcomeSpace");
		sfs.execute();
		
	}
	
	public void setWasuser(String wasuser) {
		this.wasuser = wasuser;
	}

	public void setWaspassword(String waspassword) {
		this.waspassword = waspassword;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setSpaceid(String spaceId) {
		this.spaceId = spaceId;
	}	

	private static final String AUTH_PATH = "/j_security_check";

	/**
	 * Throws a <code>BuildException</code> indicating that a connection attempt failed.
	 * @param url URL
	 * @param e Cause
	 * @throws <code>BuildException</code>
	 */
	private void handleConnectionError(String url, Exception e) throws BuildException{
		// Always throws, so a catch block that calls this never falls through to the code after
		// it.
		throw new BuildException("\nConnection to "+url+" failed.", e);
	}

	/**
	 * Executes the task.
	 * @throws <code>BuildException</code>
	 */
	public void execute() throws BuildException {
		
		boolean isLoggable = LOGGER.isLoggable(LOG_LEVEL);
		
		if (isLoggable) LOGGER.entering(LOG_CLASS, "execute()", new Object[0]);
		
		// Stays false when the first post asked for a login, which triggers a single retry below.
		boolean isWelcomeSpaceAdded = false;
		
		try {
			if (isLoggable) LOGGER.log(LOG_LEVEL, "Trying to send data");
			postData();
			isWelcomeSpaceAdded = true;
		} catch (IllegalStateException e) {
			if (isLoggable) LOGGER.log(LOG_LEVEL, "Authorization needed");
			authenticate();
		}
		
		if (!isWelcomeSpaceAdded) {
			if (isLoggable) LOGGER.log(LOG_LEVEL, "Trying to resend data");
			postData();
		}
		
		if (isLoggable) LOGGER.exiting(LOG_CLASS, "execute()");
	}

	/**
	 * Send the authentication request.
	 * @throws <code>BuildException</code>
	 */
	private void authenticate() throws BuildException {
		
		boolean isLoggable = LOGGER.isLoggable(LOG_LEVEL);
		
		if (isLoggable) LOGGER.entering(LOG_CLASS, "authenticate()", new Object[0]);
		
		if ( wasuser == null || wasuser.length() == 0) {
			throw new BuildException("Please specify a user name!");			
		}
		
		if ( waspassword == null || waspassword.length() == 0) {
			throw new BuildException("Please specify a password!");			
		}
		
		String query = null;
		int queryDelimiterPos = url.indexOf("?");
		if (queryDelimiterPos != -1) {
			query = url.substring(queryDelimiterPos);
		}
		
		String authUrl;
		if (query != null) {
			authUrl = url.substring(0, queryDelimiterPos) + SetFavoritSpace.AUTH_PATH;
		} else {
			authUrl = url + SetFavoritSpace.AUTH_PATH;
		}
		
		if (isLoggable) LOGGER.log(LOG_LEVEL, "URL of form based authentication is [" + authUrl + "]");
		
		HttpClient client = getHttpClient();
		
		HttpMethod authMethod = new PostMethod(authUrl);
		((PostMethod) authMethod).setParameter("j_username", wasuser);
		((PostMethod) authMethod).setParameter("j_password", waspassword);
		
		try {
			int statusCode = client.executeMethod(authMethod);
		
			// Any status below 400, redirects included, counts as a successful login. A status of
			// 400 or above becomes an HttpException, which the catch below wraps in a
			// BuildException.
			if (statusCode < 400) {
			} else {
				throw new HttpException("The server returned an error.");	
			}
		} catch (HttpException e) {
			handleConnectionError(authUrl, e);
		} catch (IOException e) {
			handleConnectionError(authUrl, e);
		} finally {
			// Runs on success and on failure, so the connection returns to the client before the
			// following post.
			authMethod.releaseConnection();
		}

		
		if (isLoggable) LOGGER.exiting(LOG_CLASS, "authenticate()");
	}
	
	/**
	 * Send the data via HTTP-POST.
	 * @throws <code>BuildException</code>
	 * @throws <code>IllegalStateException</code> <code>postData()</code> was called unauthenticated.
	 */
	private void postData() throws BuildException, IllegalStateException {
		
		boolean isLoggable = LOGGER.isLoggable(LOG_LEVEL);
		
		if (isLoggable) LOGGER.entering(LOG_CLASS, "postData()", new Object[0]);
		
		// Both attributes are checked here rather than in execute, so the retry checks them again.
		// A missing one stops the task before any request is sent.
		if ( url == null || url.length() == 0) {
			throw new BuildException("Please specify an URL!");			
		}
		
		if ( spaceId == null || spaceId.length() == 0) {
			throw new BuildException("Please specify the space id (eg. )!");					
		}
		
		PostMethod postMethod = new PostMethod(url);
		if (isLoggable) LOGGER.log(LOG_LEVEL, "URL of the service is [" + url + "]");
		
		HttpClient client = getHttpClient();
		
		try {
			
			// The escaped pattern matches the literal text $(spaceId). The result is encoded as
			// UTF-8 for the request body.
			String postData = POST_TEMPLATE.replaceAll("\\$\\(" + SPACE_ID + "\\)", spaceId);
			
			InputStreamRequestEntity requestEntity 
				= new InputStreamRequestEntity(new ByteArrayInputStream(postData.getBytes("UTF-8")));
			
			postMethod.setRequestHeader("Content-Type", "application/atom+xml");
			postMethod.setRequestEntity(requestEntity);
			
			int statusCode = client.executeMethod(postMethod);
			
			byte [] ba = postMethod.getResponseBody();
			
			String responseBody = new String(ba, "UTF-8");

			Header contentTypeHeder = postMethod.getResponseHeader("Content-Type");

			String contentType = null;
			
			if (contentTypeHeder != null) {
				
				contentType = contentTypeHeder.getValue();
				
			}

			if (isLoggable) LOGGER.log(LOG_LEVEL, "Content-Type is {0}", contentType);
			
			// A 401, or an HTML page where Atom was expected (such as a login form), is read as a
			// need to log in and signalled to execute. This check runs before the status and
			// marker checks.
			if (
				(statusCode == 401) 
					|| 
				((contentType != null) && contentType.startsWith("text/html"))
			) {
				throw new IllegalStateException("Unauthorized, authorization required.");
			}
			
			// A body containing this marker counts as a failure even when the status is below 400.
			if (responseBody != null && responseBody.indexOf("BMWFA0023E") != -1) {
				throw new BuildException("The server returned an error.\n" + responseBody);		                
			}
			
			if (statusCode >= 400) {
				throw new BuildException("The server returned an error.\n" + responseBody);		                
			} else {
				if (isLoggable) LOGGER.log(LOG_LEVEL, "Response [{0}]: {1}", new Object[] { statusCode, responseBody });
			}
		} catch (HttpException e) {
			handleConnectionError(url, e);
		} catch (IOException e) {
			handleConnectionError(url, e);
		} finally {
			postMethod.releaseConnection();
		}
		
		if (isLoggable) LOGGER.exiting(LOG_CLASS, "postData()");

	}

	/**
	 * Gets the HTTP client (created lazily).
	 * @return HTTP client
	 */
	private HttpClient getHttpClient() {
		
		// Created on first use and reused for the task's lifetime. A new HttpClient would not
		// carry the login cookie.
		if (this.httpClient == null) {
			this.httpClient = new HttpClient();
		}
		
		return this.httpClient;
	}



}
