<h1>Espace banquier</h1>
<p><a href="/001_banque/">Les pages du banquier</a></p>
<h2>Comptes</h2>
<c:forEach var="c" items="${Comptes}">Compte ${c.id} : ${c.class.simpleName} de ${c.utilisateur.login}, solde ${c.solde}<br></c:forEach>
<h2>Utilisateurs</h2>
<c:forEach var="u" items="${Utilisateurs}">Utilisateur ${u.id} : ${u.prenom} ${u.nom}, login ${u.login}<br></c:forEach>
