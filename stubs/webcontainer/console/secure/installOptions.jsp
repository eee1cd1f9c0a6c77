<%-- Stand-in for the console page that holds the install options section: inserts it with the form bean's name as the tiles attribute "bean". --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<html>
<head>
<SCRIPT>
// "a:b:c" enables b and c when checkbox a is checked ("!a": when it is not) and disables them otherwise.
function enableDisable(spec) {
  var ids = spec.split(":");
  var on = ids[0].charAt(0) == "!" ? !document.getElementById(ids[0].substring(1)).checked : document.getElementById(ids[0]).checked;
  for (var i = 1; i < ids.length; i++) document.getElementById(ids[i]).disabled = !on;
}
</SCRIPT>
</head>
<body>
<form method="post" action="installOptions.do">
<table><tr>
<tiles:insert page="/bspace.jsp" flush="false"><tiles:put name="bean" value="installOptionsForm"/></tiles:insert>
</tr></table>
</form>
</body>
</html>
