/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.swrl;

import org.mindswap.owl.OWLEntity;

public class ClassAtom extends Atom {

    public ClassAtom(OWLEntity classPredicate) {
        super(classPredicate);
    }

    public OWLEntity getClassPredicate() {
        return predicate;
    }
}
