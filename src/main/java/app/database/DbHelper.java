/*
 * Defines the app's SQLite schema as lists of Table and Index descriptions and owns the single
 * writable connection to it. The constructor fills both lists and then opens the database. That
 * open makes SQLiteOpenHelper run onCreate, which turns each description into CREATE TABLE and
 * CREATE INDEX statements. On a version change it runs onUpgrade instead, which drops and rebuilds
 * everything and then reports the wipe through provider and either updateListener or wipePending.
 * Writes are coordinated in two ways: a per-thread reentrant lock kept in WriteLock's static
 * fields, and begin/commit helpers on the shared connection. A set of alias methods forwards to
 * these under other names.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.AppLog;
import kotlin.collections.CollectionsKt;
import com.zallano.db.OnDatabaseWipeListener;
import app.schema.IndexDefinitions;
import app.util4.CommonUtils;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Every field is set once in the constructor except updateListener, which callers may assign, and
 * wipePending, which onUpgrade sets.
 */
public final class DbHelper extends SQLiteOpenHelper {
	/**
	 * Table descriptions in creation order. onUpgrade drops exactly these, so a table left out of
	 * this list is not dropped by an upgrade.
	 */
	public final List<Table> tables;
	/**
	 * Index descriptions, created after every table so each one names a table that already exists.
	 */
	public final List<Index> indexes;
	
	/**
	 * Invoked once after each upgrade has rebuilt the schema, before the wipe is reported to the
	 * listener or the flag.
	 */
	public final Function0<Unit> provider;
	
	/**
	 * The connection opened at the end of the constructor. It is also the monitor that
	 * beginTransaction and commitTransaction synchronize on.
	 */
	public final SQLiteDatabase writeDb;
	
	/**
	 * Gets onDatabaseWiped after an upgrade only if it is set at that moment; otherwise the
	 * upgrade sets wipePending instead.
	 */
	public OnDatabaseWipeListener updateListener;
	/**
	 * Volatile so that a thread other than the one that ran the upgrade sees the flag once it is
	 * set.
	 */
	public volatile boolean wipePending;
	
