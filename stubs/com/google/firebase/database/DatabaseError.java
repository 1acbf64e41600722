// Stand-in for Firebase Realtime Database (com.google.firebase.database): the error a cancelled
// listener hears. The in-memory stand-in never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
}
