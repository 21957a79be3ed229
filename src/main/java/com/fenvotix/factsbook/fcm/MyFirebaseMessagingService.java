/*
 * Handles incoming Firebase Cloud Messaging messages, which may carry a notification payload, a
 * data payload, or both; each part present is processed in turn. The notification body is
 * rebroadcast only while the app is in the foreground. The data payload is split into fields plus
 * a Facts object that Gson decodes from the "fact" entry, and an analytics event is logged. The
 * result is then either broadcast with a sound when the app is in the foreground, or posted as a
 * tray notification that opens MainActivity with the fact attached. The notifier field holds the
 * NotificationHelper used for the most recent tray notification.
 */
package com.fenvotix.factsbook.fcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvotix.factsbook.MainActivity;
import com.fenvotix.factsbook.model.Facts;

import java.util.Map;

import unnamed.AdsInitializer;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import com.google.gson.Gson;
import unnamed.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private NotificationHelper notifier;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Returns before any payload access, so a null message does nothing.
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification()
                    .getBody());

            broadcastNotification(remoteMessage.getNotification()
                    .getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData()
                .size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData()
                    .toString());

            Map<String, String> data = remoteMessage.getData();

            // handleDataPayload already catches everything inside, so this is a second layer that
            // keeps a bad payload from escaping onMessageReceived.
            try {
                handleDataPayload(data);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * Does nothing while the app is in the background. This broadcast is sent with sendBroadcast,
     * not LocalBroadcastManager.
     */
    private void broadcastNotification(String job) {
        // Both paths send a global broadcast with the action "pushNotification": this one puts the
        // body under "job", while the data path puts a Facts object under "fact", so receivers
        // must check which extra is present.
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent();
            pushNotification.setAction("pushNotification");
            pushNotification.putExtra("job", job);
            sendBroadcast(pushNotification);

            // play notification sound
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.playDefaultSound();
        }
    }

    private void handleDataPayload(Map<String, String> data) {
        Log.e(TAG, "push json: " + data.toString());

        try {
            String title = data.get("title");
            String message = data.get("message");
            // Boolean.valueOf yields true only for "true" in any letter case; a missing key (null)
            // or any other text gives false. The value is only logged here.
            boolean isBackground = Boolean.valueOf(data.get("is_background"));
            String imageUrl = data.get("image");
            String timestamp = data.get("timestamp");
            Gson gson = new Gson();
            // Gson returns null when "fact" is missing or empty, so the broadcast or intent extra
            // may carry null; malformed JSON throws JsonSyntaxException, which the outer catch
            // handles by skipping everything below.
            Facts fact = gson.fromJson(data.get("fact"), Facts.class);

            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "isBackground: " + isBackground);
            Log.e(TAG, "Fact: " + fact);

            // Analytics failures are caught on their own, so they never stop the notification from
            // being broadcast or shown.
            try {
                if (!AdsInitializer.isInitialized())
                    AdsInitializer.initialize(getApplicationContext(), new Analytics());

                Analytics.getInstance()
                        .logEvent(new AnalyticsEvent("FCM Received").putAttribute("Status", "Good"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The foreground check chooses exactly one outcome. For example, an open app gets the
            // "pushNotification" broadcast and a sound but no tray entry, while a backgrounded app
            // gets only the tray notification.
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                // Facts is Parcelable, which is what lets it travel as an intent extra; receivers
                // read it back under "fact".
                pushNotification.putExtra("fact", fact);
                sendBroadcast(pushNotification);

                // play notification sound
                NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                notificationHelper.playDefaultSound();
            } else {
                // app is in background, show the notification in notification tray
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                // MainActivity receives the same "fact" extra that the foreground broadcast
                // carries.
                resultIntent.putExtra("fact", fact);

                // check for image attachment
                if (TextUtils.isEmpty(imageUrl)) {
                    showNotification(getApplicationContext(), title, message, timestamp, resultIntent);
                } else {
                    // image is present, show notification with image
                    showNotificationWithImage(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotification(Context context, String title, String message, String timeStamp, Intent intent) {
        // Each call replaces notifier with a new helper for the given context.
        notifier = new NotificationHelper(context);
        // NEW_TASK is required to start an activity from a non-activity context; combined with
        // CLEAR_TASK it clears any existing task, so tapping the notification starts MainActivity
        // fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notifier.showNotification(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationWithImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notifier = new NotificationHelper(context);
        // Same flags as the text-only path, so tapping behaves the same whether or not an image is
        // shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notifier.showNotification(title, message, timeStamp, intent, imageUrl);
    }

}
