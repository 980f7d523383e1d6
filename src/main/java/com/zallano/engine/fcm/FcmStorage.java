/*
 * Persists the push registration id in the private "pref_push" preferences and tags it with a
 * version constant. Reading returns the id only when it is non-empty and its stored version equals
 * that constant. A save from any other version, or a save with no version, therefore counts as
 * absent. The writing methods are synchronized on the class. Migration first clears the current id
 * and version, then stores the given values under separate legacy keys.
 */
package com.zallano.engine.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class FcmStorage {

    // App version a stored registration id must match to stay valid.
    private static final int PUSH_REGISTRATION_VERSION = 337;

    /**
     * Not synchronized. It reads whatever the preferences hold at that moment.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("pref_push", Context.MODE_PRIVATE);
        final String registrationId = preferences.getString("registration_id", null);
        // Both a missing key (null) and an empty string count as having no registration.
        if (TextUtils.isEmpty(registrationId)) {
            return null;
        }

        final int registrationVersion =
                preferences.getInt("app_version", Integer.MIN_VALUE);
        if (registrationVersion != PUSH_REGISTRATION_VERSION) {
            return null;
        }

        return registrationId;
    }

    public static synchronized void clear(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("pref_push", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().remove("registration_id").remove("app_version").apply();
    }

    public static synchronized void save(Context context, String registrationId) {
        final SharedPreferences preferences = context.getSharedPreferences("pref_push", Context.MODE_PRIVATE);
        // The id and version go into a single edit, so they are applied together.
        preferences.edit()
                .putString("registration_id", registrationId)
                .putInt("app_version", PUSH_REGISTRATION_VERSION)
                .apply();
    }

    public static synchronized void migrateLegacy(Context context,
                                                  String registrationId,
                                                  String token) {
        // After this call, getRegistrationId returns null until save runs again, because both
        // current keys are removed.
        clear(context);

        final SharedPreferences preferences = context.getSharedPreferences("pref_push", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("legacy_registration_id", registrationId)
                .putString("legacy_token", token)
                .apply();
    }

}
