<h1>Créer un utilisateur</h1>
<p>${Message}</p>
<form action="Traitement" method="post">
    <input type="hidden" name="faire" value="creerU">
    Nom <input name="nom"> Prénom <input name="prenom"><br>
    Login <input name="login"> Mot de passe <input type="password" name="mdp"><br>
    Adresse <input name="adresse"> Photo (URL) <input name="photo"><br>
    <label><input type="checkbox" name="banquier"> banquier</label><br>
    <input type="submit" value="Créer">
</form>
