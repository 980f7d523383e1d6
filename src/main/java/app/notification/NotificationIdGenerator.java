package app.notification;

import android.content.Context;

import com.zallano.Twist;

/**
 * Generates unique notification IDs, persisting the last one in shared preferences.
 */
public class NotificationIdGenerator {

    /**
     * Holds the last generated ID.
     */
    public int lastId = 0;

    /**
     * Constructs a new {@link NotificationIdGenerator}.
     */
    public NotificationIdGenerator() {
        // Each instance starts from the stored value, so ids are unique only within one instance.
        this.lastId = Twist.getContext().getSharedPreferences(
                "notifications",
                Context.MODE_PRIVATE
        ).getInt("last_id", 0);
    }

    /**
     * Returns the next valid ID.
     *
     * @return The next valid ID.
     */
    public synchronized int nextId() {
        // The increment and save share the lock. apply() writes asynchronously. Past
        // Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
        saveLastId(++lastId);

        return lastId;
    }

    /**
     * Saves the given {@code id} as {@code "last_id"} so it can be retrieved the next time
     * this instance is being constructed to generate new IDs based on the last one.
     *
     * @param id The ID to save.
     */
    public final void saveLastId(final int id) {
        Twist.getContext().getSharedPreferences(
                "notifications",
                Context.MODE_PRIVATE
        ).edit().putInt("last_id", id).apply();
    }
}
