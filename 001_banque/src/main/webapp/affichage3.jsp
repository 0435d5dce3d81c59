<h1>Virement effectué</h1>
<c:set var="ops" value="${Operations}"/>
<%@include file="WEB-INF/operations.jspf"%>
