// Stand-in for Firebase sign-in (com.google.firebase.auth): the result of a sign-in or of a new
// account; the app reads only whether the task succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}
