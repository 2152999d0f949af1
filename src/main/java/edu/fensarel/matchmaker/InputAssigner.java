/*
 * Enumerates every assignment of available OWL values to a list of process inputs in which each
 * input gets a value that a knowledge-base compatibility predicate accepts. For each input it
 * first computes the compatible subset of the data, and it returns no assignments at once when
 * some input has none. Otherwise it hands the per-input domains to Combinator, and each map
 * Combinator produces is converted lazily into a ValueMap.
 */
package edu.fensarel.matchmaker;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.mindswap.owl.OWLKnowledgeBase;
import org.mindswap.owl.OWLValue;
import org.mindswap.owls.process.Input;
import org.mindswap.query.ValueMap;

public class InputAssigner {
    

    private InputAssigner() { }
    
    
    public static Iterable<ValueMap<Input, OWLValue>> matchings(
            OWLKnowledgeBase kb, 
            List<Input> inputsToBeFilled,
            List<OWLValue> availableData) {
        
        // to prune down the possible number of matchings
        // we prune away unfillable associations
        final Predicate<Map.Entry<Input, OWLValue>> compatibilityPredicate =
            OwlsFunctions.valueCompatibilityPredicate(kb);
        
        
        // pruned domain
        Map<Input, List<OWLValue>> compatibleDomainPerInput =
                                                Maps.newHashMap();
        
        // Each input's domain is copied into an immutable list right away, so the predicate runs
        // once per input-value pair here rather than again on every pass over the result.
        for (final Input input : inputsToBeFilled) {
            List<OWLValue> compatibleValues = ImmutableList.copyOf(
                    Iterables.filter(availableData, new Predicate<OWLValue>() {
                        @Override
                        public boolean apply(OWLValue value) {
                            return compatibilityPredicate
                                .apply(Maps.immutableEntry(input, value));
                        }
                    })
            );
            
            
            if (compatibleValues.isEmpty()) {
                /* if one of the domains is empty, it is impossible
                 * to complete all inputs */
                return Collections.emptySet();
            } else {
                compatibleDomainPerInput.put(input, compatibleValues);
            }
        }
        
        
        // By this point every input has a domain in the map, so Functions.forMap never meets a
        // missing key. Inputs must be distinct, because Combinator keys an ImmutableMap by them.
        // Domains of sizes 3 and 2 give 6 assignments, and an empty input list gives none.
        Iterable<Map<Input,OWLValue>> combined = Combinator.combine(inputsToBeFilled,
                Functions.forMap(compatibleDomainPerInput));
        
        // transform is lazy: a new ValueMap is built each time a combination is reached, so
        // iterating twice builds the maps twice.
        return Iterables.transform(combined,
                new Function<Map<Input,OWLValue>, ValueMap<Input, OWLValue>>() {

                    @Override
                    public ValueMap<Input, OWLValue> apply(
                            Map<Input, OWLValue> associations) {
                        
                        ValueMap<Input, OWLValue> result = new ValueMap<Input, OWLValue>();
                        for (Map.Entry<Input, OWLValue> entry : associations.entrySet()) {
                            result.setValue(entry.getKey(), entry.getValue());
                        }
                        
                        return result;
                    }
                    
                });
    }

}
