/*
 * Command-line demo that loads an ontology into one OWL knowledge base and registers every service
 * document with a matchmaker carrying four decorators. It then queries with the query document,
 * using a subsumption built on the knowledge base's subclass test. The same subsumption also feeds
 * one of the three preferences. It prints every decorated match, and then, for each preference,
 * the URIs of the matches that no other match strictly beats.
 */
import com.google.common.collect.ImmutableList;

import edu.fensarel.matchmaker.Match;
import edu.fensarel.matchmaker.MatchMaker;
import edu.fensarel.matchmaker.Preferences.DescriptionSimilarityDecorator;
import edu.fensarel.matchmaker.Preferences.ParamExactness;
import edu.fensarel.matchmaker.Preferences.ParamExactnessDecorator;
import edu.fensarel.matchmaker.Preferences.ParamSpecialization;
import edu.fensarel.matchmaker.Preferences.PostconditionSimilarityDecorator;
import edu.fensarel.matchmaker.Preferences.PreconditionSimilarityDecorator;
import edu.fensarel.matchmaker.Preferences.TextualSimilarity;
import edu.fensarel.matchmaker.Relation;
import edu.fensarel.matchmaker.Subsumption;
import edu.fensarel.matchmaker.prefs.Preference;
import edu.fensarel.matchmaker.similarity.Similarity;
import edu.fensarel.matchmaker.similarity.TextType;

import java.io.File;
import java.net.URI;
import java.util.List;

import org.mindswap.owl.OWLKnowledgeBase;

/**
 * Arguments: ONTOLOGY QUERY SERVICE... (OWL-S files). Registers the services, matches the query
 * against them, and prints each match with its scores, then under three preferences the matches
 * that no other match beats.
 */
public class MatchMakerExample {

    public static void main(String[] args) {
        final OWLKnowledgeBase kb = new OWLKnowledgeBase();
        // The ontology is read before any service, so that the subclass checks made later through
        // the subsumption can see its class hierarchy.
        kb.read(new File(args[0]).toURI());
        MatchMaker matchMaker = new MatchMaker(kb,
                new DescriptionSimilarityDecorator(),
                new PreconditionSimilarityDecorator(),
                new PostconditionSimilarityDecorator(),
                new ParamExactnessDecorator());
        // Arguments from index 2 on are services; index 1 is the query, read only after all
        // services are registered. Fewer than two arguments throws ArrayIndexOutOfBoundsException.
        for (int i = 2; i < args.length; i++) {
            matchMaker.register(new File(args[i]).toURI());
        }
        
        // a subclass is subsumed by its superclass
        Subsumption<URI> subsumption = new Subsumption<URI>() {
            private final Relation<URI> subsumedBy = new Relation<URI>() {
                // subsumedBy(a, b) holds when a is a subclass of b; the knowledge base is asked at
                // call time, not when the relation is built.
                @Override public boolean isRelated(URI a, URI b) { return kb.isSubClassOf(a, b); }
            };
            private final Relation<URI> subsumes = new Relation<URI>() {
                // The same test with its arguments swapped, so subsumes(a, b) holds exactly when
                // subsumedBy(b, a) does.
                @Override public boolean isRelated(URI a, URI b) { return kb.isSubClassOf(b, a); }
            };
            @Override public Relation<URI> subsumes() { return subsumes; }
            @Override public Relation<URI> subsumedBy() { return subsumedBy; }
        };
        
        List<Match> matches = matchMaker.query(new File(args[1]).toURI(), subsumption);
        for (Match match : matches) {
            System.out.println(match);
        }
        for (Preference<Match> preference : ImmutableList.of(
                ParamExactness.INPUTS_OUTPUTS.preference(),
                new TextualSimilarity(TextType.DESCRIPTION, Similarity.COSINE).preference(),
                ParamSpecialization.inputsOutputs(subsumption))) {
            System.out.println("Best by " + preference + ":");
            for (Match match : matches) {
                // Preferences can leave two matches incomparable, or equal, so several URIs may
                // print under one heading; on an empty match list nothing prints.
                if (!beaten(match, matches, preference)) {
                    System.out.println("  " + match.getService().getURI());
                }
            }
        }
    }
    
    /**
     * A match is beaten when some other match is equal or better and not the other way round, so
     * only a strictly better match counts. Comparing a match with itself gives the same answer
     * both ways, so it never beats itself. Every pair is checked, giving quadratic cost in the
     * number of matches.
     */
    private static boolean beaten(Match match, List<Match> matches, Preference<Match> preference) {
        for (Match other : matches) {
            if (preference.equalOrBetter(other, match) && !preference.equalOrBetter(match, other)) {
                return true;
            }
        }
        return false;
    }

}
