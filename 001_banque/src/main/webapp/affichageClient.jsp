<h1>${Me.prenom} ${Me.nom}</h1>
<h2>Comptes courants</h2>
<c:forEach var="c" items="${CmptsC}">Compte ${c.id} : solde ${c.solde}<br></c:forEach>
<h2>Comptes épargne</h2>
<c:forEach var="c" items="${CmptsE}">Compte ${c.id} : solde ${c.solde}<br></c:forEach>
