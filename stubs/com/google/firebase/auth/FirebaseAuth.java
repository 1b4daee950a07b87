// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase.auth): signs in with a
// phone credential when its code is the one PhoneAuthProvider issued for its verification id, and
// fails with FirebaseAuthInvalidCredentialsException otherwise.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private PhoneAuthCredential signedIn;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (!PhoneAuthProvider.isIssued(credential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        signedIn = credential;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public synchronized void signOut() {
        signedIn = null;
    }
}
