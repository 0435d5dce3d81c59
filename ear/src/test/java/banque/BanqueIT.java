/*
 * Drives both web modules over HTTP the way a browser would. post sends URL-encoded forms to
 * localhost:8080 and requires a 200 response, while trouver extracts an id or a balance from the
 * returned HTML through a regex group. The helpers build on each other: ouvrir finds the user's id
 * in the user list and then reads the new account number from the account page, and solde reads
 * the full account list again. Assertions only match page text, so any change of JSP wording must
 * be mirrored here.
 */
package banque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Les travaux des deux modules web, par HTTP, contre l'EAR déployé sur WildFly.
 * Chaque test crée ses propres utilisateurs : les logins sont uniques.
 */
public class BanqueIT {
    /**
     * The one shared cookie manager keeps the session cookie between calls. A login made through
     * one post therefore applies to the next, and virerClient relies on this.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    /** poste le formulaire (nom, valeur, nom, valeur...) et rend la page répondue. */
    private static String post(String chemin, String... champs) throws Exception {
        // champs alternates names and values, so an odd count makes champs[i + 1] go out of range.
        // Only values are encoded. For example, ("faire", "creerU", "login", "u1") gives
        // "faire=creerU&login=u1".
        StringJoiner corps = new StringJoiner("&");
        for (int i = 0; i < champs.length; i += 2)
            corps.add(champs[i] + "=" + URLEncoder.encode(champs[i + 1], StandardCharsets.UTF_8));
        HttpRequest requete = HttpRequest.newBuilder(URI.create("http://localhost:8080" + chemin))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(corps.toString())).build();
        HttpResponse<String> reponse = CLIENT.send(requete, HttpResponse.BodyHandlers.ofString());
        // The body is used as the failure message, so an error page appears in the test report.
        assertEquals(reponse.body(), 200, reponse.statusCode());
        return reponse.body();
    }

    private static int trouver(String page, String regex) {
        // Only the first match is used, and group 1 must be digits, optionally signed, or parseInt
        // throws. When nothing matches, the assertion prints the regex and the whole page.
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue(regex + " dans " + page, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** crée un utilisateur (mot de passe "mdp") et rend son login. */
    private static String creerUtilisateur(boolean banquier) throws Exception {
        // The login is later placed inside regexes, so it must contain no metacharacters. "u"
        // followed by digits keeps it literal.
        String login = "u" + System.nanoTime();
        // For a banker the last pair is "banquier=on". For a client it becomes "x=on", which
        // leaves "banquier" absent, so the servlet's presence test gives false.
        post("/001_banque/Traitement", "faire", "creerU", "nom", "Nom", "prenom", "Prenom", "login", login, "mdp", "mdp",
                "adresse", "1 rue de la Paix", "photo", "http://localhost/" + login + ".png", banquier ? "banquier" : "x", "on");
        return login;
    }

    private static int idUtilisateur(String login) throws Exception {
        // The comma after the login stops login u12 from matching a line for u123.
        return trouver(post("/001_banque/MainServlet", "faire", "afficheU"), "Utilisateur (\\d+) : [^,]*, login " + login + ",");
    }

    /** ouvre un compte ("courant" ou "epargne") et rend son numéro. */
    private static int ouvrir(String login, String type, int solde) throws Exception {
        String page = post("/001_banque/Traitement", "faire", "ouvrir", "idU", "" + idUtilisateur(login), "type", type, "solde", "" + solde);
        // type must be exactly "courant" or "epargne", because this regex and the servlet classify
        // other values differently.
        return trouver(page, "Compte (\\d+) : Compte" + (type.equals("courant") ? "Courant" : "Epargne") + " de " + login + ",");
    }

    private static int solde(int compte) throws Exception {
        // The "<" after the number anchors the end, so a balance of 10 cannot match 100.
        return trouver(post("/001_banque/MainServlet", "faire", "affichage"), "Compte " + compte + " : \\w+ de [^,]+, solde (-?\\d+)<");
    }

    private static String virer(int debiter, int crediter, int montant) throws Exception {
        // Uses the banker module's Operation form, which needs no login.
        return post("/001_banque/Operation", "compte_debiter", "" + debiter, "compte_crediter", "" + crediter,
                "montant", "" + montant, "magasin", "Boulangerie", "typeOp", "CB");
    }

    /** connecte le client dans 002_banque, puis vire : la session dit qui il est. */
    private static String virerClient(String login, int debiter, int crediter, int montant) throws Exception {
        // The page returned here is ignored. Only the session it leaves behind matters, and the
        // password is the "mdp" set by creerUtilisateur.
        post("/002_banque/Connexion", "login", login, "mdp", "mdp");
        // The client form uses different field names from virer: idCmptCred, lieu and typePay.
        return post("/002_banque/OperationClient", "compte_debiter", "" + debiter, "idCmptCred", "" + crediter, "montant", "" + montant,
                "lieu", "Internet", "typePay", "virement");
    }

    @Test
    public void uneConnexionInconnueEstRefuseeDansLesDeuxModules() throws Exception {
        String login = creerUtilisateur(false);
        // Both an unknown login and a wrong password must give the same message in each module.
        for (String module : new String[] {"/001_banque", "/002_banque"}) {
            assertTrue(post(module + "/Connexion", "login", "personne", "mdp", "mdp").contains("Login ou mot de passe incorrect"));
            assertTrue(post(module + "/Connexion", "login", login, "mdp", "faux").contains("Login ou mot de passe incorrect"));
        }
    }

    @Test
    public void leBanquierEtLeClientSeConnectent() throws Exception {
        String banquier = creerUtilisateur(true);
        String client = creerUtilisateur(false);
        int courant = ouvrir(client, "courant", 10);
        int epargne = ouvrir(client, "epargne", 20);

        String menu = post("/001_banque/Connexion", "login", banquier, "mdp", "mdp");
        // The banker's menu must link every MainServlet action.
        for (String faire : new String[] {"affichage", "creer", "operation", "afficheop", "creerUser", "afficheU", "afficheCompte"})
            assertTrue(faire, menu.contains("MainServlet?faire=" + faire + "\""));
        assertTrue(menu.contains("Compte " + courant + " : CompteCourant de " + client + ", solde 10"));
        assertTrue(menu.contains("login " + client + ","));

        // Splitting on the savings heading puts current accounts in page[0] and savings in
        // page[1]. The space after the number keeps account 12 from matching 123.
        String[] page = post("/001_banque/Connexion", "login", client, "mdp", "mdp").split("Comptes épargne");
        assertTrue(page[0].contains("Compte " + courant + " : solde 10"));
        assertFalse(page[0].contains("Compte " + epargne + " "));
        assertTrue(page[1].contains("Compte " + epargne + " : solde 20"));
        assertFalse(page[1].contains("Compte " + courant + " "));
    }

    @Test
    public void laListeDesComptesMontreTitulaireSorteEtSolde() throws Exception {
        String client = creerUtilisateur(false);
        int epargne = ouvrir(client, "epargne", 35);
        assertTrue(post("/001_banque/MainServlet", "faire", "affichage").contains("Compte " + epargne + " : CompteEpargne de " + client + ", solde 35<"));
    }

    @Test
    public void leBanquierOuvreUnCompteCourantOuEpargne() throws Exception {
        String client = creerUtilisateur(false);
        String formulaire = post("/001_banque/MainServlet", "faire", "creer");
        assertTrue(formulaire.contains("<option value=\"" + idUtilisateur(client) + "\">"));
        assertEquals(100, solde(ouvrir(client, "courant", 100)));
        assertEquals(50, solde(ouvrir(client, "epargne", 50)));
    }

    @Test
    public void unVirementDuSoldeEntierDeplaceLesSoldesEtEnregistreLesDeuxOperations() throws Exception {
        String client = creerUtilisateur(false);
        int debiter = ouvrir(client, "courant", 100);
        int crediter = ouvrir(client, "epargne", 5);
        assertTrue(post("/001_banque/MainServlet", "faire", "operation").contains("<option value=\"" + debiter + "\">"));

        // Transferring the whole balance must succeed: 100 - 100 leaves 0 and 5 + 100 gives 105.
        String page = virer(debiter, crediter, 100);
        assertTrue(page.contains("Virement effectué"));
        assertTrue(page.contains("Compte " + debiter + " : débit de 100, CB, Boulangerie"));
        assertTrue(page.contains("Compte " + crediter + " : crédit de 100, CB, Boulangerie"));
        assertEquals(0, solde(debiter));
        assertEquals(105, solde(crediter));
    }

    @Test
    public void unVirementQueLeSoldeNeCouvrePasNeDeplaceRien() throws Exception {
        String client = creerUtilisateur(false);
        int debiter = ouvrir(client, "courant", 100);
        int crediter = ouvrir(client, "epargne", 5);
        // The amount is one more than the balance, so neither balance may move.
        String page = virer(debiter, crediter, 101);
        assertTrue(page.contains("Virement refusé"));
        assertFalse(page.contains("Compte " + debiter + " : débit"));
        assertEquals(100, solde(debiter));
        assertEquals(5, solde(crediter));
    }

    @Test
    public void lesOperationsDUnCompteSontSepareesEnDebitsEtCredits() throws Exception {
        String client = creerUtilisateur(false);
        int courant = ouvrir(client, "courant", 100);
        int epargne = ouvrir(client, "epargne", 100);
        // Afterwards courant has a debit of 30 and a credit of 7, which must land on opposite
        // sides of the "Crédits" heading.
        virer(courant, epargne, 30);
        virer(epargne, courant, 7);
        assertTrue(post("/001_banque/MainServlet", "faire", "afficheop").contains("<option value=\"" + courant + "\">"));

        String[] page = post("/001_banque/Traitement", "faire", "afficheop", "idC", "" + courant).split("Crédits");
        assertTrue(page[0].contains("Compte " + courant + " : débit de 30"));
        assertFalse(page[0].contains("de 7"));
        assertTrue(page[1].contains("Compte " + courant + " : crédit de 7"));
        assertFalse(page[1].contains("de 30"));
    }

    @Test
    public void leBanquierCreeUnUtilisateurMaisPasDeuxFoisLeMemeLogin() throws Exception {
        assertTrue(post("/001_banque/MainServlet", "faire", "creerUser").contains("name=\"photo\""));
        String login = creerUtilisateur(true);
        String liste = post("/001_banque/MainServlet", "faire", "afficheU");
        assertTrue(liste.contains("Prenom Nom, login " + login + ", banquier,"));
        assertTrue(liste.contains("1 rue de la Paix <img src=\"http://localhost/" + login + ".png\""));

        // A second creation with the same login must be refused and the user listed once.
        // Splitting on n occurrences yields n + 1 pieces. The new password "autre" must fail,
        // which shows the first user was kept.
        String refus = post("/001_banque/Traitement", "faire", "creerU", "nom", "Autre", "prenom", "Autre", "login", login, "mdp", "autre");
        assertTrue(refus.contains("Le login " + login + " existe déjà."));
        assertEquals(1, post("/001_banque/MainServlet", "faire", "afficheU").split("login " + login + ",").length - 1);
        assertTrue(post("/001_banque/Connexion", "login", login, "mdp", "autre").contains("Login ou mot de passe incorrect"));
    }

    @Test
    public void laListeDesUtilisateurs() throws Exception {
        String login = creerUtilisateur(false);
        assertTrue(post("/001_banque/MainServlet", "faire", "afficheU").contains("Prenom Nom, login " + login + ","));
    }

    @Test
    public void lesComptesDUnUtilisateurSeulement() throws Exception {
        String moi = creerUtilisateur(false);
        String autre = creerUtilisateur(false);
        int mien = ouvrir(moi, "courant", 1);
        ouvrir(autre, "courant", 2);
        assertTrue(post("/001_banque/MainServlet", "faire", "afficheCompte").contains("<option value=\"" + idUtilisateur(moi) + "\">"));

        String page = post("/001_banque/Traitement", "faire", "afficheCompte", "idU", "" + idUtilisateur(moi));
        assertTrue(page.contains("Compte " + mien + " : CompteCourant de " + moi + ", solde 1<"));
        assertFalse(page.contains(autre));
    }

    @Test
    public void leClientVoitSeulementSesOperationsDebitsEtCreditsApart() throws Exception {
        String moi = creerUtilisateur(false);
        String autre = creerUtilisateur(false);
        int mien = ouvrir(moi, "courant", 100);
        int sien = ouvrir(autre, "courant", 100);
        virer(mien, sien, 30);
        virer(sien, mien, 7);

        String[] page = post("/002_banque/Connexion", "login", moi, "mdp", "mdp").split("Crédits");
        assertTrue(page[0].contains("Compte " + mien + " : débit de 30"));
        // The trailing comma keeps "de 70" or similar amounts from matching.
        assertFalse(page[0].contains("de 7,"));
        assertTrue(page[1].contains("Compte " + mien + " : crédit de 7"));
        assertFalse(page[1].contains("de 30,"));
        // The other user's account must appear in neither section.
        assertFalse(page[0].contains("Compte " + sien + " ") || page[1].contains("Compte " + sien + " "));

        String banquier = creerUtilisateur(true);
        // A banker logging into the client module is given a link to the banker module.
        assertTrue(post("/002_banque/Connexion", "login", banquier, "mdp", "mdp").contains("href=\"/001_banque/\""));
    }

    @Test
    public void leVirementDuClientEstPublieEtEnregistre() throws Exception {
        String moi = creerUtilisateur(false);
        String autre = creerUtilisateur(false);
        int courant = ouvrir(moi, "courant", 100);
        int epargne = ouvrir(moi, "epargne", 0);
        int sien = ouvrir(autre, "courant", 0);

        String page = virerClient(moi, courant, epargne, 10);
        // Balances change at once, giving 100 - 10 = 90 and 0 + 10 = 10, even though the
        // operations are recorded later.
        assertTrue(page.contains("Compte " + courant + " : solde 90<"));
        assertTrue(page.contains("Compte " + epargne + " : solde 10<"));
        virerClient(moi, courant, sien, 20);
        // 90 - 20 = 70 on courant, and 0 + 20 = 20 on the other user's account.
        assertEquals(70, solde(courant));
        assertEquals(20, solde(sien));

        // le topic est asynchrone : NewMessageBean enregistre les opérations peu après
        String[] attendues = {"Compte " + courant + " : débit de 10", "Compte " + courant + " : débit de 20",
            "Compte " + epargne + " : crédit de 10"};
        String mienne = "";
        // Polls up to 100 times, 100 ms apart, about ten seconds in all, logging in again each
        // time to reload the page.
        for (int essai = 0; essai < 100 && !contientTout(mienne, attendues); essai++) {
            Thread.sleep(100);
            mienne = post("/002_banque/Connexion", "login", moi, "mdp", "mdp");
        }
        assertTrue(mienne, contientTout(mienne, attendues));
        // A further transfer of 1 must leave the earlier credit of 10 in the Crédits section.
        assertTrue(virerClient(moi, courant, epargne, 1).split("Crédits")[1].contains("Compte " + epargne + " : crédit de 10"));
        // The other user sees the credit together with the typePay and lieu values that were sent.
        assertTrue(post("/002_banque/Connexion", "login", autre, "mdp", "mdp").contains("Compte " + sien + " : crédit de 20, virement, Internet"));
    }

    /**
     * An empty array gives true.
     */
    private static boolean contientTout(String page, String[] attendues) {
        for (String attendue : attendues)
            if (!page.contains(attendue))
                return false;
        return true;
    }

    @Test
    public void leVirementDuClientDepuisLeCompteDUnAutreVersSonEpargneOuNonCouvertEstRefuse() throws Exception {
        String moi = creerUtilisateur(false);
        String autre = creerUtilisateur(false);
        int courant = ouvrir(moi, "courant", 50);
        int epargneAutre = ouvrir(autre, "epargne", 0);
        int courantAutre = ouvrir(autre, "courant", 20);

        // Three refusals are checked: a transfer to another user's savings, an amount of 51 over a
        // balance of 50, and a debit from someone else's account. All three balances must stay
        // unchanged.
        assertTrue(virerClient(moi, courant, epargneAutre, 10).contains("Virement refusé"));
        assertTrue(virerClient(moi, courant, courantAutre, 51).contains("Virement refusé"));
        assertTrue(virerClient(moi, courantAutre, courant, 10).contains("Virement refusé"));
        assertEquals(50, solde(courant));
        assertEquals(0, solde(epargneAutre));
        assertEquals(20, solde(courantAutre));
    }
}
