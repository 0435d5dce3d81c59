/*
 * Carries out the banker's form submissions according to the "faire" parameter. Each branch reads
 * its request parameters, calls the injected GestionBanqueLocal bean, stores the result as a
 * request attribute and forwards to the JSP that renders it. GET and POST both go through
 * processRequest, so links and forms reach the same code. When "faire" matches none of the four
 * values, nothing is forwarded and the response stays empty.
 */
package banque;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * il s'agit de la servlet qui effectue ce que demandent les formulaires du banquier,
 * selon le parametre "faire" : ouvrir un compte, creer un utilisateur,
 * afficher les operations d'un compte ou les comptes d'un utilisateur.
 */
public class Traitement extends HttpServlet {

    /**
     * The container supplies this bean, and the servlet keeps no state of its own between
     * requests.
     */
    @EJB
    private GestionBanqueLocal gestionnaire;

    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=UTF-8");
        // les formulaires sont envoyés en UTF-8 (noms, adresses)
        request.setCharacterEncoding("UTF-8");
        // The encoding is set before this first getParameter call because the container decodes
        // the form body on the first parameter read.
        String faire = request.getParameter("faire");

        // A type of exactly "epargne" opens a savings account through epargner, and any other
        // value, such as "courant", goes to ouvrir. Both paths then show the full account list,
        // not just the new account.
        if (faire.equals("ouvrir")) {
            int idU = Integer.parseInt(request.getParameter("idU"));
            int solde = Integer.parseInt(request.getParameter("solde"));
            if (request.getParameter("type").equals("epargne"))
                gestionnaire.epargner(idU, solde);
            else
                gestionnaire.ouvrir(idU, solde);
            request.setAttribute("Comptes", gestionnaire.getComptes());
            request.getRequestDispatcher("affichage.jsp").forward(request, response);
        }
        else if (faire.equals("creerU")) {
            String login = request.getParameter("login");
            // The login is checked before creation. On a duplicate, the form page is shown again
            // with a message and no user is created.
            if (gestionnaire.isLoginExist(login)) {
                request.setAttribute("Message", "Le login " + login + " existe déjà.");
                request.getRequestDispatcher("creerU.jsp").forward(request, response);
            } else {
                // The banker flag is true whenever a "banquier" parameter is present, whatever its
                // value, and false when it is absent.
                gestionnaire.creerU(request.getParameter("nom"), request.getParameter("prenom"), login,
                        request.getParameter("mdp"), request.getParameter("banquier") != null,
                        request.getParameter("adresse"), request.getParameter("photo"));
                request.setAttribute("Utilisateurs", gestionnaire.getUtilisateur());
                request.getRequestDispatcher("affichageU.jsp").forward(request, response);
            }
        }
        else if (faire.equals("afficheop")) {
            int idC = Integer.parseInt(request.getParameter("idC"));
            // Debits and credits of the same account are fetched separately and passed as two
            // attributes, so the page can show them apart.
            request.setAttribute("OpDeb", gestionnaire.getOpDebByC(idC));
            request.setAttribute("OpCred", gestionnaire.getOpCredByC(idC));
            request.getRequestDispatcher("affichageOp.jsp").forward(request, response);
        }
        else if (faire.equals("afficheCompte")) {
            int idU = Integer.parseInt(request.getParameter("idU"));
            request.setAttribute("Comptes", gestionnaire.getComptesById(idU));
            request.getRequestDispatcher("affichage.jsp").forward(request, response);
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }
}
