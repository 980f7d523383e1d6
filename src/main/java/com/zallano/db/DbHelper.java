/*
 * Opens a writable SQLite database file named database.db and defines its schema as lists of
 * DbTable and DbIndex descriptions that are turned into SQL text. The constructor opens the file
 * with retries. Through SQLiteOpenHelper, that open calls onCreate for a new file, onUpgrade when
 * the stored version is below 89, and onOpen each time to switch on write-ahead logging. onUpgrade
 * drops every listed table and index and reruns onCreate, so a version change discards all stored
 * rows and is reported through wipeListener or the wiped flag. Callers coordinate through a static
 * counted lock that one thread owns at a time, and through beginTransaction and commitTransaction,
 * which wrap SQLiteDatabase transactions under a monitor on the database handle.
 */
package com.zallano.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnolor.androist.logger.LoggerKt;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Handle returned by the constructor's open; the transaction helpers and their synchronized
     * blocks all use this one object.
     */
    public final SQLiteDatabase database;
    /**
     * Static, so this monitor and the owner and count fields below are shared by all DbHelper
     * instances in the process, not held per instance.
     */
    public static final Object lock = new Object();
    /**
     * Id of the thread holding the counted lock, or 0 when it is free; Java thread ids are
     * positive, so 0 cannot clash with a real owner. It is written only inside synchronized
     * (lock).
     */
    public static volatile long lockOwnerId = 0;
    /**
     * Nesting depth of the counted lock for the owning thread; the lock is released only when this
     * falls back to 0.
     */
    public static volatile int lockCount = 0;
    /**
     * Set by onUpgrade when no listener is attached at the moment the schema is rebuilt, so a
     * later reader can still learn that stored data was discarded.
     */
    public volatile boolean wiped;
    /**
     * Read once per upgrade, after the tables are rebuilt; when it is null the wipe is recorded in
     * wiped instead.
     */
    public OnDatabaseWipeListener wipeListener;

    public DbHelper(Context context) {
        // SQLiteOpenHelper compares 89 with the version stored in the file on first open: a
        // missing file leads to onCreate, and a lower stored version leads to onUpgrade. Raising
        // this number therefore wipes and rebuilds the whole schema on the next open.
        super(context, "database.db", null, 89);
        SQLiteDatabase sqLiteDatabase;
        // Opening can fail while another process holds the file; retry with growing delays
        try {
            sqLiteDatabase = getWritableDatabase();
        }
        catch (SQLiteException exception) {
            try {
                // The waits grow from 500 ms to 2000 ms to 5000 ms, so at most four open attempts
                // are made over about 7.5 seconds of sleeping. An interrupt only cuts a wait
                // short, and the next attempt then runs at once.
                Thread.sleep(500);
            }
            catch (InterruptedException e) {

            }
            try {
                sqLiteDatabase = getWritableDatabase();
            }
            catch (SQLiteException e) {
                try {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e2) {

                }
                try {
                    sqLiteDatabase = getWritableDatabase();
                }
                catch (SQLiteException exception2) {
                    try {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException e2) {

                    }
                    // The fourth attempt has no handler, so its SQLiteException leaves the
                    // constructor and no helper is built.
                    sqLiteDatabase = getWritableDatabase();
                }
            }
        }
        // onCreate, onUpgrade and onOpen all run inside getWritableDatabase, so the schema is
        // complete and WAL is on by the time this field is assigned. Because the open happens
        // inside the constructor, no caller can have set wipeListener yet, so an upgrade triggered
        // here always ends with wiped set to true.
        database = sqLiteDatabase;
    }

    // Reentrant lock owned by a single thread; nested calls are counted
    public void lock() {
        synchronized (lock) {
            final long tid = Thread.currentThread().getId();
            // Loops rather than waiting once because notifyAll wakes every waiter and only one of
            // them can take ownership; the others see the new owner and wait again. The owning
            // thread passes straight through, which is what makes nested calls reentrant.
            while (lockOwnerId != 0 && lockOwnerId != tid) {
                try {
                    lock.wait();
                } catch (InterruptedException ignore) {
                }
            }
            // Reached either with the lock free or already owned by this thread; only the free
            // case needs the owner written.
            if (lockOwnerId != tid)
                lockOwnerId = tid;
            // Example: a thread calls lock twice and the count goes from 0 to 1 to 2. The first
            // unlock leaves 1 and the thread still owns the lock; the second leaves 0 and frees
            // it.
            lockCount++;
        }
    }

    /**
     * Must be called once for each lock call, by the thread that owns the lock; the method does
     * not check who the caller is.
     */
    public void unlock() {
        synchronized (lock) {
            // Clearing the owner and notifying happen together under the monitor, so a waiter
            // woken here sees lockOwnerId as 0 and can claim it.
            if (--lockCount == 0) {
                lockOwnerId = 0;
                lock.notifyAll();
            }
        }
    }

    /**
     * Independent of lock and unlock. SQLiteDatabase transactions are tied to the calling thread,
     * so the matching commitTransaction must run on the same thread. The monitor covers only this
     * single call, not the work done inside the transaction.
     */
    public void beginTransaction() {
        synchronized (database) {
            // Starts an immediate-mode transaction, which under write-ahead logging lets other
            // connections keep reading while this one writes. Calls may nest, and the outer
            // transaction commits only when every level has ended successfully.
            database.beginTransactionNonExclusive();
        }
    }

    public void commitTransaction() {
        synchronized (database) {
            // No rollback path is offered: each call marks the current level successful before
            // ending it.
            try {
                database.setTransactionSuccessful();
            }
            finally {
                // Placed in finally so the transaction level is ended even if marking it
                // successful throws, keeping begin and end calls balanced for this thread.
                database.endTransaction();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called by SQLiteOpenHelper only when the file has no schema yet, and by onUpgrade after
        // everything has been dropped. The statements run inside the transaction the helper opens
        // around creation or upgrade.
        LoggerKt.info("DbHelper", "onCreate...");
        List<DbTable> tables = new ArrayList<>();
        List<DbIndex> indexes = new ArrayList<>();
        addTables(tables);
        addIndexes(indexes);
        // Tables are created in list order, yet workspaces references users before users exists.
        // SQLite accepts this because a foreign key's parent table is looked up when rows change,
        // not when CREATE TABLE runs.
        for (DbTable table : tables) {
            String sql = "CREATE TABLE " + table.name + "(";
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < table.columns.length; i++) {
                // The elements of each column entry are joined with spaces, so any extra elements
                // after the type go into the column definition unchanged. Entries are separated by
                // commas, with no trailing comma.
                for (int j = 0; j < table.columns[i].length; j++) {
                    if (j > 0)
                        builder.append(" ");
                    builder.append(table.columns[i][j]);
                }
                if (i + 1 < table.columns.length)
                    builder.append(",");
            }
            sql += builder.toString();
            // A null primaryKey adds no clause. A non-null one needs at least one name, since the
            // leading comma is appended whatever the loop produced. Example: channel_options gives
            // ",PRIMARY KEY (workspace_id,channel_id)".
            if (table.primaryKey != null) {
                StringBuilder primaryKey = new StringBuilder();
                for (int i = 0; i < table.primaryKey.length; i++) {
                    if (i == 0)
                        primaryKey.append("PRIMARY KEY (");
                    primaryKey.append(table.primaryKey[i]);
                    if (i + 1 < table.primaryKey.length)
                        primaryKey.append(",");
                    else
                        primaryKey.append(")");
                }
                sql += "," + primaryKey.toString();
            }
            if (table.foreignKeys != null) {
                StringBuilder foreignKeys = new StringBuilder();
                for (int i = 0; i < table.foreignKeys.length; i++) {
                    // Each foreign key entry is {column, parent table, parent column}, giving for
                    // example "FOREIGN KEY (creator) REFERENCES users(_id)".
                    foreignKeys.append("FOREIGN KEY (").append(table.foreignKeys[i][0]).append(") REFERENCES ")
                            .append(table.foreignKeys[i][1]).append("(").append(table.foreignKeys[i][2]).append(")");
                    // An optional fourth element is appended verbatim after the reference, so it
                    // can carry a trailing clause such as an ON DELETE action.
                    if (table.foreignKeys[i].length > 3) {
                        foreignKeys.append(" ").append(table.foreignKeys[i][3]);
                    }
                    if (i + 1 < table.foreignKeys.length)
                        foreignKeys.append(",");
                }
                sql += "," + foreignKeys.toString();
            }
            // Full example for channel_options: "CREATE TABLE channel_options(workspace_id
            // integer,channel_id integer,oldest_last_updated integer,PRIMARY KEY
            // (workspace_id,channel_id),FOREIGN KEY (workspace_id) REFERENCES
            // workspaces(_id),FOREIGN KEY (channel_id) REFERENCES channels(_id));".
            sql += ");";
            db.execSQL(sql);
        }
        // Indexes are created after all tables, so each index's base table already exists. Plain
        // CREATE INDEX fails on a repeated name, so each DbIndex must yield a distinct indexName;
        // post_unreads has two entries, which depends on that.
        for (DbIndex index : indexes) {
            StringBuilder builder = new StringBuilder();
            // The "CREATE INDEX ... ON base(" prefix is written only with the first column, so an
            // index with no columns would produce an empty statement. Example: reactions on
            // post_id and comment_id ends in "(post_id,comment_id)".
            for (int i = 0; i < index.columns.length; i++) {
                if (i == 0) {
                    builder.append("CREATE INDEX ").append(index.indexName).append(" ON ").append(index.baseName).append("(");
                }
                builder.append(index.columns[i]);
                if (i + 1 < index.columns.length) {
                    builder.append(",");
                }
                else {
                    builder.append(")");
                }
            }
            db.execSQL(builder.toString());
        }
    }

    /**
     * Defines the table list shared by onCreate and onUpgrade, so a table added here is both
     * created on a fresh file and dropped on the next upgrade. Each entry takes a name, column
     * definitions, primary-key columns (or null) and foreign keys (or null).
     */
    public final void addTables(List<DbTable> tables) {
        // Refers to users, channels and conversations, all of which are added later in this list.
        tables.add(new DbTable("workspaces", new String[][] {
                {"_id", "integer"},
                {"name", "varchar(256)"},
                {"avatar_id", "varchar(256)"},
                {"plan", "varchar(256)"},
                {"creator", "integer"},
                {"created", "integer"},
                {"default_channel", "integer"},
                {"default_conversation", "integer"},
                {"version", "integer"}
        }, new String[] {
                "_id"
        }, new String[][] {
                {"creator", "users", "_id"},
                {"default_channel", "channels", "_id"},
                {"default_conversation", "conversations", "_id"},
        }));

        tables.add(new DbTable("channels", new String[][] {
                {"_id", "integer"},
                {"name", "varchar(256)"},
                {"description", "varchar(256)"},
                {"creator", "integer"},
                {"created", "integer"},
                {"workspace_id", "integer"},
                {"color", "integer"},
                {"archived", "integer"},
                {"open", "integer"},
                {"version", "integer"},
                {"joined", "integer"},
                {"default_users", "text"},
                {"default_groups", "text"},
                {"use_default_recipients", "integer"},
        }, new String[] {
                "_id"
        }, new String[][] {
                {"creator", "users", "_id"},
                {"workspace_id", "workspaces", "_id"},
        }));

        // The composite key allows one row per workspace and channel pair.
        tables.add(new DbTable("channel_options", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"oldest_last_updated", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
        }));

        tables.add(new DbTable("posts", new String[][] {
                {"_id", "integer"},
                {"temp_id", "integer"},
                {"title", "varchar(256)"},
                {"creator", "integer"},
                {"created", "integer"},
                {"last_edited", "integer"},
                {"channel_id", "integer"},
                {"workspace_id", "integer"},
                {"last_updated", "integer"},
                {"content", "text"},
                {"last_obj_index", "integer"},
                {"version", "integer"},
                {"saved", "integer"},
                {"closed", "integer"},
                {"archived", "integer"},
                {"in_inbox", "integer"},
                {"breaks_sequence", "integer"},
                {"pinned", "integer"},
                {"pinned_ts", "integer"},
                {"muted_until", "integer"},
        }, new String[] {
                "_id"
        }, new String[][] {
                {"creator", "users", "_id"},
        }));

        tables.add(new DbTable("comments", new String[][] {
                {"_id", "integer"},
                {"obj_index", "integer"},
                {"creator", "integer"},
                {"created", "integer"},
                {"last_edited", "integer"},
                {"version", "integer"},
                {"post_id", "integer"},
                {"channel_id", "integer"},
                {"workspace_id", "integer"},
                {"content", "text"},
                {"breaks_sequence", "integer"},
                {"removed", "integer"}
        }, new String[] {
                "_id"
        }, new String[][] {
                {"creator", "users", "_id"},
                {"post_id", "posts", "_id"},
        }));

        // Keyed by post_id rather than _id, so the table holds at most one row per post.
        tables.add(new DbTable("snippet_comments", new String[][] {
                {"_id", "integer"},
                {"obj_index", "integer"},
                {"creator", "integer"},
                {"created", "integer"},
                {"last_edited", "integer"},
                {"version", "integer"},
                {"post_id", "integer"},
                {"channel_id", "integer"},
                {"workspace_id", "integer"},
                {"content", "text"},
                {"breaks_sequence", "integer"},
                {"removed", "integer"}
        }, new String[] {
                "post_id"
        }, new String[][] {
                {"creator", "users", "_id"},
                {"post_id", "posts", "_id"},
        }));

        tables.add(new DbTable("conversations", new String[][] {
                {"_id", "integer"},
                {"workspace_id", "integer"},
                {"creator", "integer"},
                {"title", "text"},
                {"snippet_creators", "varchar(256)"},
                {"created", "integer"},
                {"last_active", "integer"},
                {"last_obj_index", "integer"},
                {"muted_until", "integer"},
                {"is_private", "integer"},
                {"archived", "integer"},
                {"version", "integer"},
        }, new String[] {
                "_id"
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"creator", "users", "_id"},
        }));

        tables.add(new DbTable("messages", new String[][] {
                {"_id", "integer"},
                {"obj_index", "integer"},
                {"workspace_id", "integer"},
                {"conversation_id", "integer"},
                {"creator", "integer"},
                {"content", "text"},
                {"posted", "integer"},
                {"last_edited", "integer"},
                {"removed", "integer"},
                {"breaks_sequence", "integer"},
                {"version", "integer"},
        }, new String[] {
                "_id"
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"creator", "users", "_id"},
        }));

        // Keyed by conversation_id rather than _id, so at most one row per conversation can exist.
        tables.add(new DbTable("snippet_messages", new String[][] {
                {"_id", "integer"},
                {"obj_index", "integer"},
                {"workspace_id", "integer"},
                {"conversation_id", "integer"},
                {"creator", "integer"},
                {"content", "text"},
                {"posted", "integer"},
                {"last_edited", "integer"},
                {"removed", "integer"},
                {"breaks_sequence", "integer"},
                {"version", "integer"},
        }, new String[] {
               "conversation_id"
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"creator", "users", "_id"},
        }));

        // A null primary key means the generated statement has no PRIMARY KEY clause, so the
        // schema does not reject duplicate rows.
        tables.add(new DbTable("bot_actions", new String[][] {
                {"workspace_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"type", "varchar(256)"},
                {"action", "varchar(256)"},
                {"message", "text"},
                {"button_text", "text"},
                {"url", "text"},
        }, null, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"message_id", "messages", "_id"},
        }));

        // Keyed by _id and workspace_id together, so the same user id can appear once in each
        // workspace.
        tables.add(new DbTable("users", new String[][] {
                {"workspace_id", "integer"},
                {"_id", "integer"},
                {"name", "varchar(256)"},
                {"short_name", "varchar(256)"},
                {"email", "varchar(256)"},
                {"avatar_id", "varchar(256)"},
                {"setup_pending", "integer"},
                {"bot", "integer"},
                {"profession", "text"},
                {"contact_info", "text"},
                {"time_zone", "varchar(256)"},
                {"removed", "integer"},
                {"restricted", "integer"},
                {"user_type", "varchar(256)"},
                {"version", "integer"},
        }, new String[] {
                "_id",
                "workspace_id"
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
        }));
        // Keyed by workspace_id alone, allowing one profile row per workspace.
        tables.add(new DbTable("profiles", new String[][] {
                {"workspace_id", "integer"},
                {"email", "varchar(256)"},
                {"email_visible", "integer"},
                {"profession", "text"},
                {"contact_info", "text"},
                {"version", "integer"},
        }, new String[] {"workspace_id"}, new String[][] {
                {"workspace_id", "workspaces", "_id"},
        }));
        tables.add(new DbTable("groups", new String[][] {
                {"_id", "integer"},
                {"name", "varchar(256)"},
                {"workspace_id", "integer"},
                {"version", "integer"},
        }, new String[] {
                "_id"
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
        }));

        // The key covers every column, so a repeated membership row is rejected; the join tables
        // below follow the same pattern.
        tables.add(new DbTable("groups_users", new String[][] {
                {"workspace_id", "integer"},
                {"group_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "group_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"group_id", "groups", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("channels_users", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("posts_recipients", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("posts_groups", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"group_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "group_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"group_id", "groups", "_id"},
        }));

        tables.add(new DbTable("posts_mentions", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("posts_participants", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("posts_responders", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("comments_users", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "comment_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"comment_id", "comments", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("comments_groups", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"group_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "comment_id",
                "group_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"comment_id", "comments", "_id"},
                {"group_id", "groups", "_id"},
        }));

        tables.add(new DbTable("comments_mentions", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "comment_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"comment_id", "comments", "_id"},
                {"user_id", "users", "_id"},
        }));

        tables.add(new DbTable("conversations_users", new String[][] {
                {"workspace_id", "integer"},
                {"conversation_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "conversation_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"user_id", "users", "_id"},
        }));

        // Keyed by conversation_id alone; workspace_id is stored but is not part of the key.
        tables.add(new DbTable("conversation_unreads", new String[][] {
                {"workspace_id", "integer"},
                {"conversation_id", "integer"},
                {"unread_obj_index", "integer"},
                {"mentions", "integer"},
        }, new String[] {
                "conversation_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"conversation_id", "conversations", "_id"},
        }));

        tables.add(new DbTable("messages_mentions", new String[][] {
                {"workspace_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"user_id", "integer"},
        }, new String[] {
                "workspace_id",
                "conversation_id",
                "message_id",
                "user_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"conversation_id", "channels", "_id"},
                {"message_id", "posts", "_id"},
                {"user_id", "users", "_id"},
        }));

        // The key spans four ids, so one row is held for each distinct combination of workspace,
        // channel, post and conversation.
        tables.add(new DbTable("first_free_obj_indexes", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"conversation_id", "integer"},
                {"obj_index", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "conversation_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"conversation_id", "conversations", "_id"},
        }));

        // Passes null foreign keys, so the schema does not tie the ids in a task row to any parent
        // table.
        tables.add(new DbTable("sync_tasks", new String[][] {
                {"_id", "integer"},
                {"action", "varchar(256)"},
                {"task_state", "integer"},
                {"priority", "integer"},
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"group_id", "integer"},
                // EXTRAS
                {"extras", "varchar(256)"},
                // ERROR REPORTING
                {"retry_count", "integer"},
                {"error_code", "integer"},
                {"error_id", "varchar(256)"},
                {"error_string", "varchar(256)"},
        }, new String[] {
                "_id"
        }, null));
        // Keyed by post_id alone, giving one unread row per post.
        tables.add(new DbTable("post_unreads", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"unread_obj_index", "integer"},
                {"mentions", "integer"},
        }, new String[] {
                "post_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
        }));
        // Refers to attachments by its attachment_id column rather than by _id.
        tables.add(new DbTable("files_for_upload", new String[][] {
                {"_id", "integer"},
                {"attachment_id", "varchar(256)"},
                {"path", "varchar(256)"},
        }, new String[] {
                "_id"
        }, new String[][] {
                {"attachment_id", "attachments", "attachment_id"},
        }));
        // The remaining tables come from DbSchema$Tables and go through the same CREATE and DROP
        // steps as the ones defined above.
        tables.add(DbSchema$Tables.attachmentsTable());
        tables.add(DbSchema$Tables.draftsTable());
        tables.add(DbSchema$Tables.reactionsTable());
        tables.add(DbSchema$Tables.nativeNotificationsTable());
        tables.add(DbSchema$Tables.nativeNotificationsGroupCountTable());
        tables.add(DbSchema$Tables.searchResultsTable());
        tables.add(DbSchema$Tables.searchItemsTable());
        tables.add(DbSchema$Tables.newSearchResultsTable());
        tables.add(DbSchema$Tables.newSearchItemsTable());
        tables.add(DbSchema$Tables.searchDetailItemsTable());
        tables.add(DbSchema$Tables.awayModeTable());
        tables.add(DbSchema$Tables.systemMessagesTable());
        tables.add(DbSchema$Tables.modelStatesTable());
        tables.add(DbSchema$Tables.dataVersionsTable());
        tables.add(DbSchema$Tables.metadataTable());
    }

    /**
     * Each DbIndex takes the base table and the column names. onCreate runs them after all tables,
     * and onUpgrade drops them by indexName.
     */
    public final void addIndexes(List<DbIndex> indexes) {
        indexes.add(new DbIndex("comments", new String[] { "post_id" }));
        indexes.add(new DbIndex("post_unreads", new String[] { "post_id" }));
        indexes.add(new DbIndex("channels_users", new String[] { "channel_id" }));
        indexes.add(new DbIndex("posts_recipients", new String[] { "post_id" }));
        indexes.add(new DbIndex("posts_groups", new String[] { "post_id" }));
        indexes.add(new DbIndex("posts_mentions", new String[] { "post_id" }));
        indexes.add(new DbIndex("comments_users", new String[] { "comment_id" }));
        indexes.add(new DbIndex("comments_groups", new String[] { "comment_id" }));
        indexes.add(new DbIndex("comments_mentions", new String[] { "comment_id" }));
        indexes.add(new DbIndex("post_unreads", new String[] { "channel_id" }));
        indexes.add(new DbIndex("reactions", new String[] { "post_id", "comment_id" }));
        indexes.add(new DbIndex("messages", new String[] { "conversation_id" }));
        indexes.add(new DbIndex("messages_mentions", new String[] { "message_id" }));
        indexes.add(new DbIndex("conversations_users", new String[] { "user_id" }));
        indexes.add(new DbIndex("search_items", new String[] { "search_id" }));
        indexes.add(new DbIndex("new_search_items", new String[] { "search_id" }));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // onOpen runs on every open, after any onCreate or onUpgrade, so write-ahead logging is
        // set before the constructor receives the handle. This is what lets the non-exclusive
        // transactions in beginTransaction coexist with readers.
        db.enableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of stored version takes this path. There is no per-version migration, so all
        // rows in the listed tables are lost.
        LoggerKt.info("DbHelper", "onUpgrade: " + oldVersion + " -> " + newVersion);
        LoggerKt.info("DbHelper", "onDrop");
        List<DbTable> tables = new ArrayList<>();
        List<DbIndex> indexes = new ArrayList<>();
        addTables(tables);
        addIndexes(indexes);
        // Only tables currently returned by addTables are dropped; a table no longer listed stays
        // in the file. IF EXISTS keeps the drop from failing on a table that an older version
        // never had.
        for (DbTable table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table.name);
        }
        // Dropping a table in SQLite also removes its indexes, so most of these statements find
        // nothing; IF EXISTS lets them pass without error.
        for (DbIndex dbIndex : indexes) {
            db.execSQL("DROP INDEX IF EXISTS " + dbIndex.indexName);
        }
        // Rebuilds the schema in the same open, so once the helper records version 89 the file
        // matches a freshly created one.
        onCreate(db);
        // Copied to a local so that one value decides between notifying and setting the flag.
        OnDatabaseWipeListener listener = wipeListener;
        // An attached listener hears of the wipe after the schema has been rebuilt.
        if (listener != null) {
            listener.onDatabaseWiped();
        }
        else {
            // Remembered until a listener is attached
            wiped = true;
        }
    }
}
