<h1>Comptes d'un utilisateur</h1>
<form action="Traitement" method="post">
    <input type="hidden" name="faire" value="afficheCompte">
    <select name="idU"><%@include file="WEB-INF/optionsUtilisateurs.jspf"%></select>
    <input type="submit" value="Afficher">
</form>
