<h1>Opérations d'un compte</h1>
<form action="Traitement" method="post">
    <input type="hidden" name="faire" value="afficheop">
    <select name="idC"><%@include file="WEB-INF/optionsComptes.jspf"%></select>
    <input type="submit" value="Afficher">
</form>
