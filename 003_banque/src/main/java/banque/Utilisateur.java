/*
 * Persistent bank user, either client or banker, holding credentials, contact data and the
 * accounts owned. The id is generated on persist. sesComptes is the inverse side of
 * CompteBancaire.utilisateur, so the account's own field is what stores the link. addCompte only
 * changes the in-memory collection.
 */
package banque;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * Un utilisateur de la banque, client ou banquier, et ses comptes.
 */
@Entity
public class Utilisateur {
    @Id
    @GeneratedValue
    private int id;
    private String nom;
    private String prenom;
    private String login;
    /**
     * mdp can be set but has no getter here.
     */
    private String mdp;
    private String monAdresse;
    private String photoId;
    private boolean isBanquier;
    @OneToMany(mappedBy = "utilisateur")
    private Collection<CompteBancaire> sesComptes = new ArrayList<CompteBancaire>();

    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMdp(String mdp) {
        this.mdp = mdp;
    }

    public String getMonAdresse() {
        return monAdresse;
    }

    public void setMonAdresse(String monAdresse) {
        this.monAdresse = monAdresse;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /**
     * The accessor name follows the boolean bean pattern "is" plus the field name, so the bean
     * property is "isBanquier".
     */
    public boolean isIsBanquier() {
        return isBanquier;
    }

    public void setIsBanquier(boolean isBanquier) {
        this.isBanquier = isBanquier;
    }

    public Collection<CompteBancaire> getSesComptes() {
        return sesComptes;
    }

    /**
     * This does not set the account's utilisateur. For the ownership to be saved, the caller must
     * also call setUtilisateur on the account.
     */
    public void addCompte(CompteBancaire compte) {
        sesComptes.add(compte);
    }
}
