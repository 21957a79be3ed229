/*
 * Shows and edits three settings in the default SharedPreferences: auto-swipe on or off,
 * notifications on or off, and the auto-swipe frequency as a spinner position. onCreate loads the
 * stored values into the views. The ButterKnife-bound handlers write each change back with apply,
 * and the auto-swipe handlers also push the new values into static fields of
 * MainActivity.FactsFragment. The context is wrapped by Calligraphy so the configured font
 * applies.
 */
package com.fenvotix.factsbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnItemSelected;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import android.support.v7.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.switchNotification)
    SwitchCompat switchNotification;

    @BindView(R.id.switchAutoStartSwipe)
    SwitchCompat switchAutoStartSwipe;

    @BindView(R.id.spinnerSwipeFrequency)
    AppCompatSpinner spinnerSwipeFrequency;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Values are assigned to autoSwipeIntervalSeconds by spinner index. Only the index is stored,
     * so reordering this array changes what saved settings mean.
     */
    @BindArray(R.array.autoswipe_frequency_values)
    int[] freqOptions;

    SharedPreferences preferences;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // initDefault sets Calligraphy's process-wide default font, not one for this activity
        // alone.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("font/Almendra_Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Binding must follow setContentView so the views exist, and it installs the change
        // listeners used below.
        ButterKnife.bind(this);
        context = this;
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // preferences must be set before the setChecked and setSelection calls, because a state
        // change fires the bound handlers, which write through it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean autoSwipeEnabled = preferences.getBoolean("AUTOSWIPE", true);
        boolean notifyEnabled = preferences.getBoolean("NOTIFY", true);
        // Default position 1 is used when no frequency has been saved; the stored value is an
        // index into freqOptions.
        int freqPosition = preferences.getInt("AUTOSWIPE_FREQUENCY", 1);
        try {
            switchAutoStartSwipe.setChecked(autoSwipeEnabled);
            switchNotification.setChecked(notifyEnabled);
            spinnerSwipeFrequency.setSelection(freqPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnCheckedChanged
    public void AutoSwipeClick(CompoundButton buttonView, boolean isChecked) {
        Log.e("Factsbook", "AUTOSWIPE: " + isChecked);
        MainActivity.FactsFragment.autoSwipeEnabled = isChecked;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("AUTOSWIPE", isChecked);
        editor.apply();
    }

    @OnCheckedChanged
    public void NotificationClick(CompoundButton buttonView, boolean isChecked) {
        Log.e("Factsbook", "NOTIFY: " + isChecked);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NOTIFY", isChecked);
        editor.apply();
    }

    @OnItemSelected
    public void AutoSwipeFrequencySelected(AppCompatSpinner spinner, int position) {
        // Child 0 of the spinner is the view for the selected item, and it is recoloured on each
        // selection.
        TextView textFreq = (TextView) spinner.getChildAt(0);
        textFreq.setTextColor(Color.WHITE);
        Log.e("Factsbook", "Position: " + position);
        // The position indexes freqOptions directly. updateFlipInterval then applies the new
        // static interval.
        MainActivity.FactsFragment.autoSwipeIntervalSeconds = freqOptions[position];
        MainActivity.FactsFragment.updateFlipInterval();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("AUTOSWIPE_FREQUENCY", position);
        editor.apply();
    }
}
