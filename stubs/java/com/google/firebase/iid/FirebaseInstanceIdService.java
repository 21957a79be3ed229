/*
 * Stand-in for the Firebase Cloud Messaging client's token service (the push service and its
 * server cannot be had here). The host, or a test, calls onTokenRefresh on the started service.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Nothing here calls it; Firebase does on refresh.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
