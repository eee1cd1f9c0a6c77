<%-- Stand-in for the console's selection layout: a labelled field for the form bean property the including page names. --%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<tiles:useAttribute id="property" name="property" classname="java.lang.String"/>
<tiles:useAttribute id="readOnly" name="readOnly" classname="java.lang.String"/>
<tiles:useAttribute id="isRequired" name="isRequired" classname="java.lang.String"/>
<tiles:useAttribute id="label" name="label" classname="java.lang.String"/>
<tiles:useAttribute id="size" name="size" classname="java.lang.String"/>
<tiles:useAttribute id="units" name="units" classname="java.lang.String"/>
<tiles:useAttribute id="desc" name="desc" classname="java.lang.String"/>
<tiles:useAttribute id="bean" name="bean" classname="java.lang.String"/>
<tiles:useAttribute id="includeTD" name="includeTD" classname="java.lang.String"/>
<% if ("true".equals(includeTD)) { %><td class="table-text" nowrap><% } %>
<label for="<%= property %>" title="<bean:message key="<%= desc %>"/>"><% if ("true".equals(isRequired)) { %>* <% } %><bean:message key="<%= label %>"/></label><BR/>
<html:text property="<%= property %>" name="<%= bean %>" size="<%= size %>" styleId="<%= property %>" styleClass="textEntry" disabled="<%= Boolean.parseBoolean(readOnly) %>"/> <%= units %>
<% if ("true".equals(includeTD)) { %></td><% } %>
