// Stand-in for the web container's interface through which a compiled page describes itself.
package com.ibm.ws.jsp.runtime;

public interface JspClassInformation {
  String[] getDependants();

  String getVersionInformation();

  boolean isDebugClassFile();
}
