/*
 * Builds every SQL read and write the app makes on its local store and keeps related rows in step.
 * Each public write runs through inTransaction, so helpers that call one another (upsertPost
 * calling upsertSnippetComment, replaceAttachments and putModelState) nest inside the caller's
 * transaction instead of committing alone. Object writes follow one pattern: upsertRow updates the
 * row by key or inserts it, replaceLinks rewrites the link tables, system messages, attachments
 * and reactions are rewritten, and putModelState records the sync state last. Removing a parent
 * deletes its children by hand, from the *_CHILD_TABLES lists or by scanning connection.tables for
 * a key column. Many members are alternate names that delegate to one another.
 */
package com.zallano.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseHelper
import app.database.DbHelper
import com.zallano.engine.notification.model.NativeNotification
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.AwayMode
import com.zallano.model.Channel
import com.zallano.model.Comment
import com.zallano.model.Conversation
import com.zallano.model.ConversationUnreadData
import com.zallano.model.Group
import com.zallano.model.Message
import com.zallano.model.ModelState
import com.zallano.model.NewSearchItem
import com.zallano.model.Post
import com.zallano.model.PostUnreadData
import com.zallano.model.SearchDetailExpanderItem
import com.zallano.model.SearchDetailModelItem
import com.zallano.model.SearchItem
import com.zallano.model.Session
import com.zallano.model.SystemMessage
import com.zallano.model.User
import com.zallano.model.Workspace
import com.zallano.model.WorkspaceProfile
import com.zallano.model.base.BaseComment
import com.zallano.model.base.BaseMessage
import com.zallano.util.DatabaseUtils
import java.util.Date

/**
 * The one query layer over app/database/DbHelper (file database.db): reads return cursors moved to
 * their first row (CursorReader's and DbMapper's readers start there), writes go through the
 * helper's writer inside the write lock. Ids that a row does not have are stored as -1, the
 * attachment id of a model state that belongs to no attachment as the string "null". Values go to
 * SQLite as bind arguments.
 */
open class DbAdapter(context: Context, onWipe: Function0<Unit>) {

    /**
     * The DbHelper owns the write lock, the transaction calls, the writable handle and the schema
     * list (each table's name and its columns, column name first) that channelTables,
     * deleteWorkspace and removeChannel walk.
     */
    @JvmField val connection: DbHelper = DbHelper(context, onWipe)
    /**
     * Every read through query and every write through db.writer goes via this one DatabaseHelper;
     * helper, database and databaseHelper below are the same instance under other names, so any of
     * them works inside the same transaction.
     */
    @JvmField val db: DatabaseHelper = DatabaseHelper(connection)
    @JvmField val helper: DatabaseHelper = db
    @JvmField val database: DatabaseHelper = db
    @JvmField val databaseHelper: DatabaseHelper = db

    /**
     * Returns connection.writeDb, the same handle queryByColumn queries directly without going
     * through DatabaseHelper.
     */
    val readableDatabase: SQLiteDatabase get() = connection.writeDb

    // ---- joins and projections of the model readers (Post, Comment, Message, Channel, ...) ----

    @JvmField val postsTable: String = "posts LEFT JOIN post_unreads ON posts._id=post_unreads.post_id " +
        "LEFT JOIN system_messages ON system_messages.post_id=posts._id AND system_messages.comment_id=-1"
    /**
     * postsJoinSql, postTables and savedPostsTables hold the same join text. The system_messages
     * join requires comment_id=-1, so a post row meets only the post's own system message (saved
     * by upsertPost with comment, conversation and message ids -1), never one of its comments';
     * the left joins keep posts that have no unread row or no system message.
     */
    @JvmField val postsJoinSql: String = postsTable
    @JvmField val postTables: String = postsTable
    @JvmField val savedPostsTables: String = postsTable
    /**
     * Each links(...) entry is a correlated subquery that packs one link table's ids into
     * comma-separated text under a temp_* alias: a post with recipients 3 and 7 reads
     * temp_user_ids as '3,7' (in no set order), and one with none reads NULL. temp_unread is 1
     * when the left join found a post_unreads row, else 0. The system message columns come last.
     */
    @JvmField val postsColumns: Array<String> = arrayOf(
        "posts._id", "posts.temp_id", "posts.title", "posts.creator", "posts.created", "posts.last_edited",
        "posts.channel_id", "posts.workspace_id", "posts.last_updated", "posts.content", "posts.last_obj_index",
        "posts.version", "posts.saved", "posts.closed", "posts.archived", "posts.in_inbox", "posts.breaks_sequence",
        "posts.pinned", "posts.pinned_ts", "posts.muted_until",
        links("posts_recipients", "user_id", "post_id", "posts._id", "temp_user_ids"),
        links("posts_groups", "group_id", "post_id", "posts._id", "temp_group_ids"),
        links("posts_mentions", "user_id", "post_id", "posts._id", "temp_mentions_ids"),
        links("posts_participants", "user_id", "post_id", "posts._id", "temp_participants"),
        links("posts_responders", "user_id", "post_id", "posts._id", "temp_responders"),
        "post_unreads.post_id IS NOT NULL AS temp_unread") + systemMessageColumns
    @JvmField val postColumns: Array<String> = postsColumns

    /**
     * A comment's system message is saved with message_id -1 (upsertComment passes -1 for
     * conversation and message), so this join picks that row and never one belonging to a
     * conversation message.
     */
    @JvmField val commentsJoin: String =
        "comments LEFT JOIN system_messages ON system_messages.comment_id=comments._id AND system_messages.message_id=-1"
    @JvmField val commentsJoinSql: String = commentsJoin
    /**
     * The comment readers take these columns; the same projection over snippet_comments serves the
     * snippet readers.
     */
    @JvmField val commentColumns: Array<String> = commentProjection("comments")

    /**
     * Joins on the snippet's _id, which is the comment's id. upsertSnippetComment writes no system
     * message itself, so one shows here only if upsertComment stored it under that comment id.
     */
    @JvmField val snippetCommentsJoin: String =
        "snippet_comments LEFT JOIN system_messages ON system_messages.comment_id=snippet_comments._id AND system_messages.message_id=-1"

    /**
     * A conversation message's system message is saved with channel, post and comment ids -1, so
     * comment_id=-1 keeps comments' rows out of this join.
     */
    @JvmField val messagesJoin: String =
        "messages LEFT JOIN system_messages ON system_messages.message_id=messages._id AND system_messages.comment_id=-1"
    @JvmField val messagesJoinSql: String = messagesJoin
    @JvmField val messagesTable: String = messagesJoin
    /**
     * messageColumns and messagesColumns hold the same projection over the messages table.
     */
    @JvmField val messageColumns: Array<String> = messageProjection("messages")
    @JvmField val messagesColumns: Array<String> = messageColumns

    /**
     * As with snippet comments: the snippet's _id is the message id, and upsertSnippetMessage
     * saves no system message of its own, so one shows only if upsertMessage stored it.
     */
    @JvmField val snippetMessagesJoin: String =
        "snippet_messages LEFT JOIN system_messages ON system_messages.message_id=snippet_messages._id AND system_messages.comment_id=-1"

    /**
     * A bare table: the member ids and the unread count come from subqueries in channelColumns
     * instead of joins, so each channel gives exactly one row.
     */
    @JvmField val channelsJoin: String = "channels"
    @JvmField val channelsJoinSql: String = channelsJoin
    /** The tables that hold a channel_id column: a channel's new id is written into each (ChannelsAddTask, AddChannelRequest). */
    @JvmField val channelTables: Array<String> =
        connection.tables.filter { table -> table.columns.any { it[0] == "channel_id" } }.map { it.name }.toTypedArray()
    @JvmField val channelIdColumn: String = "channels._id"
    /**
     * Names sort without regard to ASCII letter case, e.g. "alpha" before "Beta".
     */
    @JvmField val channelOrderColumns: String = "channels.name COLLATE NOCASE ASC"
    @JvmField val channelOrderSql: String = channelOrderColumns
    /**
     * temp_user_ids packs the channel's members as comma-separated text; temp_count counts the
     * channel's unread threads in post_unreads, e.g. 0 once every thread has been read.
     */
    @JvmField val channelColumns: Array<String> = arrayOf(
        "channels._id", "channels.workspace_id", "channels.name", "channels.description", "channels.creator",
        "channels.created", "channels.color", "channels.archived", "channels.open", "channels.version",
        "channels.joined", "channels.default_users", "channels.default_groups", "channels.use_default_recipients",
        links("channels_users", "user_id", "channel_id", "channels._id", "temp_user_ids"),
        "(SELECT COUNT(*) FROM post_unreads WHERE post_unreads.channel_id=channels._id) AS temp_count")

    /**
     * temp_unread in conversationColumns is 1 when this left join found a conversation_unreads row
     * for the conversation, 0 otherwise.
     */
    @JvmField val conversationsJoin: String =
        "conversations LEFT JOIN conversation_unreads ON conversations._id=conversation_unreads.conversation_id"
    @JvmField val conversationColumns: Array<String> = arrayOf(
        "conversations._id", "conversations.workspace_id", "conversations.creator", "conversations.title",
        "conversations.snippet_creators", "conversations.created", "conversations.last_active",
        "conversations.last_obj_index", "conversations.muted_until", "conversations.is_private",
        "conversations.archived", "conversations.version",
        links("conversations_users", "user_id", "conversation_id", "conversations._id", "temp_user_ids"),
        "conversation_unreads.conversation_id IS NOT NULL AS temp_unread")

    /**
     * A left join, so a user without away mode still comes back, with null away columns;
     * saveAwayMode keeps at most one row per user, so each user appears once.
     */
    @JvmField val usersJoin: String = "users LEFT JOIN away_mode ON users._id=away_mode.user_id"
    @JvmField val userColumns: Array<String> = arrayOf(
        "users._id", "users.workspace_id", "users.name", "users.short_name", "users.email", "users.avatar_id",
        "users.setup_pending", "users.bot", "users.profession", "users.contact_info", "users.time_zone",
        "users.removed", "users.restricted", "users.user_type", "users.version",
        "away_mode.type", "away_mode.date_from", "away_mode.date_to")

    /**
     * temp_user_ids packs the group's members; groups takes no join, so each group gives one row.
     */
    @JvmField val groupColumns: Array<String> = arrayOf(
        "groups._id", "groups.name", "groups.workspace_id", "groups.version",
        links("groups_users", "user_id", "group_id", "groups._id", "temp_user_ids"))

    // ---- SQL text helpers (for the selections callers build themselves) ----

    /** The value as an SQL string literal (quotes doubled): "null" gives 'null'. */
    fun escapeSql(value: String?): String = android.database.DatabaseUtils.sqlEscapeString(value.toString())
    /**
     * escape, escapeString, sqlEscape and toSqlLiteral are the same call as escapeSql.
     */
    fun escape(value: String?): String = escapeSql(value)
    fun escapeString(value: String?): String = escapeSql(value)
    fun sqlEscape(value: String?): String = escapeSql(value)
    fun toSqlLiteral(value: String?): String = escapeSql(value)

    /** An SQL string literal that LIKE matches anywhere in a text: ab gives '%ab%'. */
    fun escapeLikePattern(query: String): String = escapeSql("%$query%")
    /**
     * likePattern, buildLikePattern and toLikePattern are the same call. The query is wrapped in %
     * and quoted, but a % or _ inside it keeps its LIKE meaning, e.g. a_b matches axb.
     */
    fun likePattern(query: String): String = escapeLikePattern(query)
    fun buildLikePattern(query: String): String = escapeLikePattern(query)
    fun toLikePattern(query: String): String = escapeLikePattern(query)

    /** The model_states selection of one model; ids it does not have stay -1. */
    @JvmOverloads
    fun modelStateSelection(workspaceId: Long, channelId: Long = -1, postId: Long = -1, commentId: Long = -1,
                            conversationId: Long = -1, modelId: Long = -1): String =
        "model_states.workspace_id=$workspaceId AND model_states.channel_id=$channelId" +
            " AND model_states.post_id=$postId AND model_states.comment_id=$commentId" +
            " AND model_states.conversation_id=$conversationId AND model_states.message_id=$modelId" +
            " AND model_states.user_id=-1 AND model_states.group_id=-1 AND model_states.attachment_id=${escapeSql(NO_ATTACHMENT)}"

    /** The model_states selection of a post: its channel and post, no comment. */
    fun whereArgs(workspaceId: Long, channelId: Long, postId: Long): String = modelStateSelection(workspaceId, channelId, postId)

    /** The attachments of the object the info names; with parentOnly only those, else any of the object's children too. */
    fun buildAttachmentWhere(info: AttachmentInfo, parentOnly: Boolean): String =
        "attachments.workspace_id=${info.workspaceId} AND attachments.channel_id=${info.channelId}" +
            " AND attachments.post_id=${info.postId} AND attachments.conversation_id=${info.conversationId}" +
            (if (parentOnly) " AND attachments.comment_id=${info.commentId} AND attachments.message_id=${info.messageId}" else "")

    /**
     * The stored notifications that match every id given (null: any). The conversation id comes as
     * text, the form the comet event carries it in.
     */
    fun buildNativeNotificationSelection(conversationId: String?, commentId: Long?, workspaceId: Long?, channelId: Long?,
                                         messageId: Long?, postId: Long?, initiator: Long?): String {
        // One equality is added per non-null argument and the parts are joined with AND. The
        // numeric ids go into the text as written; only the conversation id, which arrives as
        // text, is quoted through escapeSql.
        val parts = ArrayList<String>()
        // Example: "42" becomes native_notifications.conversation_id='42'.
        conversationId?.let { parts.add("native_notifications.conversation_id=${escapeSql(it)}") }
        commentId?.let { parts.add("native_notifications.comment_id=$it") }
        workspaceId?.let { parts.add("native_notifications.workspace_id=$it") }
        channelId?.let { parts.add("native_notifications.channel_id=$it") }
        messageId?.let { parts.add("native_notifications.message_id=$it") }
        postId?.let { parts.add("native_notifications.post_id=$it") }
        initiator?.let { parts.add("native_notifications.initiator=$it") }
        // With every argument null the selection is "1", which SQLite reads as true for every row.
        // Example: commentId 5 and postId 9 with the rest null give
        // native_notifications.comment_id=5 AND native_notifications.post_id=9, in that order.
        return if (parts.isEmpty()) "1" else parts.joinToString(" AND ")
    }

