/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owls.profile;

public class Profile {

    private final String textDescription;

    public Profile(String textDescription) {
        this.textDescription = textDescription;
    }

    /** @return the description, or null where the profile has none */
    public String getTextDescription() {
        return textDescription;
    }
}
