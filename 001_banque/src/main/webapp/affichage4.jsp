<h1>Virement refusé : le solde du compte à débiter ne le couvre pas</h1>
<c:set var="ops" value="${Operations}"/>
<%@include file="WEB-INF/operations.jspf"%>
