/*
 * Hands out increasing notification ids and persists the last one in the "notifications"
 * preferences, so the numbering continues across restarts.
 */
package com.zallano.engine.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallano.Twist;

public class NotificationState {

    public int lastId;

    public NotificationState() {
        // With nothing stored yet, this reads 0, so the first nextId returns 1.
        lastId = Twist.getContext()
                .getSharedPreferences("notifications", Context.MODE_PRIVATE)
                .getInt("last_id", 0);
    }

    public synchronized int nextId() {
        // Increments before saving, so the value that is persisted is the same one returned. For
        // example, a stored 7 yields 8 and saves 8.
        saveLastId(++lastId);
        return lastId;
    }

    /**
     * Not synchronized. It writes the given value without checking it against lastId.
     */
    public final void saveLastId(int value) {
        final SharedPreferences prefs =
                Twist.getContext().getSharedPreferences("notifications", Context.MODE_PRIVATE);

        prefs.edit()
                .putInt("last_id", value)
                .apply();
    }

}
