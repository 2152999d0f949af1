/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.process;

import java.net.URI;

import org.mindswap.owl.OWLEntity;

/** An input or output of a process, with the class of its values. */
public class Parameter extends OWLEntity {

    private final OWLEntity paramType;

    public Parameter(URI uri, OWLEntity paramType) {
        super(uri);
        this.paramType = paramType;
    }

    public OWLEntity getParamType() {
        return paramType;
    }
}
