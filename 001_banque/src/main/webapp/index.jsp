<h1>Banque : espace banquier</h1>
<form action="Connexion" method="post">
    Login <input name="login"> Mot de passe <input type="password" name="mdp">
    <input type="submit" value="Connexion">
</form>
