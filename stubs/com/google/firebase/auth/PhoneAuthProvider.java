// Stand-in for Firebase Authentication's PhoneAuthProvider (com.google.firebase.auth). No SMS can be
// sent here: verifyPhoneNumber issues a random six-digit code for the number, logs it (tag
// "PhoneAuthProvider") and keeps it readable through getLastSmsCode(), then calls onCodeSent with a
// new verification id. FirebaseAuth.signInWithCredential accepts only the code issued for that id.
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private static volatile String lastSmsCode;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The timeout and unit are ignored here. The real provider waits that long for SMS
     * auto-retrieval, which this stub never tries, so onVerificationCompleted is never called.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        // Numbers must be in E.164 form, as the service requires.
        if (!phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            executor.execute(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect.")));
            return;
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        issuedCodes.put(verificationId, code);
        lastSmsCode = code;
        Log.i("PhoneAuthProvider", "SMS code for " + phoneNumber + ": " + code);
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code issued by the last verifyPhoneNumber call, as the SMS would have carried it. */
    public static String getLastSmsCode() {
        return lastSmsCode;
    }

    static boolean isIssued(PhoneAuthCredential credential) {
        return credential.verificationId != null && credential.getSmsCode() != null
                && credential.getSmsCode().equals(issuedCodes.get(credential.verificationId));
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
