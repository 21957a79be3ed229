/*
 * Stand-in for the analytics kit's start-up (its packages are not served here): it registers the
 * kit that Analytics.getInstance returns from then on.
 */
package unnamed;

import android.content.Context;

public class AdsInitializer {

    public static boolean isInitialized() {
        return Analytics.instance != null;
    }

    public static void initialize(Context context, Analytics kit) {
        Analytics.instance = kit;
    }
}
