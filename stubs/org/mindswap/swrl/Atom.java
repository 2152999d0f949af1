/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.swrl;

import org.mindswap.owl.OWLEntity;

/** A SWRL atom; an atom of a kind without a class of its own here is a plain Atom. */
public class Atom {

    /** The class or property that the atom tests, null for a plain Atom. */
    protected final OWLEntity predicate;

    public Atom(OWLEntity predicate) {
        this.predicate = predicate;
    }
}