    /** The stored notifications of that type on exactly that object (-1 for the ids it does not have). */
    fun buildNativeNotificationSelection(type: String?, workspaceId: Long, channelId: Long, postId: Long, commentId: Long,
                                         conversationId: Long, messageId: Long): String =
        (if (type == null) "" else "native_notifications.type=${escapeSql(type)} AND ") +
            "native_notifications.workspace_id=$workspaceId AND native_notifications.channel_id=$channelId" +
            " AND native_notifications.post_id=$postId AND native_notifications.comment_id=$commentId" +
            " AND native_notifications.conversation_id=$conversationId AND native_notifications.message_id=$messageId"

    // ---- reading ----

    @JvmOverloads
    fun query(table: String, columns: Array<String>? = null, selection: String? = null, selectionArgs: Array<String>? = null,
              groupBy: String? = null, having: String? = null, orderBy: String? = null, limit: Int? = null): Cursor =
        db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)

    /**
     * Reads all columns of the rows where column equals value. The column name goes into the SQL
     * text; the value is bound through toString, so a null value binds the text "null". distinct
     * asks for SELECT DISTINCT. Being a direct writeDb query, it moves to the first row itself.
     */
    @JvmOverloads
    fun queryByColumn(table: String, column: String, value: Any?, distinct: Boolean = false): Cursor =
        connection.writeDb.query(distinct, table, null, "$column=?", arrayOf(value.toString()), null, null, null, null)
            .apply { moveToFirst() }

    /**
     * The same DatabaseHelper as db, for callers that use a getter.
     */
    fun getDb(): DatabaseHelper = db

    // ---- workspaces ----

    fun queryAllWorkspaces(): Cursor = query("workspaces", orderBy = "workspaces.name COLLATE NOCASE ASC")
    /**
     * One ? per id and the ids bound as text: ids 4 and 9 give _id IN(?,?) with arguments "4" and
     * "9". queryWorkspace and the two aliases below pass a single id here.
     */
    fun queryWorkspacesByIds(vararg ids: Long): Cursor = query("workspaces", null, "_id IN(${marks(ids)})", args(ids))
    fun queryWorkspace(workspaceId: Long): Cursor = queryWorkspacesByIds(workspaceId)
    fun getWorkspaceById(workspaceId: Long): Cursor = queryWorkspace(workspaceId)
    fun getFullWorkspaceById(workspaceId: Long): Cursor = queryWorkspace(workspaceId)
    /**
     * Only the default_channel column of that workspace; no row when the workspace is not stored.
     */
    fun queryWorkspaceDefaultChannel(workspaceId: Long): Cursor = query("workspaces", arrayOf("default_channel"), "_id=?", args(workspaceId))
    /**
     * plan is where upsertWorkspace stores workspace.domain, which queryWorkspaceDomain below
     * reads through this query.
     */
    fun queryWorkspacePlan(workspaceId: Long): Cursor = query("workspaces", arrayOf("plan"), "_id=?", args(workspaceId))
    fun queryWorkspaceDomain(workspaceId: Long): Cursor = queryWorkspacePlan(workspaceId)

    /**
     * Writes the workspace row keyed by _id; a null creation date is stored as 0. Everything runs
     * in one transaction, so the row and its security default are written together.
     */
    fun upsertWorkspace(workspace: Workspace) = inTransaction {
        val values = ContentValues()
        values.put("_id", workspace.modelId)
        values.put("name", workspace.name)
        values.put("avatar_id", workspace.icon)
        values.put("plan", workspace.domain)
        values.put("creator", workspace.creator)
        values.put("created", workspace.created?.time ?: 0L)
        values.put("default_channel", workspace.defaultChannel)
        values.put("default_conversation", workspace.defaultConversation)
        values.put("version", workspace.version)
        // Updates the row with that _id or inserts it, so the security update below finds the row
        // either way.
        upsertRow("workspaces", values, "_id=?", args(workspace.modelId))
        // The app/ Team reads security (users can invite, guests supported, users can install
        // integrations) as csv text: a workspace first stored from here starts with none allowed.
        db.writer.update("workspaces", ContentValues().apply { put("security", "false,false,false") },
            "_id=? AND security IS NULL", args(workspace.modelId))
    }

    fun saveWorkspace(workspace: Workspace) = upsertWorkspace(workspace)

    /** Removes the workspace with every row stored for it. */
    fun deleteWorkspace(workspaceId: Long) = inTransaction {
        // Walks the schema list. The workspaces table is matched by _id and any other table by its
        // workspace_id column (it[0] is a column's name); a table without such a column keeps its
        // rows. Example: deleting workspace 4 removes its workspaces row and every users, channels
        // or posts row with workspace_id 4.
        for (table in connection.tables) {
            if (table.name == "workspaces") db.writer.delete(table.name, "_id=?", args(workspaceId))
            else if (table.columns.any { it[0] == "workspace_id" }) db.writer.delete(table.name, "workspace_id=?", args(workspaceId))
        }
    }

    // ---- users and profiles ----

    fun queryWorkspaceUsers(workspaceId: Long): Cursor =
        query(usersJoin, userColumns, "users.workspace_id=?", args(workspaceId), orderBy = "users.name COLLATE NOCASE ASC")
    /** The workspace's users, those whose name or email holds the query when there is one. */
    fun queryWorkspaceUsers(workspaceId: Long, query: String?): Cursor =
        if (query == null) queryWorkspaceUsers(workspaceId) else searchUsers(workspaceId, query)
    fun queryUsers(workspaceId: Long): Cursor = queryWorkspaceUsers(workspaceId)
    fun getUsers(workspaceId: Long): Cursor = queryWorkspaceUsers(workspaceId)
    /**
     * Leaves out users that markUserRemoved flagged (removed=1), still ordered by name without
     * regard to case.
     */
    fun queryActiveWorkspaceUsers(workspaceId: Long): Cursor =
        query(usersJoin, userColumns, "users.workspace_id=? AND users.removed=0", args(workspaceId), orderBy = "users.name COLLATE NOCASE ASC")
    /**
     * Both ids are needed: upsertUser keys users on workspace_id and _id, so one user id can have
     * a row in each workspace.
     */
    fun queryUser(workspaceId: Long, userId: Long): Cursor =
        query(usersJoin, userColumns, "users.workspace_id=? AND users._id=?", args(workspaceId, userId))
    fun queryUserInWorkspace(workspaceId: Long, userId: Long): Cursor = queryUser(workspaceId, userId)
    fun queryWorkspaceUser(workspaceId: Long, userId: Long): Cursor = queryUser(workspaceId, userId)
    /**
     * Matches the id in any workspace and keeps one row (limit 1); with rows in several
     * workspaces, which one comes first is left to SQLite, as no order is given. Like every reader
     * here it returns its cursor at once.
     */
    fun getUserByIdAsync(userId: Long): Cursor = query(usersJoin, userColumns, "users._id=?", args(userId), limit = 1)
    fun queryWorkspaceUserIds(workspaceId: Long): Cursor = query("users", arrayOf("_id"), "workspace_id=?", args(workspaceId))
    fun getWorkspaceUserIds(workspaceId: Long): Cursor = queryWorkspaceUserIds(workspaceId)
    /**
     * The stored user_type alone; WorkspaceUsersGetOneRequest reads it before upsertUser writes
     * the new value, to see whether the user became or stopped being a guest.
     */
    fun queryUserType(workspaceId: Long, userId: Long): Cursor =
        query("users", arrayOf("user_type"), "workspace_id=? AND _id=?", args(workspaceId, userId))
    fun queryUserRole(workspaceId: Long, userId: Long): Cursor = queryUserType(workspaceId, userId)
    fun queryWorkspaceUserRole(workspaceId: Long, userId: Long): Cursor = queryUserType(workspaceId, userId)

    /**
     * The query is bound as an argument wrapped in %, not put into the SQL text, so quotes in it
     * need no escaping; "an" matches a name or an email that holds "an" anywhere, with ASCII
     * letters compared without case by SQLite's LIKE.
     */
    fun searchUsers(workspaceId: Long, query: String): Cursor = query(usersJoin, userColumns,
        "users.workspace_id=? AND (users.name LIKE ? OR users.email LIKE ?)", args(workspaceId, "%$query%", "%$query%"),
        orderBy = "users.name COLLATE NOCASE ASC")

    /**
     * The row is keyed by workspace and user id. The away mode goes to a separate table keyed by
     * user id only, so it is shared by that user's rows in every workspace.
     */
    fun upsertUser(workspaceId: Long, user: User) = inTransaction {
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("_id", user.modelId)
        values.put("name", user.name)
        values.put("short_name", user.shortName)
        values.put("email", user.email)
        values.put("avatar_id", user.avatarId)
        values.put("setup_pending", user.setupPending)
        values.put("bot", user.bot)
        values.put("profession", user.profession)
        values.put("contact_info", user.contactInfo)
        values.put("time_zone", user.timeZone)
        values.put("removed", user.removed)
        values.put("restricted", user.restricted)
        values.put("user_type", user.userType)
        values.put("version", user.version)
        upsertRow("users", values, "workspace_id=? AND _id=?", args(workspaceId, user.modelId))
        // The as? cast turns anything but an AwayMode into null, and a null type makes
        // saveAwayMode clear the stored away mode without writing a new one.
        val awayMode = user.awayMode as? AwayMode
        saveAwayMode(user.modelId, awayMode?.type, awayMode?.fromDate, awayMode?.untilDate)
    }

    /**
     * Holds no transaction of its own: its callers, upsertUser and saveSession, run it inside
     * theirs.
     */
    protected fun saveAwayMode(userId: Long, type: String?, from: Date?, until: Date?) {
        // The old row always goes first, so a user keeps at most one away_mode row.
        db.writer.delete("away_mode", "user_id=?", args(userId))
        if (type == null) return
        val values = ContentValues()
        values.put("user_id", userId)
        values.put("type", type)
        values.put("date_from", from?.time)
        // A missing start is stored as NULL but a missing end as 0: an away mode with no end date
        // reads date_to 0.
        values.put("date_to", until?.time ?: 0L)
        db.writer.insert("away_mode", values)
    }

    /**
     * Flags the row rather than deleting it; queryActiveWorkspaceUsers leaves flagged users out
     * while queryUser still finds them.
     */
    fun markUserRemoved(workspaceId: Long, userId: Long) = inTransaction {
        val values = ContentValues()
        values.put("removed", true)
        db.writer.update("users", values, "workspace_id=? AND _id=?", args(workspaceId, userId))
    }

    /** The session's user is the same person in every workspace: its own fields go to each row. */
    fun saveSession(session: Session) = inTransaction {
        val values = ContentValues()
        values.put("name", session.name)
        values.put("short_name", session.shortName)
        values.put("avatar_id", session.avatarId)
        values.put("time_zone", session.timeZone)
        // Matched by _id alone, so every workspace's row of that user gets the name, short name,
        // avatar and time zone; email, profession and contact info stay per workspace and are
        // written by updateProfileUser.
        db.writer.update("users", values, "_id=?", args(session.currentUserId))
        val awayMode = session.awayMode
        // The away mode is keyed by user only, so it is written once, not once per workspace.
        saveAwayMode(session.currentUserId, awayMode?.type, awayMode?.fromDate, awayMode?.untilDate)
    }

    fun updateUserSession(session: Session) = saveSession(session)

    fun queryProfiles(workspaceId: Long): Cursor = query("profiles", null, "workspace_id=?", args(workspaceId))
    fun queryWorkspaceProfile(workspaceId: Long): Cursor = queryProfiles(workspaceId)

    /**
     * One profile row per workspace, keyed by workspace_id; isEmailVisible goes into
     * email_visible.
     */
    fun upsertProfile(profile: WorkspaceProfile) = inTransaction {
        val values = ContentValues()
        values.put("workspace_id", profile.workspaceId)
        values.put("email", profile.email)
        values.put("email_visible", profile.isEmailVisible)
        values.put("profession", profile.profession)
        values.put("contact_info", profile.contactInfo)
        values.put("version", profile.version)
        upsertRow("profiles", values, "workspace_id=?", args(profile.workspaceId))
    }

    /** The profile's fields shown on the user's own row in that workspace. */
    fun updateProfileUser(userId: Long, profile: WorkspaceProfile) = inTransaction {
        val values = ContentValues()
        values.put("email", profile.email)
        values.put("profession", profile.profession)
        values.put("contact_info", profile.contactInfo)
        // Only userId's row in the profile's workspace changes; the same user's rows in other
        // workspaces keep their values.
        db.writer.update("users", values, "workspace_id=? AND _id=?", args(profile.workspaceId, userId))
    }

    // ---- groups ----

    fun queryGroups(groupId: Long): Cursor = query("groups", groupColumns, "groups._id=?", args(groupId))
    /**
     * The workspace's groups sorted by name without regard to case; queryGroups above takes a
     * group id instead.
     */
    fun queryGroupsByWorkspace(workspaceId: Long): Cursor =
        query("groups", groupColumns, "groups.workspace_id=?", args(workspaceId), orderBy = "groups.name COLLATE NOCASE ASC")
    /**
     * Name match as in searchUsers: the query is bound with % on both sides.
     */
    fun searchGroups(workspaceId: Long, query: String): Cursor = query("groups", groupColumns,
        "groups.workspace_id=? AND groups.name LIKE ?", args(workspaceId, "%$query%"), orderBy = "groups.name COLLATE NOCASE ASC")

    fun upsertGroup(group: Group, state: ModelState) = inTransaction {
        val values = ContentValues()
        values.put("_id", group.modelId)
        values.put("name", group.name)
        values.put("workspace_id", group.workspaceId)
        values.put("version", group.version)
        // Keyed by _id alone, unlike users, which are keyed by workspace as well.
        upsertRow("groups", values, "_id=?", args(group.modelId))
        // Membership is rewritten from group.userIds: every old link of the group goes, and a null
        // list leaves the group with no members.
        replaceLinks("groups_users", arrayOf("workspace_id", "group_id"), arrayOf(group.workspaceId, group.modelId), "user_id", group.userIds)
        // The group's model_states row: workspace and group id set, every other id -1 and
        // attachment "null".
        putModelState(group.workspaceId, groupId = group.modelId, state = state)
    }

    /**
     * Deletes the group, its members and every model_states row with its id, all in one
     * transaction.
     */
    fun removeGroup(groupId: Long) = inTransaction {
        db.writer.delete("groups", "_id=?", args(groupId))
        db.writer.delete("groups_users", "group_id=?", args(groupId))
        // Matched by group_id alone, so all of the group's state rows go whatever their other ids.
        db.writer.delete("model_states", "group_id=?", args(groupId))
    }

    /**
     * One user is passed on as a one-element array.
     */
    fun addGroupUser(workspaceId: Long, groupId: Long, userId: Long, state: ModelState) = addGroupUsers(workspaceId, groupId, longArrayOf(userId), state)

    fun addGroupUsers(workspaceId: Long, groupId: Long, userIds: LongArray, state: ModelState) = inTransaction {
        // One link row per user id; the state is written once after all of them.
        for (userId in userIds) insertLink("groups_users", arrayOf("workspace_id", "group_id", "user_id"), workspaceId, groupId, userId)
        putModelState(workspaceId, groupId = groupId, state = state)
    }

    fun removeGroupUser(workspaceId: Long, groupId: Long, userId: Long, state: ModelState) = removeGroupUsers(workspaceId, groupId, longArrayOf(userId), state)

    fun removeGroupUsers(workspaceId: Long, groupId: Long, userIds: LongArray, state: ModelState) = inTransaction {
        // Each user is removed by workspace, group and user id; an id that is not a member deletes
        // nothing.
        for (userId in userIds) db.writer.delete("groups_users", "workspace_id=? AND group_id=? AND user_id=?", args(workspaceId, groupId, userId))
        putModelState(workspaceId, groupId = groupId, state = state)
    }

    // ---- channels ----

    fun queryChannelsByIds(vararg ids: Long): Cursor = query(channelsJoin, channelColumns, "channels._id IN(${marks(ids)})", args(ids))
    /**
     * vararg Long and LongArray both compile to a long[] parameter, so this overload needs its own
     * JVM name; from Kotlin an array argument picks it, and it spreads the array into the vararg
     * form.
     */
    @JvmName("queryChannelsByIdArray") fun queryChannelsByIds(ids: LongArray): Cursor = queryChannelsByIds(*ids)
    fun queryChannels(vararg ids: Long): Cursor = queryChannelsByIds(*ids)
    fun queryChannel(channelId: Long): Cursor = queryChannelsByIds(channelId)
    fun queryChannelRow(channelId: Long): Cursor = queryChannelsByIds(channelId)
    fun queryBaseChannel(channelId: Long): Cursor = queryChannelsByIds(channelId)
    /**
     * The same id list as queryChannelsByIds, kept only when joined=1.
     */
    fun queryJoinedChannelsByIds(vararg ids: Long): Cursor =
        query(channelsJoin, channelColumns, "channels._id IN(${marks(ids)}) AND channels.joined=1", args(ids))
    fun queryChannelIfJoined(channelId: Long): Cursor = queryJoinedChannelsByIds(channelId)
    /**
     * Closes the cursor after counting; true only when the channel is stored and joined.
     */
    fun isChannelJoined(channelId: Long): Boolean = queryJoinedChannelsByIds(channelId).use { it.count > 0 }
    /**
     * Channel(it) reads the row the cursor stands on, so it relies on the cursor already being on
     * its first row; no row gives null, and the cursor is closed either way.
     */
    fun getChannel(channelId: Long): Channel? = queryChannel(channelId).use { if (it.count == 0) null else Channel(it) }
    fun queryWorkspaceChannels(workspaceId: Long): Cursor =
        query(channelsJoin, channelColumns, "channels.workspace_id=?", args(workspaceId), orderBy = channelOrderColumns)
    fun queryJoinedWorkspaceChannels(workspaceId: Long): Cursor =
        query(channelsJoin, channelColumns, "channels.workspace_id=? AND channels.joined=1", args(workspaceId), orderBy = channelOrderColumns)
    /**
     * Joined and not archived; queryJoinedWorkspaceChannels above keeps archived channels too.
     */
    fun queryActiveChannels(workspaceId: Long): Cursor = query(channelsJoin, channelColumns,
        "channels.workspace_id=? AND channels.joined=1 AND channels.archived=0", args(workspaceId), orderBy = channelOrderColumns)
    /**
     * Only ids, and the channel need not be joined.
     */
    fun queryArchivedChannels(workspaceId: Long): Cursor =
        query("channels", arrayOf("_id"), "workspace_id=? AND archived=1", args(workspaceId))
    /**
     * The channel's member ids, one row each, read from channels_users.
     */
    fun queryChannelUserIds(channelId: Long): Cursor = query("channels_users", arrayOf("user_id"), "channel_id=?", args(channelId))

    /** The oldest last-updated time loaded for a channel (or -11 inbox, -12 done list of a workspace). */
    fun queryChannelOptions(workspaceId: Long, channelId: Long): Cursor =
        query("channel_options", arrayOf("oldest_last_updated"), "workspace_id=? AND channel_id=?", args(workspaceId, channelId))
    /**
     * The same query as queryChannelOptions under another name.
     */
    fun getPostIndexBefore(workspaceId: Long, channelId: Long): Cursor = queryChannelOptions(workspaceId, channelId)

    /**
     * Writes one row with db.writer.insert; a null oldestLastUpdated is stored as NULL, which
     * getOldestPostsAdapterItemLastUpdate reads back as null.
     */
    fun upsertChannelOptions(workspaceId: Long, channelId: Long, oldestLastUpdated: Long?) = inTransaction {
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("channel_id", channelId)
        values.put("oldest_last_updated", oldestLastUpdated)
        db.writer.insert("channel_options", values)
    }

    /** The last-updated time of the oldest thread loaded for the channel, null before any page was loaded. */
    fun getOldestPostsAdapterItemLastUpdate(channelId: Long): Long? =
        query("channel_options", arrayOf("oldest_last_updated"), "channel_id=?", args(channelId)).use {
            // An empty cursor or a NULL column gives null; otherwise the stored time. The channel
            // id alone selects the row.
            if (it.count == 0 || it.isNull(0)) null else it.getLong(0)
        }

    fun upsertChannel(channel: Channel, state: ModelState) = inTransaction {
        val values = ContentValues()
        values.put("_id", channel.modelId)
        values.put("name", channel.name)
        // A missing description is stored as "", not NULL.
        values.put("description", channel.description ?: "")
        values.put("creator", channel.creator)
        values.put("created", channel.created?.time ?: 0L)
        values.put("workspace_id", channel.workspaceId)
        values.put("color", channel.color)
        values.put("archived", channel.archived)
        values.put("open", channel.open)
        values.put("version", channel.version)
        values.put("joined", channel.joined)
        // Default users and groups are each stored as one text made by DatabaseUtils.joinIds; null
        // stays NULL.
        values.put("default_users", channel.defaultUsers?.let { DatabaseUtils.joinIds(it) })
        values.put("default_groups", channel.defaultGroups?.let { DatabaseUtils.joinIds(it) })
        values.put("use_default_recipients", channel.useDefaultRecipients)
        upsertRow("channels", values, "_id=?", args(channel.modelId))
        // Members are rewritten from channel.userIds, keyed by workspace and channel; a null list
        // clears them.
        replaceLinks("channels_users", arrayOf("workspace_id", "channel_id"), arrayOf(channel.workspaceId, channel.modelId), "user_id", channel.userIds)
        // The channel's state row: workspace and channel id set, post and the other ids -1.
        putModelState(channel.workspaceId, channel.modelId, state = state)
    }

    /**
     * A batch runs in one outer transaction, and each upsertChannel nests inside it.
     */
    fun upsertChannels(channels: Array<out Channel>, state: ModelState) = inTransaction { for (channel in channels) upsertChannel(channel, state) }
    /**
     * A list is copied into an array and passed to the array form.
     */
    fun upsertChannels(channels: List<Channel>, state: ModelState) = upsertChannels(channels.toTypedArray(), state)

    /** Removes the channel with its threads, comments and everything linked to them. */
    fun removeChannel(channelId: Long) = inTransaction {
        // The channels row goes first, then every other table that has a channel_id column: posts,
        // comments, unreads, attachments, reactions and model states are all written with it, so
        // the channel's rows go too, while a conversation's rows (channel -1) stay.
        db.writer.delete("channels", "_id=?", args(channelId))
        for (table in connection.tables) {
            if (table.name != "channels" && table.columns.any { it[0] == "channel_id" }) db.writer.delete(table.name, "channel_id=?", args(channelId))
        }
    }

    fun updateChannelArchived(workspaceId: Long, channelId: Long, archived: Boolean, state: ModelState) = inTransaction {
        val values = ContentValues()
        values.put("archived", archived)
        db.writer.update("channels", values, "_id=?", args(channelId))
        // The state row is written under the channel, with post and the lower ids -1.
        putModelState(workspaceId, channelId, state = state)
    }

    /** The opposite flag: an active channel is not archived. */
    fun updateChannelActive(workspaceId: Long, channelId: Long, active: Boolean, state: ModelState) =
        updateChannelArchived(workspaceId, channelId, !active, state)

    /**
     * Writes only the version of the row with that _id.
     */
    fun updateChannelVersions(channelId: Long, version: Long) = updateVersion("channels", channelId, version)

    fun upsertChannelModelState(workspaceId: Long, channelId: Long, state: ModelState) = putModelState(workspaceId, channelId, state = state)

    /**
     * Deletes every unread thread of the channel; data_versions is not touched.
     */
    fun clearChannelUnread(channelId: Long) = inTransaction { db.writer.delete("post_unreads", "channel_id=?", args(channelId)) }

    /** The channel's most recently updated unread thread. */
    fun queryChannelUnread(workspaceId: Long, channelId: Long): Cursor = query(
        "post_unreads LEFT JOIN posts ON post_unreads.post_id=posts._id", arrayOf("post_unreads.post_id"),
        "post_unreads.workspace_id=? AND post_unreads.channel_id=?", args(workspaceId, channelId),
        orderBy = "posts.last_updated DESC", limit = 1)

    // ---- posts ----

    fun queryPostsByIds(vararg ids: Long): Cursor = query(postsTable, postsColumns, "posts._id IN(${marks(ids)})", args(ids))
    /**
     * The same JVM-name reason as queryChannelsByIdArray: an array argument is spread into the
     * vararg form.
     */
    @JvmName("queryPostsByIdArray") fun queryPostsByIds(ids: LongArray): Cursor = queryPostsByIds(*ids)
    fun queryPosts(vararg ids: Long): Cursor = queryPostsByIds(*ids)
    fun queryPost(postId: Long): Cursor = queryPostsByIds(postId)
    fun queryPostById(postId: Long): Cursor = queryPostsByIds(postId)
    fun queryThread(postId: Long): Cursor = queryPostsByIds(postId)
    /**
     * The channel's threads, most recently updated first.
     */
    fun queryPostsByChannel(channelId: Long): Cursor =
        query(postsTable, postsColumns, "posts.channel_id=?", args(channelId), orderBy = "posts.last_updated DESC")
    fun getAll(channelId: Long): Cursor = queryPostsByChannel(channelId)

    /**
     * Only the version column, in no set order; queryPostVersions below also returns _id, for
     * mapping each version to its post.
     */
    fun queryPostVersionsByIds(vararg ids: Long): Cursor = query("posts", arrayOf("version"), "_id IN(${marks(ids)})", args(ids))
    /**
     * A single id, given as a plain Long, goes through the vararg form.
     */
    fun queryPostVersionsByIds(postIds: Long): Cursor = queryPostVersionsByIds(*longArrayOf(postIds))
    /** Post id and version of the given posts of a workspace (DbMapper.readVersionMap reads them). */
    fun queryPostVersions(workspaceId: Long, postIds: LongArray): Cursor = query("posts", arrayOf("_id", "version"),
        "workspace_id=? AND _id IN(${marks(postIds)})", arrayOf(workspaceId.toString()) + args(postIds))
    fun getPostVersionsByIds(vararg ids: Long): Cursor = queryPostVersionsByIds(*ids)
    fun queryPostVersion(postId: Long): Cursor = queryPostVersionsByIds(postId)
    fun queryThreadVersion(postId: Long): Cursor = queryPostVersionsByIds(postId)
    /**
     * queryChannelPost reads the same version column as the other aliases here.
     */
    fun queryChannelPost(postId: Long): Cursor = queryPostVersionsByIds(postId)
    /**
     * The workspace's highest post version (descending, one row); no row when the workspace has no
     * posts.
     */
    fun queryMaxPostVersion(workspaceId: Long): Cursor = query("posts", arrayOf("version"), "workspace_id=?", args(workspaceId), orderBy = "version DESC", limit = 1)

    /**
     * Ids of the posts that user takes part in, from posts_participants.
     */
    fun queryParticipantPosts(workspaceId: Long, userId: Long): Cursor =
        query("posts_participants", arrayOf("post_id"), "workspace_id=? AND user_id=?", args(workspaceId, userId))
    /**
     * Unread threads with at least one mention.
     */
    fun queryMentionedPosts(workspaceId: Long): Cursor =
        query("post_unreads", arrayOf("post_id"), "workspace_id=? AND mentions>0", args(workspaceId))

    /** A post keeps its temp_id; every link row is written anew from the model. */
    fun upsertPost(post: Post, replaceReplies: Boolean, modelState: ModelState) = inTransaction {
        val values = ContentValues()
        values.put("_id", post.modelId)
        values.put("temp_id", post.tempId)
        values.put("title", post.title)
        values.put("creator", post.creator)
        values.put("created", post.created?.time ?: 0L)
        values.put("last_edited", post.lastEdited?.time ?: 0L)
        values.put("channel_id", post.channelId)
        values.put("workspace_id", post.workspaceId)
        values.put("last_updated", post.lastUpdated?.time ?: 0L)
        values.put("content", post.content)
        values.put("last_obj_index", post.lastObjIndex)
        values.put("version", post.version)
        values.put("saved", post.saved)
        values.put("closed", post.closed)
        values.put("archived", post.archived)
        values.put("in_inbox", post.inInbox)
        // breaks_sequence takes the replaceReplies argument, not a field of the post; the same
        // flag goes on to replaceAttachments.
        values.put("breaks_sequence", replaceReplies)
        values.put("pinned", post.pinned)
        values.put("pinned_ts", post.pinnedTimestamp?.time ?: 0L)
        values.put("muted_until", post.mutedUntil)
        upsertRow("posts", values, "_id=?", args(post.modelId))
        // The key values follow keyColumns' order: workspace, channel, post.
        val key = arrayOf(post.workspaceId, post.channelId, post.modelId)
        val keyColumns = arrayOf("workspace_id", "channel_id", "post_id")
        // Each link table is cleared for this post and rewritten from the model's array; a null
        // array leaves it empty.
        replaceLinks("posts_recipients", keyColumns, key, "user_id", post.recipients)
        replaceLinks("posts_groups", keyColumns, key, "group_id", post.groups)
        replaceLinks("posts_mentions", keyColumns, key, "user_id", post.mentions)
        replaceLinks("posts_participants", keyColumns, key, "user_id", post.participants)
        replaceLinks("posts_responders", keyColumns, key, "user_id", post.responders)
        // The post's own system message: comment, conversation and message ids -1, the key
        // postsTable joins on.
        saveSystemMessage(post.workspaceId, post.channelId, post.modelId, -1, -1, -1, post.systemMessage as SystemMessage?)
        // AttachmentInfo takes workspace, channel, post, comment, conversation and message ids,
        // the order buildAttachmentWhere and queryAttachments read.
        val info = AttachmentInfo(post.workspaceId, post.channelId, post.modelId, -1, -1, -1)
        // A SYNCED post gets all its attachments anew; any other state only adds those not stored
        // yet, so pending uploads keep their rows and states.
        replaceAttachments(info, post.attachments, replaceReplies, modelState)
        replaceReactions(info, post.reactions)
        (post.lastComment as? Comment)?.let { upsertSnippetComment(it, ModelState.SYNCED) }
        // The post's state is written last, after every row it describes.
        putModelState(post.workspaceId, post.channelId, post.modelId, state = modelState)
    }

    /**
     * createPost passes breaksSequence on as replaceReplies.
     */
    fun createPost(post: Post, breaksSequence: Boolean, state: ModelState) = upsertPost(post, breaksSequence, state)

    fun upsertPostModelState(workspaceId: Long, channelId: Long, postId: Long, state: ModelState) =
        putModelState(workspaceId, channelId, postId, state = state)
    fun updatePostState(workspaceId: Long, channelId: Long, postId: Long, state: ModelState) =
        putModelState(workspaceId, channelId, postId, state = state)

    fun deletePostsByIds(vararg ids: Long) = inTransaction {
        // An empty list returns before any SQL, so no empty IN() clause is built.
        if (ids.isEmpty()) return@inTransaction
        db.writer.delete("posts", "_id IN(${marks(ids)})", args(ids))
        // Works because each listed child table carries post_id; comments and their link rows are
        // written with the post id, so a post's comments and their links go with it.
        for (table in POST_CHILD_TABLES) db.writer.delete(table, "post_id IN(${marks(ids)})", args(ids))
    }

    fun updatePostVersion(postId: Long, version: Long) = updateVersion("posts", postId, version)
    fun updatePostVersions(postId: Long, version: Long) = updatePostVersion(postId, version)
    fun updateThreadVersion(postId: Long, version: Long) = updatePostVersion(postId, version)

    /**
     * Only last_updated changes: no version and no state row.
     */
    fun updatePostLastUpdated(postId: Long, lastUpdated: Long) = updatePost(postId, ContentValues().apply { put("last_updated", lastUpdated) })

    /**
     * Each setter here goes through updatePost, which writes the changed columns and the version
     * in one update and then the post's state.
     */
    fun updatePostMutedUntil(workspaceId: Long, channelId: Long, postId: Long, mutedUntil: Long, version: Long, state: ModelState) =
        updatePost(workspaceId, channelId, postId, version, state) { put("muted_until", mutedUntil) }
    /**
     * A cleared pin time is stored as 0.
     */
    fun updatePostPinned(workspaceId: Long, channelId: Long, postId: Long, pinned: Boolean, pinnedTimestamp: Date?, version: Long, state: ModelState) =
        updatePost(workspaceId, channelId, postId, version, state) { put("pinned", pinned); put("pinned_ts", pinnedTimestamp?.time ?: 0L) }
    fun updatePostSaved(workspaceId: Long, channelId: Long, postId: Long, saved: Boolean, version: Long, state: ModelState) =
        updatePost(workspaceId, channelId, postId, version, state) { put("saved", saved) }
    fun updatePostClosed(workspaceId: Long, channelId: Long, postId: Long, closed: Boolean, version: Long, state: ModelState) =
        updatePost(workspaceId, channelId, postId, version, state) { put("closed", closed) }
    fun updatePostArchived(workspaceId: Long, channelId: Long, postId: Long, archived: Boolean, version: Long, state: ModelState) =
        updatePost(workspaceId, channelId, postId, version, state) { put("archived", archived) }

    fun movePostToChannel(workspaceId: Long, postId: Long, channelId: Long, destinationChannelId: Long, toDestination: Boolean,
                          version: Long, state: ModelState) = inTransaction {
        // toDestination false writes channelId, so the same call can move a post back. Example:
        // channelId 3 and destination 8: true gives 8, false gives 3.
        val target = if (toDestination) destinationChannelId else channelId
        val values = ContentValues()
        values.put("channel_id", target)
        // ContentValues(values) is a copy, so version is added to the posts update only; the child
        // tables below get channel_id alone.
        db.writer.update("posts", ContentValues(values).apply { put("version", version) }, "_id=?", args(postId))
        // Every child table but drafts follows the post to the target channel; drafts keep their
        // old channel_id.
        for (table in POST_CHILD_TABLES) if (table != "drafts") db.writer.update(table, values, "post_id=?", args(postId))
        // The state row goes under the target channel; the loop above has already moved the post's
        // earlier model_states rows there, since model_states is one of the child tables.
        putModelState(workspaceId, target, postId, state = state)
    }

    fun addPostParticipant(workspaceId: Long, channelId: Long, postId: Long, userId: Long, version: Long, state: ModelState) = inTransaction {
        // The link row carries workspace, channel, post and user id.
        insertLink("posts_participants", arrayOf("workspace_id", "channel_id", "post_id", "user_id"), workspaceId, channelId, postId, userId)
        // An empty fill still writes the version and the post's state.
        updatePost(workspaceId, channelId, postId, version, state) { }
    }

    fun removePostParticipant(workspaceId: Long, channelId: Long, postId: Long, userId: Long, version: Long, state: ModelState) = inTransaction {
        // Deleted by post and user alone.
        db.writer.delete("posts_participants", "post_id=? AND user_id=?", args(postId, userId))
        updatePost(workspaceId, channelId, postId, version, state) { }
    }

    /**
     * Following a post is joining its participants; unfollowing is leaving them.
     */
    fun followPost(workspaceId: Long, channelId: Long, postId: Long, userId: Long, version: Long, state: ModelState) =
        addPostParticipant(workspaceId, channelId, postId, userId, version, state)
    fun unfollowPost(workspaceId: Long, channelId: Long, postId: Long, userId: Long, version: Long, state: ModelState) =
        removePostParticipant(workspaceId, channelId, postId, userId, version, state)

    fun queryPostParticipants(postId: Long): Cursor = query("posts_participants", arrayOf("user_id"), "post_id=?", args(postId))
    fun queryPostResponders(postId: Long): Cursor = query("posts_responders", arrayOf("user_id"), "post_id=?", args(postId))

    /**
     * Only the link row: no version and no state.
     */
    fun addPostResponder(workspaceId: Long, channelId: Long, postId: Long, userId: Long) = inTransaction {
        insertLink("posts_responders", arrayOf("workspace_id", "channel_id", "post_id", "user_id"), workspaceId, channelId, postId, userId)
    }

    /** Adds the users to a post link table (posts_participants, posts_responders, ...). */
    fun insertUserLinks(table: String, userIds: LongArray, workspaceId: Long, channelId: Long, postId: Long) = inTransaction {
        // table goes into SQL by name, so it must be a post link table with workspace, channel,
        // post and user columns.
        for (userId in userIds) insertLink(table, arrayOf("workspace_id", "channel_id", "post_id", "user_id"), workspaceId, channelId, postId, userId)
    }

    // ---- unreads, inbox and data versions ----

    fun queryPostUnreadsByWorkspace(workspaceId: Long): Cursor = query("post_unreads", arrayOf("post_id"), "workspace_id=?", args(workspaceId))
    /**
     * The unread thread ids of one channel, across whichever workspace holds it.
     */
    fun queryPostUnreadsByChannel(channelId: Long): Cursor = query("post_unreads", arrayOf("post_id"), "channel_id=?", args(channelId))
    /**
     * COUNT(*) always gives one row, 0 when nothing is unread.
     */
    fun queryPostUnreadCount(workspaceId: Long): Cursor = query("post_unreads", arrayOf("COUNT(*)"), "workspace_id=?", args(workspaceId))
    /**
     * Unread threads still in the inbox and not archived; an unread row without a stored post
     * drops out, since posts.in_inbox is NULL for it.
     */
    fun queryInboxPostUnreads(workspaceId: Long): Cursor = query("post_unreads LEFT JOIN posts ON post_unreads.post_id=posts._id",
        arrayOf("post_unreads.post_id"), "post_unreads.workspace_id=? AND posts.in_inbox=1 AND posts.archived=0", args(workspaceId))

    fun markPostAsRead(workspaceId: Long, channelId: Long, postId: Long, version: Long, state: ModelState) = inTransaction {
        // The thread's unread row goes by post id, then data version 1 (unread threads) takes
        // version and the post its state.
        db.writer.delete("post_unreads", "post_id=?", args(postId))
        upsertDataVersion(workspaceId, 1, null, version)
        putModelState(workspaceId, channelId, postId, state = state)
    }

    fun markPostAsUnread(workspaceId: Long, channelId: Long, postId: Long, objIndex: Long, version: Long, state: ModelState) = inTransaction {
        // A thread marked unread here starts with 0 mentions.
        insertUnread(workspaceId, channelId, postId, objIndex, 0)
        upsertDataVersion(workspaceId, 1, null, version)
        putModelState(workspaceId, channelId, postId, state = state)
    }

    /** Replaces the workspace's unread threads with the server's list. */
    fun upsertPostUnreads(workspaceId: Long, data: List<PostUnreadData.Unread>, version: Long) = inTransaction {
        // The workspace's unread rows are deleted before the list is written, so threads missing
        // from data become read.
        db.writer.delete("post_unreads", "workspace_id=?", args(workspaceId))
        for (unread in data) insertUnread(workspaceId, unread.channelId, unread.postId, unread.objIndex, unread.mentions)
        upsertDataVersion(workspaceId, 1, null, version)
    }

    /**
     * Inserts without a transaction of its own; its callers hold one.
     */
    protected fun insertUnread(workspaceId: Long, channelId: Long, postId: Long, objIndex: Long, mentions: Int) {
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("channel_id", channelId)
        values.put("post_id", postId)
        values.put("unread_obj_index", objIndex)
        values.put("mentions", mentions)
        db.writer.insert("post_unreads", values)
    }

    /** Reads every unread thread of the workspace's inbox. */
    fun markAllReadInInbox(workspaceId: Long, version: Long) = inTransaction {
        // The workspace filter applies to post_unreads; the subquery picks inbox posts by in_inbox
        // alone.
        db.writer.delete("post_unreads", "workspace_id=? AND post_id IN(SELECT _id FROM posts WHERE in_inbox=1)", args(workspaceId))
        upsertDataVersion(workspaceId, 1, null, version)
    }

    /**
     * Flags every inbox thread of the workspace archived; no version or state is written.
     */
    fun markAllInboxPostsArchived(workspaceId: Long) = inTransaction {
        db.writer.update("posts", ContentValues().apply { put("archived", true) }, "workspace_id=? AND in_inbox=1", args(workspaceId))
    }

    fun markInboxPostsArchived(workspaceId: Long, postIds: LongArray, archived: Boolean) = inTransaction {
        // An empty id list returns before building IN().
        if (postIds.isEmpty()) return@inTransaction
        // archived may also be false, which takes the posts back out of the archive.
        db.writer.update("posts", ContentValues().apply { put("archived", archived) },
            "workspace_id=? AND _id IN(${marks(postIds)})", arrayOf(workspaceId.toString()) + args(postIds))
    }

    /**
     * The collection is turned into a LongArray for the form above.
     */
    fun markInboxPostsArchived(workspaceId: Long, postIds: Collection<Long>, archived: Boolean) =
        markInboxPostsArchived(workspaceId, postIds.toLongArray(), archived)

    /** Sets archived on the given posts and writes each one's version (post id -> version), in one transaction. */
    fun markInboxPostsArchived(workspaceId: Long, versions: Map<Long, Long>, archived: Boolean) = inTransaction {
        // One update per entry, each setting archived and that post's version; example {5: 12}
        // writes version 12 to post 5.
        for ((postId, version) in versions) {
            db.writer.update("posts", ContentValues().apply { put("archived", archived); put("version", version) },
                "workspace_id=? AND _id=?", args(workspaceId, postId))
        }
    }

    /** data_versions: 1 the unread threads, 2 the unread conversations, 3 the inbox (data: its thread count). */
    fun queryDataVersionOne(workspaceId: Long): Cursor = queryDataVersion(workspaceId, 1, "version")
    /**
     * Row 2's version: the unread conversations, written by the conversation read and unread
     * methods.
     */
    fun queryDataVersionTwo(workspaceId: Long): Cursor = queryDataVersion(workspaceId, 2, "version")
    fun queryDataVersionThree(workspaceId: Long): Cursor = queryDataVersion(workspaceId, 3, "version")
    fun queryDataVersionThreeVersion(workspaceId: Long): Cursor = queryDataVersionThree(workspaceId)
    /**
     * Reads the data column of row 3, which upsertDataVersionThree fills with the inbox thread
     * count.
     */
    fun queryDataVersionThreeData(workspaceId: Long): Cursor = queryDataVersion(workspaceId, 3, "data")
    fun queryInboxCount(workspaceId: Long): Cursor = queryDataVersionThreeData(workspaceId)

    fun upsertDataVersionOne(workspaceId: Long, version: Long) = upsertDataVersion(workspaceId, 1, null, version)
    fun upsertDataVersionTwo(workspaceId: Long, version: Long) = upsertDataVersion(workspaceId, 2, null, version)
    /**
     * Only this form passes data; the others leave the stored data as it is.
     */
    fun upsertDataVersionThree(workspaceId: Long, data: Long, version: Long) = upsertDataVersion(workspaceId, 3, data, version)
    /**
     * Updates version 3 without touching its count.
     */
    fun updateDataVersionThree(workspaceId: Long, version: Long) = upsertDataVersion(workspaceId, 3, null, version)

    /**
     * column goes into the SQL text, so it must be a column name such as version or data.
     */
    protected fun queryDataVersion(workspaceId: Long, id: Int, column: String): Cursor =
        query("data_versions", arrayOf(column), "workspace_id=? AND _id=?", args(workspaceId, id))

    /** A null data keeps the stored one. */
    protected fun upsertDataVersion(workspaceId: Long, id: Int, data: Long?, version: Long) = inTransaction {
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("_id", id)
        // Leaving data out of the values means the update keeps the stored count. Example:
        // upsertDataVersionThree(w, 12, 5) stores data 12 and version 5; a later
        // updateDataVersionThree(w, 6) sets version 6 and data stays 12.
        if (data != null) values.put("data", data)
        values.put("version", version)
        // Keyed by workspace and the data version's _id (1, 2 or 3).
        upsertRow("data_versions", values, "workspace_id=? AND _id=?", args(workspaceId, id))
    }

    // ---- comments ----

    fun queryCommentsByIds(vararg ids: Long): Cursor = query(commentsJoin, commentColumns, "comments._id IN(${marks(ids)})", args(ids))
    fun queryCommentById(commentId: Long): Cursor = queryCommentsByIds(commentId)
    fun getComment(commentId: Long): Cursor = queryCommentsByIds(commentId)
    /**
     * Only the comment's version column.
     */
    fun queryCommentVersion(commentId: Long): Cursor = query("comments", arrayOf("version"), "_id=?", args(commentId))
    /** The newest stored object index; no row when none is stored (the readers then give -2). */
    fun queryLatestCommentIndex(postId: Long): Cursor = query("comments", arrayOf("obj_index"), "post_id=?", args(postId), orderBy = "obj_index DESC", limit = 1)
    fun getLatestCommentIndex(postId: Long): Cursor = queryLatestCommentIndex(postId)

    /** Ids of the post's comments with fromIndex < obj_index <= toIndex, the newest count of them. */
    fun queryCommentIds(postId: Long, fromIndex: Long, toIndex: Long, count: Int): Cursor = query("comments", arrayOf("_id"),
        "post_id=? AND obj_index>? AND obj_index<=?", args(postId, fromIndex, toIndex), orderBy = "obj_index DESC", limit = count)

    fun upsertComment(comment: Comment, isNew: Boolean, state: ModelState) = inTransaction {
        // isNew goes into breaks_sequence and on to replaceAttachments, as replaceReplies does for
        // posts.
        saveComment("comments", comment, isNew)
        val key = arrayOf(comment.workspaceId, comment.channelId, comment.postId, comment.modelId)
        val keyColumns = arrayOf("workspace_id", "channel_id", "post_id", "comment_id")
        replaceLinks("comments_users", keyColumns, key, "user_id", comment.recipients)
        replaceLinks("comments_groups", keyColumns, key, "group_id", comment.groups)
        replaceLinks("comments_mentions", keyColumns, key, "user_id", comment.mentions)
        // The comment's own system message: conversation and message ids -1, as commentsJoin
        // expects.
        saveSystemMessage(comment.workspaceId, comment.channelId, comment.postId, comment.modelId, -1, -1, comment.systemMessage as SystemMessage?)
        val info = AttachmentInfo(comment.workspaceId, comment.channelId, comment.postId, comment.modelId, -1, -1)
        // As for posts, SYNCED rewrites all attachments and any other state only adds new ones.
        replaceAttachments(info, comment.attachments, isNew, state)
        replaceReactions(info, comment.reactions)
        // The state row carries the comment id as well as the post's, so it is separate from the
        // post's row.
        putModelState(comment.workspaceId, comment.channelId, comment.postId, comment.modelId, state = state)
    }

    /**
     * createComment passes breaksSequence on as isNew.
     */
    fun createComment(comment: Comment, breaksSequence: Boolean, state: ModelState) = upsertComment(comment, breaksSequence, state)

    /** A comment kept as the post's snippet (snippet_comments holds one a post). */
    fun upsertSnippetComment(comment: Comment, state: ModelState) = inTransaction {
        // Deleting by post first keeps one snippet per post, whatever comment id the old one had.
        db.writer.delete("snippet_comments", "post_id=?", args(comment.postId))
        // Here breaks_sequence comes from the comment itself.
        saveComment("snippet_comments", comment, comment.breaksSequence)
        // The state is recorded under the comment's full key.
        putModelState(comment.workspaceId, comment.channelId, comment.postId, comment.modelId, state = state)
    }

    /**
     * Stores the comment as the post's snippet through upsertSnippetComment; the drafts table is
     * not written.
     */
    fun upsertPostDraft(comment: Comment, state: ModelState) = upsertSnippetComment(comment, state)

    /** Keeps a comment whose sending was given up, with its state. */
    fun upsertCommentDraft(comment: Comment, state: ModelState) = upsertComment(comment, comment.breaksSequence, state)

    fun upsertCommentModelState(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, state: ModelState) =
        putModelState(workspaceId, channelId, postId, commentId, state = state)

    /**
     * Shared by comments and snippet_comments, which take the same columns; keyed by _id, with no
     * transaction of its own.
     */
    protected fun saveComment(table: String, comment: BaseComment, breaksSequence: Boolean) {
        val values = ContentValues()
        values.put("_id", comment.modelId)
        values.put("obj_index", comment.objIndex)
        values.put("creator", comment.creator)
        values.put("created", comment.created?.time ?: 0L)
        // A comment never edited gets last_edited 0; a missing created time also becomes 0.
        values.put("last_edited", comment.lastEdited?.time ?: 0L)
        values.put("version", comment.version)
        values.put("post_id", comment.postId)
        values.put("channel_id", comment.channelId)
        values.put("workspace_id", comment.workspaceId)
        values.put("content", comment.content)
        values.put("breaks_sequence", breaksSequence)
        values.put("removed", comment.removed)
        upsertRow(table, values, "_id=?", args(comment.modelId))
    }

    fun deleteCommentsByIds(vararg ids: Long) = inTransaction {
        // An empty list returns before any SQL.
        if (ids.isEmpty()) return@inTransaction
        db.writer.delete("comments", "_id IN(${marks(ids)})", args(ids))
        // The child rows go by comment_id; the post's own rows have comment_id -1 and are left
        // alone.
        for (table in COMMENT_CHILD_TABLES) db.writer.delete(table, "comment_id IN(${marks(ids)})", args(ids))
    }

    fun updateCommentVersion(commentId: Long, version: Long) = updateVersion("comments", commentId, version)

    /** The post's side of a removed comment: its snippet goes when it was that comment, and its state. */
    fun updatePostAfterCommentRemoval(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, state: ModelState) = inTransaction {
        // The snippet goes only when its _id is that comment; a newer snippet stays.
        db.writer.delete("snippet_comments", "post_id=? AND _id=?", args(postId, commentId))
        // The post's state is written, not the comment's.
        putModelState(workspaceId, channelId, postId, state = state)
    }

    /**
     * The projection's link subqueries key on snippet_comments._id, which is the comment's id.
     */
    fun querySnippetComments(postId: Long): Cursor =
        query(snippetCommentsJoin, commentProjection("snippet_comments") + systemMessageColumns, "snippet_comments.post_id=?", args(postId))

    /** The posts' snippet comments with their first attachment (PostSnippetBundle). */
    fun querySnippetCommentAttachments(postIds: LongArray): Cursor = query(
        "$snippetCommentsJoin LEFT JOIN attachments ON attachments.comment_id=snippet_comments._id",
        arrayOf("snippet_comments.post_id", "snippet_comments.creator", "snippet_comments.content", "snippet_comments.removed") +
            systemMessageColumns + ATTACHMENT_COLUMNS.map { "attachments.$it" },
        "snippet_comments.post_id IN(${marks(postIds)})", args(postIds), groupBy = "snippet_comments.post_id")

    // ---- conversations ----

    fun queryConversationsByIds(vararg ids: Long): Cursor =
        query(conversationsJoin, conversationColumns, "conversations._id IN(${marks(ids)})", args(ids))
    /**
     * queryConversation and getConversation read one full conversation row by id.
     */
    fun queryConversation(conversationId: Long): Cursor = queryConversationsByIds(conversationId)
    fun getConversation(conversationId: Long): Cursor = queryConversationsByIds(conversationId)
    fun getConversations(ids: LongArray): Cursor = queryConversationsByIds(*ids)
    fun getConversations(workspaceId: Long): Cursor = queryConversations(workspaceId)

    /**
     * Non-archived conversations of the workspace, most recently active first;
     * queryActiveConversations is the same call.
     */
    fun queryConversations(workspaceId: Long): Cursor = query(conversationsJoin, conversationColumns,
        "conversations.workspace_id=? AND conversations.archived=0", args(workspaceId), orderBy = "conversations.last_active DESC")
    fun queryActiveConversations(workspaceId: Long): Cursor = queryConversations(workspaceId)
    /**
     * Archived ones, in the same order.
     */
    fun queryArchivedConversations(workspaceId: Long): Cursor = query(conversationsJoin, conversationColumns,
        "conversations.workspace_id=? AND conversations.archived=1", args(workspaceId), orderBy = "conversations.last_active DESC")
    /**
     * Non-archived conversations that have an unread row; no order is given.
     */
    fun queryUnreadConversations(workspaceId: Long): Cursor = query(conversationsJoin, conversationColumns,
        "conversations.workspace_id=? AND conversations.archived=0 AND conversation_unreads.conversation_id IS NOT NULL", args(workspaceId))

    fun queryConversationUnreadIds(workspaceId: Long): Cursor =
        query("conversation_unreads", arrayOf("conversation_id"), "workspace_id=?", args(workspaceId))
    /**
     * COUNT(*) always gives one row.
     */
    fun queryUnreadConversationCount(workspaceId: Long): Cursor =
        query("conversation_unreads", arrayOf("COUNT(*)"), "workspace_id=?", args(workspaceId))
    /** The first unread object index of a conversation. */
    fun queryConversationUnreadIndexes(conversationId: Long): Cursor =
        query("conversation_unreads", arrayOf("unread_obj_index"), "conversation_id=?", args(conversationId))

    /** The conversation of the workspace whose members are exactly these users. */
    fun findConversationWithUsers(workspaceId: Long, userIds: LongArray, isPrivate: Boolean): Cursor = query(
        "conversations JOIN conversations_users ON conversations._id=conversations_users.conversation_id",
        arrayOf("conversations._id"), "conversations.workspace_id=? AND conversations.is_private=?",
        args(workspaceId, if (isPrivate) 1 else 0), groupBy = "conversations._id",
        having = "COUNT(*)=${userIds.size} AND SUM(conversations_users.user_id IN(${userIds.joinToString(",")}))=${userIds.size}")

    fun upsertConversation(conversation: Conversation, state: ModelState) = inTransaction {
        val values = ContentValues()
        values.put("_id", conversation.modelId)
        values.put("workspace_id", conversation.workspaceId)
        values.put("creator", conversation.creator)
        values.put("title", conversation.title)
        // Snippet creators go in as one text made by DatabaseUtils.joinIds; addSnippetCreator
        // later splits it on commas.
        values.put("snippet_creators", conversation.snippetCreators?.let { DatabaseUtils.joinIds(it) })
        values.put("created", conversation.created?.time ?: 0L)
        values.put("last_active", conversation.lastActive?.time ?: 0L)
        values.put("last_obj_index", conversation.lastObjIndex)
        values.put("muted_until", conversation.mutedUntil)
        values.put("is_private", conversation.isPrivate)
        values.put("archived", conversation.archived)
        values.put("version", conversation.version)
        upsertRow("conversations", values, "_id=?", args(conversation.modelId))
        // Members are rewritten, keyed by workspace and conversation; a null list clears them.
        replaceLinks("conversations_users", arrayOf("workspace_id", "conversation_id"),
            arrayOf(conversation.workspaceId, conversation.modelId), "user_id", conversation.userIds)
        (conversation.lastMessage as? Message)?.let { upsertSnippetMessage(it, ModelState.SYNCED) }
        // The state row carries only workspace and conversation id, every other id -1.
        putModelState(conversation.workspaceId, conversationId = conversation.modelId, state = state)
    }

    /**
     * One transaction for the batch.
     */
    fun upsertConversations(conversations: Array<out Conversation>, state: ModelState) = inTransaction {
        for (conversation in conversations) upsertConversation(conversation, state)
    }

    fun upsertConversationModelState(workspaceId: Long, conversationId: Long, state: ModelState) =
        putModelState(workspaceId, conversationId = conversationId, state = state)

    fun deleteConversation(conversationId: Long) = inTransaction {
        db.writer.delete("conversations", "_id=?", args(conversationId))
        // Child rows go by conversation_id: members, unreads, messages, snippets, mentions, bot
        // actions and the conversation's attachments, reactions, drafts, system messages and
        // states.
        for (table in CONVERSATION_CHILD_TABLES) db.writer.delete(table, "conversation_id=?", args(conversationId))
    }

    fun addConversationUsers(workspaceId: Long, conversationId: Long, userIds: LongArray, state: ModelState) = inTransaction {
        for (userId in userIds) insertLink("conversations_users", arrayOf("workspace_id", "conversation_id", "user_id"), workspaceId, conversationId, userId)
        putModelState(workspaceId, conversationId = conversationId, state = state)
    }

    fun removeConversationUsers(workspaceId: Long, conversationId: Long, userIds: LongArray, state: ModelState) = inTransaction {
        // Each member is removed by conversation and user; an id not present deletes nothing.
        for (userId in userIds) db.writer.delete("conversations_users", "conversation_id=? AND user_id=?", args(conversationId, userId))
        putModelState(workspaceId, conversationId = conversationId, state = state)
    }

    /**
     * Both setters go through updateConversation, which writes the column and then the
     * conversation's state; no version is written.
     */
    fun updateConversationArchived(workspaceId: Long, conversationId: Long, isArchived: Boolean, status: ModelState) =
        updateConversation(workspaceId, conversationId, status) { put("archived", isArchived) }
    fun updateConversationMute(workspaceId: Long, conversationId: Long, mutedUntil: Long, status: ModelState) =
        updateConversation(workspaceId, conversationId, status) { put("muted_until", mutedUntil) }
    /**
     * Only last_active changes, with no state row.
     */
    fun updateConversationLastActive(conversationId: Long, lastActive: Long) = inTransaction {
        db.writer.update("conversations", ContentValues().apply { put("last_active", lastActive) }, "_id=?", args(conversationId))
    }
    fun updateConversationVersions(conversationId: Long, version: Long) = updateVersion("conversations", conversationId, version)

    /** The sender joins the conversation's snippet creators, newest first. */
    fun addSnippetCreator(conversationId: Long, creatorId: Long) = inTransaction {
        // A missing row or a NULL column reads as "".
        val stored = query("conversations", arrayOf("snippet_creators"), "_id=?", args(conversationId)).use {
            if (it.count == 0 || it.isNull(0)) "" else it.getString(0)
        }
        // The creator moves to the front and any earlier place of it is dropped: stored "4,7,9"
        // with creator 7 gives "7,4,9"; an empty text splits to one blank that toLongOrNull drops,
        // giving just "7".
        val creators = listOf(creatorId) + stored.split(",").mapNotNull { it.toLongOrNull() }.filter { it != creatorId }
        db.writer.update("conversations", ContentValues().apply { put("snippet_creators", creators.joinToString(",")) },
            "_id=?", args(conversationId))
    }

    fun markConversationRead(workspaceId: Long, conversationId: Long, version: Long, state: ModelState) = inTransaction {
        // Read: the unread row goes, and data version 2 (unread conversations) takes version.
        db.writer.delete("conversation_unreads", "conversation_id=?", args(conversationId))
        upsertDataVersion(workspaceId, 2, null, version)
        putModelState(workspaceId, conversationId = conversationId, state = state)
    }

    fun markConversationUnread(workspaceId: Long, conversationId: Long, objIndex: Long, version: Long, state: ModelState) = inTransaction {
        // Mentions start at 0.
        insertConversationUnread(workspaceId, conversationId, objIndex, 0)
        upsertDataVersion(workspaceId, 2, null, version)
        putModelState(workspaceId, conversationId = conversationId, state = state)
    }

    fun upsertConversationUnreads(workspaceId: Long, data: List<ConversationUnreadData.Unread>, version: Long) = inTransaction {
        // The workspace's conversation unreads are replaced wholesale.
        db.writer.delete("conversation_unreads", "workspace_id=?", args(workspaceId))
        for (unread in data) insertConversationUnread(workspaceId, unread.conversationId, unread.objIndex, unread.mentions)
        upsertDataVersion(workspaceId, 2, null, version)
    }

    /**
     * No transaction of its own; its callers hold one.
     */
    protected fun insertConversationUnread(workspaceId: Long, conversationId: Long, objIndex: Long, mentions: Int) {
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("conversation_id", conversationId)
        values.put("unread_obj_index", objIndex)
        values.put("mentions", mentions)
        db.writer.insert("conversation_unreads", values)
    }

    // ---- messages ----

    fun queryMessagesByIds(vararg ids: Long): Cursor = query(messagesJoin, messageColumns, "messages._id IN(${marks(ids)})", args(ids))
    /**
     * The same JVM-name reason as the channel and post forms.
     */
    @JvmName("queryMessagesByIdArray") fun queryMessagesByIds(ids: LongArray): Cursor = queryMessagesByIds(*ids)
    fun queryMessageById(messageId: Long): Cursor = queryMessagesByIds(messageId)
    fun queryMessageVersion(messageId: Long): Cursor = query("messages", arrayOf("version"), "_id=?", args(messageId))
    /**
     * The newest obj_index of the conversation's messages; no row when none is stored.
     */
    fun queryLatestMessageIndex(conversationId: Long): Cursor = query("messages", arrayOf("obj_index"), "conversation_id=?", args(conversationId),
        orderBy = "obj_index DESC", limit = 1)
    fun getLatestMessageIndex(conversationId: Long): Cursor = queryLatestMessageIndex(conversationId)
    /**
     * Link subqueries key on snippet_messages._id, the message id.
     */
    fun querySnippetMessages(conversationId: Long): Cursor = query(snippetMessagesJoin,
        messageProjection("snippet_messages") + systemMessageColumns, "snippet_messages.conversation_id=?", args(conversationId))

    fun upsertMessage(message: Message, isNew: Boolean, state: ModelState) = inTransaction {
        saveMessage("messages", message, isNew)
        // Mentions are keyed by workspace, conversation and message.
        replaceLinks("messages_mentions", arrayOf("workspace_id", "conversation_id", "message_id"),
            arrayOf(message.workspaceId, message.conversationId, message.modelId), "user_id", message.mentions)
        // The message's system message: channel, post and comment ids -1, matching messagesJoin.
        saveSystemMessage(message.workspaceId, -1, -1, -1, message.conversationId, message.modelId, message.systemMessage as SystemMessage?)
        // Bot actions are replaced: the old ones go by message id, and a null actions list leaves
        // none.
        db.writer.delete("bot_actions", "message_id=?", args(message.modelId))
        message.actions?.forEach { action ->
            val values = ContentValues()
            values.put("workspace_id", message.workspaceId)
            values.put("conversation_id", message.conversationId)
            values.put("message_id", message.modelId)
            values.put("type", action.type)
            values.put("action", action.action)
            values.put("message", action.message)
            values.put("button_text", action.buttonText)
            // The url column holds the action's callToken.
            values.put("url", action.callToken)
            db.writer.insert("bot_actions", values)
        }
        // Messages keep channel, post and comment -1 in their attachment key.
        val info = AttachmentInfo(message.workspaceId, -1, -1, -1, message.conversationId, message.modelId)
        replaceAttachments(info, message.attachments, isNew, state)
        replaceReactions(info, message.reactions)
        // The state is keyed by conversation and message id.
        putModelState(message.workspaceId, conversationId = message.conversationId, messageId = message.modelId, state = state)
    }

    /**
     * The one-argument form takes breaks_sequence from the message and records it as SYNCED.
     */
    fun upsertMessage(message: Message) = upsertMessage(message, message.breaksSequence, ModelState.SYNCED)
    fun createMessage(message: Message, breaksSequence: Boolean, state: ModelState) = upsertMessage(message, breaksSequence, state)

    /** The message kept as the conversation's snippet (snippet_messages holds one a conversation). */
    fun upsertSnippetMessage(message: Message, state: ModelState) = inTransaction {
        // One snippet per conversation: the old one goes by conversation id.
        db.writer.delete("snippet_messages", "conversation_id=?", args(message.conversationId))
        saveMessage("snippet_messages", message, message.breaksSequence)
        putModelState(message.workspaceId, conversationId = message.conversationId, messageId = message.modelId, state = state)
    }

    /**
     * Shared by messages and snippet_messages; keyed by _id, with no transaction of its own.
     */
    protected fun saveMessage(table: String, message: BaseMessage, breaksSequence: Boolean) {
        val values = ContentValues()
        values.put("_id", message.modelId)
        values.put("obj_index", message.objIndex)
        values.put("workspace_id", message.workspaceId)
        values.put("conversation_id", message.conversationId)
        values.put("creator", message.creator)
        values.put("content", message.content)
        // A missing posted or edited time is stored as 0.
        values.put("posted", message.posted?.time ?: 0L)
        values.put("last_edited", message.lastEdited?.time ?: 0L)
        values.put("removed", message.removed)
        values.put("breaks_sequence", breaksSequence)
        values.put("version", message.version)
        upsertRow(table, values, "_id=?", args(message.modelId))
    }

    /**
     * setMessageState and updateMessageState below are the same call.
     */
    fun upsertConversationMessageState(workspaceId: Long, conversationId: Long, messageId: Long, state: ModelState) =
        putModelState(workspaceId, conversationId = conversationId, messageId = messageId, state = state)
    fun setMessageState(workspaceId: Long, conversationId: Long, messageId: Long, state: ModelState) =
        upsertConversationMessageState(workspaceId, conversationId, messageId, state)
    fun updateMessageState(workspaceId: Long, conversationId: Long, messageId: Long, state: ModelState) =
        upsertConversationMessageState(workspaceId, conversationId, messageId, state)

    /**
     * Both the message and a snippet with that id get the new content, so the conversation's
     * snippet shows the edit.
     */
    fun updateMessageContent(messageId: Long, content: String?) = inTransaction {
        val values = ContentValues().apply { put("content", content) }
        db.writer.update("messages", values, "_id=?", args(messageId))
        db.writer.update("snippet_messages", values, "_id=?", args(messageId))
    }

    fun updateMessageVersion(messageId: Long, version: Long) = updateVersion("messages", messageId, version)

    fun deleteMessagesByIds(vararg ids: Long) = inTransaction {
        // An empty list returns before any SQL.
        if (ids.isEmpty()) return@inTransaction
        db.writer.delete("messages", "_id IN(${marks(ids)})", args(ids))
        // Child rows of the messages go by message_id.
        for (table in MESSAGE_CHILD_TABLES) db.writer.delete(table, "message_id IN(${marks(ids)})", args(ids))
    }

    // ---- first free object indexes ----

    fun queryFirstFreeObjIndexes(workspaceId: Long, channelId: Long, postId: Long, conversationId: Long): Cursor =
        query("first_free_obj_indexes", arrayOf("obj_index"), "workspace_id=? AND channel_id=? AND post_id=? AND conversation_id=?",
            args(workspaceId, channelId, postId, conversationId))

    /**
     * Inserts the obj_index under its four ids, the same four queryFirstFreeObjIndexes selects on.
     */
    fun insertFirstFreeObjIndex(workspaceId: Long, channelId: Long, postId: Long, conversationId: Long, objIndex: Long) = inTransaction {
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("channel_id", channelId)
        values.put("post_id", postId)
        values.put("conversation_id", conversationId)
        values.put("obj_index", objIndex)
        db.writer.insert("first_free_obj_indexes", values)
    }

    // ---- model states ----

    /** Ids of the posts among postIds in that state. */
    fun queryPostModelStateByIds(workspaceId: Long, postIds: LongArray, state: ModelState): Cursor = query("model_states",
        arrayOf("post_id"), "workspace_id=? AND model_state=? AND comment_id=-1 AND attachment_id='null' AND post_id IN(${marks(postIds)})",
        arrayOf(workspaceId.toString(), state.ordinal.toString()) + args(postIds), groupBy = "post_id")

    /** Ids of the channel's posts among postIds in that state. */
    fun queryPostModelStates(workspaceId: Long, channelId: Long, postIds: LongArray, state: ModelState): Cursor = query("model_states",
        arrayOf("post_id"),
        "workspace_id=? AND channel_id=? AND model_state=? AND comment_id=-1 AND attachment_id='null' AND post_id IN(${marks(postIds)})",
        arrayOf(workspaceId.toString(), channelId.toString(), state.ordinal.toString()) + args(postIds), groupBy = "post_id")

    /**
     * model_state is compared with the ordinal; attachment_id='null' keeps attachment state rows
     * out, so each id found is the comment's own state.
     */
    fun queryCommentModelStatesByIds(workspaceId: Long, channelId: Long, postId: Long, commentIds: LongArray, state: ModelState): Cursor =
        query("model_states", arrayOf("comment_id"),
            "workspace_id=? AND channel_id=? AND post_id=? AND model_state=? AND attachment_id='null' AND comment_id IN(${marks(commentIds)})",
            arrayOf(workspaceId.toString(), channelId.toString(), postId.toString(), state.ordinal.toString()) + args(commentIds))

    /** The state of one comment. */
    fun queryCommentModelStates(workspaceId: Long, channelId: Long, postId: Long, commentId: Long): Cursor =
        query("model_states", arrayOf("model_state"), modelStateSelection(workspaceId, channelId, postId, commentId))

    /**
     * Every id but workspace and conversation is -1 in the selection, so only the conversation's
     * own row matches, not its messages'.
     */
    fun queryConversationModelStates(workspaceId: Long, conversationId: Long): Cursor =
        query("model_states", arrayOf("model_state"), modelStateSelection(workspaceId, conversationId = conversationId))

    /**
     * Like the comment form: the messages' own rows, not their attachments'.
     */
    fun queryMessageModelStates(workspaceId: Long, conversationId: Long, messageIds: LongArray, state: ModelState): Cursor =
        query("model_states", arrayOf("message_id"),
            "workspace_id=? AND conversation_id=? AND model_state=? AND attachment_id='null' AND message_id IN(${marks(messageIds)})",
            arrayOf(workspaceId.toString(), conversationId.toString(), state.ordinal.toString()) + args(messageIds))

    /** attachment_id → model_state of the object's attachments (DbMapper.readModelStateMap). */
    fun queryAttachmentModelStates(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long,
                                   messageId: Long): Cursor = query("model_states", arrayOf("attachment_id", "model_state"),
        "workspace_id=? AND channel_id=? AND post_id=? AND comment_id=? AND conversation_id=? AND message_id=? AND attachment_id!='null'",
        args(workspaceId, channelId, postId, commentId, conversationId, messageId))

    /**
     * channel_id!=-1 leaves out conversation and group rows; grouping gives each channel once.
     */
    fun queryModelStateChannels(workspaceId: Long, state: ModelState): Cursor = query("model_states", arrayOf("channel_id"),
        "workspace_id=? AND model_state=? AND channel_id!=-1", args(workspaceId, state.ordinal), groupBy = "channel_id")
    /**
     * Conversations with any row in that state, each once.
     */
    fun queryConversationIdsWithState(workspaceId: Long, state: ModelState): Cursor = query("model_states", arrayOf("conversation_id"),
        "workspace_id=? AND model_state=? AND conversation_id!=-1", args(workspaceId, state.ordinal), groupBy = "conversation_id")
    /**
     * Workspaces that have any row in that state, each once.
     */
    fun queryModelStateWorkspaces(state: ModelState): Cursor =
        query("model_states", arrayOf("workspace_id"), "model_state=?", args(state.ordinal), groupBy = "workspace_id")
    /** How many objects are not synced yet. */
    fun queryUnreadModelStateCount(): Cursor = query("model_states", arrayOf("COUNT(*)"), "model_state!=?", args(ModelState.SYNCED.ordinal))

    /**
     * An attachment's state row: the object's ids plus its attachment id.
     */
    fun upsertAttachmentState(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long,
                              attachmentId: String, state: ModelState) =
        putModelState(workspaceId, channelId, postId, commentId, conversationId, messageId, attachmentId = attachmentId, state = state)

    /**
     * Takes conversationId before postId, then passes them to upsertAttachmentState in that
     * method's own order.
     */
    fun insertAttachmentParent(workspaceId: Long, channelId: Long, conversationId: Long, postId: Long, commentId: Long, messageId: Long,
                               attachmentId: String, state: ModelState) =
        upsertAttachmentState(workspaceId, channelId, postId, commentId, conversationId, messageId, attachmentId, state)

    /** One model_states row (the key is all of its ids); a SYNCED model keeps its row as well. */
    protected fun putModelState(workspaceId: Long, channelId: Long = -1, postId: Long = -1, commentId: Long = -1,
                                conversationId: Long = -1, messageId: Long = -1, userId: Long = -1, groupId: Long = -1,
                                attachmentId: String = NO_ATTACHMENT, state: ModelState) = inTransaction {
        // Every id column is written, so a row describes one object's state.
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("channel_id", channelId)
        values.put("post_id", postId)
        values.put("comment_id", commentId)
        values.put("conversation_id", conversationId)
        values.put("message_id", messageId)
        values.put("user_id", userId)
        values.put("group_id", groupId)
        values.put("attachment_id", attachmentId)
        // Stored as the enum's ordinal, so reordering ModelState's constants changes what stored
        // rows mean.
        values.put("model_state", state.ordinal)
        db.writer.insert("model_states", values)
    }

    // ---- attachments and files ----

    fun queryAttachments(info: AttachmentInfo, breaksSequence: Boolean): Cursor = query("attachments", null,
        "workspace_id=? AND channel_id=? AND post_id=? AND comment_id=? AND conversation_id=? AND message_id=?",
        args(info.workspaceId, info.channelId, info.postId, info.commentId, info.conversationId, info.messageId), orderBy = "attachment_order ASC")

    /**
     * All rows of one attachment id, in any object.
     */
    fun queryAttachmentsByFileId(attachmentId: String): Cursor = query("attachments", null, "attachment_id=?", arrayOf(attachmentId))

    /**
     * Inserts one row for the attachment under the object's key; order is its place in the
     * object's list.
     */
    fun upsertAttachment(attachment: Attachment, info: AttachmentInfo, breaksSequence: Boolean, order: Int) = inTransaction {
        val values = ContentValues()
        values.put("attachment_id", attachment.attachmentId)
        values.put("title", attachment.title)
        values.put("url", attachment.url)
        values.put("url_type", attachment.urlType)
        values.put("file_name", attachment.fileName)
        values.put("file_size", attachment.fileSize)
        values.put("underlying_type", attachment.underlyingType)
        values.put("description", attachment.description)
        values.put("image", attachment.image)
        values.put("image_width", attachment.imageWidth)
        values.put("image_height", attachment.imageHeight)
        values.put("duration", attachment.duration)
        values.put("workspace_id", info.workspaceId)
        values.put("channel_id", info.channelId)
        values.put("post_id", info.postId)
        values.put("comment_id", info.commentId)
        values.put("conversation_id", info.conversationId)
        values.put("message_id", info.messageId)
        // attachment_order is what queryAttachments sorts on.
        values.put("attachment_order", order)
        values.put("breaks_sequence", breaksSequence)
        db.writer.insert("attachments", values)
    }

    /**
     * The same insert as upsertAttachment.
     */
    fun insertAttachment(attachment: Attachment, info: AttachmentInfo, breaksSequence: Boolean, order: Int) =
        upsertAttachment(attachment, info, breaksSequence, order)

    fun upsertAttachments(attachments: Array<out Attachment>, info: AttachmentInfo, breaksSequence: Boolean, state: ModelState?) = inTransaction {
        // The order is the index in the given array, starting at 0.
        attachments.forEachIndexed { order, attachment ->
            upsertAttachment(attachment, info, breaksSequence, order)
            // A null state writes the attachments without state rows.
            if (state != null) upsertAttachmentState(info.workspaceId, info.channelId, info.postId, info.commentId,
                info.conversationId, info.messageId, attachment.attachmentId, state)
        }
    }

    /**
     * The server's object ([state] SYNCED) gets its attachments anew, synced. One written here and not sent yet keeps
     * those stored under it (its uploads, with their states: its send waits for them) and gets only the others.
     */
    protected fun replaceAttachments(info: AttachmentInfo, attachments: Array<out Attachment>?, breaksSequence: Boolean, state: ModelState) {
        // Not SYNCED: only new attachments are added, nothing is deleted, and no attachment state
        // rows are written here.
        if (state != ModelState.SYNCED) {
            attachments?.let { upsertNewAttachments(it, info, breaksSequence) }
            return
        }
        // parentOnly true: only the object's own attachments and their states go, not its
        // children's.
        deleteAttachments(info, true)
        attachments?.let { upsertAttachments(it, info, breaksSequence, ModelState.SYNCED) }
    }

    /** Writes those of [attachments] not stored under [info] yet: a stored row (an upload's, with its answer and state) stays. */
    fun upsertNewAttachments(attachments: Array<out Attachment>, info: AttachmentInfo, breaksSequence: Boolean) = inTransaction {
        // Ids already stored under exactly this object's key.
        val stored = DbMapper.readAttachments(queryAttachments(info, false)).map { it.attachmentId }
        // order is the index in the whole given array, so gaps stay: given a, b, c with b stored,
        // a gets 0 and c gets 2.
        attachments.forEachIndexed { order, attachment ->
            if (attachment.attachmentId !in stored) upsertAttachment(attachment, info, breaksSequence, order)
        }
    }

    /** The object's attachments (parentOnly) or those of the object and its children, with their states. */
    fun deleteAttachments(info: AttachmentInfo, parentOnly: Boolean) = inTransaction {
        // parentOnly false drops the comment and message ids from the filter: for a post, its own
        // attachments and every comment's go.
        db.writer.delete("attachments", buildAttachmentWhere(info, parentOnly))
        // The same filter with the table prefix swapped, for the state rows; attachment_id!='null'
        // spares the object's own state row.
        db.writer.delete("model_states", buildAttachmentWhere(info, parentOnly).replace("attachments.", "model_states.") +
            " AND model_states.attachment_id!='null'")
    }

    fun deleteAttachmentsByIds(vararg attachmentIds: String) = inTransaction {
        // Each id removes its attachment rows and state rows wherever they sit.
        for (id in attachmentIds) {
            db.writer.delete("attachments", "attachment_id=?", arrayOf(id))
            db.writer.delete("model_states", "attachment_id=?", arrayOf(id))
        }
    }

    /**
     * Stores the local path for that attachment id in files_for_upload.
     */
    fun insertFileForUpload(attachmentId: String, path: String) = inTransaction {
        val values = ContentValues()
        values.put("attachment_id", attachmentId)
        values.put("path", path)
        db.writer.insert("files_for_upload", values)
    }

    fun setAttachmentFilePath(attachmentId: String, path: String) = insertFileForUpload(attachmentId, path)

    /**
     * Removes the stored path of that attachment id.
     */
    fun deleteFileForUpload(attachmentId: String) = inTransaction { db.writer.delete("files_for_upload", "attachment_id=?", arrayOf(attachmentId)) }

    // ---- drafts ----

    fun queryDrafts(workspaceId: Long, channelId: Long, postId: Long): Cursor = query("drafts", null,
        "workspace_id=? AND channel_id=? AND post_id=? AND comment_id=-1 AND conversation_id=-1 AND message_id=-1",
        args(workspaceId, channelId, postId))
    /** Ids of the posts that have a comment draft. */
    fun queryDraftsByPosts(workspaceId: Long, postIds: LongArray): Cursor = query("drafts", arrayOf("post_id"),
        "workspace_id=? AND post_id IN(${marks(postIds)})", arrayOf(workspaceId.toString()) + args(postIds), groupBy = "post_id")
    /**
     * COUNT(*) over every draft of every workspace.
     */
    fun queryDraftCount(): Cursor = query("drafts", arrayOf("COUNT(*)"))

    // ---- reactions ----

    /** reaction → user ids of the object (DbMapper.readReactionUserIds). */
    fun queryReactionUsers(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long): Cursor =
        query("reactions", arrayOf("reaction", "group_concat(user_id) AS temp_user_ids"),
            "workspace_id=? AND channel_id=? AND post_id=? AND comment_id=? AND conversation_id=? AND message_id=?",
            args(workspaceId, channelId, postId, commentId, conversationId, messageId), groupBy = "reaction")

    fun upsertReaction(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long,
                       userId: Long, reaction: String?) = inTransaction {
        // The same user's same reaction is deleted first, so repeating a call leaves one row.
        removeReaction(workspaceId, channelId, postId, commentId, conversationId, messageId, userId, reaction)
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("channel_id", channelId)
        values.put("post_id", postId)
        values.put("comment_id", commentId)
        values.put("conversation_id", conversationId)
        values.put("message_id", messageId)
        values.put("user_id", userId)
        values.put("reaction", reaction)
        db.writer.insert("reactions", values)
    }

    fun removeReaction(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long,
                       userId: Long, reaction: String?) = inTransaction {
        // All eight values are bound as text through args.
        db.writer.delete("reactions", "workspace_id=? AND channel_id=? AND post_id=? AND comment_id=? AND conversation_id=?" +
            " AND message_id=? AND user_id=? AND reaction=?", args(workspaceId, channelId, postId, commentId, conversationId, messageId, userId, reaction))
    }

    protected fun replaceReactions(info: AttachmentInfo, reactions: Map<String, LongArray>?) {
        // Every reaction of the object goes first, so reactions missing from the map are removed;
        // a null map leaves none.
        db.writer.delete("reactions", "workspace_id=? AND channel_id=? AND post_id=? AND comment_id=? AND conversation_id=? AND message_id=?",
            args(info.workspaceId, info.channelId, info.postId, info.commentId, info.conversationId, info.messageId))
        // One row per user per reaction: a map with reaction r to users 3 and 4 gives two rows.
        reactions?.forEach { (reaction, userIds) ->
            for (userId in userIds) upsertReaction(info.workspaceId, info.channelId, info.postId, info.commentId,
                info.conversationId, info.messageId, userId, reaction)
        }
    }

    // ---- native notifications ----

    fun queryNativeNotificationGroupCount(groupId: Int): Cursor =
        query("native_notifications_group_count", arrayOf("count"), "group_id=?", args(groupId))

    /**
     * Inserts the count for the group id.
     */
    fun upsertNativeNotificationGroupCount(groupId: Int, count: Int) = inTransaction {
        val values = ContentValues()
        values.put("group_id", groupId)
        values.put("count", count)
        db.writer.insert("native_notifications_group_count", values)
    }

    fun removeNativeNotificationGroupCount(groupId: Int) = inTransaction {
        db.writer.delete("native_notifications_group_count", "group_id=?", args(groupId))
        // The group's count and its stored notifications go together.
        db.writer.delete("native_notifications", "group_id=?", args(groupId))
    }

    fun removeNativeNotification(id: Int) = inTransaction { db.writer.delete("native_notifications", "_id=?", args(id)) }

    fun upsertNativeNotifications(notifications: Collection<NativeNotification>) = inTransaction {
        // Each notification is written by putNativeNotification in the collection's order.
        for (n in notifications) putNativeNotification(n.id, n.type, n.workspaceId, n.channelId, n.postId, n.commentId,
            n.conversationId, n.messageId, n.initiator, n.fallbackCreator, n.fallbackTitle, n.fallbackBody, n.sound,
            n.displayed, n.groupId, n.startTime)
    }

    protected fun putNativeNotification(id: Int, type: String?, workspaceId: Long, channelId: Long, postId: Long, commentId: Long,
                                        conversationId: Long, messageId: Long, initiator: Long, creator: Long, title: String?,
                                        body: String?, sound: String?, displayed: Boolean, groupId: Int, startTime: Long) {
        val values = ContentValues()
        values.put("_id", id)
        values.put("type", type)
        values.put("workspace_id", workspaceId)
        values.put("channel_id", channelId)
        values.put("post_id", postId)
        values.put("comment_id", commentId)
        values.put("conversation_id", conversationId)
        values.put("message_id", messageId)
        values.put("initiator", initiator)
        // The creator column gets the notification's fallbackCreator, and title and body its
        // fallback title and body.
        values.put("creator", creator)
        values.put("title", title)
        values.put("body", body)
        values.put("sound", sound)
        values.put("displayed", displayed)
        values.put("group_id", groupId)
        // startTime goes to the column named strat_time.
        values.put("strat_time", startTime)
        db.writer.insert("native_notifications", values)
    }

    /**
     * The map's keys are ignored; its values are written.
     */
    fun upsertNativeNotifications(notifications: Map<*, NativeNotification>) = upsertNativeNotifications(notifications.values)

    // ---- sync tickets ----

    /** Every stored ticket, in the order they were scheduled. */
    fun querySyncTickets(): Cursor = query("sync_tasks", orderBy = "_id ASC")
    /**
     * The same query as querySyncTickets.
     */
    fun querySyncTasks(): Cursor = querySyncTickets()

    /**
     * Removes one stored ticket by its _id.
     */
    fun deleteSyncTicket(id: Long) = inTransaction { db.writer.delete("sync_tasks", "_id=?", args(id)) }

    /** The stored tickets of that action on that object. */
    fun deleteSyncTask(action: String, workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long,
                       messageId: Long) = inTransaction {
        // action and all six ids must match, so tickets of the same action on other objects stay.
        db.writer.delete("sync_tasks", "action=? AND workspace_id=? AND channel_id=? AND post_id=? AND comment_id=?" +
            " AND conversation_id=? AND message_id=?", args(action, workspaceId, channelId, postId, commentId, conversationId, messageId))
    }

    // ---- search ----

    fun querySearchResults(searchId: String): Cursor = query("search_results", null, "search_id=?", arrayOf(searchId))
    /**
     * The rows of new_search_results for that search id, all columns.
     */
    fun queryNewSearchResults(searchId: String): Cursor = query("new_search_results", null, "search_id=?", arrayOf(searchId))

    fun insertSearchItem(item: SearchItem, searchId: String) = inTransaction {
        val values = ContentValues()
        values.put("_id", item.id)
        values.put("search_id", searchId)
        values.put("search_obj_type", item.type)
        values.put("search_details_link", item.detailsLink)
        values.put("title", item.title)
        // User ids are joined with "|", e.g. 3 and 7 give "3|7"; null stays NULL.
        values.put("user_ids", item.userIds?.joinToString("|"))
        values.put("snippet_creator", item.lastAuthor)
        values.put("snippet", item.snippet)
        // The time goes in as epoch milliseconds.
        values.put("last_updated", item.lastPosted.time)
        values.put("channel_id", item.channelId)
        values.put("archived", item.archived)
        values.put("closed", item.closed)
        db.writer.insert("search_items", values)
    }

    fun insertNewSearchItem(item: NewSearchItem, searchId: String) = inTransaction {
        val values = ContentValues()
        values.put("_id", item.itemId)
        values.put("search_id", searchId)
        values.put("search_type", item.itemType)
        values.put("title", item.itemTitle)
        values.put("snippet", item.itemSnippet)
        values.put("snippet_creator", item.snippetCreatorId)
        values.put("last_updated", item.snippetLastUpdated.time)
        // As for search items, user ids are joined with "|".
        values.put("user_ids", item.userIds?.joinToString("|"))
        values.put("channel_id", item.channelId)
        values.put("thread_id", item.threadId)
        values.put("comment_id", item.commentId)
        values.put("closed", item.closed)
        values.put("conversation_id", item.conversationId)
        values.put("message_id", item.messageId)
        db.writer.insert("new_search_items", values)
    }

    /** One model row of a search detail (its post, comment or message is stored with upsertPost/Comment/Message). */
    fun upsertSearchDetailModel(item: SearchDetailModelItem<*>, searchId: String, searchDetailId: String, detailLink: String) = inTransaction {
        // The shared columns come from searchDetailValues; this adds the model's id, its expanded
        // flag and its highlights joined with "|".
        val values = searchDetailValues(item.type, searchId, searchDetailId, detailLink)
        values.put("search_model_id", item.modelId)
        values.put("search_expanded", item.isExpanded)
        values.put("search_highlights", item.highlights?.joinToString("|"))
        db.writer.insert("search_detail_items", values)
    }

    fun upsertSearchDetailExpander(model: SearchDetailExpanderItem, searchId: String, searchDetailId: String, detailLink: String) = inTransaction {
        // An expander row: its links and index range, with the shared columns.
        val values = searchDetailValues(model.type, searchId, searchDetailId, detailLink)
        values.put("search_expand_link", model.expandLink)
        values.put("search_top_expand_link", model.topExpandLink)
        values.put("search_bottom_expand_link", model.bottomExpandLink)
        values.put("search_index_start", model.indexStart)
        values.put("search_index_end", model.indexEnd)
        db.writer.insert("search_detail_items", values)
    }

    /**
     * The four columns every search_detail_items row carries.
     */
    protected fun searchDetailValues(type: String, searchId: String, searchDetailId: String, detailLink: String) = ContentValues().apply {
        put("search_id", searchId)
        put("search_detail_id", searchDetailId)
        put("search_link", detailLink)
        put("search_type", type)
    }

    // ---- metadata ----

    fun queryMetadata(name: String): Cursor = query("metadata", arrayOf("metadata"), "name=?", arrayOf(name))

    /**
     * Inserts one row for the name; queryMetadata reads the metadata column back by name.
     */
    fun updateMetadata(name: String, metadata: String?) = inTransaction {
        val values = ContentValues()
        values.put("name", name)
        values.put("metadata", metadata)
        db.writer.insert("metadata", values)
    }

    // ---- helpers ----

    /** Runs the block under the write lock in one transaction (both are reentrant, so calls nest). */
    fun <T> inTransaction(block: () -> T): T {
        // The lock is taken before the transaction begins and released after it ends, so nested
        // calls on one thread take both again and the outermost call releases last.
        connection.acquireWriteLock()
        try {
            connection.beginTransaction()
            try {
                // The block's value is passed back, so a caller can read inside the transaction.
                return block()
            } finally {
                connection.commitTransaction()
            }
        } finally {
            connection.releaseWriteLock()
        }
    }

    /** Updates the row the selection finds, or inserts the values when there is none. */
    protected fun upsertRow(table: String, values: ContentValues, selection: String, selectionArgs: Array<String>) {
        // Example: an update that touches 0 rows means the key is new, so the same values are
        // inserted; one that touches a row skips the insert. The values must hold the key columns
        // for the insert to store them.
        if (db.writer.update(table, values, selection, selectionArgs) == 0) db.writer.insert(table, values)
    }

    protected fun updateVersion(table: String, id: Long, version: Long) = inTransaction {
        // Sets only version on the row with that _id.
        db.writer.update(table, ContentValues().apply { put("version", version) }, "_id=?", args(id))
    }

    /**
     * A plain update of posts by _id with whatever values are given.
     */
    protected fun updatePost(postId: Long, values: ContentValues) = inTransaction { db.writer.update("posts", values, "_id=?", args(postId)) }

    protected fun updatePost(workspaceId: Long, channelId: Long, postId: Long, version: Long, state: ModelState, fill: ContentValues.() -> Unit) =
        inTransaction {
            // fill runs first and version is put after it, so a fill that sets version is
            // overridden.
            updatePost(postId, ContentValues().apply { fill(); put("version", version) })
            // The post's state follows, keyed by workspace, channel and post.
            putModelState(workspaceId, channelId, postId, state = state)
        }

    protected fun updateConversation(workspaceId: Long, conversationId: Long, state: ModelState, fill: ContentValues.() -> Unit) = inTransaction {
        // Unlike updatePost, no version is set here.
        db.writer.update("conversations", ContentValues().apply(fill), "_id=?", args(conversationId))
        putModelState(workspaceId, conversationId = conversationId, state = state)
    }

    protected fun insertLink(table: String, columns: Array<String>, vararg ids: Long) {
        val values = ContentValues()
        // Column i gets ids[i]; ids needs at least as many entries as columns.
        columns.forEachIndexed { i, column -> values.put(column, ids[i]) }
        db.writer.insert(table, values)
    }

    protected fun replaceLinks(table: String, keyColumns: Array<String>, keyValues: Array<Long>, idColumn: String, ids: LongArray?) {
        // Deletes every row with this key, e.g. workspace_id=? AND channel_id=? AND post_id=? with
        // the three key values.
        db.writer.delete(table, keyColumns.joinToString(" AND ") { "$it=?" }, Array(keyValues.size) { keyValues[it].toString() })
        // A null list stops after the delete, so the links are cleared.
        ids ?: return
        // Each id is appended to the key: key 1, 2, 3 on workspace_id, channel_id, post_id with
        // user ids 7 and 8 gives rows 1,2,3,7 and 1,2,3,8.
        for (id in ids) insertLink(table, keyColumns + idColumn, *(keyValues.toLongArray() + id))
    }

    /** The object's system message row, or none when it has no system message. */
    protected fun saveSystemMessage(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long,
                                    messageId: Long, message: SystemMessage?) {
        // The object's old system message always goes, so a null message clears it.
        db.writer.delete("system_messages", "workspace_id=? AND channel_id=? AND post_id=? AND comment_id=? AND conversation_id=?" +
            " AND message_id=?", args(workspaceId, channelId, postId, commentId, conversationId, messageId))
        message ?: return
        val values = ContentValues()
        values.put("workspace_id", workspaceId)
        values.put("channel_id", channelId)
        values.put("post_id", postId)
        values.put("comment_id", commentId)
        values.put("conversation_id", conversationId)
        values.put("message_id", messageId)
        values.put("system_message_type", message.type)
        values.put("system_message_channel_id", message.channelId)
        values.put("system_message_post_id", message.postId)
        values.put("system_message_comment_id", message.commentId)
        // initiatorId is preferred; initiator is stored when it is null.
        values.put("system_message_initiator_id", message.initiatorId ?: message.initiator)
        values.put("system_message_initiator_name", message.initiatorName)
        values.put("system_message_integration_name", message.integrationName)
        values.put("system_message_integration_url", message.integrationUrl)
        values.put("system_message_channel_name", message.channelName)
        values.put("system_message_old_title", message.oldTitle)
        values.put("system_message_new_title", message.newTitle)
        values.put("system_message_title", message.title)
        values.put("system_message_user_id", message.userId)
        values.put("system_message_user_name", message.userName)
        values.put("system_message_poster", message.poster)
        values.put("system_message_avatar_url", message.avatarUrl)
        values.put("system_message_url", message.url)
        values.put("system_message_target_title", message.targetTitle)
        db.writer.insert("system_messages", values)
    }

    /**
     * Table lists and SQL fragments shared by the instance members; being static, they are set
     * before any instance field, which lets postsColumns and the projections append
     * systemMessageColumns.
     */
    companion object {
        /** The attachment id of a model state that belongs to no attachment. */
        const val NO_ATTACHMENT = "null"

        /**
         * Tables cleared by post_id when posts are deleted; movePostToChannel also moves these,
         * drafts excepted.
         */
        @JvmField val POST_CHILD_TABLES = arrayOf("posts_recipients", "posts_groups", "posts_mentions", "posts_participants",
            "posts_responders", "post_unreads", "comments", "snippet_comments", "comments_users", "comments_groups",
            "comments_mentions", "attachments", "reactions", "drafts", "system_messages", "model_states")
        /**
         * Tables cleared by comment_id when comments are deleted.
         */
        @JvmField val COMMENT_CHILD_TABLES = arrayOf("comments_users", "comments_groups", "comments_mentions", "attachments",
            "reactions", "system_messages", "model_states")
        /**
         * Tables cleared by conversation_id in deleteConversation.
         */
        @JvmField val CONVERSATION_CHILD_TABLES = arrayOf("conversations_users", "conversation_unreads", "messages",
            "snippet_messages", "messages_mentions", "bot_actions", "attachments", "reactions", "drafts", "system_messages", "model_states")
        /**
         * Tables cleared by message_id when messages are deleted.
         */
        @JvmField val MESSAGE_CHILD_TABLES = arrayOf("messages_mentions", "bot_actions", "attachments", "reactions",
            "system_messages", "model_states")
        /**
         * The attachment columns querySnippetCommentAttachments reads, each prefixed with
         * "attachments.".
         */
        @JvmField val ATTACHMENT_COLUMNS = arrayOf("attachment_id", "title", "url", "url_type", "file_name", "file_size",
            "underlying_type", "description", "image", "image_width", "image_height", "duration")

        /**
         * Each name is prefixed, e.g. type becomes system_messages.system_message_type, matching
         * the columns saveSystemMessage writes.
         */
        @JvmField val systemMessageColumns: Array<String> = arrayOf("type", "channel_id", "post_id", "comment_id", "initiator_id",
            "initiator_name", "integration_name", "integration_url", "channel_name", "old_title", "new_title", "title", "user_id",
            "user_name", "poster", "avatar_url", "url", "target_title").map { "system_messages.system_message_$it" }.toTypedArray()

        /**
         * Example: links("posts_groups", "group_id", "post_id", "posts._id", "temp_group_ids")
         * gives (SELECT group_concat(group_id) FROM posts_groups WHERE
         * posts_groups.post_id=posts._id) AS temp_group_ids.
         */
        @JvmStatic
        fun links(table: String, column: String, keyColumn: String, key: String, alias: String): String =
            "(SELECT group_concat($column) FROM $table WHERE $table.$keyColumn=$key) AS $alias"

        /**
         * One ? per id: ids 4 and 9 give "?,?", and no ids give "".
         */
        @JvmStatic
        fun marks(ids: LongArray): String = ids.joinToString(",") { "?" }

        /**
         * An id array takes this overload and gives one string per id; the vararg form would take
         * the array as a single value.
         */
        @JvmStatic
        fun args(ids: LongArray): Array<String> = Array(ids.size) { ids[it].toString() }

        /**
         * Each value's toString: args(5L, 2) gives "5" and "2", and null gives "null".
         */
        @JvmStatic
        fun args(vararg values: Any?): Array<String> = Array(values.size) { values[it].toString() }

        /**
         * The comment columns with link subqueries keyed on the given table's _id, so the same
         * list serves comments and snippet_comments.
         */
        @JvmStatic
        fun commentProjection(table: String): Array<String> = arrayOf(
            "$table._id", "$table.obj_index", "$table.creator", "$table.created", "$table.last_edited", "$table.version",
            "$table.post_id", "$table.channel_id", "$table.workspace_id", "$table.content", "$table.breaks_sequence",
            "$table.removed",
            links("comments_users", "user_id", "comment_id", "$table._id", "temp_user_ids"),
            links("comments_groups", "group_id", "comment_id", "$table._id", "temp_group_ids"),
            links("comments_mentions", "user_id", "comment_id", "$table._id", "temp_mentions_ids")) + systemMessageColumns

        /**
         * Likewise for messages and snippet_messages.
         */
        @JvmStatic
        fun messageProjection(table: String): Array<String> = arrayOf(
            "$table._id", "$table.obj_index", "$table.workspace_id", "$table.conversation_id", "$table.creator",
            "$table.content", "$table.posted", "$table.last_edited", "$table.removed", "$table.breaks_sequence",
            "$table.version", links("messages_mentions", "user_id", "message_id", "$table._id", "temp_mentions_ids")) + systemMessageColumns
    }
}
