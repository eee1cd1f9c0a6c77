<%-- Stand-in for the console's home page layout: the title and text of the definition that uses it. --%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<table class="linesmost" width="100%">
  <tr><td class="bluebold"><tiles:getAsString name="title"/></td></tr>
  <tr><td class="desctext"><tiles:getAsString name="text"/></td></tr>
</table>
