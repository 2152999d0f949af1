/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owl;

/** A value in a knowledge base: an individual or a data value. */
public interface OWLValue {
}
