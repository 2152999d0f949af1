/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.process;

import java.net.URI;

import org.mindswap.owl.OWLEntity;

public class Input extends Parameter {

    public Input(URI uri, OWLEntity paramType) {
        super(uri, paramType);
    }
}
