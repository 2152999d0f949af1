/*
 * Unit checks for Preference on integers, where lower is better. They cover natural order and its
 * reverse, lift on sets including empty ones, and consensus of two per-element preferences on
 * lists.
 */
package edu.fensarel.matchmaker.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class PreferenceTest {

    /**
     * Natural order over Integer, where the lower value counts as better.
     */
    private final Preference<Integer> natural = Preference.<Integer>natural();

    @Test public void naturalPrefersTheLowerAndReverseTheHigher() {
        assertTrue(natural.equalOrBetter(1, 2));
        assertFalse(natural.equalOrBetter(2, 1));
        // Equal values pass both ways, so the order is reflexive.
        assertTrue(natural.equalOrBetter(2, 2));
        assertTrue(natural.reverse().equalOrBetter(2, 1));
        assertFalse(natural.reverse().equalOrBetter(1, 2));
    }

    @Test public void liftComparesSetsBothWays() {
        Preference<Set<Integer>> sets = natural.lift();
        // Every element of {1} is at most some element of {1,2}, and both 1 and 2 have 1 at or
        // below them.
        assertTrue(sets.equalOrBetter(ImmutableSet.of(1), ImmutableSet.of(1, 2)));
        // 2 is better than nothing in {1}
        assertFalse(sets.equalOrBetter(ImmutableSet.of(1, 2), ImmutableSet.of(1)));
        // 3 has nothing in {2} that is better than it
        assertFalse(sets.equalOrBetter(ImmutableSet.of(2), ImmutableSet.of(1, 3)));
        // Both loops are vacuous for two empty sets, so this passes.
        assertTrue(sets.equalOrBetter(ImmutableSet.<Integer>of(), ImmutableSet.<Integer>of()));
        // 1 has nothing in the empty set at or below it, so the second loop fails.
        assertFalse(sets.equalOrBetter(ImmutableSet.<Integer>of(), ImmutableSet.of(1)));
        // 1 has nothing in the empty set to be at most, so the first loop fails.
        assertFalse(sets.equalOrBetter(ImmutableSet.of(1), ImmutableSet.<Integer>of()));
    }

    @Test public void consensusNeedsBoth() {
        Preference<List<Integer>> both = Preference.consensus(
                natural.onResultOf(element(0)), natural.onResultOf(element(1)));
        // 1 ≤ 2 on the first element and 1 ≤ 1 on the second, so both component preferences agree.
        assertTrue(both.equalOrBetter(ImmutableList.of(1, 1), ImmutableList.of(2, 1)));
        // Each list wins on one element only, so consensus fails in this direction and in the
        // next.
        assertFalse(both.equalOrBetter(ImmutableList.of(1, 2), ImmutableList.of(2, 1)));
        assertFalse(both.equalOrBetter(ImmutableList.of(2, 1), ImmutableList.of(1, 2)));
    }

    /**
     * Reads the list element at a fixed index; a shorter list throws IndexOutOfBoundsException.
     */
    private static Function<List<Integer>, Integer> element(final int index) {
        return new Function<List<Integer>, Integer>() {
            @Override public Integer apply(List<Integer> list) { return list.get(index); }
        };
    }

}
