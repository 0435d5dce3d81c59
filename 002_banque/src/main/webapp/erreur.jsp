<p>Virement refusé : le compte à débiter n'est pas le vôtre, le compte à créditer est un compte épargne d'un autre client, ou le solde ne couvre pas le montant.</p>
<a href="index.jsp">Retour à la connexion</a>
