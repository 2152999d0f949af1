package edu.fensarel.matchmaker;

import com.google.common.base.Predicate;

import java.net.URI;
import java.util.Set;

/**
 * Decides which instances can be inputs under a given subsumption relation.
 */
public interface InputMatcher {
    
    /**
     * @return a predicate that accepts those instances in
     * {@code availableInstances} which are acceptable as inputs
     */
    Predicate<URI> acceptableInputsFilter(Subsumption<URI> subsumption, Set<URI> availableInstances);
    
}
