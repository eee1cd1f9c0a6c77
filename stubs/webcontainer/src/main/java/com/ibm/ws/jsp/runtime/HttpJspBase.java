// Stand-in for the web container's base class of compiled pages: Jasper's page base plus a pool of tag handlers.
package com.ibm.ws.jsp.runtime;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

public abstract class HttpJspBase extends org.apache.jasper.runtime.HttpJspBase {
  private static final long serialVersionUID = 1L;

  /** Free handlers by the page's key (tag class and attribute set). */
  private final Map<String, Deque<JspTag>> pool = new HashMap<>();

  /** A free handler for the key, or a new instance of the class when none is free. */
  public JspTag getTagHandler(HttpServletRequest request, String key, String className) {
    synchronized (pool) {
      Deque<JspTag> free = pool.get(key);
      if (free != null && !free.isEmpty()) return free.pop();
    }
    try {
      return (JspTag) Class.forName(className, true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create tag handler " + className, e);
    }
  }

  /** Releases the handler and keeps it for the next request under the same key. */
  public void putTagHandler(HttpServletRequest request, String key, Tag handler) {
    handler.release();
    synchronized (pool) {
      pool.computeIfAbsent(key, k -> new ArrayDeque<>()).push(handler);
    }
  }
}
