package edu.fensarel.matchmaker;

import java.net.URI;
import java.util.Set;

/**
 * Decides which output types satisfy a restriction. The subsumption passed in decides
 * satisfaction, and the returned URI set is tested for membership.
 */
public interface OutputMatcher {

    /**
     * Determines which outputs (in the knowledge base) satisfy
     * a given output.
     * <p>
     * Clients can determine if a particular predicate
     * satisfies an output by checking if it is in the returned
     * set (or using some equivalence relation on URIs).
     * 
     * @param sat the subsumption used to decide which predicates
     * can satisfy a given predicate.
     * @param restriction The output for which to generate the set
     * of predicates that can be considered to be satisfied by it.
     * 
     * @return a set of type URIs which can be considered as satisfying
     * the given predicate
     */
    Set<URI> acceptableOutputs(Subsumption<URI> sat, URI restriction);
    
    
}
