/*
 * Holds one sync request: an action, a priority, a map of extras and seven entity ids, with a
 * mutable state, retry count and error. Builder creates new tickets, taking the id from
 * IdGenerator.elapsedNanos() and starting in WAITING. The cursor constructor reads one back from a
 * sync_tasks row, parsing the JSON extras and rebuilding the error from its stored code. Tasks
 * read extras through getExtra, which unwraps SensitiveValue, and replaceId swaps ids in place.
 * Equality and hashing use only the action, the extras and the seven ids.
 */
package com.zallano.engine.sync

import android.database.Cursor
import com.melnolor.androist.logger.error as errorWithDefaults
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.type.TypeFactory
import com.zallano.model.ApiAppError
import com.zallano.model.AppError
import com.zallano.model.AttachmentInfo
import com.zallano.model.Comment
import com.zallano.model.FileNotFoundAppError
import com.zallano.model.FileSizeAppError
import com.zallano.model.GeneralAppError
import com.zallano.model.InternalAppError
import com.zallano.model.Message
import com.zallano.model.NullableBatchedResponseAppError
import com.zallano.model.NullableResponseAppError
import com.zallano.model.Post
import com.zallano.model.SensitiveValue
import com.zallano.model.SyncState
import com.zallano.model.TimeoutAppError
import com.zallano.model.UnparsableApiErrorAppError
import com.zallano.model.UnparsableBatchedResponseAppError
import com.zallano.model.UnparsableResponseAppError
import com.zallano.util.DatabaseUtils
import com.zallano.util.IdGenerator
import java.io.IOException
import java.util.HashMap

/**
 * initialState defaults to the state given at construction and is immutable, so it keeps the
 * starting state after state changes it. The ids are vars because replaceId rewrites them.
 */