	public DbHelper(final Context context, final Function0<Unit> provider) {
		// Opens database.db with the default cursor factory at schema version 93. An existing file
		// at a lower version goes through onUpgrade, which wipes it. Raising this number is
		// therefore what brings a changed table list to existing installs.
		super(context, "database.db", null, 93);
		
		this.provider = provider;
		
		// Each entry holds the table name, then name-and-SQL-type column pairs, then primary-key
		// column names (null for none, as for bot_actions), then foreign-key triples of column,
		// referenced table and referenced column. Entries from CommonUtils go through the same
		// onCreate path. SQLite accepts a foreign key naming a table not yet created, so parents
		// need not come before children here.
		tables = CollectionsKt.<Table> listOf(
				new Table("workspaces", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "name", "varchar(" + 256 + ")" },
					new String[] { "avatar_id", "varchar(" + 256 + ")" },
					new String[] { "plan", "varchar(" + 256 + ")" },
					new String[] { "creator", "integer" },
					new String[] { "created", "integer" },
					new String[] { "default_channel", "integer" },
					new String[] { "default_conversation", "integer" },
					new String[] { "version", "integer" },
					new String[] { "security", "varchar(" + 256 + ")" }
				}, new String[] {
					"_id"
				}, new String[][] {
					new String[] { "creator", "users", "_id" },
					new String[] { "default_channel", "channels", "_id" },
					new String[] { "default_conversation", "conversations", "_id" }
				}),
				new Table("channels", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "name", "varchar(" + 256 + ")" },
					new String[] { "description", "varchar(" + 256 + ")" },
					new String[] { "creator", "integer" },
					new String[] { "created", "integer" },
					new String[] { "workspace_id", "integer" },
					new String[] { "color", "integer" },
					new String[] { "archived", "integer" },
					new String[] { "open", "integer" },
					new String[] { "version", "integer" },
					new String[] { "joined", "integer" },
					new String[] { "default_users", "text" },
					new String[] { "default_groups", "text" },
					new String[] { "use_default_recipients", "integer" }
				}, new String[] {
					"_id"
				}, new String[][] {
					new String[] { "creator", "users", "_id" },
					new String[] { "workspace_id", "workspaces", "_id" }
				}),
				new Table("channel_options", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "oldest_last_updated", "integer" },
				}, new String[] {
					"workspace_id",
					"channel_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" }
				}),
				new Table("posts", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "temp_id", "integer" },
					new String[] { "title", "varchar(" + 256 + ")" },
					new String[] { "creator", "integer" },
					new String[] { "created", "integer" },
					new String[] { "last_edited", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "workspace_id", "integer" },
					new String[] { "last_updated", "integer" },
					new String[] { "content", "text" },
					new String[] { "last_obj_index", "integer" },
					new String[] { "version", "integer" },
					new String[] { "saved", "integer" },
					new String[] { "closed", "integer" },
					new String[] { "archived", "integer" },
					new String[] { "in_inbox", "integer" },
					new String[] { "breaks_sequence", "integer" },
					new String[] { "pinned", "integer" },
					new String[] { "pinned_ts", "integer" },
					new String[] { "muted_until", "integer" }
				}, new String[] {
					"_id"
				}, new String[][] {
					new String[] { "creator", "users", "_id" }
				}),
				new Table("comments", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "obj_index", "integer" },
					new String[] { "creator", "integer" },
					new String[] { "created", "integer" },
					new String[] { "last_edited", "integer" },
					new String[] { "version", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "workspace_id", "integer" },
					new String[] { "content", "text" },
					new String[] { "breaks_sequence", "integer" },
					new String[] { "removed", "integer" }
				}, new String[] {
					"_id"
				}, new String[][] {
					new String[] { "creator", "users", "_id" },
					new String[] { "post_id", "posts", "_id" }
				}),
				new Table("snippet_comments", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "obj_index", "integer" },
					new String[] { "creator", "integer" },
					new String[] { "created", "integer" },
					new String[] { "last_edited", "integer" },
					new String[] { "version", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "workspace_id", "integer" },
					new String[] { "content", "text" },
					new String[] { "breaks_sequence", "integer" },
					new String[] { "removed", "integer" }
				}, new String[] {
					"post_id"
				}, new String[][] {
					new String[] { "creator", "users", "_id" },
					new String[] { "post_id", "posts", "_id" }
				}),
				new Table("conversations", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "workspace_id", "integer" },
					new String[] { "creator", "integer" },
					new String[] { "title", "text" },
					new String[] { "snippet_creators", "varchar(" + 256 + ")" },
					new String[] { "created", "integer" },
					new String[] { "last_active", "integer" },
					new String[] { "last_obj_index", "integer" },
					new String[] { "muted_until", "integer" },
					new String[] { "is_private", "integer" },
					new String[] { "archived", "integer" },
					new String[] { "version", "integer" }
				}, new String[] {
					"_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "creator", "users", "_id" }
				}),
				new Table("messages", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "obj_index", "integer" },
					new String[] { "workspace_id", "integer" },
					new String[] { "conversation_id", "integer" },
					new String[] { "creator", "integer" },
					new String[] { "content", "text" },
					new String[] { "posted", "integer" },
					new String[] { "last_edited", "integer" },
					new String[] { "removed", "integer" },
					new String[] { "breaks_sequence", "integer" },
					new String[] { "version", "integer" }
				}, new String[] {
					"_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "conversation_id", "conversations", "_id" },
					new String[] { "creator", "users", "_id" }
				}),
				new Table("snippet_messages", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "obj_index", "integer" },
					new String[] { "workspace_id", "integer" },
					new String[] { "conversation_id", "integer" },
					new String[] { "creator", "integer" },
					new String[] { "content", "text" },
					new String[] { "posted", "integer" },
					new String[] { "last_edited", "integer" },
					new String[] { "removed", "integer" },
					new String[] { "breaks_sequence", "integer" },
					new String[] { "version", "integer" }
				}, new String[] {
					"conversation_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "conversation_id", "conversations", "_id" },
					new String[] { "creator", "users", "_id" }
				}),
				new Table("bot_actions", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "conversation_id", "integer" },
					new String[] { "message_id", "integer" },
					new String[] { "type", "varchar(" + 256 + ")" },
					new String[] { "action", "varchar(" + 256 + ")" },
					new String[] { "message", "text" },
					new String[] { "button_text", "text" },
					new String[] { "url", "text" }
				}, null, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "conversation_id", "conversations", "_id" },
					new String[] { "message_id", "messages", "_id" }
				}),
				new Table("users", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "_id", "integer" },
					new String[] { "name", "varchar(" + 256 + ")" },
					new String[] { "short_name", "varchar(" + 256 + ")" },
					new String[] { "email", "varchar(" + 256 + ")" },
					new String[] { "avatar_id", "varchar(" + 256 + ")" },
					new String[] { "setup_pending", "integer" },
					new String[] { "bot", "integer" },
					new String[] { "profession", "text" },
					new String[] { "contact_info", "text" },
					new String[] { "time_zone", "varchar(" + 256 + ")" },
					new String[] { "removed", "integer" },
					new String[] { "restricted", "integer" },
					new String[] { "user_type", "varchar(" + 256 + ")" },
					new String[] { "version", "integer" }
				}, new String[] {
					"_id",
					"workspace_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" }
				}),
				new Table("profiles", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "email", "varchar(" + 256 + ")" },
					new String[] { "email_visible", "integer" },
					new String[] { "profession", "text" },
					new String[] { "contact_info", "text" },
					new String[] { "version", "integer" }
				}, new String[] {
					"workspace_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" }
				}),
				new Table("groups", new String[][] {
					new String[] { "_id", "integer" },
					new String[] { "name", "varchar(" + 256 + ")" },
					new String[] { "workspace_id", "integer" },
					new String[] { "version", "integer" },
				}, new String[] {
					"_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" }
				}),
				new Table("groups_users", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "group_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"group_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "group_id", "groups", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("channels_users", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("posts_recipients", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("posts_groups", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "group_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"group_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "group_id", "groups", "_id" }
				}),
				new Table("posts_mentions", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("posts_participants", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("posts_responders", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("comments_users", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "comment_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"comment_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "comment_id", "comments", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("comments_groups", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "comment_id", "integer" },
					new String[] { "group_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"comment_id",
					"group_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "comment_id", "comments", "_id" },
					new String[] { "group_id", "groups", "_id" }
				}),
				new Table("comments_mentions", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "comment_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"comment_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "comment_id", "comments", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("conversations_users", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "conversation_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"conversation_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "conversation_id", "conversations", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("conversation_unreads", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "conversation_id", "integer" },
					new String[] { "unread_obj_index", "integer" },
					new String[] { "mentions", "integer" }
				}, new String[] {
					"conversation_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "conversation_id", "conversations", "_id" }
				}),
				new Table("messages_mentions", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "conversation_id", "integer" },
					new String[] { "message_id", "integer" },
					new String[] { "user_id", "integer" }
				}, new String[] {
					"workspace_id",
					"conversation_id",
					"message_id",
					"user_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "conversation_id", "channels", "_id" },
					new String[] { "message_id", "posts", "_id" },
					new String[] { "user_id", "users", "_id" }
				}),
				new Table("first_free_obj_indexes", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "conversation_id", "integer" },
					new String[] { "obj_index", "integer" }
				}, new String[] {
					"workspace_id",
					"channel_id",
					"post_id",
					"conversation_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" },
					new String[] { "conversation_id", "conversations", "_id" }
				}),
				CommonUtils.syncTasksTable(),
				new Table("post_unreads", new String[][] {
					new String[] { "workspace_id", "integer" },
					new String[] { "channel_id", "integer" },
					new String[] { "post_id", "integer" },
					new String[] { "unread_obj_index", "integer" },
					new String[] { "mentions", "integer" }
				}, new String[] {
					"post_id"
				}, new String[][] {
					new String[] { "workspace_id", "workspaces", "_id" },
					new String[] { "channel_id", "channels", "_id" },
					new String[] { "post_id", "posts", "_id" }
				}),
				CommonUtils.filesForUploadTable(),
				CommonUtils.attachmentsTable(),
				CommonUtils.draftsTable(),
				CommonUtils.reactionsTable(),
				CommonUtils.nativeNotificationsTable(),
				CommonUtils.nativeNotificationsGroupCountTable(),
				CommonUtils.searchResultsTable(),
				CommonUtils.searchItemsTable(),
				CommonUtils.newSearchResultsTable(),
				CommonUtils.newSearchItemsTable(),
				CommonUtils.searchDetailItemsTable(),
				CommonUtils.awayModeTable(),
				CommonUtils.systemMessagesTable(),
				CommonUtils.modelStatesTable(),
				CommonUtils.dataVersionsTable(),
				CommonUtils.metadataTable()
		);
		
		// Created in onCreate in this order, after all tables.
		indexes = CollectionsKt.<Index> listOf(
				IndexDefinitions.firstIndex(),
				IndexDefinitions.secondIndex(),
				IndexDefinitions.thirdIndex(),
				IndexDefinitions.fourthIndex(),
				IndexDefinitions.fifthIndex(),
				IndexDefinitions.sixthIndex(),
				IndexDefinitions.seventhIndex(),
				IndexDefinitions.eighthIndex(),
				IndexDefinitions.ninthIndex(),
				IndexDefinitions.tenthIndex(),
				IndexDefinitions.eleventhIndex(),
				IndexDefinitions.twelfthIndex(),
				IndexDefinitions.thirteenthIndex(),
				IndexDefinitions.fourteenthIndex(),
				IndexDefinitions.fifteenthIndex(),
				IndexDefinitions.sixteenthIndex()
		);
		
		// Opening here runs onCreate or onUpgrade inside the constructor, so tables, indexes and
		// provider must be assigned above this line. updateListener is still null at this point, so an
		// upgrade during construction always takes the wipePending branch. If every open attempt
		// fails, the SQLiteException escapes the constructor.
		this.writeDb = openWritableDatabase();
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Runs inside the transaction SQLiteOpenHelper opens around onCreate and onUpgrade, so a
		// failing statement leaves no partial schema.
		AppLog.log("DbHelper", "onCreate...", null, 4);
		
		for (final Table table : tables) {
			// Trace for channel_options: CREATE TABLE channel_options(workspace_id
			// integer,channel_id integer,oldest_last_updated integer,PRIMARY KEY
			// (workspace_id,channel_id),FOREIGN KEY (workspace_id) REFERENCES
			// workspaces(_id),FOREIGN KEY (channel_id) REFERENCES channels(_id));
			final StringBuilder sql = new StringBuilder()
					.append("CREATE TABLE ")
					.append(table.name)
					.append("(");
			
			final StringBuilder columns = new StringBuilder();
			// Joins the words of one column with spaces and the columns with commas, leaving no
			// trailing comma. A column array with more than two words would have every word joined
			// the same way.
			for (int i = 0; i < table.columns.length; i++) {
				for (int j = 0; j < table.columns[i].length; j++) {
					if (j > 0)
						columns.append(" ");
					
					columns.append(table.columns[i][j]);
				}
				
				if (i + 1 < table.columns.length) {
					columns.append(",");
				}
			}
			
			sql.append(columns.toString());
			
			// Stays empty when primaryKey is null, so no stray comma is added. A non-null key gets
			// a leading comma so it follows the last column.
			String primaryKeySql = "";
			if (table.primaryKey != null) {
				final StringBuilder primaryKey = new StringBuilder();
				// Opens the clause on the first name and closes it on the last, so a one-column
				// key yields PRIMARY KEY (_id).
				for (int i = 0; i < table.primaryKey.length; i++) {
					if (i == 0)
						primaryKey.append("PRIMARY KEY (");
					
					primaryKey.append(table.primaryKey[i]);
					
					if (i + 1 < table.primaryKey.length) {
						primaryKey.append(",");
					} else {
						primaryKey.append(")");
					}
				}
				
				primaryKeySql = "," + primaryKey.toString();
			}
			
			sql.append(primaryKeySql);
			
			// Follows the same pattern as the primary key: empty when null, otherwise one leading
			// comma and clauses joined by commas.
			String foreignKeysSql = "";
			if (table.foreignKeys != null) {
				final StringBuilder foreignKeys = new StringBuilder();
				for (int i = 0; i < table.foreignKeys.length; i++) {
					foreignKeys.append("FOREIGN KEY (");
					foreignKeys.append(table.foreignKeys[i][0]);
					foreignKeys.append(") REFERENCES ");
					foreignKeys.append(table.foreignKeys[i][1]);
					foreignKeys.append("(");
					foreignKeys.append(table.foreignKeys[i][2]);
					foreignKeys.append(")");
					
					// A fourth entry, when present, is appended as written after a space,
					// following the REFERENCES clause.
					if (table.foreignKeys[i].length > 3) {
						foreignKeys.append(" ");
						foreignKeys.append(table.foreignKeys[i][3]);
					}
					
					if (i + 1 < table.foreignKeys.length) {
						foreignKeys.append(",");
					}
				}
				
				foreignKeysSql = "," + foreignKeys.toString();
			}
			
			sql.append(foreignKeysSql);
			
			// Closes the column list and ends the statement. Each table is sent in its own execSQL
			// call because execSQL runs a single statement.
			sql.append(");");
			
			db.execSQL(sql.toString());
		}
		
		// Trace: an Index on posts with columns channel_id and created gives CREATE INDEX
		// posts_channel_id_created_idx ON posts(channel_id,created). The header is written only
		// inside the loop, at i == 0.
		for (final Index index : indexes) {
			final StringBuilder sql = new StringBuilder();
			for (int i = 0; i < index.columns.length; i++) {
				if (i == 0) {
					sql.append("CREATE INDEX ");
					sql.append(index.name);
					sql.append(" ON ");
					sql.append(index.table);
					sql.append("(");
				}
				
				sql.append(index.columns[i]);
				
				if (i + 1 < index.columns.length) {
					sql.append(",");
				} else {
					sql.append(")");
				}
			}
			
			db.execSQL(sql.toString());
		}
	}
	
	@Override
	public void onOpen(final SQLiteDatabase db) {
		// Runs on every open, not only after creation, so write-ahead logging is switched on each
		// time. With it, readers on other connections can proceed while writeDb writes.
		db.enableWriteAheadLogging();
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Reaching this means a stored version below 93. Every version change is handled the same
		// way: the data is wiped, not migrated.
		AppLog.log("DbHelper", "onUpgrade: " + oldVersion + " -> " + newVersion, null, 4);
		AppLog.log("DbHelper", "onDrop", null, 4);
		
		// IF EXISTS lets a table missing from the old schema pass without error.
		for (final Table table : tables)
			db.execSQL("DROP TABLE IF EXISTS " + table.name);
		
		// Dropping a table already removes its indexes in SQLite, so these statements mostly find
		// nothing, and IF EXISTS keeps that from failing.
		for (final Index index : indexes)
			db.execSQL("DROP INDEX IF EXISTS " + index.name);
		
		// Rebuilds the current schema inside the same upgrade transaction, leaving every table
		// empty.
		onCreate(db);
		
		// Runs once the empty schema exists and still inside the upgrade transaction.
		provider.invoke();
		
		// Read once into a local so the null check and the call see the same listener even if the
		// field is reassigned in between.
		final OnDatabaseWipeListener holder = updateListener;
		
		// Without a holder the upgrade is only recorded in wipePending; nothing in this class
		// clears it.
		if (holder != null) {
			// Called on the thread that is opening the database, while the upgrade transaction is
			// still open.
			holder.onDatabaseWiped();
		} else {
			wipePending = true;
		}
	}
	
	/**
	 * Tries getWritableDatabase up to four times, waiting 500 ms, 2000 ms and 5000 ms between
	 * tries, about 7.5 seconds in all. Only SQLiteException triggers a retry, and the last try's
	 * exception reaches the caller. An interrupt during a wait only cuts that wait short and moves
	 * on to the next try.
	 */
	public final SQLiteDatabase openWritableDatabase() {
		SQLiteDatabase openDb;
		
		try {
			openDb = getWritableDatabase();
		} catch (final SQLiteException ignored) {
			//noinspection EmptyCatchBlock
			try {
				Thread.sleep(500);
			} catch (final InterruptedException ignored2) {}
			
			try {
				openDb = getWritableDatabase();
			} catch (final SQLiteException ignored2) {
				//noinspection EmptyCatchBlock
				try {
					Thread.sleep(2000);
				} catch (final InterruptedException ignored3) {}
				
				try {
					openDb = getWritableDatabase();
				} catch (final SQLiteException ignored3) {
					//noinspection EmptyCatchBlock
					try {
						Thread.sleep(5000);
					} catch (final InterruptedException ignored4) {}
					
					openDb = getWritableDatabase();
				}
			}
		}
		
		//noinspection UnnecessaryLocalVariable
		final SQLiteDatabase result = openDb;
		return result;
	}
	
	/**
	 * Starts an immediate-mode transaction, which in WAL mode still lets other connections read.
	 * Holding writeDb's monitor keeps begin and commit calls from different threads from running
	 * at the same moment. This does not take the write lock; callers that need both must take each
	 * separately.
	 */
	public final void beginTransaction() {
		synchronized (writeDb) {
			writeDb.beginTransactionNonExclusive();
		}
	}
	
	/**
	 * Always marks the current transaction successful before ending it, so this path never rolls
	 * back. endTransaction still runs if marking throws. With nested begins, only the outermost
	 * end actually commits.
	 */
	public final void commitTransaction() {
		synchronized (writeDb) {
			try {
				writeDb.setTransactionSuccessful();
			} finally {
				writeDb.endTransaction();
			}
		}
	}
	
	/**
	 * Reentrant per thread: the owning thread passes straight through and only increments
	 * writerCount. Any other thread waits on WriteLock.lock, releasing the monitor while it waits,
	 * until releaseWriteLock resets the owner to 0 and notifies. An interrupt is swallowed and the
	 * loop waits again, so a waiting thread cannot give up. Java thread ids are positive, which
	 * lets 0 mean unowned.
	 */
	public final void acquireWriteLock() {
		synchronized (WriteLock.lock) {
			final long currentTid = Thread.currentThread().getId();
			while (WriteLock.writerThread != 0 && WriteLock.writerThread != currentTid)
				try {
					WriteLock.lock.wait();
				} catch (final InterruptedException ignored) {}
			
			// True only on this thread's first entry; nested calls skip it and keep the same
			// owner.
			if (WriteLock.writerThread != currentTid) {
				// built but not logged
				final String message = "acquireWriteLock: writing is now locked by thread " + currentTid;
				WriteLock.writerThread = currentTid;
			}
			
			// Example: thread 12 calling twice leaves writerThread at 12 and writerCount at 2, and
			// it must release twice before another thread can get in.
			++WriteLock.writerCount;
		}
	}
	
	/**
	 * Each acquire must be paired with one release on the owning thread. When the count reaches 0
	 * the owner is cleared and all waiters wake. They compete for the monitor; the first to
	 * recheck takes ownership, and the rest wait again.
	 */
	public final void releaseWriteLock() {
		synchronized (WriteLock.lock) {
			--WriteLock.writerCount;
			if (WriteLock.writerCount == 0) {
				WriteLock.writerThread = 0;
				WriteLock.lock.notifyAll();
			}
		}
	}

	// The names under which the query layer's callers take and release the write lock, end the
	// transaction and reach the connection.

	public final SQLiteDatabase getDatabase() {
		// Returns the connection opened in the constructor, so every caller shares writeDb.
		return writeDb;
	}

	/**
	 * lock, acquire, acquireLock and acquireReference all forward to acquireWriteLock and add to
	 * the same writerCount.
	 */
	public final void lock() {
		acquireWriteLock();
	}

	public final void acquire() {
		acquireWriteLock();
	}

	public final void acquireLock() {
		acquireWriteLock();
	}

	public final void acquireReference() {
		acquireWriteLock();
	}

	/**
	 * unlock, release, releaseLock and releaseReference all forward to releaseWriteLock, and any
	 * of them balances any one acquire-style call.
	 */
	public final void unlock() {
		releaseWriteLock();
	}

	public final void release() {
		releaseWriteLock();
	}

	public final void releaseLock() {
		releaseWriteLock();
	}

	public final void releaseReference() {
		releaseWriteLock();
	}

	/**
	 * Both begin variants forward to beginTransaction, so both start immediate-mode transactions
	 * under writeDb's monitor.
	 */
	public final void beginTransactionNonExclusive() {
		beginTransaction();
	}

	public final void begin() {
		beginTransaction();
	}

	/**
	 * end and endTransaction both go through commitTransaction, so neither ever rolls back.
	 */
	public final void end() {
		commitTransaction();
	}

	public final void endTransaction() {
		commitTransaction();
	}
}
