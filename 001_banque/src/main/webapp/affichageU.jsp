<h1>Utilisateurs</h1>
<%@include file="WEB-INF/utilisateurs.jspf"%>
