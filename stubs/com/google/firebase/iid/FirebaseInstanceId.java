// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid): no messaging service can be
// reached here, so the token is made once per run from a random id.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This is never null here. The real getToken() returns null until a token has been generated.
     */
    public String getToken() {
        return token;
    }
}
