/*
 * Renders the outer page shell. It writes an HTML head with a UTF-8 meta tag and inline CSS,
 * including classes such as nolines and desctext that the about panel's markup uses. It then
 * inserts the Tiles definition "wps.home.page" inside a Struts html tag. Tag handlers are obtained
 * once per request in initTaglibLookup, kept in a map under local names, and handed back in
 * cleanupTaglibLookup from the finally block. _jspx_meth_html_html_0 drives the html tag's
 * lifecycle and calls _jspx_meth_tiles_insert_0 for the nested insert. Each of these returns true
 * when a tag asks to skip the rest of the page, and _jspService then returns at once.
 */
package cynovik.com_2E_ibm_2E_ws_2E_console_2E_wbi_2E_wbiserver;

import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.ibm.wsspi.webcontainer.annotation.AnnotationHelper;
import com.ibm.wsspi.webcontainer.annotation.AnnotationHelperManager;

import java.io.IOException;
import java.util.HashMap;

import javax.el.ExpressionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.ProtectedFunctionMapper;
import org.apache.struts.taglib.html.HtmlTag;
import org.apache.struts.taglib.tiles.InsertTag;

public final class _content extends HttpJspBase implements JspClassInformation {
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The two tag library descriptors this page depends on: the Struts html library and the Tiles
   * library.
   */
  private static String[] _jspx_dependants = new String[2];
  private AnnotationHelper _jspx_iaHelper;
  private static String _jspx_classVersion = new String("unknown");
  private static boolean _jspx_isDebugClassFile = false;

  public String[] getDependants() {
    return _jspx_dependants;
  }

  public String getVersionInformation() {
    return _jspx_classVersion;
  }

  public boolean isDebugClassFile() {
    return _jspx_isDebugClassFile;
  }

