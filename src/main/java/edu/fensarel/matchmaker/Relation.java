/*
 * Abstract yes-or-no test on an ordered pair, implemented by anonymous subclasses, for example the
 * subclass checks.
 */
package edu.fensarel.matchmaker;

/**
 * A binary relation.
 * Elements of the domain can be arbitrary objects.
 */
public abstract class Relation<E> {

    public abstract boolean isRelated(E a, E b);

}
