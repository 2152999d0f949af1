/*
 * Turns parsed OWL-S services into ServiceDescriptors by collecting the type URIs of their process
 * inputs and outputs. The Parameters enum lets callers read either kind from a descriptor through
 * one abstract method.
 */
package edu.fensarel.matchmaker;

import com.google.common.collect.ImmutableSet;

import java.net.URI;
import java.util.List;
import java.util.Set;

import org.mindswap.owls.process.Parameter;
import org.mindswap.owls.process.Process;
import org.mindswap.owls.service.Service;

/**
 * Reads what the matchmaker needs from parsed OWL-S services.
 */
public class OwlsUtils {

    private OwlsUtils() { }

    /** The kinds of parameters of a process. */
    public enum Parameters {
        /**
         * Each constant overrides parametersOf to pick one of the descriptor's two type sets.
         */
        INPUT {
            @Override public Set<URI> parametersOf(ServiceDescriptor service) {
                return service.getInputTypes();
            }
        },
        OUTPUT {
            @Override public Set<URI> parametersOf(ServiceDescriptor service) {
                return service.getOutputTypes();
            }
        };

        /** @return the types of the service's parameters of this kind */
        public abstract Set<URI> parametersOf(ServiceDescriptor service);
    }

    /** A service without a process has no parameter types. */
    public static ServiceDescriptor describe(Service service) {
        Process process = service.getProcess();
        // Empty sets are used instead of null, so callers never need a null check on a
        // descriptor's types.
        if (process == null) {
            return new ServiceDescriptor(service.getURI(), ImmutableSet.<URI>of(),
                    ImmutableSet.<URI>of());
        }
        return new ServiceDescriptor(service.getURI(), typesOf(process.getInputs()),
                typesOf(process.getOutputs()));
    }

    private static Set<URI> typesOf(List<? extends Parameter> parameters) {
        // The set builder drops repeated types and keeps first-seen order: inputs typed A, B, A
        // give {A, B}, so two parameters of one type count once.
        ImmutableSet.Builder<URI> types = ImmutableSet.builder();
        for (Parameter parameter : parameters) {
            types.add(parameter.getParamType().getURI());
        }
        return types.build();
    }

}
