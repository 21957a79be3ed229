/*
 * Stand-in for the Firebase Cloud Messaging client's instance id: it makes a random token once and
 * keeps it for the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase's getToken before registration.
     */
    public String getToken() {
        return token;
    }
}
