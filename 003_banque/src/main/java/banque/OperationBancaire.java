/*
 * Persistent record of a single account movement, keyed by an id generated on persist. It stores
 * the account only by its number and the time with full precision. The debit or credit direction
 * is held as a number, so readers filter on idCompte and sensOp to list one account's debits or
 * credits.
 */
package banque;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Une opération sur un compte : sensOp vaut 0 pour un débit, 1 pour un crédit.
 * Serializable, car OperationClient l'envoie dans un message JMS.
 */
@Entity
public class OperationBancaire implements Serializable {
    @Id
    @GeneratedValue
    private int id;
    /**
     * The account is a plain int, not a mapped relation, so saving an operation never loads or
     * checks the CompteBancaire it names.
     */
    private int idCompte;
    private String descOp;
    private String typeOp;
    private int montant;
    /**
     * TIMESTAMP keeps the time of day as well as the date, which lets operations on the same day
     * be told apart.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateOp;
    private int sensOp;

    public int getIdCompte() {
        return idCompte;
    }

    public void setIdCompte(int idCompte) {
        this.idCompte = idCompte;
    }

    public String getDescOp() {
        return descOp;
    }

    public void setDescOp(String descOp) {
        this.descOp = descOp;
    }

    public String getTypeOp() {
        return typeOp;
    }

    public void setTypeOp(String typeOp) {
        this.typeOp = typeOp;
    }

    public int getMontant() {
        return montant;
    }

    public void setMontant(int montant) {
        this.montant = montant;
    }

    public Date getDateOp() {
        return dateOp;
    }

    public void setDateOp(Date dateOp) {
        this.dateOp = dateOp;
    }

    public int getSensOp() {
        return sensOp;
    }

    public void setSensOp(int sensOp) {
        this.sensOp = sensOp;
    }
}
