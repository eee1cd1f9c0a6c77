// Stand-in for the web container's annotation helper a compiled page keeps (the pages call none of its members).
package com.ibm.wsspi.webcontainer.annotation;

public class AnnotationHelper {
}
