/*
 * Deploys a widget catalog file to a hub over HTTP. execute logs in with form authentication,
 * creates a placeholder iWidgetURL entry, reads that entry's id from the server's reply, uploads
 * the catalog into that entry as a Base64 archive, then deletes the placeholder. Before the
 * upload, catalog entries whose definition already appears among the hub's listed definition URLs
 * are dropped. The steps share state through fields (the login cookie, the placeholder reply and
 * id, one lazily built HttpClient), so they must run in the order execute calls them. HTTPS
 * sockets come from an inner factory whose trust checks delegate to the JVM's default trust
 * manager.
 */
package com.ibm.mm.deploy.tasks.impl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpClientError;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ControllerThreadSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;
import org.apache.tools.ant.BuildException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DeployOobWidget {

	/**
	 * Sent as the j_username and j_password form fields in login.
	 */
	private String wasuser;
	private String waspassword;
	/**
	 * Base URL that AUTH_PATH, the /secured path and SERVICE_PATH are appended to.
	 */
	private String hubUrl;
	private String catalogFilePath;
	/**
	 * The name=value pair taken from the login GET's Set-Cookie header. It is sent as an explicit
	 * Cookie header on the login POST, the follow-up GET and the create, deploy and delete
	 * requests.
	 */
	private String cookie;
	/**
	 * Raw response body of the placeholder creation; getEntryId parses it. It stays null if
	 * creation failed.
	 */
	private byte[] catalogEntry;

	/**
	 * Builds one SSL context per factory instance on first use and opens every socket from it;
	 * login registers it for the https scheme.
	 */
	private class SimpleSecureProtocolSocketFactory implements
			SecureProtocolSocketFactory {
		private SSLContext sslContext = null;

		public SimpleSecureProtocolSocketFactory() {

		}

		private SSLContext createEasySSLContext() {
			try {

				SSLContext context = SSLContext.getInstance("SSL");

				// Null key managers means no client certificate is offered; a null SecureRandom
				// lets the provider choose its default.
				context.init(null, new TrustManager[] { new SimpleX509TrustManager() },
						null);
				return context;
			} catch (Exception e) {
				// Checked failures, including the GeneralSecurityException from the trust manager
				// constructor, become the unchecked HttpClientError, which propagates out of
				// createSocket.
				throw new HttpClientError(e.toString());
			}
		}

		private SSLContext getSSLContext() {
			// Lazy: the context is built on the first socket request and reused by every later
			// socket from this factory; there is no synchronization.
			if (this.sslContext == null) {
				this.sslContext = createEasySSLContext();
			}
			return this.sslContext;
		}

		public Socket createSocket(String host, int port,
				InetAddress clientHost, int clientPort) throws IOException,
				UnknownHostException {
			return getSSLContext().getSocketFactory().createSocket(host, port,
					clientHost, clientPort);
		}

		public Socket createSocket(final String host, final int port,
				final InetAddress localAddress, final int localPort,
				final HttpConnectionParams params) throws IOException,
				UnknownHostException, ConnectTimeoutException {
			// A null params object is rejected before its timeout is read.
			if (params == null) {
				throw new IllegalArgumentException();
			}
			int timeout = params.getConnectionTimeout();
			// A timeout of 0 means no limit, so the socket is opened directly. Any other value
			// goes through ControllerThreadSocketFactory, which bounds the connect attempt by that
			// many milliseconds.
			if (timeout == 0) {
				return createSocket(host, port, localAddress, localPort);
			} else {
				return ControllerThreadSocketFactory.createSocket(
						this, host, port, localAddress, localPort,
						timeout);
			}
		}

		public Socket createSocket(String host, int port) throws IOException,
				UnknownHostException {

			return getSSLContext().getSocketFactory().createSocket(host, port);

		}


		
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			return getSSLContext().getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

	}

	/**
	 * Every check delegates to the platform's default X509 trust manager, so server chains are
	 * judged against the JVM's default trust store.
	 */
	private class SimpleX509TrustManager implements X509TrustManager {

		private final X509TrustManager standardTrustManager;

		public SimpleX509TrustManager() throws GeneralSecurityException {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initialising with a null KeyStore makes the factory use the default trust material.
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			// Takes the first X509TrustManager the factory offers; if there is none, construction
			// fails with GeneralSecurityException.
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
			if (found == null) {
				throw new GeneralSecurityException("No X509TrustManager available");
			}
			this.standardTrustManager = found;
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// Prints a marker to standard output before delegating; server checks print nothing.
			System.out.println("checkClientTrusted");
			standardTrustManager.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			standardTrustManager.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {

			return standardTrustManager.getAcceptedIssuers();
		
		}
	}

	/**
	 * Only main sets this to true. When it is set, login's GET and POST ignore cookies, and the
	 * session is carried only by the explicit Cookie header.
	 */
	private boolean isTomcat = false;


	private String entryId;
	/**
	 * Filled by getInstalledWidgets from the hub listing; addedToHub reads it. It stays null if
	 * the listing fails.
	 */
	private List<String> installedWidgetUrlList;
	/**
	 * Created lazily by getHttpClient and shared by login, placeholder creation, deploy and
	 * delete.
	 */
	HttpClient httpClient;
	Logger logger = Logger.getLogger("ConfigTask:DeployOobWidget");
	private final static String BUNDLE_NAME = "com.ibm.mm.deploy.tasks.impl.resources.Messages"; //$NON-NLS-1$

	private static final Locale locale = Locale.getDefault();
	private static final String AUTH_PATH = "/secured/j_security_check";
	/**
	 * Already carries a query string, so later parameters such as the id are appended with '&'.
	 */
	private static final String SERVICE_PATH = "/atom?collection=widgets.iWidgetURL";

	public static void main(String[] args) {

		// Needs exactly four arguments in order: user, password, hub URL, catalog path. Any other
		// count only prints the usage line.
		if (args.length != 4) {

			System.out
					.println("Usage: java DeployOobWidget MashupAdmin MashupPass HubUrl catalogFilePath");
		} else {

			DeployOobWidget deployoobwidget = new DeployOobWidget();
			deployoobwidget.isTomcat = true;

			deployoobwidget.setWasuser(args[0]);
			deployoobwidget.setWaspassword(args[1]);
			deployoobwidget.setHubUrl(args[2]);
			deployoobwidget.setCatalogFilePath(args[3]);
			deployoobwidget.execute();
		}
	}

	/**
	 * @param wasuser
	 *            the user to set
	 */
	public void setWasuser(String wasuser) {
		this.wasuser = wasuser;
	}

	/**
	 * @param pass
	 *            the password to set
	 */
	public void setWaspassword(String pass) {
		this.waspassword = pass;
	}

	/**
	 * @param hubUrl
	 *            the hubUrl to set
	 */
	public void setHubUrl(String hubUrl) {
		// Trimmed so the paths appended later do not follow stray whitespace; a null argument
		// throws here.
		this.hubUrl = hubUrl.trim();
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setCatalogFilePath(String path) {
		this.catalogFilePath = path;
	}

	/**
	 * 
	 * @return the entry, or null if the file could not be read
	 */
	private byte[] getCatalogFileContent() {
		// The whole file is read into one array sized from File.length, cast to int.
		File file = new File(catalogFilePath);
		int size = (int) file.length();
		byte[] entry = new byte[size];
		try {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file));
			// A single read must fill the array; a short read is treated as an error and logged
			// the same way as a missing file.
			int read = in.read(entry);
			if (read != size) {
				throw new IOException(getString(
						"ERROR_READING_FILE_1", catalogFilePath)); //$NON-NLS-1$
			}
			in.close();
			return entry;
		} catch (FileNotFoundException e) {

			logger.severe(getString("ERROR_READING_FILE_1",
					catalogFilePath));
			logger.severe(e.getLocalizedMessage());
		} catch (IOException e) {

			logger.severe(getString("ERROR_READING_FILE_1",
					catalogFilePath));
			logger.severe(e.getLocalizedMessage());
		}
		// Null is returned after any read failure has been logged.
		return null;
	}

	/**
	 * Compares the text of the first definition element in a catalog entry against the installed
	 * URL list. An exact match is tried first, then a case-insensitive scan. An entry without a
	 * definition element counts as not installed, so it stays in the upload.
	 */
	private boolean addedToHub(Element entryElement) {
		Element temp = (Element) entryElement.getElementsByTagName("definition")
				.item(0);
		if (temp == null) {
			return false;
		}
		String text = temp.getTextContent();
		if (installedWidgetUrlList.contains(text)) {
			return true;
		}
		for (String installedText : installedWidgetUrlList) {
			if (installedText.equalsIgnoreCase(text)) {
				return true;
			}
		}
		return false;
	}

	private HttpClient getHttpClient() {
		if (httpClient == null) {
			// These SimpleLog properties are set once, before the first client is built, and only
			// take effect if commons-logging uses SimpleLog.
			System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
			System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire.header", "debug");
			System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "debug");
			httpClient = new HttpClient();
		}
		return httpClient;
	}

	/**
	 * @param oob
	 *            the catalog content to deploy
	 */
	private void deployOobWidget(byte[] oob) {
		// Base64 output uses only letters, digits, '+', '/' and '=', so it can be placed in the
		// XML body as text without escaping.
		byte[] archive = Base64.encodeBase64(oob);

		String requestBody = getWidgetUrlEntry(entryId, archive);
		// The PUT targets the placeholder's id, so the catalog is stored as that entry's archive.
		String service = hubUrl + SERVICE_PATH + "&id=" + entryId;

		HttpClient client = getHttpClient();
		PutMethod putMethod = new PutMethod(service);
		putMethod.setRequestHeader("Cookie", cookie);
		putMethod.setRequestHeader("Content-Type",
				"application/atom+xml;charset=\"UTF-8\"");
		putMethod.setRequestBody(requestBody);
		try {
			int status = client.executeMethod(putMethod);
			// Only 2xx counts as success; 3xx and above fail.
			if (status >= HttpStatus.SC_OK && status < HttpStatus.SC_MULTIPLE_CHOICES) {
				logger.info(getString("INFO_SUCCESS_DEPLOY_WIDGETS_TO_HUB"));
			} else {

				logger.severe(getString("ERROR_DEPLOY_WIDGETS_TO_HUB",
						Integer.toString(status)));
				// BuildException is unchecked, so the catch blocks below do not intercept it. It
				// reaches execute, which replaces it with a message that has no status code.
				throw new BuildException(getString("ERROR_DEPLOY_WIDGETS_TO_HUB",
						Integer.toString(status)));
			}
		} catch (HttpException e) {

			logger.severe(getString("ERROR_CONNECT_TO_URL_1",
					service));
			logger.severe(e.getLocalizedMessage());
			throw new BuildException(getString("ERROR_CONNECT_TO_URL_1", service));
		} catch (IOException e) {

			logger.severe(getString("ERROR_CONNECT_TO_URL_1",
					service));
			logger.severe(e.getLocalizedMessage());
			throw new BuildException(getString("ERROR_CONNECT_TO_URL_1", service));
		} finally {
			putMethod.releaseConnection();
		}
	}

	private void deployWidgetsToHub() throws ParserConfigurationException,
			SAXException, IOException, TransformerException {
		// Any parse or transform exception thrown here propagates to execute.
		byte[] entry = getCatalogFileContent();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new ByteArrayInputStream(entry));
		// The installed list must be fetched before the loop, because addedToHub reads it.
		getInstalledWidgets();
		NodeList entryList = document.getElementsByTagName("entry");
		// getElementsByTagName returns a live list, so removing item i shifts only the items after
		// it. Walking down from the end keeps the unvisited indexes valid: with three entries,
		// removing index 2 leaves index 1 unchanged.
		for (int i = entryList.getLength() - 1; i >= 0; i--) {
			Element entryElement = (Element) entryList.item(i);
			if (addedToHub(entryElement)) {
				entryElement.getParentNode().removeChild(entryElement);
			}
		}
		TransformerFactory tranFactory = TransformerFactory.newInstance();
		Transformer transformer = tranFactory.newTransformer();
		DOMSource domSource = new DOMSource(document);
		// The pruned document is serialized as indented UTF-8 bytes, which deployOobWidget
		// Base64-encodes.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(out);
		transformer.transform(domSource, result);

		deployOobWidget(out.toByteArray());

	}

	private boolean login() {
		SimpleSecureProtocolSocketFactory socketfactory=new SimpleSecureProtocolSocketFactory();
		// Protocol.registerProtocol is static, so every HttpClient in the JVM that uses the https
		// scheme on default port 443 gets this factory from then on.
		Protocol.registerProtocol("https", new Protocol("https", socketfactory,
				443));
		hubUrl=hubUrl.trim();
		String get="/secured";
		
		String authURL = hubUrl+AUTH_PATH;
		String getURL=hubUrl+get;
		System.out.println("get url"+getURL);
		System.out.println("auth url "+authURL);

		

	
		System.out.println("user  "+wasuser);
		System.out.println("is tomcat "+isTomcat);
		// This GET to /secured is made only to receive a session cookie before the form POST.
		GetMethod gm=new GetMethod(getURL);
		if(isTomcat){
			gm.getParams().setCookiePolicy(
				org.apache.commons.httpclient.cookie.CookiePolicy.IGNORE_COOKIES);
		}
		
		PostMethod pm = new PostMethod(authURL);
		if(isTomcat){
			pm.getParams().setCookiePolicy(
				org.apache.commons.httpclient.cookie.CookiePolicy.IGNORE_COOKIES);
		}
	
		
		// Credentials are sent as URL-encoded form fields in the POST body.
		pm.setRequestBody(new NameValuePair[] {
				new NameValuePair("j_username", wasuser),
				new NameValuePair("j_password", waspassword) });
	
		


		try {
			HttpClient httpClient = getHttpClient();
			httpClient.executeMethod(gm);
			
			Header header = gm.getResponseHeader("Set-Cookie");
			// A response with no Set-Cookie is a failed login.
			if (header == null) {
				logger.severe(getString("ERROR_LOGIN"));
				return false;
			}
			cookie = header.getValue();
			// Keeps only the name=value pair before the first ';' of the first Set-Cookie header.
			int cookieEnd = cookie.indexOf(";");
			if (cookieEnd != -1) {
				cookie = cookie.substring(0, cookieEnd);
			}
			// Set explicitly because the cookie policy may ignore cookies, which would otherwise
			// drop the session from the request.
			pm.setRequestHeader("Cookie", cookie);
			int pmStatus=-1;
			

			
			System.out.println("--- REQUEST HEADERS ---");
			 Header[] headers = pm.getRequestHeaders(); 
			 
			 for (Header head : headers) 
			 System.out.println(head.getName() + ": " +head.getValue());
			 
			pmStatus=httpClient.executeMethod(pm);
			 
			System.out.println("authMethod Code "+pmStatus);
			// Status below 200 or 400 and above is thrown as HttpException and caught below as a
			// failed login. Only 200 and 302 continue, so for example 201 or 301 also return
			// false.
			if (pmStatus < HttpStatus.SC_OK || pmStatus >= HttpStatus.SC_BAD_REQUEST) {
				throw new HttpException("The server returned an error.");
			} else if ((pmStatus == HttpStatus.SC_OK) || (pmStatus == HttpStatus.SC_MOVED_TEMPORARILY)) {

				// Follow-up GET to /secured with the session cookie; its status is not checked.
				GetMethod gm1=new GetMethod(getURL);
				gm1.getParams().setCookiePolicy(
					org.apache.commons.httpclient.cookie.CookiePolicy.IGNORE_COOKIES);
				gm1.setRequestHeader("Cookie", cookie);
				httpClient.executeMethod(gm1);

			} else {
				logger.severe(getString("ERROR_LOGIN"));
				return false;
			}
		} catch (HttpException e) {

			logger.severe(getString("ERROR_LOGIN"));
			logger.severe(e.getLocalizedMessage());
			return false;
		} catch (IOException e) {

			logger.severe(getString("ERROR_LOGIN"));
			logger.severe(e.getLocalizedMessage());
			return false;
		} finally{
			// Only the POST's connection is released here.
			pm.releaseConnection();
		}
		return true;
	}

	/**
	 * @throws BuildException
	 */
	public void execute() throws BuildException {
		// Login must come first because every later request sends the cookie it sets.
		if (!login()) {
			throw new BuildException(getString("ERROR_LOGIN"));

		}

		
		// Failures here are only logged, so catalogEntry may still be null when getEntryId runs
		// and throws.
		createTempWidgetUrlInstance();
		
		try {
			getEntryId();
		} catch (Exception e) {
			throw new BuildException(getString("ERROR_GET_ENTRY_ID_1", new String(catalogEntry)));
		}

		try {
			// Any exception from the deploy step, including its BuildException, is replaced by a
			// generic BuildException.
			deployWidgetsToHub();
		} catch (Exception e1) {
			throw new BuildException(getString("ERROR_DEPLOY_WIDGETS_TO_HUB"));
		}

		// Reached only after a successful deploy; if an earlier step throws, the placeholder entry
		// is left on the hub.
		deleteTempWidgetUrlInstance();
	}

	/**
	 * @param entryid
	 * @param extractedbase64zip
	 * @return the atom entry
	 */
	private String getWidgetUrlEntry(String entryid, byte[] extractedbase64zip) {
		// With no archive, the entry carries only the fixed widget metadata.
		String entry = "";
		if (extractedbase64zip != null) {
			String base64Zip = new String(extractedbase64zip);
			entry = "<catalog:archive xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\" mimetype=\"application/xml\" filename=\"Welcome.xml\">"
					+ base64Zip + "</catalog:archive>";
		}
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<entry xmlns=\"http://www.w3.org/2005/Atom\">");
		// The id is embedded as urn:id:<id>; placeholder creation passes "0".
		sb.append("<id>urn:id:" + entryid + "</id>");
		sb.append("<category term=\"iWidgetURL\"></category>");
		sb.append("<content type=\"application/xml\">");

		sb.append("<catalog:widget xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\">");
		sb.append("<catalog:version xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\">1.0</catalog:version>");
		sb.append("<catalog:name xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\">temp</catalog:name>");
		sb.append("<catalog:author xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\">admin</catalog:author>");
		sb.append("<catalog:description xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\">temp</catalog:description>");
		sb.append("<catalog:tags xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\"></catalog:tags>");
		sb.append("<catalog:documentation xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\"></catalog:documentation>");
		sb.append("<catalog:documentationURL xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\"></catalog:documentationURL>");
		sb.append("<catalog:definitionURL xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\">http://www.ibm.com</catalog:definitionURL>");
		sb.append("<catalog:permission xmlns:catalog=\"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/\">public</catalog:permission>");
		// The archive element, or an empty string, is placed inside catalog:widget after the
		// metadata.
		sb.append(entry);
		sb.append("</catalog:widget>");

		sb.append("</content>");
		sb.append("<author>");
		sb.append("<name>Mashuphub Search Feed</name>");
		sb.append("</author>");
		sb.append("<title type=\"html\">temp</title></entry>");

		return sb.toString();
	}

	private void createTempWidgetUrlInstance() {
		String service = hubUrl + SERVICE_PATH;
		System.out.println("hubUrl "+service);
		HttpClient client = getHttpClient();
		PostMethod postMethod = new PostMethod(service);
		// The placeholder is posted with id "0" and no archive; the server's reply supplies the
		// real id.
		String requestBody = getWidgetUrlEntry("0", null);
		StringRequestEntity entity;
		try {
			entity = new StringRequestEntity(requestBody, null, null);
			postMethod.setRequestEntity(entity);
			postMethod.setRequestHeader("Cookie", cookie);
			postMethod.setRequestHeader("Content-Type",
					"application/atom+xml;charset=\"UTF-8\"");
			client.executeMethod(postMethod);
			int statusCode = postMethod.getStatusCode();
			System.out.println("statusCode "+statusCode);
			// && binds tighter than ||, so this accepts any 2xx status or 302.
			if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				// The response body is kept for getEntryId to parse.
				catalogEntry = postMethod.getResponseBody();
				logger.info(getString("INFO_SUCCESS_CREATE_TEMPORARY_WIDGET_INSTANCE"));
			} else {

				logger.severe(getString("ERROR_CREATE_TEMPORARY_WIDGET_INSTANCE"));
			}
		} catch (HttpException e) {

			logger.severe(getString("ERROR_CREATE_TEMPORARY_WIDGET_INSTANCE"));
			logger.severe(e.getLocalizedMessage());
		} catch (IOException e) {

			logger.severe(getString("ERROR_CREATE_TEMPORARY_WIDGET_INSTANCE"));
			logger.severe(e.getLocalizedMessage());
		} finally {
			postMethod.releaseConnection();
		}
	}

	private void getEntryId() throws ParserConfigurationException,
			SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new ByteArrayInputStream(
				catalogEntry));
		// The id is everything after the first "id=" in the first link element's href. For
		// example, ".../atom?collection=widgets.iWidgetURL&id=42" yields "42".
		Element entry = (Element) document.getElementsByTagName("link").item(0);
		Node attr = entry.getAttributes().getNamedItem("href");
		String text = attr.getNodeValue();
		entryId = text.substring(text.indexOf("id=") + 3, text.length());
	}

	private void deleteTempWidgetUrlInstance() {
		HttpClient client = getHttpClient();
		// Uses the id read by getEntryId, so delete must run after that call.
		String service = hubUrl + SERVICE_PATH + "&id=" + entryId;
		DeleteMethod deleteMethod = new DeleteMethod(service);
		deleteMethod.setRequestHeader("Cookie", cookie);
		try {
			int statusCode = client.executeMethod(deleteMethod);
			// Any status from 200 to 399 counts as success; failures are only logged, so execute
			// still completes normally.
			if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_BAD_REQUEST) {
				logger.info(getString("INFO_SUCCESS_DELETE_TEMPORARY_WIDGET_INSTANCE"));
			} else {

				logger.severe(getString("ERROR_DELETE_TEMPORARY_WIDGET_INSTANCE"));
			}
		} catch (HttpException e) {

			logger.severe(getString("ERROR_DELETE_TEMPORARY_WIDGET_INSTANCE"));
			logger.severe(e.getLocalizedMessage());
			e.printStackTrace();
		} catch (IOException e) {
			 
			logger.severe(getString("ERROR_DELETE_TEMPORARY_WIDGET_INSTANCE"));
			logger.severe(e.getLocalizedMessage());
		} finally {
			deleteMethod.releaseConnection();
		}
	}

	private List<String> getWidgetDefUrlList(InputStream in)
			throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(in);
		// The parser is not namespace-aware, so this matches the literal qualified name including
		// the "catalog" prefix.
		NodeList widgetDefUrlList = document
				.getElementsByTagName("catalog:definitionURL");
		List<String> returnList = new ArrayList<String>();
		for (int i = 0; i < widgetDefUrlList.getLength(); i++) {
			Node node = widgetDefUrlList.item(i);
			returnList.add(node.getTextContent());
		}
		return returnList;
	}

	private void getInstalledWidgets() {
		String service = hubUrl + SERVICE_PATH;
		// Uses a new HttpClient and sets no Cookie header, so the listing is requested without the
		// session. Errors are only printed, and the list field is left as it was.
		HttpClient client = new HttpClient();
		GetMethod getMethod = new GetMethod(service);
		try {
			client.executeMethod(getMethod);

			installedWidgetUrlList = getWidgetDefUrlList(getMethod
					.getResponseBodyAsStream());
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing key prints a stack trace and returns null.
	 */
	private static String getString(String key) {
		String retString = null;

		try {
			retString = ResourceBundle.getBundle(BUNDLE_NAME, locale)
					.getString(key);
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		return retString;
	}

	private static String getString(String key, String... inserts) {
		String retString = null;

		try {

			retString = ResourceBundle.getBundle(BUNDLE_NAME, locale)
					.getString(key);
			// Each "{i}" placeholder is replaced by the i-th insert, and a null insert becomes
			// empty. For example, "Cannot read {0}" with "a.xml" becomes "Cannot read a.xml".
			for (int i = 0; i < inserts.length; i++) {
				String holder = "{" + i + "}";
				if (inserts[i] != null) {
					retString = retString.replace(holder, inserts[i]);
				} else {
					retString = retString.replace(holder, "");
				}
			}

		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		return retString;
	}
}
