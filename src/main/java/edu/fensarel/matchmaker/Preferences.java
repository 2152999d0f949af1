/*
 * Defines criteria for ranking matches and the decorators that compute the values some of those
 * criteria read. Decorators are notified when services are registered, and at query time they
 * store a score per decoration key on each Match. A key's preference then orders matches by
 * reading that score back through valueExtractorFor, which fails if the decorator never ran on the
 * match. Textual keys pair a text type with a Similarity and are filled by three decorators that
 * share one helper for scoring. Parameter exactness keys are filled with Jaccard scores over sets
 * of parameter types. ParamSpecialization instead compares parameter types directly through a
 * subsumption, with no decoration involved.
 */
package edu.fensarel.matchmaker;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;

import edu.fensarel.matchmaker.MatchDecorator.Decoration;
import edu.fensarel.matchmaker.OwlsUtils.Parameters;
import edu.fensarel.matchmaker.prefs.Preference;
import edu.fensarel.matchmaker.similarity.DocumentManager;
import edu.fensarel.matchmaker.similarity.Similarity;
import edu.fensarel.matchmaker.similarity.TermWeights;
import edu.fensarel.matchmaker.similarity.TextType;
import edu.fensarel.matchmaker.similarity.TextUtils;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;

import org.mindswap.owls.generic.expression.Expression;
import org.mindswap.owls.process.Condition;
import org.mindswap.owls.process.Result;
import org.mindswap.owls.profile.Profile;
import org.mindswap.owls.service.Service;
import org.mindswap.swrl.Atom;
import org.mindswap.swrl.AtomList;
import org.mindswap.swrl.ClassAtom;
import org.mindswap.swrl.DataPropertyAtom;
import org.mindswap.swrl.IndividualPropertyAtom;

public class Preferences {

    private Preferences() { } // util class
    
    /**
     * Connects a decoration key to a Preference: the returned function reads the value that a
     * decorator stored under key on the match.
     */
    private static final <T> Function<Match, T> valueExtractorFor(
            final Decoration<T> key) {
        
        /**
         * This function is useful for implementing preferences that
         * operate on decorations. The function has but one problem: if the
         * given decoration is not associated to a {@link Match} then it does
         * not have a value to return and throws an {@link IllegalStateException}.
         */
        return new Function<Match, T>() {

            @Override
            public T apply(Match match) {
                T value = match.getDecoration(key);
                // A null from getDecoration means no value was stored under key for this match, so
                // the comparison fails with a message instead of comparing nulls.
                if (value == null) {
                    throw new IllegalStateException(
                            "Match: " + match + " " +
                            "does not have a " +
                            key + " decoration " +
                            "(of class " + key.getClass() +") - " +
                            "did you initialize the " +
                            MatchMaker.class.getSimpleName() +
                            " that generated it with the " +
                            "appropriate " +
                            MatchDecorator.class.getSimpleName() +
                            " which would add this attribute?");
                }
                return value;
            }
            
            // Gives the composed preference a readable description naming the key it reads.
            @Override public String toString() { return "get(" + key + ")"; }
        };
    }
    
