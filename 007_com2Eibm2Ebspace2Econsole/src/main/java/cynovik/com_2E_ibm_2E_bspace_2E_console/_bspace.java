/*
 * Renders an HTML form fragment with an install checkbox, a hidden checkbox, a schema field, a
 * datasource field and a selection list, all bound to a form bean whose name arrives as a Tiles
 * attribute. Each request borrows one handler per tag type from a per-request pool in
 * initTaglibLookup and returns them in cleanupTaglibLookup. Between the two calls, _jspService
 * writes fixed template text and drives Struts tags in document order. Three Boolean bean
 * properties are read first, and alreadyInstallBSpace then controls which inputs are disabled. A
 * closing script toggles the controls in the browser, both on load and when the install checkbox
 * is clicked.
 */
package cynovik.com_2E_ibm_2E_bspace_2E_console;

import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.wsspi.webcontainer.annotation.AnnotationHelper;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * Serves as the page servlet: HttpJspBase routes each request to _jspService, and
 * JspClassInformation exposes the dependency list, version and debug flag read by the container.
 */
public final class _bspace extends HttpJspBase implements JspClassInformation {
	/**
	 * One JSP factory is shared by all instances; it supplies and later releases the PageContext
	 * used for each request.
	 */
	private static JspFactory _jspxFactory = JspFactory.getDefaultFactory();
	/**
	 * Holds four entries, each a tag library descriptor path followed by caret-separated fields,
	 * filled once by the static block below.
	 */
	private static String[] dependants = new String[4];
	private AnnotationHelper annotationHelper;
	static {
		dependants[0] = "/WEB-INF/struts-bean.tld^0^Wed Dec 31 19:00:00 GMT-05:00 1969";
		dependants[1] = "/WEB-INF/struts-html.tld^0^Wed Dec 31 19:00:00 GMT-05:00 1969";
		dependants[2] = "/WEB-INF/struts-logic.tld^0^Wed Dec 31 19:00:00 GMT-05:00 1969";
		dependants[3] = "/WEB-INF/tiles.tld^0^Wed Dec 31 19:00:00 GMT-05:00 1969";
	}
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what every
	 * later caller sees.
	 */
	public String[] getDependants(){
		return dependants;
	}
	/**
	 * A fixed value reported through getVersionInformation; nothing in this class changes it.
	 */
	private static String classVersion = new String("unknown");
	public String getVersionInformation(){
		return classVersion;
	}
	/**
	 * Always false here; isDebugClassFile reports it unchanged.
	 */
	private static boolean debugClassFile = false;
	public boolean isDebugClassFile(){
		return debugClassFile;
	}
	/**
	 * Stays false until _jspInit runs; _jspService checks it so initialisation happens before the
	 * first request is served even if the container never called _jspInit.
	 */
	private boolean isJspInited = false;
	/**
	 * Template text is kept as char arrays so each write copies characters straight into the
	 * JspWriter with no String conversion per request.
	 */
	private static final char[] _jspx_html_text1;
	private static final char[] _jspx_html_text2;
	private static final char[] _jspx_html_text3;
	private static final char[] _jspx_html_text4;
	private static final char[] _jspx_html_text5;
	private static final char[] _jspx_html_text6;
	private static final char[] _jspx_html_text7;
	private static final char[] _jspx_html_text8;
	private static final char[] _jspx_html_text9;
	private static final char[] _jspx_html_text10;
	private static final char[] _jspx_html_text11;
	private static final char[] _jspx_html_text12;
	private static final char[] _jspx_html_text13;
	private static final char[] _jspx_html_text14;
	private static final char[] _jspx_html_text15;
	/**
	 * Set in _jspInit; no expression in this page reads it.
	 */
	private ExpressionFactory _jsp_elFactory;
	/**
	 * Stays null because the page calls no EL functions.
	 */
	private static org.apache.jasper.runtime.ProtectedFunctionMapper _jsp_functionMap = null;
	
