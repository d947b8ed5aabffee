// Stand-in for the Intercom SDK's UserAttributes: a user's name and email, built with its Builder.
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only "name" and "email"; build() copies the map, so later Builder calls leave a built
 * instance unchanged.
 */
public class UserAttributes {
    final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public static final class Builder {
        private final Map<String, Object> attributes = new HashMap<>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withEmail(String email) {
            attributes.put("email", email);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(new HashMap<>(attributes));
        }
    }
}
