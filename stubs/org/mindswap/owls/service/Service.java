/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.service;

import java.net.URI;

import org.mindswap.owl.OWLEntity;
import org.mindswap.owls.process.Process;
import org.mindswap.owls.profile.Profile;

public class Service extends OWLEntity {

    private final Profile profile;
    private final Process process;

    public Service(URI uri, Profile profile, Process process) {
        super(uri);
        this.profile = profile;
        this.process = process;
    }

    /** @return the profile that the service presents, or null */
    public Profile getProfile() { return profile; }

    /** @return the process that describes the service, or null */
    public Process getProcess() { return process; }
}
