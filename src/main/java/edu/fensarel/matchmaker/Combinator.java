/*
 * Enumerates, lazily, every way of picking one value for each key, producing a fresh map at each
 * step. The overload that takes a list of values gives every key that same list and delegates to
 * the function overload. The function overload first drops keys whose value lists are empty. It
 * then returns an Iterable whose iterators work like an odometer: there is one cursor per key, and
 * the first key's cursor advances fastest, carrying into the next key's cursor when it runs past
 * the end of its list. Each call to iterator() starts its own cursors, so the result can be
 * iterated more than once.
 */
package edu.fensarel.matchmaker;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Combinator<K, V> {
    
    
    public static <K, V> Iterable<Map<K, V>> combine(
            List<K> keys, List<V> values) {
        
        // Both lists are copied, so later changes to the caller's lists do not affect iteration.
        // ImmutableList.copyOf rejects null elements.
        return combine(ImmutableList.copyOf(keys),
                Functions.constant(ImmutableList.copyOf(values)));
    }
    

    /**
     * Combines something like:
     * 
     * { K1 -> [V1a, V1b, ...],
     *   K2 -> [V2a, V2b, ...],
     *   K3 -> [V3a, V3b, ...],
     *   ....
     * }
     * 
     * Into:
     * {K1 -> V1a, K2 -> V2a, K3 -> V3a, ...}
     * {K1 -> V1a, K2 -> V2a, K3 -> V3b, ...}
     * {K1 -> V1a, K2 -> V2b, K3 -> V3a, ...}
     * {K1 -> V1a, K2 -> V2b, K3 -> V3b, ...}
     * {K1 -> V1b, K2 -> V2a, K3 -> V3a, ...}
     * ...
     * 
     * The order is undefined
     * 
     * @return all possible key-value combinations
     */
    public static <K, V>
    Iterable<Map<K, V>> combine(List<K> keys,
            Function<? super K, ? extends List<? extends V>> valuesPerKey) {
        
        // strip out K that have no V
        ImmutableMap.Builder<K, List<? extends V>> mapBuilder = ImmutableMap.builder();
        for (K key : keys) {
            // valuesPerKey must return a non-null list for every key. A key whose list is empty is
            // left out, so it appears in no combination instead of preventing all of them.
            List<? extends V> v = valuesPerKey.apply(key);
            if (!v.isEmpty()) {
                mapBuilder.put(key, v); 
            }
        }
        // ImmutableMap.Builder.build() rejects duplicate keys, so the keys must be distinct. The
        // map keeps insertion order, which gives each key the same cursor position in both loops
        // of computeNext.
        final ImmutableMap<K, List<? extends V>> map = mapBuilder.build();
        
        return new Iterable<Map<K, V>>() {

            @Override public Iterator<Map<K, V>> iterator() {
                return new AbstractIterator<Map<K,V>>() {
                    // Starting the first cursor at -1 makes the first increment land on all zeros,
                    // which is the first value of every key. The guard avoids indexing an empty
                    // array when no key is left.
                    final int[] valueCursorPerKey = new int[map.size()];
                    { if (!map.isEmpty()) valueCursorPerKey[0] = -1; }
                    
                    @Override
                    protected Map<K, V> computeNext() {
                        
                        // find the position to increment at this iteration
                        int cursorToIncrement = -1;
                        int pos = 0;
                        for (Map.Entry<K, List<? extends V>> entry :
                                map.entrySet()) {
                            List<? extends V> values = entry.getValue();
                            // The cursor at pos is incremented; if it is still inside its list,
                            // iteration stops, otherwise it resets to zero and carries into the
                            // next key. With list sizes 2 and 3 the cursors run [0,0], [1,0],
                            // [0,1], [1,1], [0,2], [1,2], giving six maps.
                            valueCursorPerKey[pos]++;
                            if (valueCursorPerKey[pos] < values.size()) {
                                cursorToIncrement = pos;
                                break;
                            } else {
                                // carry
                                valueCursorPerKey[pos] = 0;
                            }
                            pos++;
                        }
                        
                        // No position accepted the increment: either every cursor wrapped, as
                        // after [1,2] in the example, or there are no keys at all. So an empty map
                        // yields no combination, not a single empty one.
                        if (cursorToIncrement == -1) {
                            return endOfData();
                        }
                                
                        // compute
                        Map<K, V> combination =
                            Maps.newHashMapWithExpectedSize(map.size());
                        
                        // pos is reset so the cursors are read in the same entry order in which
                        // they were advanced.
                        pos = 0; 
                        for (Map.Entry<K, List<? extends V>> entry :
                            map.entrySet()) {
                            K key = entry.getKey();
                            List<? extends V> values = entry.getValue();
                            int valueCursor = valueCursorPerKey[pos++];
                            V current = values.get(valueCursor);
                            combination.put(key, current);
                        }
                        
                        // Each call builds a new HashMap, so a caller may keep or change a
                        // combination without affecting later ones.
                        return combination;
                    }
                };
                
            }
            
        };
    }
    
}
