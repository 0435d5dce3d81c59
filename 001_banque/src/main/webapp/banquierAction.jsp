<h1>Espace banquier</h1>
<ul>
    <li><a href="MainServlet?faire=affichage">Liste des comptes</a></li>
    <li><a href="MainServlet?faire=creer">Ouvrir un compte</a></li>
    <li><a href="MainServlet?faire=operation">Virement</a></li>
    <li><a href="MainServlet?faire=afficheop">Opérations d'un compte</a></li>
    <li><a href="MainServlet?faire=creerUser">Créer un utilisateur</a></li>
    <li><a href="MainServlet?faire=afficheU">Liste des utilisateurs</a></li>
    <li><a href="MainServlet?faire=afficheCompte">Comptes d'un utilisateur</a></li>
</ul>
<h2>Comptes</h2>
<%@include file="WEB-INF/comptes.jspf"%>
<h2>Utilisateurs</h2>
<%@include file="WEB-INF/utilisateurs.jspf"%>
