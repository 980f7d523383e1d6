/*
 * Room database implementation for analytics data with three tables. The events table is the
 * parent; types and states each hold at most one row per event id and cascade when their event's
 * id changes or the event is deleted. Room calls createOpenHelper to wire a delegate into the
 * SQLite helper. That delegate creates the tables on first open, checks the stored schema against
 * the expected columns and foreign keys, and on every open enables foreign keys and starts
 * invalidation tracking before user callbacks run. getEventDao lazily builds one shared EventDao,
 * and clearAllTables empties the three tables and compacts the file.
 */
package com.zallano.engine.analytics;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {

    // Volatile so the double-checked locking in getEventDao publishes a fully built DAO to other
    // threads; it stays null until the first call.
    public volatile EventDao _eventDaoKt;

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The empty list tells Room that EventDao requires no type converters.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap =
                new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EventDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so Room receives none from this
        // class.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet =
                new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker observes only the three listed
        // tables and notifies observers when a write changes one of them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events","types","states");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(2) sets the schema version to 2, which RoomOpenHelper compares with the file's
        // version to choose between creating, migrating or validating.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // time_end and queue_size_end are the only nullable columns, so those values can
                // be filled in after the row exists.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` TEXT NOT NULL, `local` INTEGER NOT NULL, `time_start` INTEGER NOT NULL, `time_end` INTEGER, `queue_size_start` INTEGER NOT NULL, `queue_size_end` INTEGER, PRIMARY KEY(`id`))");
                // event_id is both the primary key and the foreign key, so each event has at most
                // one types row, and that row follows its event's id changes and deletion.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `types` (`event_id` TEXT NOT NULL, `key` TEXT NOT NULL, `workspace_id` INTEGER, `channel_id` INTEGER, `post_id` INTEGER, `conversation_id` INTEGER, PRIMARY KEY(`event_id`), FOREIGN KEY(`event_id`) REFERENCES `events`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `states` (`event_id` TEXT NOT NULL, `state` TEXT NOT NULL, `error_code` INTEGER, `error_message` TEXT, `error_id` TEXT, PRIMARY KEY(`event_id`), FOREIGN KEY(`event_id`) REFERENCES `events`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // room_master_table keeps the identity hash that Room compares on open to detect a
                // schema change made without a version change.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fcaf88a9629efa8f2c14fb495f06a60c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `events`");
                _db.execSQL("DROP TABLE IF EXISTS `types`");
                _db.execSQL("DROP TABLE IF EXISTS `states`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                // SQLite leaves foreign-key enforcement off on each new connection, so it is
                // switched on at every open; without it the CASCADE rules on types and states
                // would not fire.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Tracking is set up before the user callbacks, so they run on a connection that
                // already has foreign keys on and invalidation tracking ready.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room drops any full-text sync triggers before a migration runs; the tables
                // created above include no full-text tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table's expected TableInfo is compared with what TableInfo.read finds in
                // the file. The first mismatch returns a failure naming the entity, with the
                // expected and found text, and success requires all three tables to match.
                final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(6);
                // Each Column gives the name, type, not-null flag, primary-key position (1 for the
                // single key column, 0 otherwise) and default value (none here).
                _columnsEvents.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsEvents.put("local", new TableInfo.Column("local", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("time_start", new TableInfo.Column("time_start", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("time_end", new TableInfo.Column("time_end", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("queue_size_start", new TableInfo.Column("queue_size_start", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("queue_size_end", new TableInfo.Column("queue_size_end", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                final TableInfo _existingEvents = TableInfo.read(_db, "events");
                if (!_infoEvents.equals(_existingEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "events(com.zallano.engine.analytics.EventEntity).\n"
                            + " Expected:\n" + _infoEvents + "\n"
                            + " Found:\n" + _existingEvents);
                }
                final HashMap<String, TableInfo.Column> _columnsTypes = new HashMap<String, TableInfo.Column>(6);
                _columnsTypes.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1, null, 1));
                _columnsTypes.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsTypes.put("workspace_id", new TableInfo.Column("workspace_id", "INTEGER", false, 0, null, 1));
                _columnsTypes.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", false, 0, null, 1));
                _columnsTypes.put("post_id", new TableInfo.Column("post_id", "INTEGER", false, 0, null, 1));
                _columnsTypes.put("conversation_id", new TableInfo.Column("conversation_id", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTypes = new HashSet<TableInfo.ForeignKey>(1);
                // This must match the CREATE statement's foreign key exactly, including both
                // CASCADE actions, or a database built by that statement would fail validation.
                _foreignKeysTypes.add(new TableInfo.ForeignKey("events", "CASCADE", "CASCADE", Arrays.asList("event_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesTypes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTypes = new TableInfo("types", _columnsTypes, _foreignKeysTypes, _indicesTypes);
                final TableInfo _existingTypes = TableInfo.read(_db, "types");
                if (!_infoTypes.equals(_existingTypes)) {
                    return new RoomOpenHelper.ValidationResult(false, "types(com.zallano.engine.analytics.EventTypeEntity).\n"
                            + " Expected:\n" + _infoTypes + "\n"
                            + " Found:\n" + _existingTypes);
                }
                final HashMap<String, TableInfo.Column> _columnsStates = new HashMap<String, TableInfo.Column>(5);
                _columnsStates.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1, null, 1));
                _columnsStates.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                _columnsStates.put("error_code", new TableInfo.Column("error_code", "INTEGER", false, 0, null, 1));
                _columnsStates.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, 1));
                _columnsStates.put("error_id", new TableInfo.Column("error_id", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStates = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysStates.add(new TableInfo.ForeignKey("events", "CASCADE", "CASCADE", Arrays.asList("event_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesStates = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStates = new TableInfo("states", _columnsStates, _foreignKeysStates, _indicesStates);
                final TableInfo _existingStates = TableInfo.read(_db, "states");
                if (!_infoStates.equals(_existingStates)) {
                    return new RoomOpenHelper.ValidationResult(false, "states(com.zallano.engine.analytics.EventStateEntity).\n"
                            + " Expected:\n" + _infoStates + "\n"
                            + " Found:\n" + _existingStates);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "fcaf88a9629efa8f2c14fb495f06a60c", "4bbe99ac0120b94226e8a1b6b0bdac7c");
        final Context _context = config.context;
        // A missing context is rejected before any SQLite helper is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(config.name).callback(_openHelper).build();
        // The configured factory builds the actual helper, with the RoomOpenHelper as its
        // callback, so the delegate methods above run on create, upgrade and open.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // This check rejects a call from the main thread before any table is touched.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign-key checks to commit lets the parent events rows be deleted before
            // the child types and states rows without a constraint error partway through.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `events`");
            _db.execSQL("DELETE FROM `types`");
            _db.execSQL("DELETE FROM `states`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs, and VACUUM then shrinks the
            // file only when no outer transaction is still open, since SQLite forbids VACUUM
            // inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public EventDao getEventDao() {
        // Double-checked locking lets later calls skip the lock, while the second null check under
        // the lock ensures only one EventDao_Impl is built even if several threads arrive
        // together.
        if (_eventDaoKt != null) {
            return _eventDaoKt;
        } else {
            synchronized(this) {
                if (_eventDaoKt == null) {
                    _eventDaoKt = new EventDao_Impl(this);
                }
                return _eventDaoKt;
            }
        }
    }
}
