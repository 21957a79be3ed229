/*
 * Binds SettingsActivity in the form ButterKnife generates. The constructor looks up each required
 * view under the source view, casts it into the target's field and installs a listener that
 * forwards to the matching annotated method, then loads the frequency array. unbind clears those
 * fields and listeners and drops the target, so a second call returns at once.
 */
package com.fenvotix.factsbook;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * Views are also kept here so unbind can still remove their listeners after the target's fields
   * are nulled.
   */
  private View switchAutoStartSwipeView;

  private View switchNotificationView;

  private View spinnerSwipeFrequencyView;

  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names both the field and the
    // handler method.
    view = Utils.findRequiredView(source, R.id.switchAutoStartSwipe, "field 'switchAutoStartSwipe' and method 'AutoSwipeClick'");
    target.switchAutoStartSwipe = Utils.castView(view, R.id.switchAutoStartSwipe, "field 'switchAutoStartSwipe'", SwitchCompat.class);
    switchAutoStartSwipeView = view;
    ((CompoundButton) switchAutoStartSwipeView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.AutoSwipeClick(buttonView, isChecked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.switchNotification, "field 'switchNotification' and method 'NotificationClick'");
    target.switchNotification = Utils.castView(view, R.id.switchNotification, "field 'switchNotification'", SwitchCompat.class);
    switchNotificationView = view;
    ((CompoundButton) switchNotificationView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.NotificationClick(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.spinnerSwipeFrequency, "field 'spinnerSwipeFrequency' and method 'AutoSwipeFrequencySelected'");
    target.spinnerSwipeFrequency = Utils.castView(view, R.id.spinnerSwipeFrequency, "field 'spinnerSwipeFrequency'", AppCompatSpinner.class);
    spinnerSwipeFrequencyView = view;
    ((AdapterView<?>) spinnerSwipeFrequencyView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // castParam casts the AdapterView parent to AppCompatSpinner and fails with a message
        // naming the method and parameter index.
        target.AutoSwipeFrequencySelected(Utils.<AppCompatSpinner>castParam(parent, "onItemSelected", 0, "AutoSwipeFrequencySelected", 0), position);
      }

      // Losing a selection is ignored, so the last frequency stays in effect.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // The array is read from the source view's resources, the same values the annotation declares.
    target.freqOptions = source.getResources().getIntArray(R.array.autoswipe_frequency_values);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }

    target.switchAutoStartSwipe = null;
    target.toolbar = null;
    target.switchNotification = null;
    target.spinnerSwipeFrequency = null;

    ((CompoundButton) switchAutoStartSwipeView).setOnCheckedChangeListener(null);
    switchAutoStartSwipeView = null;
    ((CompoundButton) switchNotificationView).setOnCheckedChangeListener(null);
    switchNotificationView = null;
    ((AdapterView<?>) spinnerSwipeFrequencyView).setOnItemSelectedListener(null);
    spinnerSwipeFrequencyView = null;
    this.target = null;
  }
}
