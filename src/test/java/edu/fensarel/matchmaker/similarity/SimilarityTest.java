/*
 * Checks the similarity chain end to end: a DocumentManager holds tokenized documents by URI and
 * turns any term multiset into TermWeights against them, and a Similarity scores two such weight
 * vectors. The expected numbers fit tf × ln(N/df) weights, with zero for terms that no document
 * holds.
 */
package edu.fensarel.matchmaker.similarity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimilarityTest {

    /**
     * With those weights the query {a, c} scores roughly 0.92 against doc2, which shares both
     * terms, 0.48 against doc5 (c only) and 0.09 against doc1 (the common a only).
     */
    @Test public void ranksTheDocumentsOfSimilaritiesTest() {
        String[][] documents = {
            {"a", "a", "a", "b"}, {"a", "a", "a", "c"}, {"a", "a", "a", "d"},
            {"a", "a", "a", "e"}, {"f", "c"}};
        DocumentManager dm = new DocumentManager();
        for (int i = 0; i < documents.length; i++) {
            dm.addDocument(URI.create("doc" + (i + 1)), Arrays.asList(documents[i]));
        }
        TermWeights<String> query = dm.weights(ImmutableMultiset.of("a", "c"));
        List<Double> scores = Lists.newArrayList();
        for (URI doc : dm.documents()) {
            scores.add(Similarity.COSINE.similarity(query, dm.weights(dm.documentTerms(doc))));
        }
        assertEquals("[doc1, doc2, doc3, doc4, doc5]", dm.documents().toString());
        assertTrue(scores.get(1) > scores.get(4));
        assertTrue(scores.get(4) > scores.get(0));
        // Doc1, doc3 and doc4 differ only by one term that appears in a single document, so their
        // scores match to rounding.
        assertEquals(scores.get(0), scores.get(2), 1e-12);
        assertEquals(scores.get(0), scores.get(3), 1e-12);
    }

    @Test public void documentsAndWeights() {
        DocumentManager dm = new DocumentManager();
        // With no documents a term still weighs 0.0 rather than failing on N = 0.
        assertEquals(0.0, dm.weights(ImmutableMultiset.of("z")).asMap().get("z"), 0);
        dm.addDocument(URI.create("doc1"), Arrays.asList("a", "b"));
        dm.addDocument(URI.create("doc2"), Arrays.asList("a"));
        // Adding doc1 again replaces its terms and does not list it twice.
        dm.addDocument(URI.create("doc1"), Arrays.asList("a", "c"));
        assertEquals("[doc1, doc2]", dm.documents().toString());
        assertEquals(ImmutableMultiset.of("a", "c"), dm.documentTerms(URI.create("doc1")));
        // An unknown URI gives an empty multiset, not null; the next check also relies on asMap()
        // keeping the query's order a, c, z.
        assertTrue(dm.documentTerms(URI.create("never")).isEmpty());
        // a: in every document; c, twice, in one of two; z: in none
        assertEquals(ImmutableList.of(0.0, 2 * Math.log(2), 0.0), ImmutableList.copyOf(
                dm.weights(ImmutableMultiset.of("a", "c", "c", "z")).asMap().values()));
    }

    /**
     * The sets share y and z out of four terms, so 2 / 4 = 0.5.
     */
    @Test public void jaccardOfEquallyWeightedSetsIsIntersectionOverUnion() {
        assertEquals(0.5, Similarity.JACCARD.similarity(
                TermWeights.equallyWeighted(ImmutableSet.of("x", "y", "z")),
                TermWeights.equallyWeighted(ImmutableSet.of("y", "z", "w"))), 1e-12);
    }

    /**
     * Both pairs have zero length, and every Similarity must return 0.0 for them rather than NaN
     * from 0 / 0.
     */
    @Test public void emptyOrZeroVectorsScoreZero() {
        TermWeights<String> empty = TermWeights.equallyWeighted(ImmutableSet.<String>of());
        TermWeights<String> zero = new DocumentManager().weights(ImmutableMultiset.of("x"));
        for (Similarity similarity : Similarity.values()) {
            assertEquals(0.0, similarity.similarity(empty, empty), 0);
            assertEquals(0.0, similarity.similarity(zero, zero), 0);
        }
    }

    /**
     * The hyphen splits "Hotel-rooms", "!" is dropped, "the" and "of" are removed, and plurals are
     * stemmed, while "2" survives.
     */
    @Test public void textChainDropsStopwordsAndStems() {
        assertEquals(ImmutableList.of("book", "hotel", "room", "2"),
                TextUtils.stem(TextUtils.filterStopwords(TextUtils.toLowerCase(
                        TextUtils.tokenize("Books the Hotel-rooms of 2!")))));
    }

}
