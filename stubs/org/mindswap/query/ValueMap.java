/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.query;

import com.google.common.collect.Maps;

import java.util.Map;

/** A map from variables (such as inputs) to their values. */
public class ValueMap<K, V> {

    private final Map<K, V> values = Maps.newLinkedHashMap();

    public void setValue(K key, V value) {
        values.put(key, value);
    }

    public V getValue(K key) {
        return values.get(key);
    }

    @Override public boolean equals(Object o) {
        return o instanceof ValueMap<?, ?> && values.equals(((ValueMap<?, ?>) o).values);
    }

    @Override public int hashCode() {
        return values.hashCode();
    }

    @Override public String toString() {
        return values.toString();
    }
}
