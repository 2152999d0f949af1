/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.generic.expression;

import org.mindswap.swrl.AtomList;

/** A SWRL expression: a conjunction of atoms. */
public class Expression {

    private final AtomList body;

    public Expression(AtomList body) {
        this.body = body;
    }

    public AtomList getBody() {
        return body;
    }
}