	// Static template text written between the tag outputs
	static {
		// The first array is a licence notice inside an HTML comment, so it reaches the browser
		// but is not displayed.
		_jspx_html_text1 = "<!-- \nLicensed Materials - Property of Acme Works\n5724-L01, 5655-N53, 5724-I82, 5655-R15\n- Copyright Acme Works 2007. All Rights Reserved.\nUS Government Users Restricted Rights- Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Works.\n-->".toCharArray();
		_jspx_html_text2 = "\n\n".toCharArray();
		_jspx_html_text3 = "\n".toCharArray();
		// Opens the outer table cell and leaves a label's title attribute open; the message tag
		// written next supplies the title text and text5 closes the quote.
		_jspx_html_text4 = "\n<td class=\"table-text\" nowrap>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\n\t<tr valign=\"top\">\n\t\t<td class=\"table-text\" nowrap><label for=\"installBSpace\"\n\t\t\ttitle=\"".toCharArray();
		_jspx_html_text5 = "\">\n\t\t\t".toCharArray();
		// The hidden input shares the checkbox name, so the request still carries an installBSpace
		// value of false when the browser leaves the unchecked checkbox out of the submission.
		_jspx_html_text6 = "\n\t\t\t<input type=\"hidden\" name=\"installBSpace\" value=\"false\"/>\t\t\t\n\t\t\t".toCharArray();
		// The row that holds the datasourceExisted checkbox is styled display:none, so that
		// checkbox is rendered but not visible.
		_jspx_html_text7 = " </label>\n\t\t</td>\n\t</tr>\n\t<tr valign=\"top\" style=\"display:none\">\n\t\t<td class=\"table-text\" nowrap>\n\t\t\t".toCharArray();
		// Like text4, this leaves a title attribute open for the schema description message, which
		// is then closed by text9.
		_jspx_html_text8 = "\n\t\t</td>\n\t</tr>\n\n\t<tr>\n\t\t<td>\n\t\t\t<table>\n\t\t\t\t<tr valign=\"top\">\n\t\t\t\t\t<td CLASS=\"Indent2\" >&nbsp;</td>\n\t\t\t\t\t<td class=\"table-text\" nowrap>\n\t\t\t\t\t\t<label for=\"datasourceSchema\"\n\t\t\t\t\t\ttitle=\"".toCharArray();
		_jspx_html_text9 = "\">\t\t\n\t\t\t\t\t\t\t".toCharArray();
		_jspx_html_text10 = "\n\t\t\t\t\t\t\t<BR/>\n\t\t\t\t\t\t\t".toCharArray();
		_jspx_html_text11 = "\n\t\t\t\t\t\t</label>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr valign=\"top\">\n\t\t\t\t\t<td CLASS=\"Indent2\" >&nbsp;</td>\n\t\t\t\t\t<td class=\"table-text\" nowrap>\n\t\t\t\t\t\t<label for=\"datasource\"\n\t\t\t\t\t\ttitle=\"".toCharArray();
		// Opens the table cell into which the tiles:insert output is placed.
		_jspx_html_text12 = "\n\t\t\t\t\t\t</label>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr valign=\"top\">\n\t\t\t\t\t<td CLASS=\"Indent2\" >&nbsp;</td>\n\t\t\t\t\t<td class=\"table-text\" nowrap>\n\t\t\t\t        ".toCharArray();
		_jspx_html_text13 = "\n\t\t\t\t        ".toCharArray();
		_jspx_html_text14 = "\t        \n\t\t\t\t        ".toCharArray();
		// The script looks up elements by the ids set through setStyleId below (installBSpace,
		// datasourceSchema, datasourceExisted, datasource), so renaming a styleId breaks the
		// toggling. It also runs once as soon as it is parsed, which sets the controls to match
		// the values the server rendered.
		_jspx_html_text15 = "\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\n</table>\n</td>\n\n<SCRIPT>\nfunction EnableDisableBSCtrls(){\n\tenableDisable(\"installBSpace:datasourceSchema\");\n\tif(document.getElementById(\"datasourceExisted\").checked){\n\t\tenableDisable(\"!datasourceExisted:productDS:datasource\"); //always disable\n\t} else {\n\t\tenableDisable(\"installBSpace:productDS\"); //base on installBSpace\n\t\tenableDisable(\"datasourceExisted:datasource\"); //always disable\n\t}\n}\nEnableDisableBSCtrls();\t\n</SCRIPT>\n".toCharArray();
	}
	
