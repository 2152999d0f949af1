/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.swrl;

import org.mindswap.owl.OWLEntity;

public class DataPropertyAtom extends Atom {

    public DataPropertyAtom(OWLEntity propertyPredicate) {
        super(propertyPredicate);
    }

    public OWLEntity getPropertyPredicate() {
        return predicate;
    }
}
