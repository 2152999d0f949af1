/*
 * Wraps an immutable map from terms to weights, the form DocumentManager produces and Similarity
 * compares.
 */
package edu.fensarel.matchmaker.similarity;

import com.google.common.base.Functions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Set;

/**
 * An immutable map from terms to their weights.
 */
public class TermWeights<T> {

    private final ImmutableMap<T, Double> weights;

    public TermWeights(ImmutableMap<T, Double> weights) {
        // Stored as given without copying, which is sound because ImmutableMap cannot change.
        this.weights = weights;
    }

    /** Each term weighs 1. */
    public static <T> TermWeights<T> equallyWeighted(Set<T> terms) {
        // Maps.asMap is a live view of the set, and copyOf takes a snapshot: {x, y} becomes
        // {x=1.0, y=1.0}.
        return new TermWeights<T>(ImmutableMap.copyOf(Maps.asMap(terms, Functions.constant(1.0))));
    }

    public ImmutableMap<T, Double> asMap() {
        return weights;
    }

    @Override
    public String toString() {
        return weights.toString();
    }

}
