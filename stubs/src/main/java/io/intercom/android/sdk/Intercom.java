// Stand-in for the Intercom support-chat SDK (its service can't be had): the client records the
// identified user, that user's attributes and how often the message composer was asked for, and
// reads them back; reset() forgets the user.
package io.intercom.android.sdk;

import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();

    private String userId;
    private final Map<String, Object> userAttributes = new HashMap<>();
    private int composerRequests;

    private Intercom() {}

    public static Intercom client() {
        return CLIENT;
    }

    public synchronized void reset() {
        userId = null;
        userAttributes.clear();
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
        Log.i("Intercom", "registered user " + userId);
    }

    public synchronized void updateUser(UserAttributes attributes) {
        userAttributes.putAll(attributes.attributes);
    }

    public synchronized void displayMessageComposer() {
        composerRequests++;
        Log.i("Intercom", "message composer asked for by user " + userId);
    }

    /** The user registered since the last reset, or null. */
    public synchronized String getUserId() {
        return userId;
    }

    /** The attributes given since the last reset (keys "name", "email"). */
    public synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(userAttributes);
    }

    /** How often displayMessageComposer was called in this process. */
    public synchronized int getComposerRequests() {
        return composerRequests;
    }
}
