/*
 * Holds term multisets by URI and weights a given multiset of terms by TF-IDF against all
 * documents held. Weights are not cached: each call scans every document, so adding documents
 * changes the weights returned later.
 */
package edu.fensarel.matchmaker.similarity;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;

import java.io.Serializable;
import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A collection of documents, each a multiset of terms, that weights terms by TF-IDF against the
 * documents it holds.
 */
public class DocumentManager implements Serializable {

    private static final long serialVersionUID = 0L;

    /** In the order added; adding a URI again replaces its terms but keeps its place. */
    private final Map<URI, ImmutableMultiset<String>> documents = Maps.newLinkedHashMap();

    public void addDocument(URI uri, Iterable<String> terms) {
        // The terms are copied into an immutable multiset, so repeated terms keep their counts.
        documents.put(uri, ImmutableMultiset.copyOf(terms));
    }

    public Set<URI> documents() {
        // A read-only live view, so it shows documents added after the call.
        return Collections.unmodifiableSet(documents.keySet());
    }

    /** @return the document's terms, empty for a URI never added */
    public Multiset<String> documentTerms(URI uri) {
        Multiset<String> terms = documents.get(uri);
        return terms == null ? ImmutableMultiset.<String>of() : terms;
    }

    /**
     * Each term weighs its count times log(documents held / documents holding it). A term that no
     * document holds cannot tell documents apart, so it weighs 0.
     */
    public TermWeights<String> weights(Multiset<String> terms) {
        ImmutableMap.Builder<String, Double> weights = ImmutableMap.builder();
        for (Multiset.Entry<String> entry : terms.entrySet()) {
            int holding = 0;
            // Each distinct term scans every document, so the cost is distinct terms times
            // documents held.
            for (Multiset<String> document : documents.values()) {
                if (document.contains(entry.getElement())) holding++;
            }
            // With 4 documents, a term held by 2 and counted 3 times weighs 3·ln 2 ≈ 2.08. A term
            // held by every document weighs 0, since ln 1 = 0. The zero check also avoids a
            // division by zero, so with no documents every weight is 0.
            double idf = holding == 0 ? 0 : Math.log((double) documents.size() / holding);
            weights.put(entry.getElement(), entry.getCount() * idf);
        }
        return new TermWeights<String>(weights.build());
    }

}
