/*
 * Stand-in for the analytics kit (its packages are not served here): it writes each event to the
 * log instead of reporting it. AdsInitializer makes the instance that getInstance returns.
 */
package unnamed;

import android.util.Log;

public class Analytics {
    static Analytics instance;

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(AnalyticsEvent event) {
        Log.i("Analytics", event.toString());
    }
}
