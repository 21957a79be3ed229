/*
 * Stand-in for the ads SDK's start-up (an ads service is not rebuilt here): it does nothing.
 */
package unnamed;

import android.content.Context;

public class MobileAdsInitializer {

    public static void initialize(Context context) {
    }
}
