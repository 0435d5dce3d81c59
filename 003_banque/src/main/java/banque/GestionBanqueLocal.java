/*
 * Local business view of the bank session bean. Callers in the same application get the
 * container's proxy and reach the account, operation and user queries, account opening, user
 * creation and transfers through it. Arguments and results pass by reference, as local EJB calls
 * do.
 */
package banque;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionBanqueLocal {
    Collection getComptes();
    Collection getOperations();
    Collection getOpDeb(int unCpt);
    CompteBancaire getCpt( int unId);
    Collection getUtilisateur();
    Collection<CompteBancaire> getComptesCByU(int unIdU);
    Collection<CompteBancaire> getComptesEByU(int unIdU);
    Collection<OperationBancaire> getOpDebByC(int unIdC);
    Collection<OperationBancaire> getOpCredByC(int unIdC);

    void ouvrir(int unIdU,int unSolde);
    void epargner(int unIdU,int unSolde);

    void creerU(String unNom, String unPrenom, String unLogin, String unMdp, Boolean isB);

    void enregistrer(OperationBancaire uneOp);
    /**
     * Returns whether the debit side accepted the amount; when it returns false, nothing is
     * credited.
     */
    boolean transfert(int debiter,int crediter,int montant);
    Utilisateur getUbyLogin(String unLogin, String unMdp);

    Boolean isLoginExist(String unLogin);
    Collection<CompteBancaire> getComptesById(int unId);
    public Utilisateur getUparC(int unId);
    Utilisateur getUparId(int unId);
    void regOp(OperationBancaire op);

    void creerU(String unNom, String unPrenom, String unLogin, String unMdp, Boolean isB, String uneAdresse);
    void creerU(String unNom, String unPrenom, String unLogin, String unMdp, Boolean isB, String uneAdresse, String imgUrl);
}