	/**
	 * Looks up the EL expression factory and the annotation helper from the servlet context, so
	 * getServletConfig must already return a config when this runs.
	 */
	public void _jspInit() {
		_jsp_elFactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		annotationHelper = com.ibm.wsspi.webcontainer.annotation.AnnotationHelperManager.getInstance(getServletConfig().getServletContext()).getAnnotationHelper();
		// Set last, so the flag is only raised after both lookups have succeeded.
		isJspInited = true;
	}
	
	/**
	 * Writes the page in one pass in document order: template text, then each tag, then more text.
	 * Every SKIP_PAGE check returns early, and the finally block still releases the page context
	 * and gives the borrowed tag handlers back.
	 */
	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException
	{
		PageContext pageContext = null;
		javax.servlet.jsp.JspWriter out = null;
		// Covers the case where the container dispatches a request without calling _jspInit first.
		if (!isJspInited) {
			_jspInit();
		}
		// The handlers are borrowed before the try block, so the finally block can always hand
		// them back, even when getPageContext fails.
		java.util.HashMap _jspx_th_map = initTaglibLookup(request);
		try {
			response.setContentType("text/html");
			// The arguments pass no error page URL, request a session, set an 8192-character
			// output buffer and turn on auto-flush.
			pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
			javax.servlet.ServletContext application = pageContext.getServletContext();
			javax.servlet.ServletConfig config = pageContext.getServletConfig();
			javax.servlet.http.HttpSession session = pageContext.getSession();
			out = pageContext.getOut();
			// Markup that comes between directives is passed through as blank lines, which is why
			// the same newline arrays are written several times in a row.
			out.write(_jspx_html_text1);
			out.write(_jspx_html_text2);
			out.write(_jspx_html_text3);
			out.write(_jspx_html_text3);
			out.write(_jspx_html_text3);
			out.write(_jspx_html_text3);
			out.write(_jspx_html_text2);
			
			//  tiles:useAttribute
			org.apache.struts.taglib.tiles.UseAttributeTag _jspx_th_tiles_useAttribute_0 = (org.apache.struts.taglib.tiles.UseAttributeTag) _jspx_th_map.get("_jspx_th_tiles_useAttribute_0");
			_jspx_th_tiles_useAttribute_0.setPageContext(pageContext);
			_jspx_th_tiles_useAttribute_0.setParent(null);
			_jspx_th_tiles_useAttribute_0.setId("bean");
			_jspx_th_tiles_useAttribute_0.setName("bean");
			_jspx_th_tiles_useAttribute_0.setClassname("java.lang.String");
			_jspx_th_tiles_useAttribute_0.doStartTag();
			// A SKIP_PAGE result ends the response at this point; every later tag follows the same
			// pattern.
			if (_jspx_th_tiles_useAttribute_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			java.lang.String bean = null;
			// bean holds the name under which the form bean is stored, not the bean itself; each
			// later tag that calls setName(bean) looks the form bean up by this name.
			bean = (java.lang.String) pageContext.findAttribute("bean");
			
			out.write(_jspx_html_text2);
			
			//  bean:define
			org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_th_map.get("_jspx_th_bean_define_0");
			_jspx_th_bean_define_0.setPageContext(pageContext);
			_jspx_th_bean_define_0.setParent(null);
			_jspx_th_bean_define_0.setId("installBSpace");
			_jspx_th_bean_define_0.setName(bean);
			_jspx_th_bean_define_0.setProperty("installBSpace");
			_jspx_th_bean_define_0.setType("java.lang.Boolean");
			_jspx_th_bean_define_0.doStartTag();
			if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			java.lang.Boolean installBSpace = null;
			installBSpace = (java.lang.Boolean) pageContext.findAttribute("installBSpace");
			
			out.write(_jspx_html_text2);
			
			//  bean:define
			org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_th_map.get("_jspx_th_bean_define_0");
			_jspx_th_bean_define_1.setPageContext(pageContext);
			_jspx_th_bean_define_1.setParent(null);
			_jspx_th_bean_define_1.setId("alreadyInstallBSpace");
			_jspx_th_bean_define_1.setName(bean);
			_jspx_th_bean_define_1.setProperty("alreadyInstallBSpace");
			_jspx_th_bean_define_1.setType("java.lang.Boolean");
			_jspx_th_bean_define_1.doStartTag();
			if (_jspx_th_bean_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			java.lang.Boolean alreadyInstallBSpace = null;
			// Because this value is unboxed by the setDisabled calls and has toString called on it
			// later, the bean property must be non-null when the page renders.
			alreadyInstallBSpace = (java.lang.Boolean) pageContext.findAttribute("alreadyInstallBSpace");
			
			out.write(_jspx_html_text3);
			
			//  bean:define
			org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_2 = (org.apache.struts.taglib.bean.DefineTag) _jspx_th_map.get("_jspx_th_bean_define_0");
			_jspx_th_bean_define_2.setPageContext(pageContext);
			_jspx_th_bean_define_2.setParent(null);
			_jspx_th_bean_define_2.setId("datasourceExisted");
			_jspx_th_bean_define_2.setName(bean);
			_jspx_th_bean_define_2.setProperty("datasourceExisted");
			_jspx_th_bean_define_2.setType("java.lang.Boolean");
			_jspx_th_bean_define_2.doStartTag();
			if (_jspx_th_bean_define_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			java.lang.Boolean datasourceExisted = null;
			// The value is also left as a page attribute, where the later tags can find it.
			datasourceExisted = (java.lang.Boolean) pageContext.findAttribute("datasourceExisted");
			
			out.write(_jspx_html_text4);
			
			//  bean:message
			org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_th_map.get("_jspx_th_bean_message_0");
			_jspx_th_bean_message_0.setPageContext(pageContext);
			_jspx_th_bean_message_0.setParent(null);
			_jspx_th_bean_message_0.setKey("BSpace.detail.install.description");
			_jspx_th_bean_message_0.doStartTag();
			if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text5);
			
			//  html:checkbox
			org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_th_map.get("_jspx_th_html_checkbox_0");
			_jspx_th_html_checkbox_0.setPageContext(pageContext);
			_jspx_th_html_checkbox_0.setParent(null);
			_jspx_th_html_checkbox_0.setProperty("installBSpace");
			_jspx_th_html_checkbox_0.setStyleId("installBSpace");
			_jspx_th_html_checkbox_0.setName(bean);
			// The checkbox is locked once the feature is already installed, so a true value
			// renders it disabled.
			_jspx_th_html_checkbox_0.setDisabled(alreadyInstallBSpace);
			// Clicking the checkbox reruns the script function defined in text15, keeping the
			// dependent fields in step with it.
			_jspx_th_html_checkbox_0.setOnclick("EnableDisableBSCtrls()");
			_jspx_th_html_checkbox_0.doStartTag();
			if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text6);
			
			//  bean:message
			org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_th_map.get("_jspx_th_bean_message_0");
			_jspx_th_bean_message_1.setPageContext(pageContext);
			_jspx_th_bean_message_1.setParent(null);
			_jspx_th_bean_message_1.setKey("BSpace.detail.install.displayName");
			_jspx_th_bean_message_1.doStartTag();
			if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text7);
			
			//  html:checkbox
			org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_th_map.get("_jspx_th_html_checkbox_1");
			_jspx_th_html_checkbox_1.setPageContext(pageContext);
			_jspx_th_html_checkbox_1.setParent(null);
			_jspx_th_html_checkbox_1.setProperty("datasourceExisted");
			_jspx_th_html_checkbox_1.setStyleId("datasourceExisted");
			_jspx_th_html_checkbox_1.setName(bean);
			_jspx_th_html_checkbox_1.setDisabled(alreadyInstallBSpace);
			_jspx_th_html_checkbox_1.doStartTag();
			if (_jspx_th_html_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text8);
			
			//  bean:message
			org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_th_map.get("_jspx_th_bean_message_0");
			_jspx_th_bean_message_2.setPageContext(pageContext);
			_jspx_th_bean_message_2.setParent(null);
			_jspx_th_bean_message_2.setKey("BSpace.detail.schema.description");
			_jspx_th_bean_message_2.doStartTag();
			if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text9);
			
			//  bean:message
			org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_th_map.get("_jspx_th_bean_message_0");
			_jspx_th_bean_message_3.setPageContext(pageContext);
			_jspx_th_bean_message_3.setParent(null);
			_jspx_th_bean_message_3.setKey("BSpace.detail.schema.displayName");
			_jspx_th_bean_message_3.doStartTag();
			if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text10);
			
