<p>Login ou mot de passe incorrect.</p>
<a href="index.jsp">Retour à la connexion</a>
