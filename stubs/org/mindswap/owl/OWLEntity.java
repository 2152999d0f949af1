/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owl;

import java.net.URI;

/** Something named by a URI: an individual, a class, a property, a parameter, a service. */
public class OWLEntity implements OWLValue {

    private final URI uri;

    public OWLEntity(URI uri) {
        this.uri = uri;
    }

    public URI getURI() {
        return uri;
    }

    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && uri.equals(((OWLEntity) o).uri);
    }

    @Override public int hashCode() {
        return uri.hashCode();
    }

    @Override public String toString() {
        return uri.toString();
    }
}
