/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.swrl;

import java.util.List;

public class AtomList {

    private final List<Atom> atoms;

    public AtomList(List<Atom> atoms) {
        this.atoms = atoms;
    }

    public int size() {
        return atoms.size();
    }

    public Atom get(int index) {
        return atoms.get(index);
    }
}
