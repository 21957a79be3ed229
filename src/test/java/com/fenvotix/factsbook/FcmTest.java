/*
 * Robolectric tests of the push path through MyFirebaseMessagingService and
 * MyFirebaseInstanceIDService. Each test sets the app's foreground state by giving the shadow
 * ActivityManager one process for the app's package, and passes a RemoteMessage straight to
 * onMessageReceived. It then checks the broadcasts recorded by the shadow application and the
 * notifications held by the shadow NotificationManager. Together the tests fix these rules. In the
 * foreground, a fact or a notification body is broadcast. In the background, a fact is posted
 * unless NOTIFY is off. A fact that does not parse produces neither a broadcast nor a
 * notification.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvotix.factsbook.fcm.MyFirebaseInstanceIDService;
import com.fenvotix.factsbook.fcm.MyFirebaseMessagingService;
import com.fenvotix.factsbook.model.Facts;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {
    /**
     * The fact as pushed under the data payload's "fact" key. Its id 5 and its text "Pushed" are
     * what the tests read back after parsing.
     */
    private static final String FACT = "{\"id\":5,\"category\":1,\"subcategory\":11,\"text\":\"Pushed\"}";

    private Context context;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = context.getSystemService(NotificationManager.class);
    }

    private void setInForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.pkgList = new String[]{context.getPackageName()};
        // A cached process is not IMPORTANCE_FOREGROUND, so with it the app counts as in the
        // background.
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    private static void receive(Map<String, String> data, String notificationBody) {
        // setupService gives the service its context and lifecycle. onMessageReceived then runs
        // synchronously on the test thread, so assertions can follow straight after.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, notificationBody));
    }

    private static Map<String, String> factData(String fact, String image) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Fact of the day");
        data.put("message", "Pushed");
        data.put("fact", fact);
        // Without an image key, the notification has no picture to download.
        if (image != null) {
            data.put("image", image);
        }
        return data;
    }

    private List<Intent> broadcasts() {
        // The shadow application records every broadcast sent, so an empty list proves that
        // nothing was broadcast.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void aFactInTheForegroundIsBroadcast() {
        setInForeground(true);
        receive(factData(FACT, null), null);
        Intent push = broadcasts().get(0);
        assertEquals("pushNotification", push.getAction());
        assertEquals("Pushed", ((Facts) push.getParcelableExtra("fact")).getText());
        // A fact received in the foreground goes only to the broadcast, not also to the tray.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aFactInTheBackgroundIsPostedUnlessNotifyIsOff() throws Exception {
        setInForeground(false);
        // A local server answers the image request so that the download succeeds. finally stops
        // the server even if receiving throws.
        FactsServer server = FactsServer.start(FactsServer.PORT);
        try {
            receive(factData(FACT, "http://localhost:8765/images/mammals"), null);
        } finally {
            server.stop();
        }
        assertTrue(broadcasts().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // EXTRA_PICTURE is set only when BigPictureStyle received a bitmap, so this proves that
        // the download worked.
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        // getSavedIntent returns the intent that the PendingIntent wraps, which is the one a tap
        // would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(5, ((Facts) tap.getParcelableExtra("fact")).getId());

        // The tray is cleared so that the empty check below sees only what the second push would
        // post. commit writes the preference synchronously, so the service reads false.
        notifications.cancelAll();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("NOTIFY", false).commit();
        receive(factData(FACT, null), null);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aNotificationBodyIsBroadcastAsAJob() {
        setInForeground(true);
        // There is no data map, only a notification body. The body is broadcast under "job", the
        // extra that MainActivity shows as a toast.
        receive(null, "New facts are in");
        assertEquals("New facts are in", broadcasts().get(0).getStringExtra("job"));
    }

    @Test
    public void aFactThatIsNotJsonIsDropped() {
        setInForeground(false);
        // The broken JSON produces neither a broadcast nor a notification, and no exception
        // reaches the test.
        receive(factData("{broken", null), null);
        assertTrue(broadcasts().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aTokenRefreshIsStoredAndAnnounced() {
        final List<String> tokens = new ArrayList<>();
        // Registered before the refresh so that the "registrationComplete" broadcast is caught.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected token is read back from FirebaseInstanceId, so the test does not depend on
        // its value.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(context).getString("regId", null));
        assertEquals(Collections.singletonList(token), tokens);
        // The service must also log a message starting with "FCM ID Created" under the "Analytics"
        // tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith("FCM ID Created"));
    }
}