			//  html:text
			org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_th_map.get("_jspx_th_html_text_0");
			_jspx_th_html_text_0.setPageContext(pageContext);
			_jspx_th_html_text_0.setParent(null);
			_jspx_th_html_text_0.setProperty("datasourceSchema");
			_jspx_th_html_text_0.setName(bean);
			_jspx_th_html_text_0.setSize("30");
			_jspx_th_html_text_0.setStyleId("datasourceSchema");
			_jspx_th_html_text_0.setStyleClass("textEntry");
			_jspx_th_html_text_0.setDisabled(alreadyInstallBSpace);
			_jspx_th_html_text_0.doStartTag();
			if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text11);
			
			//  bean:message
			org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_th_map.get("_jspx_th_bean_message_0");
			_jspx_th_bean_message_4.setPageContext(pageContext);
			_jspx_th_bean_message_4.setParent(null);
			_jspx_th_bean_message_4.setKey("BSpace.detail.datasource.description");
			_jspx_th_bean_message_4.doStartTag();
			if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text9);
			
			//  bean:message
			org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_th_map.get("_jspx_th_bean_message_0");
			_jspx_th_bean_message_5.setPageContext(pageContext);
			_jspx_th_bean_message_5.setParent(null);
			_jspx_th_bean_message_5.setKey("BSpace.detail.datasource.displayName");
			_jspx_th_bean_message_5.doStartTag();
			if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text10);
			
			//  html:text
			org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_th_map.get("_jspx_th_html_text_0");
			_jspx_th_html_text_1.setPageContext(pageContext);
			_jspx_th_html_text_1.setParent(null);
			_jspx_th_html_text_1.setProperty("datasource");
			_jspx_th_html_text_1.setName(bean);
			_jspx_th_html_text_1.setSize("30");
			_jspx_th_html_text_1.setStyleId("datasource");
			_jspx_th_html_text_1.setStyleClass("textEntry");
			// This field is always disabled, whatever the bean holds; browsers leave disabled
			// inputs out of a form submission, so the field shows the datasource value but does
			// not send it.
			_jspx_th_html_text_1.setDisabled(true);
			_jspx_th_html_text_1.doStartTag();
			if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			out.write(_jspx_html_text12);
			
			//  tiles:insert
			org.apache.struts.taglib.tiles.InsertTag _jspx_th_tiles_insert_0 = (org.apache.struts.taglib.tiles.InsertTag) _jspx_th_map.get("_jspx_th_tiles_insert_0");
			_jspx_th_tiles_insert_0.setPageContext(pageContext);
			_jspx_th_tiles_insert_0.setParent(null);
			_jspx_th_tiles_insert_0.setPage("/secure/layouts/dynamicSelectionLayout.jsp");
			// With flush set to false, the output buffered so far is not flushed before the
			// include.
			_jspx_th_tiles_insert_0.setFlush(false);
			int _jspx_eval_tiles_insert_0 = _jspx_th_tiles_insert_0.doStartTag();
			// The body runs only when doStartTag does not return SKIP_BODY; doAfterBody then
			// decides, at the end of the loop, whether the body runs again.
			if (_jspx_eval_tiles_insert_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
				do {
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_0 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_0.setPageContext(pageContext);
					_jspx_th_tiles_put_0.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_0.setName("property");
					_jspx_th_tiles_put_0.setValue("productDS");
					_jspx_th_tiles_put_0.doStartTag();
					if (_jspx_th_tiles_put_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_1 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_1.setPageContext(pageContext);
					_jspx_th_tiles_put_1.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_1.setName("readOnly");
					// The readOnly value is the text form of alreadyInstallBSpace, so it reads
					// "true" when the feature is already installed, matching the inputs disabled
					// above.
					_jspx_th_tiles_put_1.setValue(alreadyInstallBSpace.toString());
					_jspx_th_tiles_put_1.doStartTag();
					if (_jspx_th_tiles_put_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_2 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_2.setPageContext(pageContext);
					_jspx_th_tiles_put_2.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_2.setName("isRequired");
					_jspx_th_tiles_put_2.setValue("false");
					_jspx_th_tiles_put_2.doStartTag();
					if (_jspx_th_tiles_put_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_3 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_3.setPageContext(pageContext);
					_jspx_th_tiles_put_3.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_3.setName("label");
					// label and desc pass message keys, not resolved text.
					_jspx_th_tiles_put_3.setValue("BSpace.detail.productDS.displayName");
					_jspx_th_tiles_put_3.doStartTag();
					if (_jspx_th_tiles_put_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_4 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_4.setPageContext(pageContext);
					_jspx_th_tiles_put_4.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_4.setName("size");
					_jspx_th_tiles_put_4.setValue("30");
					_jspx_th_tiles_put_4.doStartTag();
					if (_jspx_th_tiles_put_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_5 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_5.setPageContext(pageContext);
					_jspx_th_tiles_put_5.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_5.setName("units");
					_jspx_th_tiles_put_5.setValue("");
					_jspx_th_tiles_put_5.doStartTag();
					if (_jspx_th_tiles_put_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_6 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_6.setPageContext(pageContext);
					_jspx_th_tiles_put_6.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_6.setName("desc");
					_jspx_th_tiles_put_6.setValue("BSpace.detail.productDS.description");
					_jspx_th_tiles_put_6.doStartTag();
					if (_jspx_th_tiles_put_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_7 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_7.setPageContext(pageContext);
					_jspx_th_tiles_put_7.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_7.setName("bean");
					// The form bean name is passed on, so the included layout binds to the same
					// bean as this page's own inputs.
					_jspx_th_tiles_put_7.setValue(bean);
					_jspx_th_tiles_put_7.doStartTag();
					if (_jspx_th_tiles_put_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_8 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_8.setPageContext(pageContext);
					_jspx_th_tiles_put_8.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_8.setName("multiSelect");
					_jspx_th_tiles_put_8.setValue("false");
					_jspx_th_tiles_put_8.doStartTag();
					if (_jspx_th_tiles_put_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text13);
					
					//  tiles:put
					org.apache.struts.taglib.tiles.PutTag _jspx_th_tiles_put_9 = (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0");
					_jspx_th_tiles_put_9.setPageContext(pageContext);
					_jspx_th_tiles_put_9.setParent(_jspx_th_tiles_insert_0);
					_jspx_th_tiles_put_9.setName("includeTD");
					_jspx_th_tiles_put_9.setValue("false");
					_jspx_th_tiles_put_9.doStartTag();
					if (_jspx_th_tiles_put_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					out.write(_jspx_html_text14);
				} while (_jspx_th_tiles_insert_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
			}
			if (_jspx_th_tiles_insert_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return;
			}
			// The script is written after all the inputs, so the elements it looks up by id
			// already exist when it runs.
			out.write(_jspx_html_text15);
		} catch (Throwable t) {
			// A SkipPageException means a tag asked to stop output on purpose; the method returns
			// without an error page, and its stack trace is printed only when tracing is enabled.
			if (t instanceof SkipPageException)
			{
				if (t instanceof com.ibm.ws.jsp.runtime.WsSkipPageException)
				((com.ibm.ws.jsp.runtime.WsSkipPageException)t).printStackTraceIfTraceEnabled();
				return;
			}
			// Any buffered output is discarded first, so an error page does not show partial form
			// markup.
			if (out != null && out.getBufferSize() != 0)
			out.clearBuffer();
			// The throwable is passed to handlePageException only when a page context was
			// obtained.
			if (pageContext != null) pageContext.handlePageException(t);
		} finally {
			// Runs on every path, including the early SKIP_PAGE returns; pageContext can still be
			// null here if getPageContext failed.
			_jspxFactory.releasePageContext(pageContext);
			// Every borrowed handler is returned, so the next request can take it from the pool.
			cleanupTaglibLookup(request,_jspx_th_map);
		}
	}
	
	/**
	 * Builds a map from this page's handler names to handler instances. The second argument to
	 * getTagHandler is the pool key, and cleanupTaglibLookup must use exactly the same key. There
	 * is one entry per distinct handler, so a tag used several times on the page shares a single
	 * instance.
	 */
	private java.util.HashMap initTaglibLookup(javax.servlet.http.HttpServletRequest request) {
		java.util.HashMap _jspx_th_map = new java.util.HashMap();
		// The cast fixes the handler type that _jspService expects when it reads this entry back.
		_jspx_th_map.put("_jspx_th_tiles_useAttribute_0", (org.apache.struts.taglib.tiles.UseAttributeTag) getTagHandler(request, "org.apache.struts.taglib.tiles.UseAttributeTag_1309241809", "org.apache.struts.taglib.tiles.UseAttributeTag"));
		_jspx_th_map.put("_jspx_th_bean_define_0", (org.apache.struts.taglib.bean.DefineTag) getTagHandler(request, "org.apache.struts.taglib.bean.DefineTag_578942253", "org.apache.struts.taglib.bean.DefineTag"));
		_jspx_th_map.put("_jspx_th_bean_message_0", (org.apache.struts.taglib.bean.MessageTag) getTagHandler(request, "org.apache.struts.taglib.bean.MessageTag_-1729453182", "org.apache.struts.taglib.bean.MessageTag"));
		_jspx_th_map.put("_jspx_th_html_checkbox_0", (org.apache.struts.taglib.html.CheckboxTag) getTagHandler(request, "org.apache.struts.taglib.html.CheckboxTag_-360072125", "org.apache.struts.taglib.html.CheckboxTag"));
		_jspx_th_map.put("_jspx_th_html_checkbox_1", (org.apache.struts.taglib.html.CheckboxTag) getTagHandler(request, "org.apache.struts.taglib.html.CheckboxTag_-1457340295", "org.apache.struts.taglib.html.CheckboxTag"));
		_jspx_th_map.put("_jspx_th_html_text_0", (org.apache.struts.taglib.html.TextTag) getTagHandler(request, "org.apache.struts.taglib.html.TextTag_1096136063", "org.apache.struts.taglib.html.TextTag"));
		_jspx_th_map.put("_jspx_th_tiles_insert_0", (org.apache.struts.taglib.tiles.InsertTag) getTagHandler(request, "org.apache.struts.taglib.tiles.InsertTag_-83863534", "org.apache.struts.taglib.tiles.InsertTag"));
		_jspx_th_map.put("_jspx_th_tiles_put_0", (org.apache.struts.taglib.tiles.PutTag) getTagHandler(request, "org.apache.struts.taglib.tiles.PutTag_-754542801", "org.apache.struts.taglib.tiles.PutTag"));
		return _jspx_th_map;
	}
	
	/**
	 * Hands each handler from the map back under the key it was borrowed with; a key changed in
	 * only one of the two methods would return the handler to a different pool slot.
	 */
	private void cleanupTaglibLookup(javax.servlet.http.HttpServletRequest request, java.util.HashMap _jspx_th_map) {
		putTagHandler(request, "org.apache.struts.taglib.tiles.UseAttributeTag_1309241809", (org.apache.struts.taglib.tiles.UseAttributeTag) _jspx_th_map.get("_jspx_th_tiles_useAttribute_0"));
		putTagHandler(request, "org.apache.struts.taglib.bean.DefineTag_578942253", (org.apache.struts.taglib.bean.DefineTag) _jspx_th_map.get("_jspx_th_bean_define_0"));
		putTagHandler(request, "org.apache.struts.taglib.bean.MessageTag_-1729453182", (org.apache.struts.taglib.bean.MessageTag) _jspx_th_map.get("_jspx_th_bean_message_0"));
		putTagHandler(request, "org.apache.struts.taglib.html.CheckboxTag_-360072125", (org.apache.struts.taglib.html.CheckboxTag) _jspx_th_map.get("_jspx_th_html_checkbox_0"));
		putTagHandler(request, "org.apache.struts.taglib.html.CheckboxTag_-1457340295", (org.apache.struts.taglib.html.CheckboxTag) _jspx_th_map.get("_jspx_th_html_checkbox_1"));
		putTagHandler(request, "org.apache.struts.taglib.html.TextTag_1096136063", (org.apache.struts.taglib.html.TextTag) _jspx_th_map.get("_jspx_th_html_text_0"));
		putTagHandler(request, "org.apache.struts.taglib.tiles.InsertTag_-83863534", (org.apache.struts.taglib.tiles.InsertTag) _jspx_th_map.get("_jspx_th_tiles_insert_0"));
		putTagHandler(request, "org.apache.struts.taglib.tiles.PutTag_-754542801", (org.apache.struts.taglib.tiles.PutTag) _jspx_th_map.get("_jspx_th_tiles_put_0"));
	}
	
}
