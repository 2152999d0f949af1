package edu.fensarel.matchmaker;

/**
 * A mutable binary relation.
 * Elements of the domain can be arbitrary objects.
 */
public abstract class MutableRelation<E> extends Relation<E> {

    /**
     * Argument order matters: the superclass comes first, then its specialisation.
     */
    public abstract void add(E superClass, E specializationClass);
    
}
