/*
 * Reacts to a refreshed Firebase instance token in three steps: it saves the token in default
 * shared preferences under "regId", logs an analytics event, and then sends a local
 * "registrationComplete" broadcast carrying the token. Both the preference write and the analytics
 * step finish before listeners are notified.
 */
package com.fenvotix.factsbook.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.AdsInitializer;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import android.support.v4.content.LocalBroadcastManager;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance()
                .getToken();

        Log.e(TAG, "refreshed token: " + refreshedToken);

        // Stored before the broadcast, so a receiver of "registrationComplete" can also read
        // "regId"; apply() updates the in-memory preferences at once even though the disk write
        // happens later.
        storeRegistrationId(refreshedToken);

        sendRegistrationToServer(refreshedToken);

        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // A local broadcast stays within this app's process; listeners register for the action
        // "registrationComplete" and read the token from the "token" extra.
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);

        // Initialization runs at most once through this path; later refreshes skip it when
        // isInitialized() reports true.
        if (!AdsInitializer.isInitialized())
            AdsInitializer.initialize(this, new Analytics());

        Analytics.getInstance()
                .logEvent(new AnalyticsEvent("FCM ID Created").putAttribute("Status", "Good"));
    }

    private void storeRegistrationId(String regId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit();
        editor.putString("regId", regId);
        editor.apply();
    }
}
