<h1>Comptes</h1>
<%@include file="WEB-INF/comptes.jspf"%>
