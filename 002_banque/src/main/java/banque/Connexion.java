/*
 * Checks the login and password sent with the request and forwards to one of three JSPs based on
 * the result. When gestionnaire.getUbyLogin returns null, the user sees erreurConnect.jsp. A
 * banker gets every account and every user loaded into the session and goes to banquierAction.jsp.
 * A client gets their own accounts and the debit and credit operations of those accounts, then
 * goes to affichageClient.jsp. The client's id is kept in the session under "Moi", and
 * OperationClient reads it back to identify the requester.
 */
package banque;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.EJB;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Page de redirection et de vérification en fonction du login et du mot de passe;
 * De plus un système de redirection, si l'utilisateur est banquier alors il sera envoyé vers la page qui fera le lien entre tous ses pouvoirs
 * S'il est client alors il sera envoyé vers sa page.
 */
public class Connexion extends HttpServlet {
    /**
     * Container-injected business bean through which every lookup in this servlet goes.
     */
    @EJB
    private GestionBanqueLocal gestionnaire;
    
    /**
     * Handles both GET and POST, so the credentials may come from either query parameters or a
     * form body.
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=UTF-8");
        HttpSession session = request.getSession();
        PrintWriter out = response.getWriter();
        
        String unLogin =request.getParameter("login");
        String unMdp =request.getParameter("mdp");        
        try {
            Utilisateur util = gestionnaire.getUbyLogin(unLogin, unMdp);
            
            // A null user counts as a failed login, and no session attribute is set on this path.
            if  (util == null){
                RequestDispatcher dp = request.getRequestDispatcher("erreurConnect.jsp"); 
                dp.forward(request,response);
                }
            else{
                if (util.isIsBanquier()){
                    //infos banquier
                    Collection<CompteBancaire> comptes = gestionnaire.getComptes();
                    // The same accounts collection is set on the request for the JSP being
                    // forwarded to and on the session so later requests can reuse it.
                    request.setAttribute("Comptes", comptes);
                    Collection<Utilisateur> utilisateurs = gestionnaire.getUtilisateur();
                    session.setAttribute("Utilisateurs", utilisateurs);
                    session.setAttribute("Comptes", comptes);
                    //forward
                    RequestDispatcher dp = request.getRequestDispatcher("banquierAction.jsp"); 
                    dp.forward(request,response);
                }else{
                    //recuperation des infos utilisateurs
                    int idU = util.getId();
                    // Stored as an Integer through autoboxing; OperationClient casts it back with
                    // (Integer), so the type must stay the same.
                    session.setAttribute("Moi", idU);
                    request.setAttribute("Me",util);
                    // The two account collections from getComptesCByU and getComptesEByU are
                    // exposed separately as CmptsC and CmptsE.
                    Collection<CompteBancaire>    comptesTC      = gestionnaire.getComptesCByU(idU);
                    request.setAttribute("CmptsC", comptesTC);
                    Collection<CompteBancaire>    comptesTE      = gestionnaire.getComptesEByU(idU);
                    request.setAttribute("CmptsE", comptesTE);
                    Collection<CompteBancaire> mesComptes = gestionnaire.getComptesById(idU);
                    request.setAttribute("MesComptes", mesComptes);
                    // Debit and credit operations are gathered over every account of the client; a
                    // client with no accounts gets two empty lists, not null.
                    Collection<OperationBancaire>opDeb =    new ArrayList<OperationBancaire>();
                    Collection<OperationBancaire>opCred = new ArrayList<OperationBancaire>();
                    for (CompteBancaire c : mesComptes){
                        opDeb.addAll(gestionnaire.getOpDebByC(c.getId()));
                        opCred.addAll(gestionnaire.getOpCredByC(c.getId()));
                        }
                    // Put in the session rather than the request, so they outlive this forward.
                    session.setAttribute("OpDeb",opDeb);
                    session.setAttribute("OpCred",opCred);
                    //forward
                    RequestDispatcher dp = request.getRequestDispatcher("affichageClient.jsp"); 
                    dp.forward(request,response);
                    }                
  
                }
        }finally {            
            // Runs on every path, including when a lookup or forward throws.
            out.close();
        }
    } 
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    } 
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }
    public String getServletInfo() {
        return "Short description";
    }
}
