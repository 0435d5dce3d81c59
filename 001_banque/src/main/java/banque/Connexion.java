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
import javax.servlet.http.HttpSession;

/**
 *
 * il s'agit de la servlet qui s'occupe de l'authentification de l'utilisateur. En fonction, de ce qu'il est
 * il sera redirigé vers une page bien precise .
 * le faite qu'il soit banquier ou client permet d'envoyer des attribut comme par exemple la liste des comptes ou des utilisateurs
 * dans les pages de reference pour afficher la liste des comptes au banquiers.
 */
public class Connexion extends HttpServlet{
    
    @EJB
    private GestionBanqueLocal gestionnaire;

    /** 
    *on recupere les attribut ramener dans une session comme
    * les utilisateurs leur comptes , on envoi aussi les parametres
    * de la requête d'authentification (le login et le mot de passe).
    */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
      response.setContentType("text/html;charset=UTF-8");

      HttpSession session = request.getSession();
      PrintWriter out = response.getWriter();
      String unLogin = request.getParameter("login");
      String unMdp = request.getParameter("mdp");
      try {        
        Utilisateur util=gestionnaire.getUbyLogin(unLogin, unMdp);
      if(util==null){
            RequestDispatcher dp=request.getRequestDispatcher("erreurConnect.jsp");
            dp.forward(request, response);
      }
      else{ 
        if(util.isIsBanquier()){
        
        Collection<CompteBancaire> comptes=gestionnaire.getComptes();
        request.setAttribute("Comptes", comptes);
        Collection<Utilisateur> utilisateurs =gestionnaire.getUtilisateur();
        session.setAttribute("Utilisateurs", utilisateurs);
        session.setAttribute("Comptes", comptes);
        RequestDispatcher dp=request.getRequestDispatcher("banquierAction.jsp");
        dp.forward(request, response);
        }
    else {
        
        int idU=util.getId();
        request.setAttribute("Moi", idU);
        request.setAttribute("Me", util);
        Collection<CompteBancaire> comptesTC=gestionnaire.getComptesCByU(idU);
        request.setAttribute("CmptsC", comptesTC);
        Collection<CompteBancaire> comptesTE=gestionnaire.getComptesEByU(idU);
        request.setAttribute("CmptsE", comptesTE);
               Collection<CompteBancaire> mesComptes=gestionnaire.getComptesById(idU);
        request.setAttribute("MesComptes", mesComptes);
        RequestDispatcher dp=request.getRequestDispatcher("affichageClient.jsp"); 
        dp.forward(request, response);
    }
        }   
      } finally { 
          
        out.close();
    }
    } 

    /** 
    * permet un support des requêtes GET de méthodes HTTP.
     * @param request
     * @param response
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
     * 
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
       processRequest(request, response);
    } 

    /** 
     * permet un support des requêtes post de methodes HTTP.
     * @param request
     * @param response
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }

    /** 
    *Retourne une courte description de la servlet.
    */
    @Override
    public String getServletInfo() {
        return "Short description";
    }
}
