/*
 * Keeps a knowledge base, a fixed list of decorators and the registered service descriptors by
 * URI. register reads a service document, describes it, stores it and notifies each decorator in
 * order; deregister removes it and notifies them too. query creates one bare Match per registered
 * service and passes the whole list to each decorator in turn. Each decorator receives the
 * matchmaker itself, so it can keep per-service state between registration and query.
 */
package edu.fensarel.matchmaker;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.mindswap.owl.OWLKnowledgeBase;
import org.mindswap.owls.service.Service;

/**
 * Registers services, and answers a query service with one match per registered service, which
 * its decorators decorate.
 */
public class MatchMaker {

    private final OWLKnowledgeBase kb;
    private final ImmutableList<MatchDecorator> decorators;

    /** By service URI, in the order registered. */
    private final Map<URI, ServiceDescriptor> services = Maps.newLinkedHashMap();

    public MatchMaker(OWLKnowledgeBase kb, MatchDecorator... decorators) {
        this.kb = kb;
        // The varargs array is copied, so later changes to the caller's array do not reach the
        // matchmaker.
        this.decorators = ImmutableList.copyOf(decorators);
    }

    /**
     * Reads the service of an OWL-S document into the knowledge base and registers it.
     */
    public ServiceDescriptor register(URI serviceDocument) {
        Service service = kb.readService(serviceDocument);
        ServiceDescriptor descriptor = OwlsUtils.describe(service);
        // A second registration with the same URI replaces the descriptor but keeps its original
        // position, and decorators are notified again.
        services.put(descriptor.getURI(), descriptor);
        for (MatchDecorator decorator : decorators) {
            decorator.onRegistration(this, descriptor, service);
        }
        return descriptor;
    }

    public void deregister(ServiceDescriptor descriptor) {
        // Removing an unknown URI changes nothing in the map, but every decorator is still
        // notified.
        services.remove(descriptor.getURI());
        for (MatchDecorator decorator : decorators) {
            decorator.onDeregistration(this, descriptor);
        }
    }

    /**
     * Reads the query service of an OWL-S document.
     *
     * @return one match per registered service, in the order registered, decorated
     */
    public List<Match> query(URI queryDocument, Subsumption<URI> subsumption) {
        // The query service is read into the same knowledge base but not registered, so it gets no
        // match of its own.
        Service query = kb.readService(queryDocument);
        ServiceDescriptor queryDescriptor = OwlsUtils.describe(query);
        List<Match> matches = Lists.newArrayList();
        for (ServiceDescriptor service : services.values()) {
            matches.add(new Match(service));
        }
        // Decorators run in constructor order over the same list, so a later decorator can see the
        // decorations an earlier one added.
        for (MatchDecorator decorator : decorators) {
            decorator.decorate(this, subsumption, queryDescriptor, query, matches);
        }
        return matches;
    }

}
