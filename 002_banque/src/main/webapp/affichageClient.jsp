<h1>${Me.prenom} ${Me.nom}</h1>
<h2>Comptes courants</h2>
<c:forEach var="c" items="${CmptsC}">Compte ${c.id} : solde ${c.solde}<br></c:forEach>
<h2>Comptes épargne</h2>
<c:forEach var="c" items="${CmptsE}">Compte ${c.id} : solde ${c.solde}<br></c:forEach>
<h2>Débits</h2>
<c:forEach var="o" items="${OpDeb}">Compte ${o.idCompte} : débit de ${o.montant}, ${o.typeOp}, ${o.descOp}, le ${o.dateOp}<br></c:forEach>
<h2>Crédits</h2>
<c:forEach var="o" items="${OpCred}">Compte ${o.idCompte} : crédit de ${o.montant}, ${o.typeOp}, ${o.descOp}, le ${o.dateOp}<br></c:forEach>
<h2>Virement</h2>
<form action="OperationClient" method="post">
    Compte à débiter <select name="compte_debiter"><c:forEach var="c" items="${MesComptes}"><option>${c.id}</option></c:forEach></select><br>
    Numéro du compte à créditer <input name="idCmptCred"><br>
    Montant <input name="montant"><br>
    Lieu <input name="lieu"><br>
    Type de paiement <input name="typePay"><br>
    <input type="submit" value="Virer">
</form>
