/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.process;

import java.util.List;

import org.mindswap.owls.generic.expression.Expression;

public class Result {

    private final List<Expression> effects;

    public Result(List<Expression> effects) {
        this.effects = effects;
    }

    public List<Expression> getEffects() {
        return effects;
    }
}
