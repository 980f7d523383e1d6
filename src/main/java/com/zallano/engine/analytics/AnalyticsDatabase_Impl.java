package com.zallano.engine.analytics;

import android.content.Context;

import app.db.transaction.DatabaseConfig;
import app.db.transaction.OpenHelper;
import app.db.transaction.TableTracker;

import app.target.AutoMigrationSpec;
import app.target.SizeTarget;

import g4.DBUtil;
import g4.TableSchema;

import h4.SupportDatabase;
import h4.SupportOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import analytics.EventDaoImpl;
import analytics.EventRepository;

/**
 * Database of three tables. types and states each hold at most one row per event, keyed by
 * event_id. Updating or deleting the event in events cascades to them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {

    // Volatile so the unlocked read in analyticsDao sees a fully built instance.
    public volatile EventRepository _eventDao;

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap =
                new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters.
        _typeConvertersMap.put(EventRepository.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet =
                new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<SizeTarget> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations are declared.
        return Arrays.asList();
    }

    @Override
    public TableTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Changes are tracked on these three tables only; there are no shadow tables or views.
        return new TableTracker(this, _shadowTablesMap, _viewTables, "events","types","states");
    }

    @Override
    public SupportOpenHelper createOpenHelper(DatabaseConfig config) {
        // The first hash below must stay identical to the one written into room_master_table in
        // createAllTables.
        final OpenHelper _openHelper = new OpenHelper(config, new OpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportDatabase _db) {
                // events is created first because types and states reference it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` TEXT NOT NULL, `local` INTEGER NOT NULL, `time_start` INTEGER NOT NULL, `time_end` INTEGER, `queue_size_start` INTEGER NOT NULL, `queue_size_end` INTEGER, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `types` (`event_id` TEXT NOT NULL, `key` TEXT NOT NULL, `workspace_id` INTEGER, `channel_id` INTEGER, `post_id` INTEGER, `conversation_id` INTEGER, PRIMARY KEY(`event_id`), FOREIGN KEY(`event_id`) REFERENCES `events`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `states` (`event_id` TEXT NOT NULL, `state` TEXT NOT NULL, `error_code` INTEGER, `error_message` TEXT, `error_id` TEXT, PRIMARY KEY(`event_id`), FOREIGN KEY(`event_id`) REFERENCES `events`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed id 42 with INSERT OR REPLACE keeps a single identity row however often
                // this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fcaf88a9629efa8f2c14fb495f06a60c')");
            }

            @Override
            public void dropAllTables(SupportDatabase _db) {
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
            public void onCreate(SupportDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(SupportDatabase _db) {
                // The database is stored before tracker setup and callbacks so both see the open
                // connection.
                mDatabase = _db;
                // SQLite keeps foreign keys off per connection by default, so the cascades on
                // types and states only happen if this runs on every open.
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportDatabase _db) {
                DBUtil.prepare(_db);
            }

            @Override
            public void onPostMigrate(SupportDatabase _db) {
            }

            // Compares each table with the live schema in turn. It stops at the first mismatch,
            // and the message names the table and entity with the expected and found schemas.
            @Override
            public OpenHelper.ValidationResult onValidateSchema(SupportDatabase _db) {
                final HashMap<String, TableSchema.Column> _columnsEvents = new HashMap<String, TableSchema.Column>(6);
                // The fourth argument is 1 only for the primary-key column of each table.
                _columnsEvents.put("id", new TableSchema.Column("id", "TEXT", true, 1, null, 1));
                _columnsEvents.put("local", new TableSchema.Column("local", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("time_start", new TableSchema.Column("time_start", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("time_end", new TableSchema.Column("time_end", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("queue_size_start", new TableSchema.Column("queue_size_start", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("queue_size_end", new TableSchema.Column("queue_size_end", "INTEGER", false, 0, null, 1));
                final HashSet<TableSchema.ForeignKey> _foreignKeysEvents = new HashSet<TableSchema.ForeignKey>(0);
                final HashSet<TableSchema.Index> _indicesEvents = new HashSet<TableSchema.Index>(0);
                final TableSchema _infoEvents = new TableSchema("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                final TableSchema _existingEvents = TableSchema.read(_db, "events");
                if (!_infoEvents.equals(_existingEvents)) {
                    return new OpenHelper.ValidationResult(false, "events(com.zallano.engine.analytics.EventEntity).\n"
                            + " Expected:\n" + _infoEvents + "\n"
                            + " Found:\n" + _existingEvents);
                }
                final HashMap<String, TableSchema.Column> _columnsTypes = new HashMap<String, TableSchema.Column>(6);
                _columnsTypes.put("event_id", new TableSchema.Column("event_id", "TEXT", true, 1, null, 1));
                _columnsTypes.put("key", new TableSchema.Column("key", "TEXT", true, 0, null, 1));
                _columnsTypes.put("workspace_id", new TableSchema.Column("workspace_id", "INTEGER", false, 0, null, 1));
                _columnsTypes.put("channel_id", new TableSchema.Column("channel_id", "INTEGER", false, 0, null, 1));
                _columnsTypes.put("post_id", new TableSchema.Column("post_id", "INTEGER", false, 0, null, 1));
                _columnsTypes.put("conversation_id", new TableSchema.Column("conversation_id", "INTEGER", false, 0, null, 1));
                final HashSet<TableSchema.ForeignKey> _foreignKeysTypes = new HashSet<TableSchema.ForeignKey>(1);
                // Mirrors the FOREIGN KEY clause in createAllTables. If the two differ, validation
                // fails.
                _foreignKeysTypes.add(new TableSchema.ForeignKey("events", "CASCADE", "CASCADE", Arrays.asList("event_id"), Arrays.asList("id")));
                final HashSet<TableSchema.Index> _indicesTypes = new HashSet<TableSchema.Index>(0);
                final TableSchema _infoTypes = new TableSchema("types", _columnsTypes, _foreignKeysTypes, _indicesTypes);
                final TableSchema _existingTypes = TableSchema.read(_db, "types");
                if (!_infoTypes.equals(_existingTypes)) {
                    return new OpenHelper.ValidationResult(false, "types(com.zallano.engine.analytics.EventTypeEntity).\n"
                            + " Expected:\n" + _infoTypes + "\n"
                            + " Found:\n" + _existingTypes);
                }
                final HashMap<String, TableSchema.Column> _columnsStates = new HashMap<String, TableSchema.Column>(5);
                _columnsStates.put("event_id", new TableSchema.Column("event_id", "TEXT", true, 1, null, 1));
                _columnsStates.put("state", new TableSchema.Column("state", "TEXT", true, 0, null, 1));
                _columnsStates.put("error_code", new TableSchema.Column("error_code", "INTEGER", false, 0, null, 1));
                _columnsStates.put("error_message", new TableSchema.Column("error_message", "TEXT", false, 0, null, 1));
                _columnsStates.put("error_id", new TableSchema.Column("error_id", "TEXT", false, 0, null, 1));
                final HashSet<TableSchema.ForeignKey> _foreignKeysStates = new HashSet<TableSchema.ForeignKey>(1);
                _foreignKeysStates.add(new TableSchema.ForeignKey("events", "CASCADE", "CASCADE", Arrays.asList("event_id"), Arrays.asList("id")));
                final HashSet<TableSchema.Index> _indicesStates = new HashSet<TableSchema.Index>(0);
                final TableSchema _infoStates = new TableSchema("states", _columnsStates, _foreignKeysStates, _indicesStates);
                final TableSchema _existingStates = TableSchema.read(_db, "states");
                if (!_infoStates.equals(_existingStates)) {
                    return new OpenHelper.ValidationResult(false, "states(com.zallano.engine.analytics.EventStateEntity).\n"
                            + " Expected:\n" + _infoStates + "\n"
                            + " Found:\n" + _existingStates);
                }
                // All three tables match the expected schema.
                return new OpenHelper.ValidationResult(true, null);
            }
        }, "fcaf88a9629efa8f2c14fb495f06a60c", "4bbe99ac0120b94226e8a1b6b0bdac7c");
        final Context _context = config.context;
        // Opening fails early without a context, before any helper is created.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportOpenHelper.Configuration _sqliteConfig = new SupportOpenHelper.Configuration(_context, config.name, _openHelper, false);
        final SupportOpenHelper _helper = config.factory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public EventRepository analyticsDao() {
        // The first check skips the lock once the DAO exists. The second, under the lock, ensures
        // only one EventDaoImpl is created.
        if (_eventDao != null) {
            return _eventDao;
        } else {
            synchronized(this) {
                if(_eventDao == null) {
                    _eventDao = new EventDaoImpl(this);
                }
                return _eventDao;
            }
        }
    }
}
