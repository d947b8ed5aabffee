// Stand-in for Bugsnag crash reporting (its service can't be had): notify writes the error to the
// log together with the user last given to setUser; it never throws.
package com.bugsnag.android;

import android.util.Log;

public final class Bugsnag {
    private static volatile String user = "(no user)";

    private Bugsnag() {}

    public static void notify(Throwable exception) {
        Log.w("Bugsnag", "notify (user " + user + ")", exception);
    }

    public static void setUser(String id, String email, String name) {
        user = id + " " + email + " " + name;
    }
}
