/*
 * Serializable value holding a service URI and immutable copies of its input and output type sets,
 * as built by OwlsUtils.
 */
package edu.fensarel.matchmaker;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.net.URI;
import java.util.Set;

/**
 * What the matchmaker keeps of a service: its URI and the types of its process's parameters.
 */
public class ServiceDescriptor implements Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * Public as well as returned by getURI; both give the same reference.
     */
    public final URI serviceURI;
    private final ImmutableSet<URI> inputTypes;
    private final ImmutableSet<URI> outputTypes;

    public ServiceDescriptor(URI serviceURI, Set<URI> inputTypes, Set<URI> outputTypes) {
        this.serviceURI = serviceURI;
        // The sets are copied, so later changes to the caller's sets do not show here;
        // ImmutableSet.copyOf rejects null elements.
        this.inputTypes = ImmutableSet.copyOf(inputTypes);
        this.outputTypes = ImmutableSet.copyOf(outputTypes);
    }

    public URI getURI() {
        return serviceURI;
    }

    public Set<URI> getInputTypes() {
        return inputTypes;
    }

    public Set<URI> getOutputTypes() {
        return outputTypes;
    }

}
