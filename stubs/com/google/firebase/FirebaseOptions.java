/*
 * Stand-in for Firebase's project options.
 */
package com.google.firebase;

public final class FirebaseOptions {

    private final String gcmSenderId;

    /**
     * Firebase builds these through FirebaseOptions.Builder instead.
     */
    public FirebaseOptions(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
