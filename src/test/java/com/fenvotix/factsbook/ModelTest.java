/*
 * Checks that Config and User persist as JSON strings in the default shared preferences under
 * CONFIG and USER, fall back to their defaults when that text isn't valid JSON, and that a Facts
 * object survives a Parcel round trip. Both models cache a static instance, so each step that must
 * read preferences again first clears that cache.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.fenvotix.factsbook.model.Config;
import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Context context;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        // newProcess clears Config's cache but not User's, so User's is cleared here.
        TestSupport.resetStatic(User.class, "userObject");
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void configIsSavedAndLoadedWithDefaultsForInvalidJson() throws Exception {
        Config config = Config.getInstance(context);
        assertTrue(config.isFree());
        config.setFreeValidity("2030-01-01");
        config.setInterstitialProbability(0.1f);
        Config.saveInstance(context, config);

        // Dropping the cached Config makes getInstance read back what saveInstance wrote.
        TestSupport.newProcess();
        Config loaded = Config.getInstance(context);
        assertEquals("2030-01-01", loaded.getFreeValidity());
        assertEquals(0.1f, loaded.getInterstitialProbability(), 0f);

        preferences.edit().putString("CONFIG", "{not json").commit();
        TestSupport.newProcess();
        // Unparsable text gives the default config, whose validity the test expects as shown.
        assertEquals("2015-07-07", Config.getInstance(context).getFreeValidity());
    }

    @Test
    public void userIsSavedAndLoadedWithDefaultsForInvalidJson() throws Exception {
        preferences.edit().putString("USER", "{\"firstLaunch\":false,\"fcmId\":\"abc\"}").commit();
        User.getInstance(context);
        // With the preferences emptied, the JSON found afterwards can only come from the User held
        // in memory, written back in the same field order.
        preferences.edit().clear().commit();
        User.saveInstance(context);
        assertEquals("{\"firstLaunch\":false,\"fcmId\":\"abc\"}", preferences.getString("USER", null));

        preferences.edit().putString("USER", "[broken").commit();
        TestSupport.resetStatic(User.class, "userObject");
        User.getInstance(context);
        User.saveInstance(context);
        // Broken JSON yields the defaults, with firstLaunch true.
        assertEquals("{\"firstLaunch\":true,\"fcmId\":\"\"}", preferences.getString("USER", null));
    }

    @Test
    public void factTravelsAsAParcel() {
        Facts fact = new Facts();
        fact.setId(7);
        fact.setCategory(1);
        fact.setSubcategory(11);
        fact.setText("Text");
        fact.setImage("mammals");
        fact.setStatus(true);
        Parcel parcel = Parcel.obtain();
        fact.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so reading must start again from 0.
        parcel.setDataPosition(0);
        Facts read = Facts.CREATOR.createFromParcel(parcel);
        assertEquals(7, read.getId());
        assertEquals(1, read.getCategory());
        assertEquals(11, read.getSubcategory());
        assertEquals("Text", read.getText());
        assertEquals("mammals", read.getImage());
        assertTrue(read.isStatus());
    }
}
