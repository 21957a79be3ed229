/*
 * Keeps per-install user state, a first-launch flag and an FCM id, as a lazily loaded singleton
 * stored as JSON under the "USER" preference key. Loading falls back to defaults on empty or
 * malformed JSON, as Config does, and saveInstance writes whatever object is cached.
 */
package com.fenvotix.factsbook.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

public class User {
    private boolean firstLaunch;
    private String fcmId;

    /**
     * Private, so instances come only from getInstance or from Gson.
     */
    private User(Context context) {
        firstLaunch = true;
        fcmId = "";
    }

    private static User userObject;
    private static Context context;

    public static User getInstance(Context context) {
        User.context = context;
        if (userObject == null) {
            Gson gson = new Gson();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String userJsonString = preferences.getString("USER", "");

            try {
                userObject = gson.fromJson(userJsonString, User.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                userObject = new User(context);
            }

            // Reached when nothing is stored yet, because fromJson returns null for the empty
            // default string.
            if (userObject == null)
                userObject = new User(context);
        }
        return userObject;
    }

    /**
     * Serializes the cached object. If getInstance was never called, userObject is null and Gson
     * writes "null", which a later load reads back as null and replaces with defaults.
     */
    public static void saveInstance(Context context) {
        Gson gson = new Gson();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userJsonString = gson.toJson(userObject);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("USER", userJsonString);
        editor.apply();
    }
}
