/*
 * Checks that SettingsActivity shows the saved NOTIFY, AUTOSWIPE and AUTOSWIPE_FREQUENCY
 * preferences, writes its widgets' changes back to them, and applies the auto-swipe flag and
 * interval to MainActivity.FactsFragment's static fields.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void settingsAreRestoredSavedAndApplied() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // AUTOSWIPE is left unset, so its switch shows checked.
        preferences.edit().putBoolean("NOTIFY", false).putInt("AUTOSWIPE_FREQUENCY", 2).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Selection callbacks arrive through the main looper, so it is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.switchNotification.isChecked());
        assertTrue(settings.switchAutoStartSwipe.isChecked());
        assertEquals(2, settings.spinnerSwipeFrequency.getSelectedItemPosition());
        // Restoring alone already applies the interval: spinner position 2 gives 10 seconds.
        assertEquals(10, MainActivity.FactsFragment.autoSwipeIntervalSeconds);

        settings.switchNotification.setChecked(true);
        settings.switchAutoStartSwipe.setChecked(false);
        settings.spinnerSwipeFrequency.setSelection(0);
        // The listeners run as the looper drains, writing each change to preferences; position 0
        // gives a 3-second interval.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.getBoolean("NOTIFY", false));
        assertFalse(preferences.getBoolean("AUTOSWIPE", true));
        assertEquals(0, preferences.getInt("AUTOSWIPE_FREQUENCY", -1));
        assertFalse(MainActivity.FactsFragment.autoSwipeEnabled);
        assertEquals(3, MainActivity.FactsFragment.autoSwipeIntervalSeconds);
    }
}
