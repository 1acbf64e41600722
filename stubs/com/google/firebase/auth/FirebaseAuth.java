// Stand-in for Firebase sign-in (com.google.firebase.auth), a sign-in service that can't be had
// here: mail accounts kept in memory for the process, one signed-in user at a time; Google
// sign-in is refused. Results are real gms Tasks; state listeners hear every change on the main
// thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike Firebase, accounts and passwords live in a process-local map, and each Task is already
 * complete when returned, failing with a plain Exception rather than a Firebase auth exception.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void useAppLanguage() {
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email, password);
        accounts.put(email, user);
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult() { });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult() { });
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("No Google sign-in service is available here."));
    }

    /**
     * No mail is sent: success only means the address has an account.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        Handler main = new Handler(Looper.getMainLooper());
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            main.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
