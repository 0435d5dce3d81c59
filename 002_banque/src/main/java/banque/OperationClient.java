/*
 * Moves an amount between two accounts on behalf of the client whose id the session holds under
 * "Moi", then records both sides of the move. After an ownership check, gestionnaire.transfert
 * performs the move. On success, two OperationBancaire records, one for the debited account and
 * one with sensOp 1 for the credited account, are published as ObjectMessages on the
 * jms/NewMessage topic, and each record falls back to gestionnaire.regOp when publishing fails.
 * The client's accounts and operations are then reloaded and affichageClient.jsp is shown; a
 * refused or failed transfer ends on erreur.jsp.
 */
package banque;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Effectue un transfert d'un compte vers un autre.
 * Le compte à débiter doit appartenir au demandeur, connu par sa session.
 * Le compte à créditer doit appartenir au demandeur ou être un compte courant.
 * Elle publie dans le topic newMessage le message d'opération pour le compte qui est débité et le compte qui crédite.
 */
public class OperationClient extends HttpServlet {
    /**
     * Topic and factory are injected by JNDI name; each message sent opens its own connection from
     * this factory.
     */
    @Resource(name = "jms/NewMessage")
    private Topic newMessage;
    @Resource(name = "jms/NewMessageFactory")
    private ConnectionFactory newMessageFactory;
    @EJB
    private GestionBanqueLocal gestionnaire;
    
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=UTF-8");
        
        PrintWriter out = response.getWriter();
        // Creates the session if none exists, though processing still needs the "Moi" attribute
        // set at login.
        request.getSession();       
        try {                     
            // One timestamp is shared by both records, so the debit and credit sides carry the
            // same date.
            Date dOp = new Date();
            String mag = request.getParameter("lieu");
            String typOp = request.getParameter("typePay");
            // A missing or non-numeric compte_debiter, idCmptCred or montant throws
            // NumberFormatException here, before any transfer is attempted.
            int deb =  Integer.parseInt(request.getParameter("compte_debiter"));
            int cred =  Integer.parseInt(request.getParameter("idCmptCred"));
            int mont = Integer.parseInt(request.getParameter("montant"));
            // Requires a prior login through Connexion; without "Moi" the null cannot be unboxed
            // and a NullPointerException is thrown.
            int idU =  (Integer) request.getSession().getAttribute("Moi");
            // Holds the runtime class name of the credit account, such as "class
            // banque.CompteCourant", so only that exact class passes the test below.
            String classTmp = gestionnaire.getCpt(cred).getClass().toString(); 

            // Because && binds tighter than ||, the request is refused when the debit account is
            // not the client's, or when the credit account is neither the client's nor a
            // CompteCourant; for example, debiting own account 3 into another user's CompteCourant
            // 7 is allowed.
            if  (gestionnaire.getUparC(deb).getId() != idU || gestionnaire.getUparC(cred).getId() != idU && !classTmp.matches("class banque.CompteCourant")){
                        //Cas spécial
                        RequestDispatcher dp = request.getRequestDispatcher("erreur.jsp"); 
                        dp.forward(request,response);            
            }else if(gestionnaire.transfert(deb,cred,mont)){
                    //sauvegarde de l'opération à desination du compte à deb
                    OperationBancaire op1 = new OperationBancaire();
                        // The debit-side record; op2 below differs only in its account id and in
                        // sensOp set to 1.
                        op1.setIdCompte(deb);
                        op1.setDescOp(mag);
                        op1.setTypeOp(typOp);
                        op1.setMontant(mont);
                        op1.setDateOp(dOp);

                    try {
                        // On a successful publish this servlet does not call regOp itself; only a
                        // JMSException makes it log the error and save the record directly.
                        sendJMSMessageToNewMessage(op1);
                    } catch (JMSException ex) {
                        Logger.getLogger(OperationClient.class.getName()).log(Level.SEVERE, null, ex);
                        gestionnaire.regOp(op1);
                    }
                    //sauvegarde de l'opé à destination du compte à cred.

                    OperationBancaire op2 = new OperationBancaire();
                        op2.setIdCompte(cred);
                        op2.setDescOp(mag);
                        op2.setTypeOp(typOp);
                        op2.setDateOp(dOp);
                        op2.setMontant(mont);
                        op2.setSensOp(1);

                    try {
                        sendJMSMessageToNewMessage(op2);
                    } catch (JMSException ex) {
                        Logger.getLogger(OperationClient.class.getName()).log(Level.SEVERE, null, ex);
                        gestionnaire.regOp(op2);
                    }
            //true
            Utilisateur moi = gestionnaire.getUparId(idU);
            request.setAttribute("Me",moi);
            Collection<CompteBancaire> mesComptes = gestionnaire.getComptesById(idU);
            request.setAttribute("MesComptes", mesComptes);
            Collection<CompteBancaire>    comptesTC      = gestionnaire.getComptesCByU(idU);
            request.setAttribute("CmptsC", comptesTC);
            Collection<CompteBancaire>    comptesTE      = gestionnaire.getComptesEByU(idU);
            request.setAttribute("CmptsE", comptesTE);
            //opérations débit et crédit
            Collection<OperationBancaire>opDeb =    new ArrayList<OperationBancaire>();
            Collection<OperationBancaire>opCred = new ArrayList<OperationBancaire>();
            for (CompteBancaire c : mesComptes){
                opDeb.addAll(gestionnaire.getOpDebByC(c.getId()));
                opCred.addAll(gestionnaire.getOpCredByC(c.getId()));
                }
            // Set as request attributes here, while Connexion puts the same keys in the session.
            request.setAttribute("OpDeb",opDeb);
            request.setAttribute("OpCred",opCred);

            //transmit data to affichageClient for display
            RequestDispatcher dp = request.getRequestDispatcher("affichageClient.jsp"); 
            dp.forward(request,response);
            }else{
                //false
                 Collection<OperationBancaire> operations = gestionnaire.getOperations();
                 request.setAttribute("Operations", operations);
                //transmit data to erreur.jsp for display
                RequestDispatcher dp = request.getRequestDispatcher("erreur.jsp"); 
                dp.forward(request,response);
                 }     
        }
        finally { 
            // Closes the writer on every path, including refusal and exceptions.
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
    
    /**
     * The cast throws ClassCastException if the payload is not Serializable; both callers pass
     * OperationBancaire objects.
     */
    private Message createJMSMessageForjmsNewMessage(Session session, Object messageData) throws JMSException {
        ObjectMessage om = session.createObjectMessage();
        om.setObject((Serializable) messageData);
        return om;
    }
    
    /**
     * Opens a connection and session for one message and releases both in finally, whether or not
     * the send succeeds.
     */
    private void sendJMSMessageToNewMessage(Object messageData) throws JMSException {
        Connection connection = null;
        Session session = null;
        try {
            connection = newMessageFactory.createConnection();
            // A non-transacted session means the send takes effect without a commit call.
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageProducer messageProducer = session.createProducer(newMessage);
            messageProducer.send(createJMSMessageForjmsNewMessage(session, messageData));
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (JMSException e) {
                    // A failure to close the session is only logged, so the connection below is
                    // still closed.
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Cannot close session", e);
                }
            }
            if (connection != null) {
                // An exception thrown while closing the connection propagates to the caller as a
                // JMSException.
                connection.close();
            }
        }
    }   
}
