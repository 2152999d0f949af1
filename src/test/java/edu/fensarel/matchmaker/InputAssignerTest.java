/*
 * Checks InputAssigner.matchings against a small test service whose inputs x and y are filled from
 * named individuals, counting individuals of a subclass. It also checks Combinator.combine over
 * fixed value lists and over per-key domains. The cases cover a full assignment, an input that
 * nothing fills, a key whose domain is empty, and an empty key list.
 */
package edu.fensarel.matchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Functions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.mindswap.owl.OWLKnowledgeBase;
import org.mindswap.owl.OWLValue;
import org.mindswap.owls.process.Input;
import org.mindswap.query.ValueMap;

public class InputAssignerTest {

    /**
     * JUnit creates a fresh instance per test, so each test gets its own knowledge base.
     */
    private final OWLKnowledgeBase kb = new OWLKnowledgeBase();
    private List<Input> inputs;

    /**
     * The service file is read again before every test; its inputs provide the x and y parameters.
     */
    @Before public void readService() {
        inputs = kb.readService(new File("src/test/resources/tiny-service.ttl").toURI())
            .getProcess().getInputs();
    }

    private OWLValue individual(String name) {
        // Individuals are looked up by fragment in the test namespace.
        return kb.getIndividual(URI.create("http://example.org/tiny#" + name));
    }

    @Test public void fillsEachInputWithEveryCompatibleIndividual() {
        // Inputs are indexed by URI fragment; uniqueIndex throws if two inputs share one.
        Map<String, Input> byName = Maps.uniqueIndex(inputs, i -> i.getURI().getFragment());
        Input x = byName.get("x"), y = byName.get("y");
        List<ValueMap<Input, OWLValue>> matchings = ImmutableList.copyOf(InputAssigner.matchings(
                kb, inputs, ImmutableList.of(individual("a1"), individual("b1"), individual("c1"))));
        // x has two candidates (a1 and b1) and y has one (c1), so 2 × 1 = 2 matchings.
        assertEquals(2, matchings.size());
        ImmutableSet.Builder<OWLValue> xs = ImmutableSet.builder();
        for (ValueMap<Input, OWLValue> matching : matchings) {
            assertEquals(individual("c1"), matching.getValue(y));
            xs.add(matching.getValue(x));
        }
        // b1 is of B, a subclass of A
        assertEquals(ImmutableSet.of(individual("a1"), individual("b1")), xs.build());
    }

    @Test public void anInputThatNothingFillsGivesNone() {
        // Without c1, y has no candidate, and the result is empty rather than a set of partial
        // assignments.
        assertTrue(Iterables.isEmpty(InputAssigner.matchings(
                kb, inputs, ImmutableList.of(individual("a1"), individual("b1")))));
    }

    @Test public void combinatorRules() {
        Iterable<Map<String, Integer>> all =
            Combinator.combine(ImmutableList.of("k1", "k2", "k3"), ImmutableList.of(1, 2));
        // Three keys, each with two possible values, give 2³ = 8 distinct maps.
        assertEquals(8, ImmutableSet.copyOf(all).size());
        
        Map<String, List<Integer>> domains =
            ImmutableMap.of("k1", ImmutableList.of(1, 2), "k2", ImmutableList.<Integer>of());
        // k2's domain is empty, so it is left out of every combination instead of removing all
        // combinations.
        for (Map<String, Integer> combination :
                Combinator.combine(ImmutableList.of("k1", "k2"), Functions.forMap(domains))) {
            assertFalse(combination.containsKey("k2"));
        }
        // Only k1 varies, over two values, so there are 2 combinations.
        assertEquals(2, Iterables.size(
                Combinator.combine(ImmutableList.of("k1", "k2"), Functions.forMap(domains))));
        
        // No keys gives an empty iterable, not one empty map.
        assertTrue(Iterables.isEmpty(
                Combinator.combine(ImmutableList.<String>of(), ImmutableList.of(1, 2))));
    }

}
