/*
 * Stand-in for Firebase Instance ID: the instance id and its token are made on this device and
 * kept in memory. No Firebase server is reached; as with the real library, a token needs an
 * initialised FirebaseApp.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();
    private final String token = id + ":" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return Task.forException(e);
        }
        return Task.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
