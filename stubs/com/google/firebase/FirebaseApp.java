// Stand-in for Firebase's app object (com.google.firebase), which no registry here serves:
// initializeApp only hands back an app; the auth and database stand-ins need no set-up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
