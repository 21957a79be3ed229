/*
 * Supports the push path. isAppInBackground reports whether the app has a foreground process, and
 * showNotification builds and posts the tray entry. Every post uses the same notification id, so a
 * new push replaces the one still in the tray instead of adding another. On Android O and later
 * the channel is created before each post; creating a channel whose id already exists reuses that
 * channel.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fenvotix.factsbook.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Posts the tray notifications of push messages and plays their sound. Nothing is posted while the
 * "NOTIFY" setting is off.
 */
public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();
    private static final String CHANNEL_ID = "facts";
    private static final int NOTIFICATION_ID = 100;

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Any failure is caught and printed, so playing the sound never breaks the caller. For
     * example, getRingtone can return null, and the play call then throws inside the try.
     */
    public void playDefaultSound() {
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless one of the app's processes is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        // getRunningAppProcesses can return null. That is treated like an empty list, and the app
        // then counts as in the background.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible, or that
                // runs a foreground service, leaves the app counted as in the background.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    // The app's package is matched against pkgList, the packages running in that
                    // process.
                    for (String packageName : process.pkgList) {
                        if (packageName.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same as the five-argument form, with no picture.
     */
    public void showNotification(String title, String message, String timeStamp, Intent intent) {
        showNotification(title, message, timeStamp, intent, null);
    }

    /**
     * A tap on the notification starts intent. The picture at imageUrl is shown when it can be
     * downloaded, else the notification shows its text only.
     */
    public void showNotification(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // The setting defaults to true, so notifications are posted until it is turned off.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NOTIFY", true)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents that differ
        // only in their extras, and replaces those extras with the latest ones. A tap on the
        // notification therefore opens the newest push's fact.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.general)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The download blocks the calling thread until it succeeds or fails. On the main thread,
        // Android rejects network access, so the notification then has no picture.
        Bitmap picture = imageUrl == null ? null : downloadBitmap(imageUrl);
        if (picture != null) {
            // The message is set again as the summary text, which the expanded big-picture view
            // shows.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private Bitmap downloadBitmap(String imageUrl) {
        // try-with-resources closes the stream on every path. decodeStream returns null for data
        // that is not an image, and the caller treats that as no picture.
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.e(TAG, "Image not loaded: " + e.getMessage());
            return null;
        }
    }
}
