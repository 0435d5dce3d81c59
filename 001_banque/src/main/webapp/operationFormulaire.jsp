<h1>Virement</h1>
<form action="Operation" method="post">
    Compte à débiter <select name="compte_debiter"><%@include file="WEB-INF/optionsComptes.jspf"%></select><br>
    Compte à créditer <select name="compte_crediter"><%@include file="WEB-INF/optionsComptes.jspf"%></select><br>
    Montant <input name="montant"><br>
    Magasin <input name="magasin"><br>
    Type d'opération <input name="typeOp"><br>
    <input type="submit" value="Virer">
</form>
