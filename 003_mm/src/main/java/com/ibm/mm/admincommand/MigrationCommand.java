/*
 * Signs in to a web application with form login and then fetches a URL, printing the response.
 * execute reads url, wasuser and waspassword, posts the user and password to j_security_check
 * under the URL's path, then issues a GET for the full URL with the same HttpClient. Parameter
 * read errors and HTTP or I/O errors of the final GET are stored on the command result.
 */
package com.ibm.mm.admincommand;

import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * MMAdminCommandProvider maps createPageMarkup, createModels, populateEventNames and
 * migrate2002Database to this class. Its behaviour depends only on its parameters, not on which of
 * those names was used.
 */
public class MigrationCommand extends AbstractAdminCommand {

    private static final String SRC_CLASS = MigrationCommand.class.getName();

    private static final Logger logger = Logger.getLogger(SRC_CLASS);

    private String wasuser;

    private String waspassword;

    private String url;

    private static final String AUTH_PATH = "/j_security_check";

    public MigrationCommand(CommandMetadata metadata) throws CommandNotFoundException {
        super(metadata);
    }

    public MigrationCommand(CommandData data) throws CommandNotFoundException, CommandLoadException {
        super(data);
    }

    /**
     * Logs in to the given URL with form authentication, then requests the URL and prints the response.
     */
    public void execute() {

        CommandResultImpl result = new CommandResultImpl();
        result.reset();
        setCommandResult(result);

        // A failure reading any parameter is stored on the result and ends the command before any
        // request is sent.
        try {
            url = (String) getParameter("url");
            wasuser = (String) getParameter("wasuser");
            waspassword = (String) getParameter("waspassword");
        }
        catch (Throwable e) {
            result.setException(e);
            logger.logp(Level.FINE, SRC_CLASS, "execute",
                "migration command is executed with failure," + e.getMessage());
            return;
        }

        // Each missing or empty value prints a prompt and returns with no request sent and no
        // exception on the result.
        if (wasuser == null || wasuser.length() == 0) {
            System.out.println("Please specify a user name!");
            return;
        }

        if (waspassword == null || waspassword.length() == 0) {
            System.out.println("Please specify a password!");
            return;
        }

        if (url == null || url.length() == 0) {
            System.out.println("Please specify a URL!");
            return;
        }

        HttpClient client = new HttpClient();
        HttpMethod method;
        String query = null;
        // Example: a url of a/b?x=1 splits at the first question mark into query ?x=1 and base
        // a/b, so the login goes to a/b/j_security_check while the later GET keeps the full
        // a/b?x=1.
        int nPosQuery = url.indexOf("?");
        if (nPosQuery != -1)
            query = url.substring(nPosQuery);
        String base = query != null ? url.substring(0, nPosQuery) : url;
        String url1 = base + "/j_security_check";
        System.out.println("URL: " + url1);
        // The login is a POST carrying the form fields j_username and j_password.
        method = new PostMethod(url1);
        ((PostMethod) method).setParameter("j_username", wasuser);
        ((PostMethod) method).setParameter("j_password", waspassword);
        try {
            int status = client.executeMethod(method);
            if (status >= 400)
                throw new HttpException("The server returned an error.");
        }
        catch (HttpException e) {
        }
        catch (IOException e) {
        }
        finally {
            // The connection is released whether or not the login succeeded, before the same
            // client is used again.
            method.releaseConnection();
        }

        // The GET reuses the client that posted the login, so any session cookie the server set at
        // login is sent with it.
        method = new GetMethod(url);
        try {
            client.executeMethod(method);
            byte[] mdBytes = method.getResponseBody();
            // The body is decoded as UTF-8 regardless of the charset the server declares.
            String answer = new String(mdBytes, "UTF-8");
            if (answer != null && answer.indexOf("BMWFA0023E") != -1) {
            }
            System.out.println("Response: " + answer);
        }
        catch (HttpException e) {
            // An HTTP or I/O error of the GET is stored on the result, and the response is then
            // not printed.
            result.setException(e);
        }
        catch (IOException e) {
            result.setException(e);
        }
        finally {
            method.releaseConnection();
        }

    }
}
