/*
 * Registers a widget definition URL with a server by posting an Atom entry to the configured URL,
 * as an Ant task. execute posts first; postData signals that the server wants a login by throwing
 * IllegalStateException (on a 401 or an HTML answer). authenticate then logs in by posting the
 * credentials to a j_security_check address built from the same URL, and the entry is posted once
 * more. Both requests go through one lazily created HttpClient, so the client state left by the
 * login is there for the retry. The setters must run before execute, and every failure other than
 * a second login demand surfaces as BuildException.
 */
package com.ibm.mm.deploy.tasks.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class UpdateWidgetURLReference extends Task {

    /**
     * Serves both as the logger name and as the source class passed to entering and exiting.
     */
    private static final String LOG_CLASS = UpdateWidgetURLReference.class.getCanonicalName();
    /**
     * Every trace message in this class is logged at FINER, so none appear under the default INFO
     * level.
     */
    private static final Level LOG_LEVEL = Level.FINER;
    private static final Logger LOGGER = Logger.getLogger(LOG_CLASS);

    /**
     * postData fills the $(widgetURL) placeholder in the creation-context attribute with the
     * escaped widget URL; the rest of the entry is fixed.
     */
    private static final String POST_TEMPLATE =
            "<atom:entry xmlns:xhtml=\"http://www.w3.org/1999/xhtml\" " +
                  "xmlns:atom=\"http://www.w3.org/2005/Atom\" " +
                  "xmlns:model=\"http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/\" " +
                  "xmlns:creation-context=\"http://www.ibm.com/xmlns/prod/lotus/mashups/v2.0/creation-context\">" +
              "<atom:id>wm:collection</atom:id>" +
              "<atom:content type=\"application/xml\">" +
                "<model:portlet-definition creation-context:iwidget-definition-url=\"$(widgetURL)\"/>" +
              "</atom:content>" +
            "</atom:entry>";

    private String wasuser;
    private String waspassword;
    private String url;
    private String widgetURL;
    /**
     * Shared by authenticate and postData and created on first use by getHttpClient, so the login
     * and the retried post use the same client.
     */
    private HttpClient httpClient;


    private static final String AUTH_PATH = "/j_security_check";

    /**
     * Runs the task outside Ant against a local server, with tracing sent to the console.
     */
    public static void main(String[] args) {
        Logger.getLogger(LOG_CLASS).setLevel(Level.FINEST);
        Logger rootLogger = Logger.getLogger("");
        ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setLevel(Level.FINEST);
        // Both the class logger and this root handler are set to FINEST, so the FINER trace
        // messages get through.
        rootLogger.addHandler(consoleHandler);

        UpdateWidgetURLReference icp = new UpdateWidgetURLReference();

        icp.setWasuser("admin");
        icp.setWaspassword("admin");
        icp.setUrl("http://localhost:8080/mum/mycontenthandler?uri=wm:collection");
		icp.setWidgetURL("/image/image/image.xml");
        icp.execute();
    }

    public void setWasuser(String user) {
        wasuser = user;
    }

    public void setWaspassword(String pwd) {
        waspassword = pwd;
    }

    public void setUrl(String url) {
        this.url = url;
    }

	public void setWidgetURL(String widgetURL){
		this.widgetURL = widgetURL;
	}

    /**
     * Private method, that throws a new BuildException.
     * @param pOrigin the origin of the error
     * @param pExc the exception that has occurred
     * @throws BuildException with the message which is generated off the parameters
     */
    private void handleConnectionError(String pOrigin, Exception pExc) throws BuildException {
        // Always throws; the original exception is kept as the cause.
        throw new BuildException("\nConnection to " + pOrigin + " failed.", pExc);
    }

    /**
     * Posts the widget reference; if the server asks for authorization,
     * authenticates and posts it once more.
     */
    @Override
    public void execute() throws BuildException {
        // Checked once so that the log guards below share the same answer.
        final boolean isLoggable = LOGGER.isLoggable(LOG_LEVEL);
        if (isLoggable) {
            LOGGER.entering(LOG_CLASS, "execute()", new Object[0]);
        }
        // Stays false only when the first post threw IllegalStateException; a BuildException from
        // that post leaves execute at once with no retry.
        boolean success = false;
        try {
            if (isLoggable) {
                LOGGER.log(LOG_LEVEL, "Trying to send data");
            }
            postData();
            success = true;
        } catch (IllegalStateException e) {
            if (isLoggable) {
                LOGGER.log(LOG_LEVEL, "Authorization needed");
            }
            // Returns only after a login answered below 400; any other outcome throws
            // BuildException, so the retry below is skipped.
            authenticate();
        }
        if (!success) {
            if (isLoggable) {
                LOGGER.log(LOG_LEVEL, "Trying to resend data");
            }
            // An IllegalStateException here is not caught, so a second login demand leaves execute
            // as that exception and not as a BuildException.
            postData();
        }
        if (isLoggable) {
            LOGGER.exiting(LOG_CLASS, "execute()");
        }
    }

    /**
     * Logs in through form based authentication (j_security_check).
     */
    private void authenticate() throws BuildException {
        final boolean isLoggable = LOGGER.isLoggable(LOG_LEVEL);
        if (isLoggable) {
            LOGGER.entering(LOG_CLASS, "authenticate()", new Object[0]);
        }
        // Credentials are checked only here, so they are needed only when the server asks for a
        // login.
        if (wasuser == null || wasuser.length() == 0) {
            throw new BuildException("Please specify a user name!");
        }

        if (waspassword == null || waspassword.length() == 0) {
            throw new BuildException("Please specify a password!");
        }

        String query = null;
        // For the URL in main, pos is the index of "?", and everything from it on is dropped from
        // the login address.
        int pos = url.indexOf("?");
        if (pos != -1) {
            query = url.substring(pos);
        }
        String authenticationURL = null;
        if (query != null) {
            authenticationURL = url.substring(0, pos) + AUTH_PATH;
        } else {
            authenticationURL = url + AUTH_PATH;
        }
        if (isLoggable) {
            LOGGER.log(LOG_LEVEL, "URL of form based authentication is [" + authenticationURL + "]");
        }

        HttpClient httpClient = getHttpClient();
        // Parameters set on a PostMethod are sent as a form-encoded body, the shape
        // j_security_check expects.
        HttpMethod postMethod = new PostMethod(authenticationURL);
        ((PostMethod)postMethod).setParameter("j_username", wasuser);
        ((PostMethod)postMethod).setParameter("j_password", waspassword);

        int statuscode;
        try {
            statuscode = httpClient.executeMethod(postMethod);
            // Turned into HttpException so the same handler wraps it; 3xx answers count as success
            // here.
            if (statuscode >= 400) {
                throw new HttpException("The server returned an error.");
            }
        } catch (HttpException exc) {
           handleConnectionError(authenticationURL, exc);
        } catch (IOException exc) {
            handleConnectionError(authenticationURL, exc);
        } finally {
            // Runs on success and on failure, so the connection is given back before the post is
            // retried.
            postMethod.releaseConnection();
        }
        if (isLoggable) {
            LOGGER.exiting(LOG_CLASS, "authenticate()");
        }
    }

    /**
     * Posts the Atom entry that references the widget definition URL.
     * @throws IllegalStateException if the server requires authorization
     */
    private void postData() throws BuildException, IllegalStateException {
        final boolean logLoggable = LOGGER.isLoggable(LOG_LEVEL);
        if (logLoggable) {
            LOGGER.entering(LOG_CLASS, "postData()", new Object[0]);
        }
        // Both required values are checked before any request is built.
        if (url  == null || url.length() == 0) {
            throw new BuildException("Please specify a URL!");
        }

		if (widgetURL==null || widgetURL.length()==0) {
			throw new BuildException("Please specify a widget URL!");
		}

		PostMethod postMethod = new PostMethod(url);

        if(logLoggable){
            LOGGER.log(LOG_LEVEL, "URL of the import service is [" + url + "]");
        }

        HttpClient httpClient = getHttpClient();

        int statuscode;
        try {
			// Escaping keeps quotes and ampersands from breaking the attribute, e.g. /a?x=1&y=2
			// becomes /a?x=1&amp;y=2; quoteReplacement keeps any $ or backslash in it literal for
			// replaceAll.
			String postData = POST_TEMPLATE.replaceAll("\\$\\(widgetURL\\)",
                    Matcher.quoteReplacement(escapeXmlAttribute(widgetURL)));
            InputStream is = new ByteArrayInputStream(postData.getBytes("UTF-8"));
            RequestEntity requestEntity = new InputStreamRequestEntity(is);
			postMethod.setRequestHeader("Content-Type", "application/atom+xml");

            postMethod.setRequestEntity(requestEntity);

            statuscode = httpClient.executeMethod(postMethod);
            // Read before the checks so the body can go into the error messages below.
            byte[] responseData = postMethod.getResponseBody();
            String responseText = new String(responseData, "UTF-8");

            Header contentTypeHeader = postMethod.getResponseHeader("Content-Type");
            String contentTypeValue = null;
            if (contentTypeHeader != null) {
                contentTypeValue = contentTypeHeader.getValue();
            }
            if (logLoggable) {
                LOGGER.log(LOG_LEVEL, "Content-Type is {0}", contentTypeValue);
            }
            // an HTML answer means the login form was returned instead of the feed
            if (statuscode == 401 || (contentTypeValue != null &&
                                        contentTypeValue.startsWith("text/html"))) {
                // This is the signal execute catches to log in and post again.
                throw new IllegalStateException("Unauthorized, authorization required.");
            }

            if (responseText != null) {
                // This marker in the body counts as a failure even when the status code is below
                // 400.
                if (responseText.indexOf("BMWFA0023E") != -1) {
                    throw new BuildException("The server returned an error.\n" + responseText);
                }
            }
            // Reached only when the status is not 401, since that case threw above.
            if (statuscode >= 400) {
                throw new BuildException("The server returned an error.\n" + responseText);
            }
            if (logLoggable) {
                LOGGER.log(LOG_LEVEL, "Response [{0}]: {1}",
                        new Object[]{statuscode, responseText});
            }

        } catch (HttpException exc) {
           handleConnectionError(url, exc);
        } catch (IOException exc) {
            handleConnectionError(url, exc);
        } finally {
            // Releases the connection even when a check above threw.
            postMethod.releaseConnection();
        }

        if (logLoggable) {
            LOGGER.exiting(LOG_CLASS, "postData()");
        }
    }

    /**
     * Escapes the characters that may not appear verbatim in an XML attribute value.
     */
    private static String escapeXmlAttribute(String value) {
        // Sized to the input; each escaped character adds more, and the builder grows as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The apostrophe is escaped too, though the template encloses the value in double
                // quotes.
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private HttpClient getHttpClient() {
        // Created once and then reused by every later call on this task.
        if (httpClient == null)
            httpClient = new HttpClient();
        return httpClient;
    }
}
