package banque;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Un compte bancaire et son solde ; CompteCourant et CompteEpargne en sont les deux sortes.
 */
@Entity
public class CompteBancaire {
    @Id
    @GeneratedValue
    private int id;
    private int solde;
    @ManyToOne
    private Utilisateur utilisateur;

    public int getId() {
        return id;
    }

    public int getSolde() {
        return solde;
    }

    public void setSolde(int solde) {
        this.solde = solde;
    }

    public Utilisateur getUtilisateur() {
        return utilisateur;
    }

    public void setUtilisateur(Utilisateur utilisateur) {
        this.utilisateur = utilisateur;
    }

    /**
     * retire le montant si le solde le couvre.
     * @return le montant retiré, 0 si rien n'est retiré
     */
    public int retrait(int montant) {
        if (montant <= 0 || montant > solde)
            return 0;
        solde -= montant;
        return montant;
    }

    public void depot(int montant) {
        solde += montant;
    }
}
