// Stand-in for the web container's skip-page exception: logs its trace when tracing is on.
package com.ibm.ws.jsp.runtime;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.SkipPageException;

public class WsSkipPageException extends SkipPageException {
  private static final long serialVersionUID = 1L;
  private static final Logger LOG = Logger.getLogger(WsSkipPageException.class.getName());

  public void printStackTraceIfTraceEnabled() {
    if (LOG.isLoggable(Level.FINEST)) LOG.log(Level.FINEST, "page skipped", this);
  }
}
