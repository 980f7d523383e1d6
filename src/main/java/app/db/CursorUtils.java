/*
 * Static helpers that read one named column of a cursor's current row by passing the cursor and
 * column name to com.zallano.util.DatabaseUtils, returning that call's result unchanged.
 */
package app.db;

import android.database.Cursor;

import com.zallano.util.DatabaseUtils;

/**
 * Column reads of the app/ models, by column name (com.zallano.util.DatabaseUtils).
 */
public final class CursorUtils {
    /**
     * Private so the class is never instantiated; it has only static methods.
     */
    private CursorUtils() {
    }

    public static long getLongColumn(Cursor cursor, String column) {
        return DatabaseUtils.getLong(cursor, column);
    }

    public static String getStringOrThrow(Cursor cursor, String column) {
        return DatabaseUtils.getString2(cursor, column);
    }

    public static long[] getLongArrayColumn(Cursor cursor, String column) {
        return DatabaseUtils.getLongArray(cursor, column);
    }
}
