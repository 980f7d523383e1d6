/*
 * Holds a shared, ordered list of database cleanup tasks, each a lambda that takes a DbAdapter
 * and, apart from the last, does its work inside one executeTransaction block. The tasks delete
 * out-of-sequence posts and comments, unlinked attachments, all search rows and posts from
 * channels that no longer exist. They then trim each channel's posts, each post's comments and
 * each conversation's messages down to a recent window. The last entry runs VACUUM outside any
 * transaction, which SQLite requires, to reclaim the freed space. The isRunning flag is the only
 * mutable state the class itself holds.
 */
package com.zallano.engine.gc

import android.content.ContentValues
import com.zallano.db.DbAdapter
import com.zallano.db.readIdArray
import com.zallano.db.readLong
import com.zallano.db.readMultiMap
import com.zallano.db.readNullableLong
import com.zallano.db.readObjIndexInfos
import com.zallano.engine.EngineExecutor
import com.zallano.engine.utils.UserInterfaceStateController
import com.zallano.util.DatabaseUtils
import com.zallano.util.DatabaseUtils.putBoolean

/**
 * Набор задач очистки локальной базы данных.
 */
internal class GarbageCollectionManager(private val executor: EngineExecutor,
                                        private val uiStateController: UserInterfaceStateController) {

    /**
     * Volatile so that a change made on one thread is seen by reads on other threads without extra
     * locking.
     */
    @Volatile var isRunning: Boolean = false

    private companion object {
        /**
         * Kept in the companion so every instance shares one immutable list; the list order is the
         * order in which the cleanup steps are laid out.
         */
        private val tasks: List<(DbAdapter) -> Unit> = listOf(
                // удаление постов оставленных из последовательности и не используемых
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        // The LEFT JOIN with post_unreads.post_id IS NULL keeps only posts that
                        // have no unread row, so a post is picked only when it is out of sequence,
                        // not saved and has nothing unread.
                        val postIds = db.db.query("""
                            posts
                            LEFT JOIN post_unreads 
                                ON posts._id=post_unreads.post_id
                            """, arrayOf("posts._id"), """
                            posts.breaks_sequence=1 
                            AND posts.saved=0 
                            AND post_unreads.post_id IS NULL
                            """).readIdArray()

                        // The guard skips the delete call when the query matched no rows.
                        if (postIds.isNotEmpty()) db.deletePostsByIds(*postIds)
                    }
                },
                // удаление комментов оставленных из последовательности
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        // Every comment flagged breaks_sequence=1 is selected, with no further
                        // filter, unlike the post task above.
                        val cursor = db.db.query("comments", arrayOf("_id"), "breaks_sequence=1",
                                null, null, null, null)
                        cursor.moveToFirst()
                        val commentIds = cursor.readIdArray()

                        if (commentIds.isNotEmpty()) db.deleteCommentsByIds(*commentIds)
                    }
                },
                // удаление прикреплений не ассоциированных ни с одним объектом
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        // An attachment whose post, comment and message references are all 0
                        // belongs to no object and is removed.
                        db.db.writable.delete("attachments",
                                "post_id=0 AND comment_id=0 AND message_id=0")
                    }
                },
                // удаление результатов поиска
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        with (db.db.writable) {
                            // A delete with only a table name and no where clause empties the
                            // table.
                            delete("search_results")
                            delete("search_items")
                            delete("search_detail_items")
                        }
                    }
                },
                // удаление результатов поиска
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        with (db.db.writable) {
                            // The same wipe for the new_search_ tables; search_detail_items is
                            // shared with the previous task and is cleared again here.
                            delete("new_search_results")
                            delete("new_search_items")
                            delete("search_detail_items")
                        }
                    }
                },
                // Удаление постов + комментов не используемых ни в одном профиле
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        // Maps each workspace_id to the ids of its channels. The same map drives
                        // both the orphan delete below and the per-workspace trimming loop.
                        val workspacesWithChannels = db.db
                                .query("channels", arrayOf("_id", "workspace_id"))
                                .readMultiMap("workspace_id", "_id")

                        // Matches rows whose channel_id is not any known channel. For example,
                        // with channels 5 and 7, a row with channel_id 9 is deleted.
                        val expr = "channel_id NOT IN(${DatabaseUtils.joinIds(workspacesWithChannels.values
                                .flatten()
                                .toLongArray())})"

                        // The same expression is applied to the posts and comments tables and to
                        // their link tables, so each of these tables is filtered by its own
                        // channel_id column.
                        with (db.db.writable) {
                            delete("posts", expr, null)
                            delete("posts_recipients", expr, null)
                            delete("posts_groups", expr, null)
                            delete("posts_participants", expr, null)

                            delete("comments", expr, null)
                            delete("comments_users", expr, null)
                            delete("comments_groups", expr, null)
                        }

                        // For each workspace, an upper cut-off is first derived from the option
                        // stored under channel id -11, and then each of its channels is trimmed.
                        workspacesWithChannels.forEach { (workspaceId, channelsIds) ->
                            val postsInboxOldestId = db.queryChannelOptions(workspaceId, -11)
                                    .readNullableLong()
                                    ?.toLong()

                            // When that option exists, matching posts are read newest first, the
                            // first 30 are skipped and the next last_updated value is taken. With
                            // 40 matches that is the 31st newest; with 25 matches there is none
                            // and the value becomes -1. With no stored option the result is null.
                            val boundaryInInbox = postsInboxOldestId?.let { oldestId ->
                                db.db.query("posts", arrayOf("last_updated"), """
                                    posts.workspace_id=$workspaceId
                                    AND posts.archived=0
                                    AND posts.in_inbox=1
                                    AND posts.last_updated>=$oldestId
                                    """, orderBy = "last_updated DESC")
                                        .readIdArray()
                                        .drop(30)
                                        .firstOrNull() ?: -1L
                            }

                            // The stored channel option only decides whether the query runs.
                            // offset becomes the last_updated value of the 21st newest in-sequence
                            // post, or null when there are 20 or fewer such posts.
                            channelsIds.forEach { channelId ->
                                val postsOldestId = db.queryChannelOptions(workspaceId, channelId)
                                        .readNullableLong()
                                        ?.toLong()

                                val offset = postsOldestId?.let { oldestId ->
                                    db.db.query("posts", arrayOf("last_updated"), """
                                        posts.workspace_id=$workspaceId
                                        AND posts.channel_id=$channelId
                                        AND posts.breaks_sequence=0
                                        """, orderBy = "last_updated DESC")
                                            .readIdArray()
                                            .drop(20)
                                            .firstOrNull()
                                }

                                // With no stored option, or with 20 or fewer in-sequence posts,
                                // the channel is left untouched.
                                if (offset == null) return@forEach

                                // Deletion uses the lower of the two cut-offs. For example, with
                                // an inbox cut-off of 1000 and an offset of 1500 the boundary is
                                // 1000; with no inbox value the offset is used.
                                val boundary = boundaryInInbox?.let { Math.min(it, offset) } ?: offset

                                // Posts older than offset are first flagged as out of sequence.
                                // Then those older than boundary are deleted, but only if they
                                // have no unread row and are neither saved nor pinned. A flagged
                                // post that survives the delete is caught later by the first task.
                                with (db.db.writable) {
                                    update("posts", ContentValues().apply {
                                        putBoolean(this, "breaks_sequence", true)

                                    }, """
                                        posts.workspace_id=$workspaceId
                                        AND posts.channel_id=$channelId
                                        AND last_updated<$offset
                                        """)

                                    // удаление постов
                                    delete("posts", """
                                        posts.workspace_id=$workspaceId
                                        AND posts.channel_id=$channelId
                                        AND (
                                            SELECT post_unreads.post_id
                                            FROM post_unreads
                                            WHERE post_unreads.post_id=posts._id
                                        ) IS NULL
                                        AND posts.saved=0
                                        AND posts.pinned=0
                                        AND last_updated<$boundary
                                        """)
                                }

                                // The offset is stored as the channel's new option value after the
                                // posts are changed, inside the same transaction.
                                db.upsertChannelOptions(workspaceId, channelId, offset)
                            }

                            // The -11 option is rewritten once per workspace, after all its
                            // channels, and only when the computed cut-off differs from the stored
                            // one; this may store -1 or null.
                            if (postsInboxOldestId != boundaryInInbox) {
                                db.upsertChannelOptions(workspaceId, -11, boundaryInInbox)
                            }
                        }
                    }
                },
                // удаление старых комментариев постов, кроме последних и непрочитанных
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        // Posts whose last_obj_index is -1 are skipped. Each remaining entry
                        // supplies the post id as objId.
                        val posts = db.db
                                .query("posts", arrayOf("_id", "last_obj_index"))
                                .readObjIndexInfos()
                                .filter { it.lastObjIndex != -1L }

                        posts.forEach {
                            // This reads the obj_index values of the post's in-sequence comments,
                            // in the order the query returns them.
                            val poll = db.db
                                    .query("comments", arrayOf("obj_index"),
                                            "post_id=${it.objId} AND breaks_sequence=0")
                                    .readIdArray()

                            // With 20 or fewer values there is no boundary. The delete query then
                            // compares obj_index with null, which SQL never treats as true, so no
                            // rows match.
                            val boundary = if (poll.size > 20) {
                                // The value 20 places from the end: with 25 values this is index
                                // 5, so the last 20 entries are kept.
                                val minLast = poll[poll.size - 20]

                                val postLastNotReadComment = db.db
                                        .query("post_unreads", arrayOf("unread_obj_index"), "post_id=" + it.objId)
                                        .readLong()

                                // An unread index pulls the boundary down to 3 below it. With
                                // minLast 100 and unread 90 the boundary is 87, so a few comments
                                // before the first unread one stay.
                                if (postLastNotReadComment > 0) {
                                    Math.min(minLast, postLastNotReadComment - 3)
                                } else minLast
                            } else null

                            // Comments of every sequence state below the boundary are deleted, not
                            // only the in-sequence ones counted above.
                            db.db.query("comments", arrayOf("_id"),
                                    "post_id=${it.objId} AND obj_index<$boundary").readIdArray()
                                    .let { ids ->
                                        db.deleteCommentsByIds(*ids)
                                    }
                        }
                    }
                },
                // удаление старых сообщений диалогов, кроме последних и непрочитанных
                { db: DbAdapter ->
                    db.db.executeTransaction {
                        // Conversations are filtered the same way as posts, on last_obj_index -1.
                        val poll = db.db
                                .query("conversations", arrayOf("_id", "last_obj_index"))
                                .readObjIndexInfos()
                                .filter { it.lastObjIndex != -1L }

                        poll.forEach {
                            val messagesData = db.db
                                    .query("messages", arrayOf("obj_index"), "conversation_id=" + it.objId)
                                    .readIdArray()

                            // Conversations with 20 or fewer messages are skipped, so no delete is
                            // issued for them.
                            if (messagesData.size <= 20) return@forEach

                            val minLast = messagesData[messagesData.size - 20]

                            val boundary = db.db
                                    .query("conversation_unreads", arrayOf("unread_obj_index"),
                                            "conversation_id=" + it.objId)
                                    .readLong()
                                    .let { convLastUnread ->
                                        if (convLastUnread > 0)
                                            // Here the margin is 5: with minLast 100 and unread 90
                                            // the boundary is 85.
                                            Math.min(minLast, convLastUnread - 5)
                                        else minLast
                                    }

                            // All of the conversation's messages below the boundary are removed
                            // through the adapter's delete method.
                            db.db.query("messages", arrayOf("_id"), """
                                        conversation_id=${it.objId}
                                        AND obj_index<$boundary
                                        """, null, null, null, null)
                                    .readIdArray()
                                    .let { ids ->
                                        db.deleteMessagesByIds(*ids)
                                    }
                        }
                    }

                },
                // Очистка места
                { db: DbAdapter -> db.db.connection.database.execSQL("VACUUM") })
    }
}
