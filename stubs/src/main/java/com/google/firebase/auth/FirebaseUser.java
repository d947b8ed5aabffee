// Stand-in for Firebase Authentication's FirebaseUser: the signed-in account of the FirebaseAuth
// stand-in.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
