package cynovik.com_2E_ibm_2E_ws_2E_console_2E_wbi_2E_wbiserver;

import com.ibm.websphere.product.WASProduct;
import com.ibm.websphere.product.xml.product.product;
import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.ibm.wsspi.webcontainer.annotation.AnnotationHelper;
import com.ibm.wsspi.webcontainer.annotation.AnnotationHelperManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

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

import org.apache.jasper.runtime.ProtectedFunctionMapper;
import org.apache.struts.util.MessageResources;

public final class _about extends HttpJspBase implements JspClassInformation {
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The one tag library descriptor this page depends on, filled in by the static block and
   * returned by getDependants.
   */
  private static String[] _jspx_dependants = new String[1];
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
   * Set at the end of _jspInit; _jspService checks it so that initialization still happens on the
   * first request if it has not run yet.
   */
  private boolean _jspx_isJspInited = false;

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jspx_iaHelper = AnnotationHelperManager.getInstance(getServletConfig().getServletContext()).getAnnotationHelper();
    _jspx_isJspInited = true;
  }

  /**
   * Fixed markup written by _jspService: string1 once, then string2 three times, then string3,
   * string4 and string5 around the two dynamic prints.
   */
  private static final char[] _jsp_string1;

  private static final char[] _jsp_string2;

  private static final char[] _jsp_string3;

  private static final char[] _jsp_string4;

  private static final char[] _jsp_string5;

  private ExpressionFactory _el_expressionfactory;

  private static ProtectedFunctionMapper _jspx_fnmap;

  static {
    _jspx_dependants[0] = "/WEB-INF/struts-bean.tld^0^Wed Dec 31 19:00:00 GMT-05:00 1969";
    _jspx_isDebugClassFile = false;
    _jsp_string1 = "\n\n".toCharArray();
    _jsp_string2 = "\n".toCharArray();
    _jsp_string3 = "\n<STYLE>\nTEXTAREA { width:95%; border-style: none; scrollbar-face-color:#CCCCCC; scrollbar-shadow-color:#FFFFFF; scrollbar-highlight-color:#FFFFFF; scrollbar-3dlight-color:#6B7A92; scrollbar-darkshadow-color:#6B7A92; scrollbar-track-color:#E2E2E2; scrollbar-arrow-color:#6B7A92  }\n</STYLE>\n<form>\n<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" >\n\t<tr>                   \n    \t<td class=\"nolines\" align=\"top\">\n\t\t\t<span class=\"desctext\">\n".toCharArray();
    _jsp_string4 = "\n\t\t\t</span>\n     \t</td>\n\t</tr>\n\t<tr>                   \n    \t<td class=\"nolines\" align=\"top\">\n\t\t<textarea name=\"abouttext\" id=\"abouttext\" rows='6' cols='40' CLASS=\"desctext\" READONLY>\n".toCharArray();
    _jsp_string5 = "\n\t\t</textarea>\n     \t</td>\n\t</tr>\n</table>\n\n\n\n</form>\n".toCharArray();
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

    // Lazy initialization: the expression factory and annotation helper are obtained once and the
    // flag then stays true.
    if (!_jspx_isJspInited) _jspInit();

    // Here the map is always empty; it is still passed to cleanupTaglibLookup in the finally block
    // to keep the pair balanced.
    HashMap _jspx_taglibs = initTaglibLookup(request);

    try {
      response.setContentType("text/html");
      // Arguments are no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on.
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
out.write(_jsp_string2);
/*=== jsx:text ===*/
out.write(_jsp_string2);
/*=== jsx:text ===*/
out.write(_jsp_string2);

    //Check if embeddedEXPRESS is present and if so get its product information
    WASProduct prod = new WASProduct();
    // The edition ids are checked in a fixed order and the first present one wins; if none of the
    // three is present, BASE is used without a presence check.
    product aboutProduct = null;
   if (prod.productPresent("embeddedEXPRESS"))
   {
      aboutProduct = prod.getProductById("embeddedEXPRESS");
   }
	else if (prod.productPresent("EXPRESS"))
   {
      aboutProduct = prod.getProductById("EXPRESS");
   }
	else if (prod.productPresent("ND"))
	{
		// Get the ND product info to use as alternative values
		aboutProduct = prod.getProductById("ND");
	}
	else
   {
      aboutProduct = prod.getProductById("BASE");
   }

	String line="---------------------------------------";
	// For example, name "Server" and version "8.5" give "Server, 8.5".
	String stdWAS=new String(aboutProduct.getName() + ", " + aboutProduct.getVersion());
	Locale locale = (Locale)session.getAttribute("org.apache.struts.action.LOCALE");
	MessageResources messages = (MessageResources)application.getAttribute("org.apache.struts.action.MESSAGE");
	String aboutApp = null;
	String copyright = null;
 
	String buildLevelMsg= messages.getMessage(locale,"about.build.num");
	String buildDateMsg= messages.getMessage(locale,"about.build.date");
	// templ becomes "\n<level label> <level>\n<date label> <date>"; the next line puts the name
	// and version line in front and adds a blank line after.
	String templ="\n" + buildLevelMsg + " " +  aboutProduct.getBuildInfo().getLevel()+ "\n" + buildDateMsg + " " +  aboutProduct.getBuildInfo().getDate();
	templ= stdWAS + templ + "\n\n";

	// aboutApp accumulates the full text, while templ is reused and ends up holding the summary
	// shown above the text area.
	aboutApp = templ;		
	copyright= messages.getMessage(locale,"welcome.copyright",new String[]{"5724-i63, 5724-H88", "1996, 2008", "H28W600"});

		// Add information about other products

		product xdProduct = null;
		String xdString = "XD";
		// If the XD product is present, its name, version and build lines plus a dashed separator
		// are appended to the text built so far. templ then equals the whole text built up to this
		// point.
		if (prod.productPresent(xdString))
		{
			xdProduct=prod.getProductById(xdString);

			String stdXD=new String(xdProduct.getName() + ", " + xdProduct.getVersion());
	
			templ="\n"+buildLevelMsg+" "+xdProduct.getBuildInfo().getLevel()+"\n"+buildDateMsg+" "+xdProduct.getBuildInfo().getDate();
			templ=aboutApp+stdXD+templ+"\n"+line+"\n";
	
			aboutApp = templ;
		}

		product pmeProduct = null;
		String pmeString = "PME";
		// Same pattern for PME, appended after any XD block. templ again ends up equal to the full
		// text so far.
		if (prod.productPresent(pmeString))
		{
			pmeProduct=prod.getProductById(pmeString);

			String stdPME=new String(pmeProduct.getName() + ", " + pmeProduct.getVersion());
	
			templ="\n"+buildLevelMsg+" "+pmeProduct.getBuildInfo().getLevel()+"\n"+buildDateMsg+" "+pmeProduct.getBuildInfo().getDate();
			templ=aboutApp+stdPME+templ+"\n"+line+"\n";
	
			aboutApp = templ;
		}
		
		
		
		product bpmProduct = null;
		String bpmString1 = "BPMPC";
		String bpmString2 = "BPMPS";
		String bpmString3 = "BPMSTD";
		String bpmString4 = "BPMEXP";
		
		// The first present of the four BPM ids wins; if none is present, bpmProduct stays null
		// and the whole BPM section is skipped.
		if (prod.productPresent(bpmString1))
		{
			bpmProduct=prod.getProductById(bpmString1);
		}
		else if (prod.productPresent(bpmString2))
		{
			bpmProduct=prod.getProductById(bpmString2);
		}
		else if (prod.productPresent(bpmString3))
		{
			bpmProduct=prod.getProductById(bpmString3);
		}
		else if (prod.productPresent(bpmString4))
		{
			bpmProduct=prod.getProductById(bpmString4);
		}
		
		if (bpmProduct != null)
		{
						
			String stdBPM=new String(bpmProduct.getName() + ", " + bpmProduct.getVersion());
			// The BPM block is the name and version line, the build level, the build date and a
			// trailing blank line.
			String templBPM=stdBPM+"\n"+buildLevelMsg+" "+bpmProduct.getBuildInfo().getLevel()+"\n"+buildDateMsg+" "+bpmProduct.getBuildInfo().getDate()+"\n\n";
			String copyrightline1="Licensed Material - Property of Examplesoft\n";
			String copyrightline2="5724-L01, 5655-N53, 5724-I82, 5655-R15 (C) Copyright Examplesoft Corp. 1997, 2014\n";
			String copyrightline3="All Rights Reserved.\n";
			String copyrightline4="U.S. Government users - RESTRICTED RIGHTS -\n";
			String copyrightline5="Use, Duplication, or Disclosure restricted by\n";
			String copyrightline6="GSA-ADP schedule contract with Examplesoft Corp.\n";
			// The summary shown above the text area leaves out the legal notice
			templ = templBPM + aboutApp;
			templBPM= templBPM + copyrightline1 + copyrightline2 +copyrightline3 + copyrightline4 + copyrightline5 +copyrightline6;
			// In the full text the BPM block and the legal lines come first, then a separator,
			// then everything built earlier.
			aboutApp = templBPM+line + "\n" + aboutApp;
		}

	aboutApp += copyright;

/*=== jsx:text ===*/
out.write(_jsp_string3);
   // replaceAll treats "\n" as a regex that matches a literal newline, so each line of the summary
   // becomes an HTML line break.
   out.print (templ.replaceAll("\n" , "<BR />"));
/*=== jsx:text ===*/
out.write(_jsp_string4);
   // Printed as-is inside the textarea, where newlines display as real line breaks.
   out.print (aboutApp);
/*=== jsx:text ===*/
out.write(_jsp_string5);

    } catch (Throwable t) {
      // For any failure other than a skip, buffered output is discarded and the page context
      // handles the error. A SkipPageException ends the page quietly, and a WsSkipPageException
      // also prints its trace when tracing is on.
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
      // Runs on success and on failure, so the page context is always released.
      _jspxFactory.releasePageContext(pageContext);
      cleanupTaglibLookup(request, _jspx_taglibs);
    }
  }

  private HashMap initTaglibLookup(HttpServletRequest request) {
    HashMap taglibs = new HashMap();

    return taglibs;
  }

  private void cleanupTaglibLookup(HttpServletRequest request, HashMap taglibs) {
  }
}
