// Stand-in for the web container's per-application holder of the annotation helper.
package com.ibm.wsspi.webcontainer.annotation;

import javax.servlet.ServletContext;

public final class AnnotationHelperManager {
  private static final String KEY = AnnotationHelperManager.class.getName();

  private final AnnotationHelper helper = new AnnotationHelper();

  /** The one manager of the application, kept in its context. */
  public static AnnotationHelperManager getInstance(ServletContext context) {
    synchronized (AnnotationHelperManager.class) {
      AnnotationHelperManager manager = (AnnotationHelperManager) context.getAttribute(KEY);
      if (manager == null) {
        manager = new AnnotationHelperManager();
        context.setAttribute(KEY, manager);
      }
      return manager;
    }
  }

  public AnnotationHelper getAnnotationHelper() {
    return helper;
  }
}
