/*
 * Runs the matchmaker end to end on the example files: an ontology, three services registered in a
 * fixed order, and one query. top finds the single match that is equal or better than all others,
 * and the checks assert which service it is for each text type and measure, for parameter
 * exactness and for subclass-based specialization. Further cases cover deregistration, services
 * without conditions or process, a match with no decorations, and a textual similarity that has
 * gone through Java serialization.
 */
package edu.fensarel.matchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;

import edu.fensarel.matchmaker.Preferences.DescriptionSimilarityDecorator;
import edu.fensarel.matchmaker.Preferences.ParamExactness;
import edu.fensarel.matchmaker.Preferences.ParamExactnessDecorator;
import edu.fensarel.matchmaker.Preferences.ParamSpecialization;
import edu.fensarel.matchmaker.Preferences.PostconditionSimilarityDecorator;
import edu.fensarel.matchmaker.Preferences.PreconditionSimilarityDecorator;
import edu.fensarel.matchmaker.Preferences.TextualSimilarity;
import edu.fensarel.matchmaker.prefs.Preference;
import edu.fensarel.matchmaker.similarity.Similarity;
import edu.fensarel.matchmaker.similarity.TextType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.mindswap.owl.OWLKnowledgeBase;

/** Through MatchMaker on the sample files in examples/. */
public class MatchMakerTest {

    private static final URI HOTEL = URI.create("http://example.org/hotel#Service");
    private static final URI HOSTEL = URI.create("http://example.org/hostel#Service");
    private static final URI WEATHER = URI.create("http://example.org/weather#Service");

    /**
     * A fresh knowledge base and matchmaker per test instance, so registrations never carry over
     * between tests.
     */
    private final OWLKnowledgeBase kb = new OWLKnowledgeBase();
    private final MatchMaker matchMaker = new MatchMaker(kb,
            new DescriptionSimilarityDecorator(), new PreconditionSimilarityDecorator(),
            new PostconditionSimilarityDecorator(), new ParamExactnessDecorator());
    private ServiceDescriptor hostel;
    private List<Match> matches;
    private Match hotelMatch, hostelMatch, weatherMatch;

    private static URI example(String name) {
        return new File("examples/" + name + ".ttl").toURI();
    }

    @Before public void registerAndQuery() {
        kb.read(example("ontology"));
        matchMaker.register(example("hotel"));
        // The hostel descriptor is kept for deregistration and for building an undecorated match.
        hostel = matchMaker.register(example("hostel"));
        matchMaker.register(example("weather"));
        // The subsumption is null here; the specialization case builds its own.
        matches = matchMaker.query(example("query"), null);
        // The fixed indices rely on query returning matches in registration order: hotel, hostel,
        // weather.
        hotelMatch = matches.get(0);
        hostelMatch = matches.get(1);
        weatherMatch = matches.get(2);
    }

    /** @return the one service whose match is equal or better than every match */
    private URI top(Preference<Match> preference) {
        // A match counts as best only if it is equal or better than every match, itself included.
        // The result is null when none qualifies, and the assertNull fails the test on a tie.
        URI top = null;
        for (Match match : matches) {
            boolean best = true;
            // The comparison with itself is part of the loop, so a preference that is not
            // reflexive would never yield a top.
            for (Match other : matches) best &= preference.equalOrBetter(match, other);
            if (best) {
                assertNull("two are best", top);
                top = match.getService().getURI();
            }
        }
        return top;
    }

    private URI top(TextType textType, Similarity similarity) {
        // Builds a new TextualSimilarity for the text type and measure and ranks by its
        // preference.
        return top(new TextualSimilarity(textType, similarity).preference());
    }

    @Test public void descriptionSimilarity() {
        // Confirms the registration order that the index fields assume.
        assertEquals(ImmutableList.of(HOTEL, HOSTEL, WEATHER), ImmutableList.of(
                hotelMatch.getService().getURI(), hostelMatch.getService().getURI(),
                weatherMatch.getService().getURI()));
        // Loops over every measure, so a newly added Similarity constant is checked automatically.
        for (Similarity similarity : Similarity.values()) {
            assertEquals(HOTEL, top(TextType.DESCRIPTION, similarity));
        }
    }

    @Test public void preconditionSimilarity() {
        for (Similarity similarity : Similarity.values()) {
            assertEquals(WEATHER, top(TextType.PRECONDITIONS, similarity));
        }
    }

