/*
 * Checks the local SQLite helper under Robolectric. A newly built helper has an open database
 * whose listed tables exist and are empty. Calling onUpgrade directly drops the stored rows. The
 * wiped flag stays false when a wipeListener is set and becomes true when none is.
 */
package com.zallano.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The local database: the schema is created on first open, and an upgrade wipes it and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelperTest {

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst succeeds; a table that doesn't exist
     * makes rawQuery throw an SQLiteException, which fails the first test. The table name is
     * concatenated into the SQL, so only fixed names are passed in.
     */
    private static long count(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void firstOpenCreatesTheTablesThatTheQueriesRead() {
        DbHelper helper = new DbHelper(ApplicationProvider.getApplicationContext());
        for (String table : new String[] {"workspaces", "channels", "posts", "comments", "snippet_comments",
                "conversations", "messages", "attachments", "drafts", "model_states", "sync_tasks"}) {
            // The table name is the assertion message, so a failure names the table that is not
            // empty.
            assertEquals(table, 0, count(helper.database, table));
        }
        assertFalse(helper.wiped);
    }

    @Test
    public void upgradeDropsTheDataAndTellsTheListener() {
        DbHelper helper = new DbHelper(ApplicationProvider.getApplicationContext());
        ContentValues values = new ContentValues();
        values.put("_id", 7L);
        values.put("name", "Team");
        helper.database.insert("workspaces", null, values);
        assertEquals(1, count(helper.database, "workspaces"));

        boolean[] told = {false};
        helper.wipeListener = () -> told[0] = true;
        // onUpgrade is called directly on the helper's own open database instead of reopening the
        // database with a newer schema version.
        helper.onUpgrade(helper.database, 88, 89);

        assertEquals(0, count(helper.database, "workspaces"));
        assertTrue(told[0]);
        // With a listener set, the wipe is reported through the listener and the flag is left
        // false.
        assertFalse(helper.wiped);
    }

    @Test
    public void upgradeWithoutListenerRemembersTheWipe() {
        DbHelper helper = new DbHelper(ApplicationProvider.getApplicationContext());
        helper.onUpgrade(helper.database, 88, 89);
        assertTrue(helper.wiped);
    }
}