    /**
     * Specifies the degree of similarity between the query service
     * description and the retrieved service, based on some text similarity
     * measure
     * @throws IllegalStateException if a match is evaluated using a partial
     * order but does not have a decoration of this type
     */
    public static class TextualSimilarity implements Decoration<Double>,
                                        Serializable {
        
        private static final long serialVersionUID = 0L;
        private final TextType textType;
        /**
         * These two fields make up the whole identity of the key, so a decoration stored under one
         * instance is found through any other instance built from the same pair.
         */
        private final Similarity similarity;

        public TextualSimilarity(TextType textType, Similarity similarity) {
            this.textType = checkNotNull(textType);
            this.similarity = checkNotNull(similarity);
        }

        @Override
        public int hashCode() {
            // Equal keys hold the same two references and therefore produce the same hash: 31 +
            // 31*h(textType) + 961*h(similarity).
            return 31 + 
                 31 * textType.hashCode() + 
                 31 * 31 * similarity.hashCode();
        }
        
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TextualSimilarity)) {
                return false;
            } else {
                TextualSimilarity that = (TextualSimilarity) o;
                // Fields are compared by reference, which agrees with hashCode because identical
                // references hash identically.
                return this.textType == that.textType
                     && this.similarity == that.similarity;
            }
        }
        
        @Override
        public String toString() {
            return "["+textType + ", " + similarity + "]";
        }

        public TextType textType() {
            return textType;
        }

        public Similarity similarity() {
            return similarity;
        }

        /**
         * The field is transient, so it is not serialized. The instance initializer builds it
         * before the constructor body assigns textType and similarity. This works because the
         * extractor only keeps a reference to this and uses it when applied.
         */
        private transient Preference<Match> preference;
        { preference = initPartialOrder(); }
        
        @Override
        public Preference<Match> preference() {
            return preference;
        }
        
        private Preference<Match> initPartialOrder() {
            return Preference.<Double>natural().reverse().onResultOf(
                    valueExtractorFor(this));
        }

        // the preference is transient, so it is rebuilt after deserialization
        private void readObject(ObjectInputStream s) throws Exception {
            // Java deserialization does not run this class's instance initializers, so preference
            // would otherwise stay null. defaultReadObject restores textType and similarity before
            // the preference is rebuilt.
            s.defaultReadObject();
            preference = initPartialOrder();
        }
        
    }

    /**
     * Shared engine for the three textual decorators; a subclass only defines which terms a
     * Service yields.
     */
    private static abstract class AbstractSimilarityDecorator
                                        implements MatchDecorator,
                                        Serializable {
        /**
         * Holds the terms of every service passed to onRegistration, keyed by service URI.
         * decorate looks up each match's service here, so the service must have been registered
         * first.
         */
        private final DocumentManager docManager = new DocumentManager();
        
        private final ImmutableList<TextualSimilarity> keys;
        
        private static final long serialVersionUID = 0L;
        
        /**
         * One key is created per Similarity constant for the given text type, so each match
         * receives one score per similarity measure.
         */
        public AbstractSimilarityDecorator(TextType textType) {
            ImmutableList.Builder<TextualSimilarity> builder =
                                            ImmutableList.builder();
            for (Similarity similarity : Similarity.values()) {
                builder.add(new TextualSimilarity(textType, similarity));
            }
            keys = builder.build();
        }
        
        
        @Override
        public void onRegistration(MatchMaker matchMaker,
                                   ServiceDescriptor serviceDescriptor,
                                   Service service) {
            
            
            // A service's terms are extracted once, at registration; at query time only the
            // query's terms are extracted.
            Iterable<String> tokens = extractTerms(service);
            docManager.addDocument(service.getURI(), tokens);
        }

        @Override
        public void onDeregistration(MatchMaker matchMaker,
                                     ServiceDescriptor serviceDescriptor) {
            // no clean up for now

        }

        @Override
        public void decorate(MatchMaker matchMaker, Subsumption<URI> subsumption,
                                                    ServiceDescriptor queryDescr,
                                                    Service query,
                                                    List<? extends Match> matches) {
            // The query's terms are collected into a multiset, so repeated terms keep their
            // counts.
            final Multiset<String> queryTerms =
                ImmutableMultiset.copyOf(extractTerms(query));
            
            for (final Match match : matches) {
                
                Multiset<String> serviceTerms =
                    docManager.documentTerms(match.getService().getURI());
                // Every key scores the same two term multisets for a match; only the Similarity
                // measure differs between keys. Both weight vectors come from the same docManager.
                for (TextualSimilarity similarityKey : keys) {
                    
                    double score = similarityKey.similarity.similarity(
                            docManager.weights(serviceTerms),
                            docManager.weights(queryTerms));
                    
                    // The score is stored under the key that this TextualSimilarity's preference
                    // later reads through valueExtractorFor.
                    match.putDecoration(similarityKey, score);
                }
            }
            
        }
        
        protected abstract Iterable<String> extractTerms(Service service);
        
        @Override
        public Collection<TextualSimilarity> providedDecorations() {
            // The same immutable list is returned on every call, ordered as Similarity.values().
            return keys;
        }
        
    }
    
    /**
     * Compares the free-text profile descriptions of the query and the service; every
     * MatchDecorator call is forwarded to the helper.
     */
    public static class DescriptionSimilarityDecorator
                             implements MatchDecorator, Serializable {
        
        private static final long serialVersionUID = 0L;

        private AbstractSimilarityDecorator helper =
            new AbstractSimilarityDecorator(TextType.DESCRIPTION) {

                @Override
                protected Iterable<String> extractTerms(Service service) {
                    Profile profile = service.getProfile();
                    // A missing profile or description yields no terms, so that service or query
                    // is scored on an empty term set.
                    if (profile == null) return Collections.emptySet();
                    String description = profile.getTextDescription();
                    if (description == null) return Collections.emptySet();
                    
                    // The steps run innermost first: tokenize, lowercase, drop stopwords, stem. As
                    // a result, stopword filtering and stemming see lowercased tokens.
                    return TextUtils.stem(TextUtils.filterStopwords(
                                            TextUtils.toLowerCase(
                                            TextUtils.tokenize(
                                                    description))));
                }
            
        };
        
        @Override
        public void decorate(MatchMaker matchMaker, Subsumption<URI> subsumption,
                                                    ServiceDescriptor queryDescr,
                                                    Service query, List<? extends Match> matches) {
            helper.decorate(matchMaker, subsumption, queryDescr, query, matches);
        }

        @Override
        public void onRegistration(MatchMaker matchMaker,
                                   ServiceDescriptor serviceDescr, Service service) {
            helper.onRegistration(matchMaker, serviceDescr, service);
        }

        @Override
        public void onDeregistration(MatchMaker matchMaker,
                                     ServiceDescriptor serviceDescr) {
            helper.onDeregistration(matchMaker, serviceDescr);
        }

        @Override
        public Collection<TextualSimilarity> providedDecorations() {
            return helper.providedDecorations();
        }
        
    }

    /**
     * Compares the predicates named in the conditions of the query's process and the service's
     * process; every call is forwarded to the helper.
     */
    public static class PreconditionSimilarityDecorator
                    implements MatchDecorator, Serializable {
        
        private static final long serialVersionUID = 0L;
        
        private AbstractSimilarityDecorator helper =
                    new AbstractSimilarityDecorator(TextType.PRECONDITIONS) {
                        
            @Override
            protected Iterable<String> extractTerms(Service service) {
        
                org.mindswap.owls.process.Process process =
                    service.getProcess();
                
                if (process == null) return ImmutableMultiset.of();
      
                ImmutableMultiset.Builder<String> builder =
                    ImmutableMultiset.builder(); 
                // All conditions feed one builder, so a predicate that appears in several
                // conditions is counted once per appearance.
                for (Condition condition : process.getConditions()) {
                    Preferences.collectTerms(condition.getBody(), builder);
                }
                
                return builder.build();
            }
        };
        

        @Override public void decorate(MatchMaker matchMaker,
                                       Subsumption<URI> subsumption,
                                       ServiceDescriptor queryDescr,
                                       Service query, List<? extends Match> matches) {
            helper.decorate(matchMaker, subsumption, queryDescr, query, matches);
        }
        
        @Override public void onRegistration(MatchMaker matchMaker,
                                             ServiceDescriptor serviceDescr, Service service) {
            helper.onRegistration(matchMaker, serviceDescr, service);
        }
        
        @Override public void onDeregistration(MatchMaker matchMaker,
                                               ServiceDescriptor serviceDescr) {
            helper.onDeregistration(matchMaker, serviceDescr);
         }
        
        @Override public Collection<TextualSimilarity> providedDecorations() {
            return helper.providedDecorations();
        }
    }

    /**
     * Compares the predicates named in the effects of every result of the process; every call is
     * forwarded to the helper.
     */
    public static class PostconditionSimilarityDecorator
                    implements MatchDecorator, Serializable {
        private static final long serialVersionUID = 0L;
        
        private AbstractSimilarityDecorator helper =
                    new AbstractSimilarityDecorator(TextType.POSTCONDITIONS) {
            @Override
            protected Iterable<String> extractTerms(Service service) {
                // A service with no process has no effect terms.
                if (service.getProcess() == null) return ImmutableMultiset.of();
                ImmutableMultiset.Builder<String> builder =
                    ImmutableMultiset.builder();
                
                // Effects from all results go into one multiset, and the result each effect came
                // from is not recorded.
                for (Result result : service.getProcess().getResults()) {
                    for (Expression effect : result.getEffects()) {
                        Preferences.collectTerms(effect.getBody(), builder);
                    }
                }
                
                return builder.build();
            }
    };


        @Override
        public void decorate(MatchMaker matchMaker,
                Subsumption<URI> subsumption,
                ServiceDescriptor queryDescr,
                Service query, List<? extends Match> matches) {
            helper.decorate(matchMaker, subsumption, queryDescr, query, matches);
        }

        @Override
        public void onRegistration(MatchMaker matchMaker,
                ServiceDescriptor serviceDescr,
                                   Service service) {
            helper.onRegistration(matchMaker, serviceDescr, service);
        }

        @Override
        public void onDeregistration(MatchMaker matchMaker,
                                     ServiceDescriptor serviceDescr) {
            helper.onDeregistration(matchMaker, serviceDescr);
        }

        @Override
        public Collection<TextualSimilarity> providedDecorations() {
            return helper.providedDecorations();
        }
    }
    
    /**
     * Adds one term per class or property atom: the URI of its predicate. The atom's arguments are
     * ignored and repeats are kept; other atoms (built-ins, same or different individuals) add none.
     */
    static void collectTerms(AtomList atoms, ImmutableMultiset.Builder<String> set) {
        for (int i = 0; i < atoms.size(); i++) {
            Atom atom = atoms.get(i);
            URI uri;
            if (atom instanceof ClassAtom) {
                uri = ((ClassAtom) atom).getClassPredicate().getURI();
            } else if (atom instanceof DataPropertyAtom) {
                uri = ((DataPropertyAtom) atom).getPropertyPredicate().getURI();
            } else if (atom instanceof IndividualPropertyAtom) {
                uri = ((IndividualPropertyAtom) atom).getPropertyPredicate().getURI();
            } else {
                continue;
            }
            set.add(uri.toString());
        }
    }
    
    /**
     * Exactness of computed parameters using web service discovery techniques
     * based on parameters.
     * <p>The following preference relations are natural (descending) orders
     * over {@linkplain Match} instances:
     * <ul>
     * <li>{@link #INPUTS}
     * <li>{@link #OUTPUTS}
     * </ul>
     * <p>
     * The following preference relation is the
     * {@link Preference#consensus(Preference, Preference)} of the two above.
     * <ul>
     * <li>{@link #INPUTS_OUTPUTS}
     * </ul>
     * 
     * @see OwlsUtils.Parameters
     */
    public enum ParamExactness implements Decoration<Double> {
        /**
         * INPUTS_OUTPUTS overrides preference() to return the consensus of the other two keys, so
         * no decorator has to store a value under it.
         */
        INPUTS, OUTPUTS, INPUTS_OUTPUTS {
            @Override public Preference<Match> preference() {
                return composite;
            }
        };
        
        /**
         * Enum constants are created before this static field is initialized, so INPUTS.preference
         * and OUTPUTS.preference are already set when the consensus is built.
         */
        private static final Preference<Match> composite =
            Preference.consensus(INPUTS.preference, OUTPUTS.preference);
        
        /**
         * Each constant, INPUTS_OUTPUTS included, builds its own extractor-based preference at
         * construction; for INPUTS_OUTPUTS the override hides it.
         */
        private final Preference<Match> preference =
            Preference.<Double>natural().reverse().onResultOf(
                Preferences.valueExtractorFor(this));

        @Override public Preference<Match> preference() {
            return preference;
        }
    }
    
    /**
     * Scores how closely a match's input types and output types agree with the query's, storing
     * one decoration per parameter kind.
     */
    public static class ParamExactnessDecorator
                        implements MatchDecorator, Serializable {
        
        private static final long serialVersionUID = 0L;
        
        /**
         * Maps each parameter kind to the key its score is stored under. The map is static, so it
         * is shared and is not part of the serialized state.
         */
        private static final EnumMap<Parameters, ParamExactness>
                                paramsTypeToKey = Maps.newEnumMap(Parameters.class);
        static {
            paramsTypeToKey.put(Parameters.INPUT, ParamExactness.INPUTS);
            paramsTypeToKey.put(Parameters.OUTPUT, ParamExactness.OUTPUTS);
        }

        
        @Override public void decorate(MatchMaker matchMaker, Subsumption<URI> subsumption,
                                                              ServiceDescriptor queryDescr,
                                                              Service query, List<? extends Match> matches) {
            
            
            // Each Parameters constant is handled separately: the query's terms are built once,
            // and then every match is scored against them.
            for (Parameters params : OwlsUtils.Parameters.values()) {
                
                Set<URI> exactTypesOfQuery = ImmutableSet.copyOf(
                                                    params.parametersOf(queryDescr));
                TermWeights<URI> queryTerms =
                    TermWeights.equallyWeighted(exactTypesOfQuery);
                
                for (Match m : matches) {
                    
                    // Copying into a set drops repeated types, so a service that lists the same
                    // type twice is scored as if it listed it once.
                    TermWeights<URI> serviceTerms =
                        TermWeights.equallyWeighted(
                            ImmutableSet.copyOf(
                                    params.parametersOf(m.getService())));
                    
                    double similarity =
                        Similarity.JACCARD.similarity(queryTerms, serviceTerms);
                    
                    // INPUTS_OUTPUTS is never stored here; its preference reads the INPUTS and
                    // OUTPUTS values written by this loop.
                    ParamExactness key = paramsTypeToKey.get(params);
                    m.putDecoration(key, similarity);
                }
                
            }
        }
        
        
        /**
         * Nothing is indexed at registration, because every score is computed from the descriptors
         * when decorate runs.
         */
        @Override public void onRegistration(MatchMaker matchMaker, ServiceDescriptor serviceDescriptor,
                                                                    Service service) {
            
        }
        
        @Override public void onDeregistration(MatchMaker matchMaker, ServiceDescriptor serviceDescr) {
            // no clean up for now
        }
        
        @Override
        public Collection<ParamExactness> providedDecorations() {
            // Lists all three keys, including INPUTS_OUTPUTS, whose preference depends on the
            // values of the other two.
            return ImmutableList.copyOf(ParamExactness.values());
        }
        
        
    }
    
    /**
     * Preferences that rank matches by how specialized their parameter types are under a given
     * subsumption, without reading any decoration.
     */
    public static class ParamSpecialization {

        /**
         * Throwing here prevents even reflective calls from creating an instance.
         */
        private ParamSpecialization() { throw new AssertionError(); }
        
        /**
         * Builds a preference on single type URIs from the subsumption and lifts it to sets of
         * URIs, which is the form that getInputTypes and getOutputTypes return.
         */
        private static final Preference<Set<URI>>
            setOfClassPartialOrder(final Subsumption<URI> subsumption) {
            
            return new Preference<URI>() {
                @Override public boolean equalOrBetter(URI o1, URI o2) {
                    // o1 counts as at least as good as o2 when subsumedBy() relates o1 to o2.
                    // subsumedBy() is called on every comparison.
                    return subsumption.subsumedBy().isRelated(o1, o2);
                }
                
                @Override public String toString() {
                    return "PreferSpecializedParams";
                }
            }.lift();
        }
        
        
        
        /**
         * Compares two matches by the sets of input types of their services.
         */
        public static Preference<Match> inputs(final Subsumption<URI> subsumption) {
            return setOfClassPartialOrder(subsumption).onResultOf(
                    new Function<Match, Set<URI>>() {
                        @Override public Set<URI> apply(Match match) {
                            return match.getService().getInputTypes();
                        }
                        @Override public String toString() { return "getInputs()"; }
            });
        }
        
        public static Preference<Match> outputs(final Subsumption<URI> subsumption) {
            return setOfClassPartialOrder(subsumption).onResultOf(
                new Function<Match, Set<URI>>() {
                    @Override public Set<URI> apply(Match match) {
                        return match.getService().getOutputTypes();
                    }
                    @Override public String toString() { return "getOutputs()"; }
            });
        }
        
        
        
        /**
         * Both preferences are built from the same subsumption and then joined with
         * Preference.consensus.
         */
        public static Preference<Match> inputsOutputs(Subsumption<URI> subsumption) {
            return Preference.consensus(inputs(subsumption),
                                        outputs(subsumption));
        }
        
    }
    
    
}