    @Test public void postconditionSimilarity() {
        for (Similarity similarity : Similarity.values()) {
            assertEquals(HOTEL, top(TextType.POSTCONDITIONS, similarity));
        }
    }

    @Test public void paramExactness() {
        // The expected values are weather's input score of exactly 0 and output score of 0.5.
        assertEquals(0.0, weatherMatch.getDecoration(ParamExactness.INPUTS), 0);
        assertEquals(0.5, weatherMatch.getDecoration(ParamExactness.OUTPUTS), 1e-12);
        assertEquals(HOSTEL, top(ParamExactness.INPUTS.preference()));
        assertEquals(HOSTEL, top(ParamExactness.OUTPUTS.preference()));
        // Hostel is top on inputs, on outputs and on both together.
        assertEquals(HOSTEL, top(ParamExactness.INPUTS_OUTPUTS.preference()));
        // equal on inputs, better on outputs
        assertFalse(ParamExactness.INPUTS_OUTPUTS.preference()
                .equalOrBetter(hotelMatch, weatherMatch));
    }

    @Test public void paramSpecializationPrefersSubclasses() {
        // subsumes throws, so any call to it from ParamSpecialization would fail this test; only
        // subsumedBy is backed by the subclass check.
        Subsumption<URI> subsumption = new Subsumption<URI>() {
            @Override public Relation<URI> subsumes() { throw new UnsupportedOperationException(); }
            @Override public Relation<URI> subsumedBy() {
                return new Relation<URI>() {
                    @Override public boolean isRelated(URI a, URI b) {
                        return kb.isSubClassOf(a, b);
                    }
                };
            }
        };
        for (Preference<Match> preference : ImmutableList.of(
                ParamSpecialization.inputs(subsumption), ParamSpecialization.outputs(subsumption),
                ParamSpecialization.inputsOutputs(subsumption))) {
            // Hotel is equal or better than hostel but not the reverse, so it wins strictly under
            // each of the three preferences.
            assertTrue(preference.equalOrBetter(hotelMatch, hostelMatch));
            assertFalse(preference.equalOrBetter(hostelMatch, hotelMatch));
            // Weather compared with itself passes, showing the preferences are reflexive.
            assertTrue(preference.equalOrBetter(weatherMatch, weatherMatch));
        }
        // Airport and CapitalCity are unrelated
        assertFalse(ParamSpecialization.inputs(subsumption).equalOrBetter(hotelMatch, weatherMatch));
        // Together with the check above, neither direction holds, so the two matches are
        // incomparable on inputs.
        assertFalse(ParamSpecialization.inputs(subsumption).equalOrBetter(weatherMatch, hotelMatch));
    }

    @Test public void deregisteredServiceIsNoLongerMatched() {
        matchMaker.deregister(hostel);
        List<Match> left = matchMaker.query(example("query"), null);
        // Only two matches remain, still in registration order.
        assertEquals(2, left.size());
        assertEquals(HOTEL, left.get(0).getService().getURI());
        assertEquals(WEATHER, left.get(1).getService().getURI());
    }

    @Test public void builtinAtomOrNoProcessGivesNoConditionTerms() {
        // Two more services bring the total to five; index 3 is the tiny service and index 4 the
        // one without a process.
        matchMaker.register(new File("src/test/resources/tiny-service.ttl").toURI());
        matchMaker.register(new File("src/test/resources/no-process.ttl").toURI());
        List<Match> all = matchMaker.query(example("query"), null);
        assertEquals(5, all.size());
        for (TextType textType : ImmutableList.of(TextType.PRECONDITIONS, TextType.POSTCONDITIONS)) {
            // The decoration is read with a newly built TextualSimilarity as its key.
            assertEquals(0.0, all.get(3).getDecoration(
                    new TextualSimilarity(textType, Similarity.COSINE)), 0);
        }
    }

    @Test(expected = IllegalStateException.class)
    public void missingDecorationThrows() {
        // A Match created directly carries no decorations; the exactness preference must throw
        // IllegalStateException on it.
        Match undecorated = new Match(hostel);
        ParamExactness.INPUTS_OUTPUTS.preference().equalOrBetter(undecorated, hostelMatch);
    }

    @Test public void serializedTextualSimilarityStillRanks() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream, flushing the object into the byte array before it
        // is read.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new TextualSimilarity(TextType.DESCRIPTION, Similarity.COSINE));
        }
        // The object is read back through a full serialization round trip; the copy must still
        // make hotel the top match.
        TextualSimilarity read = (TextualSimilarity) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(HOTEL, top(read.preference()));
    }

}
