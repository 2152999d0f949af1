/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.process;

import org.mindswap.owls.generic.expression.Expression;
import org.mindswap.swrl.AtomList;

/** A precondition of a process. */
public class Condition extends Expression {

    public Condition(AtomList body) {
        super(body);
    }
}
