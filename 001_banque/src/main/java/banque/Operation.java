package banque;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJB;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
  * il s'agit de la servlet qui s'occupe de gerer les operation entre les comptes.
 */
public class Operation extends HttpServlet{

    @EJB
    private GestionBanqueLocal gestionnaire;
    
    /** 
     *Traite les requêtes des méthodes et génére les réponses.
     * @param request
     * @param response
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
     */
    
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        try {
            Date dOp=new Date();
            String mag=request.getParameter("magasin");
            String typOp=request.getParameter("typeOp");
            int deb=Integer.parseInt( request.getParameter("compte_debiter") );
            int cred=Integer.parseInt( request.getParameter("compte_crediter") );
            int mont=Integer.parseInt( request.getParameter("montant") );
            if(gestionnaire.transfert(deb, cred, mont)){
                OperationBancaire op1=new OperationBancaire();
                op1.setIdCompte(deb);
                op1.setDescOp(mag);
                op1.setTypeOp(typOp);
                op1.setMontant(mont);
                op1.setDateOp(dOp);
                gestionnaire.regOp(op1);
                
                // operation cote compte credite
                OperationBancaire op2=new OperationBancaire();
                op2.setIdCompte(cred);
                op2.setDescOp(mag);
                op2.setTypeOp(typOp);
                op2.setDateOp(dOp);
                op2.setMontant(mont);
                op2.setSensOp(1);
                gestionnaire.regOp(op2);
                
                Collection<OperationBancaire> operations=gestionnaire.getOperations();
                request.setAttribute("Operations", operations);
                RequestDispatcher dp=request.getRequestDispatcher("affichage3.jsp");
                dp.forward(request, response);
            }
            else {    
                Collection<OperationBancaire> operations=gestionnaire.getOperations();
                request.setAttribute("Operations", operations);
                RequestDispatcher dp=request.getRequestDispatcher("affichage4.jsp");
                dp.forward(request, response);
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
     * permet un support des requêtes POST de méthodes HTTP.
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
     * @return description du code
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }

}