  /**
   * Set at the end of _jspInit; checked on every request so that initialization runs before the
   * first one is served.
   */
  private boolean _jspx_isJspInited = false;

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jspx_iaHelper = AnnotationHelperManager.getInstance(getServletConfig().getServletContext()).getAnnotationHelper();
    _jspx_isJspInited = true;
  }

  /**
   * string1 is written three times and string2 before and after the html tag; string3 to string5
   * form the html tag's body.
   */
  private static final char[] _jsp_string1;

  private static final char[] _jsp_string2;

  private static final char[] _jsp_string3;

  private static final char[] _jsp_string4;

  private static final char[] _jsp_string5;

  private ExpressionFactory _el_expressionfactory;

  private static ProtectedFunctionMapper _jspx_fnmap;

  static {
    _jspx_dependants[0] = "/WEB-INF/struts-html.tld^0^Wed Dec 31 19:00:00 GMT-05:00 1969";
    _jspx_dependants[1] = "/WEB-INF/tiles.tld^0^Wed Dec 31 19:00:00 GMT-05:00 1969";
    _jspx_isDebugClassFile = false;
    _jsp_string1 = "\n".toCharArray();
    _jsp_string2 = "\n\n".toCharArray();
    _jsp_string3 = "\n<head>\n<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n</head>\n<body>  \n\n".toCharArray();
    _jsp_string4 = "\n<style type=\"text/css\">\n.nolines {  font-size: 75.0%; border: 0px solid #CCCCFF;  }\n.bluebold { font-weight: bold; color: #330066; font-size: 107.0%; font-family: Helvetica,sans-serif;}\n.linesmost { font-size: 75.0%;   border-left: 0px; border-bottom: 0px; border-top: 1px solid #CCCCFF; border-right: 1px solid #CCCCFF;  background-color: #FFFFFF; padding-bottom: 12px}\n.desctext { font-family: sans-serif; color: #666666; font-size: 90.0%; line-height: 130%}\n.purplebold { font-weight: bold; color: #9933CC; font-size: 107.0%; font-family: Helvetica,sans-serif;}\n.graytext { font-family: sans-serif; color: #666666; font-size: 104.0%;}\na {color:#0000FF }\na:active { color:#666666 }\na .bluebold  {  text-decoration: underline; color: blue  }\n</style>\n\n".toCharArray();
    _jsp_string5 = "\n\n</body>\n".toCharArray();
    _jspx_fnmap = null;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;

    if (!_jspx_isJspInited) _jspInit();

    HashMap _jspx_taglibs = initTaglibLookup(request);

    try {
      // This UTF-8 content type matches the meta tag written in string3.
      response.setContentType("text/html;charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
                null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

/*=== jsx:text ===*/
out.write(_jsp_string1);
/*=== jsx:text ===*/
out.write(_jsp_string1);
/*=== jsx:text ===*/
out.write(_jsp_string1);
/*=== jsx:text ===*/
out.write(_jsp_string2);
      // True means a nested tag returned SKIP_PAGE; returning skips the trailing text, but the
      // finally block still releases the page context and tag handlers.
      if (_jspx_meth_html_html_0(_jspx_taglibs, pageContext))
        return;
/*=== jsx:text ===*/
out.write(_jsp_string2);

    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
      else if ( t instanceof WsSkipPageException ) {
        WsSkipPageException wspe = (WsSkipPageException)t;
        wspe.printStackTraceIfTraceEnabled();
      }
    } finally {
      _jspxFactory.releasePageContext(pageContext);
      cleanupTaglibLookup(request, _jspx_taglibs);
    }
  }

  private HashMap initTaglibLookup(HttpServletRequest request) {
    HashMap taglibs = new HashMap();

    // Each handler is fetched under a key made of its class name and a fixed suffix;
    // cleanupTaglibLookup must use the same key to hand it back.
    taglibs.put ("_jspx_th_html_html_0", (HtmlTag) getTagHandler(request, "org.apache.struts.taglib.html.HtmlTag_1070367944", "org.apache.struts.taglib.html.HtmlTag"));
    taglibs.put ("_jspx_th_tiles_insert_0", (InsertTag) getTagHandler(request, "org.apache.struts.taglib.tiles.InsertTag_-73127926", "org.apache.struts.taglib.tiles.InsertTag"));
    return taglibs;
  }

  private void cleanupTaglibLookup(HttpServletRequest request, HashMap taglibs) {
    // Each handler is handed back under the same key it was fetched with; because this is called
    // from finally, it also happens when rendering fails.
    putTagHandler(request, "org.apache.struts.taglib.html.HtmlTag_1070367944", (HtmlTag)taglibs.get("_jspx_th_html_html_0"));
    putTagHandler(request, "org.apache.struts.taglib.tiles.InsertTag_-73127926", (InsertTag)taglibs.get("_jspx_th_tiles_insert_0"));
  }

  /**
   * Configures the insert tag with the page context, its parent html tag and its attributes. The
   * tag has no body, so the result of doStartTag is ignored. Returns true only when doEndTag
   * reports SKIP_PAGE.
   */
  private boolean _jspx_meth_tiles_insert_0(HashMap _jspx_taglibs, JspTag __jspx_parent, PageContext pageContext)
    throws Throwable {
    JspWriter out = pageContext.getOut();
    InsertTag _jspx_th_tiles_insert_0 = (InsertTag) _jspx_taglibs.get("_jspx_th_tiles_insert_0");
    _jspx_th_tiles_insert_0.setPageContext(pageContext);
    _jspx_th_tiles_insert_0.setParent((Tag) __jspx_parent);
    // The named Tiles definition is what fills the page body.
    _jspx_th_tiles_insert_0.setDefinition("wps.home.page");
    _jspx_th_tiles_insert_0.setFlush(true);
    _jspx_th_tiles_insert_0.doStartTag();
    if (_jspx_th_tiles_insert_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    return false;
  }

  /**
   * The html tag is the outermost tag, so its parent is null; its locale attribute is enabled
   * before doStartTag runs.
   */
  private boolean _jspx_meth_html_html_0(HashMap _jspx_taglibs, PageContext pageContext)
    throws Throwable {
    JspWriter out = pageContext.getOut();
// HTML html
    HtmlTag _jspx_th_html_html_0 = null;
    _jspx_th_html_html_0 = (HtmlTag) _jspx_taglibs.get("_jspx_th_html_html_0");
    _jspx_th_html_html_0.setPageContext(pageContext);
    _jspx_th_html_html_0.setParent(null);
    _jspx_th_html_html_0.setLocale(true);
    // The body is written only if doStartTag does not return SKIP_BODY. Each pass writes the head,
    // the styles, the insert and the closing body tag, and passes repeat while doAfterBody returns
    // EVAL_BODY_AGAIN.
    if (_jspx_th_html_html_0.doStartTag() != Tag.SKIP_BODY) {
      do {
/*=== jsx:text ===*/
out.write(_jsp_string3);
/*=== jsx:text ===*/
out.write(_jsp_string4);
        // A skip requested by the insert tag propagates straight up, returning before the html
        // tag's doEndTag is called.
        if (_jspx_meth_tiles_insert_0(_jspx_taglibs, _jspx_th_html_html_0, pageContext))
          return true;
/*=== jsx:text ===*/
out.write(_jsp_string5);
      } while (_jspx_th_html_html_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    }
    // A SKIP_PAGE here also makes _jspService return without writing its final text.
    if (_jspx_th_html_html_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    return false;
  }
}
