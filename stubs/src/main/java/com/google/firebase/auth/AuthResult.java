// Stand-in for Firebase Authentication's AuthResult: the result of a successful sign-in or sign-up
// Task of the FirebaseAuth stand-in (the app reads only the Task's success).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {}
}
