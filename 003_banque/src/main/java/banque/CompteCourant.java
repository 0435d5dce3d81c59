/*
 * Persistent current-account kind of CompteBancaire, with no added state.
 */
package banque;

import javax.persistence.Entity;

@Entity
public class CompteCourant extends CompteBancaire {
}
