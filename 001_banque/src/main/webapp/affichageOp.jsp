<h1>Opérations du compte ${param.idC}</h1>
<h2>Débits</h2>
<c:set var="ops" value="${OpDeb}"/>
<%@include file="WEB-INF/operations.jspf"%>
<h2>Crédits</h2>
<c:set var="ops" value="${OpCred}"/>
<%@include file="WEB-INF/operations.jspf"%>
