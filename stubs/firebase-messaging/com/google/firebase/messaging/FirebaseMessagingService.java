// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: a plain Service
// whose onMessageReceived and onNewToken the app overrides. There is no FCM connection here; a
// message is delivered by calling onMessageReceived(new RemoteMessage(bundle)) on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
