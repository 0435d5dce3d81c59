/*
 * Stateless session bean that does the bank's JPA work through one container-injected
 * EntityManager. JPQL queries list accounts, operations and users, the creation methods build and
 * persist new accounts and users, and transfert moves an amount between two loaded accounts. Each
 * public method runs in its own container transaction by default. Entities found or persisted
 * inside a method stay managed until it returns, so changes made through their setters are written
 * at commit without an explicit merge.
 */
package banque;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class GestionBanqueBean implements GestionBanqueLocal{
/**
 * Injected by the container; the bean keeps no per-client state, so any pooled instance can serve
 * any call.
 */
@PersistenceContext
private EntityManager manager;
//  Collection /////////////////////////////////////////////////////////////////
    public Collection getComptes(){
         Query query = manager.createQuery("SELECT c from CompteBancaire c");
         // getResultList returns a raw List; the cast only changes the static type, and the method
         // hands it back as a raw Collection.
         Collection< CompteBancaire> result= (Collection< CompteBancaire>)query.getResultList();
         return result;
     }

  public Collection getOperations(){
        Query query = manager.createQuery("SELECT o from OperationBancaire o");
        Collection<OperationBancaire> result = (Collection<OperationBancaire>) query.getResultList();
        return result;
     }

    public Collection getOpDeb(int unCpt){
         // Uses a bound named parameter; for a given account, sensOp 0 selects the same rows as
         // getOpDebByC.
         Query query = manager.createQuery("SELECT oc from OperationBancaire oc where oc.idCompte = :unCpt and oc.sensOp = 0");
         query.setParameter("unCpt", unCpt);
         Collection<OperationBancaire> result = (Collection<OperationBancaire>) query.getResultList();
         return result;
         }

     public CompteBancaire getCpt(int unId){
         // find returns null when no account has that key.
         return manager.find(CompteBancaire.class, unId);
         }

     public Collection getUtilisateur(){
         Query query = manager.createQuery("SELECT u from Utilisateur u");
         Collection<Utilisateur> result  = (Collection<Utilisateur>)query.getResultList();
         return result;
         }

    public Collection<CompteBancaire> getComptesCByU(int unIdU){
         // The user must exist, since find returns null for an unknown id and the loop then calls
         // getSesComptes on null.
         Utilisateur user= manager.find(Utilisateur.class, unIdU);
         Collection<CompteBancaire> result= new ArrayList<CompteBancaire>();
         // Keeps accounts whose runtime class text contains "Courant"; for example, a
         // CompteCourant prints as "class banque.CompteCourant".
         for(CompteBancaire c: user.getSesComptes())
           if(c.getClass().toString().contains("Courant"))
               result.add(c);

        return result;
        }

    public Collection<CompteBancaire> getComptesEByU(int unIdU){
         Utilisateur user= manager.find(Utilisateur.class, unIdU);
         Collection<CompteBancaire> result= new ArrayList<CompteBancaire>();
         // Same filter as getComptesCByU but with "Epargne", so an account whose class name
         // contains neither word appears in neither list.
         for(CompteBancaire c: user.getSesComptes())
           if(c.getClass().toString().contains("Epargne"))
               result.add(c);
        return result;
        }
    public Collection<OperationBancaire> getOpDebByC(int unIdC){
        // The int id is joined into the query text; sensOp 0 here and 1 in getOpCredByC split an
        // account's operations into two sets.
        Query query = manager.createQuery("SELECT o from OperationBancaire o where idCompte ="+unIdC+" and sensOp=0");
        Collection<OperationBancaire> result = (Collection<OperationBancaire>) query.getResultList();
        return result;
    }
    public Collection<OperationBancaire> getOpCredByC(int unIdC){
        Query query = manager.createQuery("SELECT o from OperationBancaire o where idCompte ="+unIdC+" and sensOp=1");
        Collection<OperationBancaire> result = (Collection<OperationBancaire>) query.getResultList();
        return result;
    }
//COmpte///////////////////////////////////////////////////////////////////////
    public void ouvrir(int unIdU,int unSolde){
        // Both directions of the link are set, the account pointing to its user and the user's
        // collection holding the account, so the in-memory graph matches what is stored.
        Utilisateur user= manager.find(Utilisateur.class, unIdU);
        CompteBancaire compte= new CompteCourant();
        compte.setUtilisateur(user);
        compte.setSolde(unSolde);
        user.addCompte(compte);
        // Only the new account is persisted; the user is already managed in this transaction.
        manager.persist(compte);
        }

    public void epargner(int unIdU,int unSolde){
        Utilisateur user= manager.find(Utilisateur.class, unIdU);
        // Same steps as ouvrir; only the concrete account subclass differs.
        CompteBancaire compte= new CompteEpargne();
        compte.setUtilisateur(user);
        compte.setSolde(unSolde);
        user.addCompte(compte);
        manager.persist(compte);
        }

    public void creerU(String unNom, String unPrenom, String unLogin, String unMdp,Boolean isB) {
        Utilisateur user = new Utilisateur();
        user.setNom(unNom);
        user.setPrenom(unPrenom);
        user.setLogin(unLogin);
        user.setMdp(unMdp);
        // isB is unboxed, so it must be non-null; when it is false, the banker flag keeps whatever
        // value a new Utilisateur starts with.
        if(isB) user.setIsBanquier(true);
        manager.persist(user);
    }
     public void creerU(String unNom, String unPrenom, String unLogin, String unMdp,Boolean isB, String uneAdresse) {
        Utilisateur user = new Utilisateur();
        user.setNom(unNom);
        user.setPrenom(unPrenom);
        user.setLogin(unLogin);
        user.setMdp(unMdp);
        if(isB) user.setIsBanquier(true);
        user.setMonAdresse(uneAdresse);
        manager.persist(user);
    }
    public void creerU(String unNom, String unPrenom, String unLogin, String unMdp,Boolean isB, String uneAdresse, String imgUrl) {
        Utilisateur user = new Utilisateur();
        user.setNom(unNom);
        user.setPrenom(unPrenom);
        user.setLogin(unLogin);
        user.setMdp(unMdp);
        if(isB) user.setIsBanquier(true);
        user.setMonAdresse(uneAdresse);
        user.setPhotoId(imgUrl);
        manager.persist(user);
    }


    public void enregistrer(OperationBancaire uneOp){
        manager.persist(uneOp);

        }

    public boolean transfert(int debiter,int crediter,int montant){
        CompteBancaire cb_debiter= manager.find(CompteBancaire.class, debiter);
        CompteBancaire cb_crediter= manager.find(CompteBancaire.class, crediter);
        // The credit happens only when retrait returns a positive value. Both accounts are
        // managed, so their changed balances are written when the transaction commits. A false
        // result leaves the credited account untouched.
        if(cb_debiter.retrait(montant) > 0){
            cb_crediter.depot(montant);
            return true;
        }else
            return false;
    }

    public Utilisateur getUbyLogin(String unLogin, String unMdp) {
        try{
            // Login and mdp must both match. When nothing matches, the result is null instead of
            // an exception.
            Query query = manager.createQuery("SELECT u from Utilisateur u where u.login = :login and u.mdp = :mdp");
            query.setParameter("login", unLogin);
            query.setParameter("mdp", unMdp);
            return (Utilisateur) query.getSingleResult();
        }
        catch ( NoResultException ne ){
            return null;
        }
    }

    public Boolean isLoginExist(String unLogin){
        try{
            Query query = manager.createQuery("SELECT u from Utilisateur u where u.login = :login" );
            query.setParameter("login", unLogin);
            // Existence depends only on whether the list is empty, so two users sharing a login
            // still give true.
            if(query.getResultList().isEmpty())
                return false;
            else
                return true;
        }
        catch ( NoResultException ne ){
            return false;
        }
    }

    public Collection<CompteBancaire> getComptesById(int unId) {
      Utilisateur user= manager.find(Utilisateur.class,unId);  
      Collection<CompteBancaire> result = user.getSesComptes();
      // touch the collection so it is loaded before leaving the transaction
      result.size();
      return result;
    }

    public Utilisateur getUparC(int unId) {
      // Takes an account id, not a user id, and returns that account's owner.
      CompteBancaire cb= manager.find(CompteBancaire.class, unId);
      return cb.getUtilisateur();
    }

    public Utilisateur getUparId(int unId) {
      return manager.find(Utilisateur.class, unId);
    }

    public void regOp(OperationBancaire op) {

        manager.persist(op);
    }


}
