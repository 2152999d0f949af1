package edu.fensarel.matchmaker;

import edu.fensarel.matchmaker.prefs.Preference;

import java.net.URI;
import java.util.Collection;
import java.util.List;

import org.mindswap.owls.service.Service;

/**
 * Attaches values keyed by Decoration to matches, and is told when services are registered or
 * deregistered.
 */
public interface MatchDecorator {

    /**
     * Gives the opportunity of this decorator to attach
     * decorations to the matches.
     * 
     * @param matchMaker
     * @param queryDescr
     * @param query the parsed form of queryDescr.serviceURI 
     * @param matches
     */
    void decorate(MatchMaker matchMaker, Subsumption<URI> subsumption,
                                    ServiceDescriptor queryDescr,
                                    Service query,
                                    List<? extends Match> matches);

    void onRegistration(MatchMaker matchMaker, ServiceDescriptor serviceDescr, Service service);

    void onDeregistration(MatchMaker matchMaker, ServiceDescriptor serviceDescr);
    
    /**
     * Preferences from Preferences over these keys throw IllegalStateException on a match that
     * lacks the decoration.
     */
    Collection<? extends Decoration> providedDecorations();
    

    /**
     * A kind of a key for decorations.
     * They also provide a {@link Preference} over matches by the value
     * associated with them.
     */
    public static interface Decoration<V> {
        
        Preference<Match> preference();
        
    }
    
}
