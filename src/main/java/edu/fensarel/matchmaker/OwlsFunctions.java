/*
 * Static factory for a Guava predicate that checks one input-to-value entry against the knowledge
 * base. The entry passes when the value is of the input's parameter type.
 */
package edu.fensarel.matchmaker;

import com.google.common.base.Predicate;

import java.util.Map;

import org.mindswap.owl.OWLKnowledgeBase;
import org.mindswap.owl.OWLValue;
import org.mindswap.owls.process.Input;

/**
 * Functions and predicates over OWL-S parameters and values.
 */
public class OwlsFunctions {

    /**
     * A private constructor, so the class only serves its static method and has no instances.
     */
    private OwlsFunctions() { }

    /**
     * True when the value is an individual that the knowledge base says is of the input's
     * parameter type; an individual of a subclass counts.
     */
    public static Predicate<Map.Entry<Input, OWLValue>> valueCompatibilityPredicate(
            final OWLKnowledgeBase kb) {
        return new Predicate<Map.Entry<Input, OWLValue>>() {
            @Override
            public boolean apply(Map.Entry<Input, OWLValue> entry) {
                // The knowledge base is queried on every apply, so the result reflects what it
                // holds at that moment.
                return kb.isType(entry.getValue(),
                        entry.getKey().getParamType().getURI());
            }
        };
    }

}
