/*
 * Logs in to a server by form-based authentication and then fetches a protected URL in the same
 * session, failing the Ant build on any error. execute first checks the three attributes filled by
 * the setters. It then posts the credentials to a login address derived from the URL and, only if
 * that succeeds, issues a GET on the full URL with the same HttpClient, so the state kept from the
 * login is reused. Failures of either request go through handleConnectionError.
 */
package com.ibm.mm.deploy.tasks.impl;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task to get a secured URL via form based authentication.
 * Requires the data url of the secure service (will be accessed via "/j_security_check" context)
 * and the credentials of a user allowed to access this service.
 * Uses {@link HttpClient} to send a {@link GetMethod} to the URL.
 */
public class GetSecureURLTask extends Task {

	private static final String LOG_CLASS = GetSecureURLTask.class.getCanonicalName();
	private static final Level LOG_LEVEL = Level.FINER;
	private static final Logger LOGGER = Logger.getLogger(LOG_CLASS);

	private String wasuser;
	private String waspassword;
	private String url;
	
	private static final String AUTH_PATH = "/j_security_check";
	
	/**
	 * @param wasuser the wasuser to set
	 */
	public void setWasuser(String wasuser) {
		this.wasuser = wasuser;
	}
	
	/**
	 * @param waspassword the waspassword to set
	 */
	public void setWaspassword(String waspassword) {
		this.waspassword = waspassword;
	}
	
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Always throws, wrapping the cause with the address that failed, so a caller's catch block
	 * ends the build there.
	 */
	private void handleConnectionError(String urlString, Exception ex) throws BuildException
	{
		throw new BuildException("\nConnection to " + urlString + " failed.", ex);
	}

	public void execute() throws BuildException {
		boolean isLoggable = LOGGER.isLoggable(LOG_LEVEL);
		if (isLoggable)
			LOGGER.entering(LOG_CLASS, "execute()", new Object[0]);

		// Each attribute must be non-null and non-empty; these checks run before any network call.
		if (wasuser == null || wasuser.length() == 0)
			throw new BuildException("Please specify a user name!");
		
		if (waspassword == null || waspassword.length() == 0)
			throw new BuildException("Please specify a password!");
		
		if (url == null || url.length() == 0)
			throw new BuildException("Please specify a URL!");
		
		HttpClient httpClient = new HttpClient();
		
		HttpMethod method;
		
		String query = null;
		// The login address drops any query string: for /ctx/svc?x=1, idx is 8 and urlString
		// becomes /ctx/svc/j_security_check. Without a '?', the suffix goes on the whole URL.
		// query only serves as a flag.
		int idx = url.indexOf("?");
		if (idx != -1)
			query = url.substring(idx);
		
		String urlString;
		if (query != null)
			urlString = url.substring(0, idx) + AUTH_PATH;
		else
			urlString = url + AUTH_PATH;
		
		if (isLoggable)
			LOGGER.log(LOG_LEVEL, "URL of form based authentication is [" + urlString + "]");
		
		method = new PostMethod(urlString);
		((PostMethod)method).setParameter("j_username", wasuser);
		((PostMethod)method).setParameter("j_password", waspassword);

		try {
			// Execute the POST method
			int statusCode = httpClient.executeMethod(method);
			// A login status of 400 or above becomes an HttpException, so it takes the same error
			// path as a transport failure.
			if (statusCode >= 400) {
				throw new HttpException("The server returned an error.");
			}
		} catch (HttpException e) {
			handleConnectionError(urlString, e);
		} catch (IOException e) {
			handleConnectionError(urlString, e);
		} finally {
			method.releaseConnection();
		}
		
		// The GET uses the original url with its query, and reuses httpClient so the state from
		// the login request applies.
		method = new GetMethod(url);
	
		if (isLoggable)
			LOGGER.log(LOG_LEVEL, "URL of the import service is [" + url + "]");
		
		try {
			// Execute the GET method
			int statusCode = httpClient.executeMethod(method);
			
			byte[] responseBody = method.getResponseBody();
			String response = new String(responseBody, "UTF-8");
			
			// The body is scanned for this error code whatever the status, so a reply with a
			// success status can still fail the build. These BuildExceptions are not caught by the
			// handlers below, and the finally block still releases the connection.
			if (response != null && response.indexOf("BMWFA0023E") != -1)
				throw new BuildException("The server returned an error.\n" + response);
			
			if (statusCode >= 400) {
				throw new BuildException("The server returned an error.\n" + response);
			}

			if (isLoggable)
				LOGGER.log(LOG_LEVEL, "Response: " + response);
		} catch (HttpException e) {
			handleConnectionError(url, e);
		} catch (IOException e) {
			handleConnectionError(url, e);
		} finally {
			method.releaseConnection();
		}

		if (isLoggable)
			LOGGER.exiting(LOG_CLASS, "execute()");
	}
}
