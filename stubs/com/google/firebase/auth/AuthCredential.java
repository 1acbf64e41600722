// Stand-in for Firebase sign-in (com.google.firebase.auth), a sign-in service that can't be had
// here: a credential from a Google account, which FirebaseAuth.signInWithCredential refuses.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
