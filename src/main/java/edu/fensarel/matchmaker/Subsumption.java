/*
 * Exposes a subsumes relation and a subsumedBy relation over E; equality and hashing use only
 * subsumes().
 */
package edu.fensarel.matchmaker;

public abstract class Subsumption<E> {

    public abstract Relation<E> subsumes();
    
    public abstract Relation<E> subsumedBy();

    @Override
    public int hashCode() { return subsumes().hashCode(); }
    
    @Override
    public boolean equals(Object that) {
        if (!(that instanceof Subsumption<?>)) return false;
        return this.subsumes().equals(((Subsumption<?>) that).subsumes());
    }
    
}
