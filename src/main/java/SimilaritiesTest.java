/*
 * Builds a five-document corpus in a DocumentManager, weights the two-term query {a, c} with that
 * same manager, and for each document prints its weights followed by its cosine similarity to the
 * query.
 */
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.Multiset;

import edu.fensarel.matchmaker.similarity.DocumentManager;
import edu.fensarel.matchmaker.similarity.Similarity;
import edu.fensarel.matchmaker.similarity.TermWeights;

import java.net.URI;
import java.util.Arrays;

public class SimilaritiesTest {
    
    public static void main(String[] args) {
        DocumentManager dm = new DocumentManager();
        dm.addDocument(URI.create("doc1"), Arrays.asList("a", "a", "a", "b"));
        dm.addDocument(URI.create("doc2"), Arrays.asList("a", "a", "a", "c"));
        dm.addDocument(URI.create("doc3"), Arrays.asList("a", "a", "a", "d"));
        dm.addDocument(URI.create("doc4"), Arrays.asList("a", "a", "a", "e"));
        
        // doc5 is the only document without "a", so "a" occurs in four of the five documents while
        // "c" occurs only in doc2 and doc5.
        dm.addDocument(URI.create("doc5"), Arrays.asList("f", "c"));
        
        
        Multiset<String> queryTerms =
            ImmutableMultiset.of("a", "c");
        // The query is weighted by the same manager that holds the documents, so both sides of
        // each cosine come from one collection.
        TermWeights<String> queryWeights = dm.weights(queryTerms);
        System.out.println(queryWeights);
        
        for (URI doc : dm.documents()) {
            TermWeights<String> documentWeights = dm.weights(dm.documentTerms(doc));
            
            System.out.println(doc + " --> " + documentWeights);
            System.out.println(Similarity.COSINE.similarity(queryWeights, documentWeights));
        }
        
        
    }
    

}
