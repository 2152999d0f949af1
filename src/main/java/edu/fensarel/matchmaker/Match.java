/*
 * Pairs one registered service descriptor with the values decorators attached to it, keyed by
 * Decoration. Values are held in insertion order, so toString prints them in the order the
 * decorators added them.
 */
package edu.fensarel.matchmaker;

import com.google.common.collect.Maps;

import edu.fensarel.matchmaker.MatchDecorator.Decoration;

import java.util.Map;

/**
 * A registered service found for a query, with the values that decorators attached to it.
 */
public class Match {

    private final ServiceDescriptor service;
    /**
     * Putting a key again replaces its value but keeps its first position.
     */
    private final Map<Decoration<?>, Object> decorations = Maps.newLinkedHashMap();

    public Match(ServiceDescriptor service) {
        this.service = service;
    }

    public ServiceDescriptor getService() {
        return service;
    }

    /** @return the value, or null where the match has none for this key */
    @SuppressWarnings("unchecked")
    public <V> V getDecoration(Decoration<V> key) {
        // The unchecked cast holds because putDecoration ties each key's type parameter to the
        // type of its value.
        return (V) decorations.get(key);
    }

    public <V> void putDecoration(Decoration<V> key, V value) {
        decorations.put(key, value);
    }

    @Override
    public String toString() {
        return service.getURI() + " " + decorations;
    }

}
