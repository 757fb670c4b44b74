/*
 * Stand-in for Firebase Cloud Messaging's service: a plain Service. No push server reaches this
 * machine; a caller delivers a message or a token by calling the callbacks itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
