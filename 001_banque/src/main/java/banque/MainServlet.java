/*
 * Dispatches the banker's navigation: the "faire" request parameter picks one branch, which loads
 * accounts, users or both from the injected bean, stores them as request attributes and forwards
 * to the matching JSP. GET and POST both go through processRequest, so they behave the same. The
 * attributes are request-scoped, so they live only for the forwarded page and must be reloaded on
 * every request.
 */
package banque;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;

import javax.ejb.EJB;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
  * il s'agit de la servlet qui s'occupe de la navigation du banquier.
 */
public class MainServlet extends HttpServlet {
    
    /**
     * Injected by the container. Every branch reads its data through this bean, so pages always
     * get fresh lists rather than session copies.
     */
    @EJB
    private GestionBanqueLocal gestionnaire;

    /** 
     *Traite les requêtes des méthodes et génére les réponses.
     * on renvoi les compte et les utilisateurs en attribut aux pages selon le parametre "faire".
     * @param request qui proviennne du client.
     * @param response est la reponse renvoyé par la servlet
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
     */
    
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // The content type is set before anything is written. If no branch matches, this header is
        // all the response carries, because nothing is forwarded.
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        
        // The "faire" parameter must be sent: getParameter returns null when it is absent, and
        // calling equals on null throws NullPointerException before any branch runs. An unknown
        // value, such as "supprimer", matches no branch and forwards nowhere.
        if(request.getParameter("faire").equals("affichage")){
            try {              
                // The account list goes under "Comptes", the same name the other account branches
                // use.
                Collection<CompteBancaire> comptes = gestionnaire.getComptes();
                request.setAttribute("Comptes", comptes);
                RequestDispatcher dp=request.getRequestDispatcher("affichage.jsp");
                dp.forward(request, response);
                
            } finally {  
                // The finally block closes the writer even when the forward throws, so the
                // response is finished in both cases.
                out.close();
            }
        }
        
        else if(request.getParameter("faire").equals("creer")){
            try {
                // Opening an account needs both lists, so this branch sets "Comptes" and
                // "Utilisateurs" together.
                Collection<CompteBancaire> comptes = gestionnaire.getComptes();
                request.setAttribute("Comptes", comptes);
                Collection<Utilisateur> utilisateurs =gestionnaire.getUtilisateur();
                request.setAttribute("Utilisateurs", utilisateurs);
                RequestDispatcher dp=request.getRequestDispatcher("ouvrir.jsp");
                dp.forward(request, response);
                
            } finally {  
                out.close();
            }
        }
        
        else if(request.getParameter("faire").equals("operation")){
            try {
                // Same data as the display branch. Only the target page differs: here it is the
                // operation form.
                Collection<CompteBancaire> comptes = gestionnaire.getComptes();
                request.setAttribute("Comptes", comptes);
                RequestDispatcher dp=request.getRequestDispatcher("operationFormulaire.jsp");
                dp.forward(request, response);
                
            } finally {  
                out.close();
            }
        }
        else if(request.getParameter("faire").equals("afficheop")){
            try {
                // Accounts for the form that picks a single account whose operations are shown.
                Collection<CompteBancaire> comptes = gestionnaire.getComptes();
                request.setAttribute("Comptes", comptes);
                RequestDispatcher dp=request.getRequestDispatcher("formOpByCompte.jsp");
                dp.forward(request, response);
                
            } finally {  
                out.close();
            }
        }
        
        else if(request.getParameter("faire").equals("creerUser")){
            try {
                // User creation only needs the existing users. No accounts are loaded here.
                Collection<Utilisateur> utilisateurs =gestionnaire.getUtilisateur();
                request.setAttribute("Utilisateurs", utilisateurs);
                RequestDispatcher dp=request.getRequestDispatcher("creerU.jsp");
                dp.forward(request, response);
                
            } finally {  
                out.close();
            }
        }
        else if(request.getParameter("faire").equals("afficheU")){
            try {
                Collection<Utilisateur> utilisateurs =gestionnaire.getUtilisateur();
                request.setAttribute("Utilisateurs", utilisateurs);
                RequestDispatcher dp=request.getRequestDispatcher("affichageU.jsp");
                dp.forward(request, response);
                
            } finally {  
                out.close();
            }
        }
        else if(request.getParameter("faire").equals("afficheCompte")){
            try {
                // Despite the branch name, this loads users rather than accounts, because its form
                // picks a user to list accounts for.
                Collection<Utilisateur> utilisateurs =gestionnaire.getUtilisateur();
                request.setAttribute("Utilisateurs", utilisateurs);
                RequestDispatcher dp=request.getRequestDispatcher("formCompteByU.jsp");
                dp.forward(request, response);
                
            } finally {  
                out.close();
            }
        }
    } 

    /** 
    * permet un support des requêtes GET de méthodes HTTP.
     * @param request
     * @param response
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
    */
    
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Delegates so that a GET link with ?faire=... reaches the same branches as a form POST.
        processRequest(request, response);
    } 

    /** 
     * permet un support des requêtes POST de méthodes HTTP.
     * @param request
     * @param response
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST shares the GET path, so its parameter rules and its no-match behaviour are the
        // same.
        processRequest(request, response);
    }

    /** 
     *Retourne une courte description de la servlet.
     * @return description du code
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }

}