class SyncTicket(@JvmField val id: Long, @JvmField val action: String, @JvmField val priority: Int,
                 @JvmField val extras: MutableMap<String, Any?>,
                 @JvmField var workspaceId: Long, @JvmField var channelId: Long, @JvmField var postId: Long,
                 @JvmField var commentId: Long, @JvmField var conversationId: Long, @JvmField var messageId: Long,
                 @JvmField var groupId: Long, @JvmField var state: SyncState, @JvmField var retryCount: Int = 0,
                 var error: AppError? = null, @JvmField val initialState: SyncState = state) {

    @Suppress("UNCHECKED_CAST")
    fun <T> getExtra(key: String): T {
        val raw = extras[key]
        // The cast is unchecked, so a wrong T fails only where the caller uses the value. A
        // missing key and a key stored as null both give null, and hasExtra tells them apart.
        // After putSensitiveString("k", "x"), getExtra<String>("k") returns "x", not the wrapper.
        return (if (raw is SensitiveValue) raw.value else raw) as T
    }

    fun hasExtra(key: String): Boolean = extras.containsKey(key)

    /** [getExtra] under the name some tasks use. */
    fun <T> getExtraValue(key: String): T = getExtra(key)

    // The names the tasks read these by: the action, the priority the request was made with (1 is
    // a user action, 0 the initial load) and the state the ticket was created or loaded in.
    val actionName: String get() = action
    val source: Int get() = priority
    val previousState: SyncState get() = initialState

    /**
     * type selects the field: 1 workspace, 2 channel, 3 post, 4 comment, 5 conversation, 6
     * message, 7 group. The field changes only if it holds oldId, and any other type changes
     * nothing. replaceId(3, 100, 42) sets postId to 42 only when postId is 100.
     */
    fun replaceId(type: Int, oldId: Long, newId: Long) {
        when (type) {
            1 -> if (workspaceId == oldId) workspaceId = newId
            2 -> if (channelId == oldId) channelId = newId
            3 -> if (postId == oldId) postId = newId
            4 -> if (commentId == oldId) commentId = newId
            5 -> if (conversationId == oldId) conversationId = newId
            6 -> if (messageId == oldId) messageId = newId
            7 -> if (groupId == oldId) groupId = newId
        }
    }

    /**
     * id, priority, state, retryCount and error are left out, so a ticket built again for the same
     * work equals the earlier one despite its new id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncTicket) return false

        if (action != other.action) return false
        if (extras != other.extras) return false

        if (workspaceId != other.workspaceId) return false
        if (channelId != other.channelId) return false
        if (postId != other.postId) return false
        if (commentId != other.commentId) return false
        if (conversationId != other.conversationId) return false
        if (messageId != other.messageId) return false
        if (groupId != other.groupId) return false

        return true
    }

    /**
     * Mixes exactly the fields equals compares, with multiplier 31, so equal tickets hash alike.
     */
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + extras.hashCode()
        result = 31 * result + workspaceId.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + postId.hashCode()
        result = 31 * result + commentId.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + groupId.hashCode()
        return result
    }

    // Reads a ticket from a row of the sync_tasks table.
    constructor(ticketObjectMapper: ObjectMapper, cursor: Cursor) : this(
            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("action")),
            cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
            try {
                // Extras come back as a HashMap of String to Any, so values take the types Jackson
                // picks when reading, not the ones the Builder put in: a LongArray returns as a
                // list. An IOException becomes an IllegalStateException that fails the whole row.
                ticketObjectMapper.readValue<Map<String, Any?>>(
                        cursor.getString(cursor.getColumnIndexOrThrow("extras")),
                        TypeFactory.defaultInstance().constructMapType(
                                HashMap::class.java, String::class.java, Any::class.java))
            } catch (e: IOException) {
                throw IllegalStateException(e)
            }.toMutableMap(),
            cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("post_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("comment_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("message_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("group_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("task_state")).let {
                // task_state holds the ordinal SyncScheduler writes; a value outside ALL_VALUES
                // throws.
                SyncState.ALL_VALUES[it]
            },
            cursor.getInt(cursor.getColumnIndexOrThrow("retry_count")),
            cursor.getColumnIndexOrThrow("error_code").let {
                // A NULL error_code gives no error. Codes -1 to -9 map to fixed error objects,
                // other negative codes to GeneralAppError with error_string, and codes of zero and
                // above to ApiAppError with error_string and error_id. So 404 becomes
                // ApiAppError(404, ...) and -12 becomes GeneralAppError(-12, ...).
                if (cursor.isNull(it)) null else cursor.getInt(it)
            }?.let { code ->
                when (code) {
                    -1 -> InternalAppError
                    -2 -> TimeoutAppError
                    -3 -> NullableResponseAppError
                    -4 -> NullableBatchedResponseAppError
                    -5 -> UnparsableResponseAppError
                    -6 -> UnparsableBatchedResponseAppError
                    -7 -> UnparsableApiErrorAppError
                    -8 -> FileNotFoundAppError
                    -9 -> FileSizeAppError
                    else -> if (code < 0) {
                        GeneralAppError(code, DatabaseUtils.getString(cursor, "error_string"))
                    } else {
                        ApiAppError(code, DatabaseUtils.getString(cursor, "error_string"),
                                DatabaseUtils.getString(cursor, "error_id"))
                    }
                }
            })

    override fun toString(): String =
            "SyncTicket(id=$id, action=$action, priority=$priority, extras=$extras, " +
                    "workspaceId=$workspaceId, channelId=$channelId, postId=$postId, commentId=$commentId, " +
                    "conversationId=$conversationId, messageId=$messageId, groupId=$groupId, state=$state, " +
                    "retryCount=$retryCount, error=$error, initialState=$initialState)"

    /**
     * Every id starts at -1. Each add method fills only the ids its model carries, and none of
     * them sets groupId.
     */
    class Builder(val action: String, val priority: Int) {
        @JvmField val extras = mutableMapOf<String, Any?>()

        @JvmField var workspaceId: Long = -1
        @JvmField var channelId: Long = -1
        @JvmField var postId: Long = -1
        @JvmField var commentId: Long = -1
        @JvmField var conversationId: Long = -1
        @JvmField var messageId: Long = -1
        @JvmField var groupId: Long = -1

        fun putBoolean(key: String, value: Boolean?) = apply { extras[key] = value }
        fun putInt(key: String, value: Int?) = apply { extras[key] = value }
        fun putLong(key: String, value: Long?) = apply { extras[key] = value }
        fun putString(key: String, value: String?) = apply { extras[key] = value }
        fun putLongArray(key: String, value: LongArray?) = apply { extras[key] = value }

        /**
         * The value is stored inside SensitiveValue, and getExtra returns the unwrapped string.
         */
        fun putSensitiveString(key: String, value: String?) = apply {
            extras[key] = SensitiveValue(value)
        }

        /**
         * workspaceId is always checked and copied. Each other id is copied only when it is not
         * -1, so an attachment with no post leaves postId as it was.
         */
        fun addAttachmentInfo(info: AttachmentInfo) = apply {
            checkId(info.workspaceId)
            workspaceId = info.workspaceId
            if (info.channelId != -1L) {
                checkId(info.channelId)
                channelId = info.channelId
            }
            if (info.postId != -1L) {
                checkId(info.postId)
                postId = info.postId
            }
            if (info.commentId != -1L) {
                checkId(info.commentId)
                commentId = info.commentId
            }
            if (info.conversationId != -1L) {
                checkId(info.conversationId)
                conversationId = info.conversationId
            }
            if (info.messageId != -1L) {
                checkId(info.messageId)
                messageId = info.messageId
            }
        }

        /**
         * All four ids are copied even when checkId objects to them, since checkId only reports.
         */
        fun addComment(comment: Comment) = apply {
            checkId(comment.workspaceId)
            workspaceId = comment.workspaceId
            checkId(comment.channelId)
            channelId = comment.channelId
            checkId(comment.postId)
            postId = comment.postId
            checkId(comment.modelId)
            commentId = comment.modelId
        }

        fun addMessage(message: Message) = apply {
            checkId(message.workspaceId)
            workspaceId = message.workspaceId
            checkId(message.conversationId)
            conversationId = message.conversationId
            checkId(message.modelId)
            messageId = message.modelId
        }

        fun addPost(post: Post) = apply {
            checkId(post.workspaceId)
            workspaceId = post.workspaceId
            checkId(post.channelId)
            channelId = post.channelId
            checkId(post.modelId)
            postId = post.modelId
        }

        /**
         * The builder's extras map is passed itself, not a copy, so extras put on the builder
         * after build appear in the ticket too.
         */
        fun build(): SyncTicket = SyncTicket(IdGenerator.elapsedNanos(), action, priority,
                extras, workspaceId, channelId, postId, commentId, conversationId, messageId,
                groupId, SyncState.WAITING)

        /**
         * The error is logged with a Throwable but not thrown, so building continues with the id
         * as given.
         */
        fun checkId(id: Long) {
            if (id == 0L || id == -1L) {
                errorWithDefaults("SyncTicket.Builder",
                        throwable = Throwable("create sync ticket '$action' with unexpected id: $id"))
            }
        }

        /** [checkId] under the name some callers use. */
        fun validateId(id: Long) = checkId(id)

        // The ids under the names the load runnables set them by.
        var sinceId: Long
            get() = workspaceId
            set(value) { workspaceId = value }
        /**
         * These names read and write the same fields as the plain ids: setting fromId overwrites
         * channelId, and sinceId, beforeId and toId share workspaceId, conversationId and
         * messageId. A builder cannot hold different values under both names.
         */
        var fromId: Long
            get() = channelId
            set(value) { channelId = value }
        var beforeId: Long
            get() = conversationId
            set(value) { conversationId = value }
        var toId: Long
            get() = messageId
            set(value) { messageId = value }

        // Setters in call form, for `newBuilder(...).apply { workspaceId(id) }`.
        fun workspaceId(id: Long) = apply { workspaceId = id }
        /**
         * Each returns the builder, so calls chain like the put methods.
         */
        fun channelId(id: Long) = apply { channelId = id }
        fun postId(id: Long) = apply { postId = id }
        fun conversationId(id: Long) = apply { conversationId = id }
    }

    companion object {
        @JvmStatic
        fun builder(action: String, priority: Int): Builder = Builder(action, priority)

        /** [builder] under the name most callers use. */
        @JvmStatic
        fun newBuilder(action: String, priority: Int): Builder = Builder(action, priority)
    }

}
