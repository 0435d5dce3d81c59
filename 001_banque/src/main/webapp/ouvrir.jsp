<h1>Ouvrir un compte</h1>
<form action="Traitement" method="post">
    <input type="hidden" name="faire" value="ouvrir">
    Titulaire <select name="idU"><%@include file="WEB-INF/optionsUtilisateurs.jspf"%></select><br>
    Solde initial <input name="solde"><br>
    <label><input type="radio" name="type" value="courant" checked> courant</label>
    <label><input type="radio" name="type" value="epargne"> épargne</label><br>
    <input type="submit" value="Ouvrir">
</form>
