// Stand-in for Firebase sign-in (com.google.firebase.auth): makes the credential of a Google
// sign-in, which the stand-in FirebaseAuth refuses (no Google sign-in service here).
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
