/*
 * Holds app-wide ad and monetization settings and persists them as JSON in default shared
 * preferences under the "CONFIG" key. getInstance loads the cached object once per process and
 * falls back to built-in defaults when nothing is stored or the JSON is malformed. saveInstance
 * replaces the cache and writes it back. Callers share one mutable instance, so setter changes are
 * seen everywhere at once but survive a restart only after saveInstance.
 */
package com.fenvotix.factsbook.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

public class Config {
    private boolean free;
    private boolean useBannerAds;
    private boolean useInterstitialAds;
    private String freeValidity;
    private float interstitialProbability;
    private float shareProbability;

    /**
     * These are the defaults used when no stored config can be read: free, both ad kinds on, and
     * both probabilities at 0.5.
     */
    public Config(Context context) {
        free = true;
        useBannerAds = true;
        useInterstitialAds = true;
        freeValidity = "2015-07-07";
        interstitialProbability = 0.5f;
        shareProbability = 0.5f;
    }

    /**
     * Process-wide cache; it stays null until the first getInstance or saveInstance call.
     */
    private static Config configObject;
    private static Context context;

    public static Config getInstance(Context context) {
        // The static context is overwritten on every call, even when the cached instance is
        // returned.
        Config.context = context;
        if (configObject == null) {
            Gson gson = new Gson();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String configJsonString = preferences.getString("CONFIG", "");

            try {
                // Gson builds Config without running this class's constructor, so fields missing
                // from the stored JSON get Java defaults rather than the constructor's. For
                // example, {"free":false} loads with useBannerAds false and shareProbability 0.
                configObject = gson.fromJson(configJsonString, Config.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                configObject = new Config(context);
            }

            // Covers the first launch: the empty default string makes fromJson return null without
            // throwing.
            if (configObject == null)
                configObject = new Config(context);
        }
        return configObject;
    }

    /**
     * Makes config the cached instance and serializes it. apply() writes asynchronously.
     */
    public static void saveInstance(Context context, Config config) {
        // Because the cache is updated first, getInstance returns this object immediately,
        // whenever the preference write lands.
        configObject = config;
        Gson gson = new Gson();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String configJsonString = gson.toJson(configObject);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CONFIG", configJsonString);
        editor.apply();
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getFreeValidity() {
        return freeValidity;
    }

    public void setFreeValidity(String freeValidity) {
        this.freeValidity = freeValidity;
    }

    public float getInterstitialProbability() {
        return interstitialProbability;
    }

    public void setInterstitialProbability(float interstitialProbability) {
        this.interstitialProbability = interstitialProbability;
    }

    public float getShareProbability() {
        return shareProbability;
    }

    public void setShareProbability(float shareProbability) {
        this.shareProbability = shareProbability;
    }

    public boolean isUseBannerAds() {
        return useBannerAds;
    }

    public void setUseBannerAds(boolean useBannerAds) {
        this.useBannerAds = useBannerAds;
    }

    public boolean isUseInterstitialAds() {
        return useInterstitialAds;
    }

    public void setUseInterstitialAds(boolean useInterstitialAds) {
        this.useInterstitialAds = useInterstitialAds;
    }
}
