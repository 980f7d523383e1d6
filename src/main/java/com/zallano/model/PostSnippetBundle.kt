package com.zallano.model

import android.database.Cursor
import com.zallano.util.DatabaseUtils

/**
 * The last comment of a post as its snippet shows it: one row of snippet_comments, with the
 * comment's first attachment and its system message when the query joins them in.
 */
class PostSnippetBundle(cursor: Cursor) {
    @JvmField val postId: Long = DatabaseUtils.getLong(cursor, "post_id")
    @JvmField val creator: Long = DatabaseUtils.getLong(cursor, "creator")
    @JvmField val content: String = DatabaseUtils.getNullableString(cursor, "content") ?: ""
    @JvmField val isRemoved: Boolean = DatabaseUtils.getBoolean(cursor, "removed")
    @JvmField val systemMessage: SystemMessage? = SystemMessage.fromCursor(cursor)
    @JvmField val attachment: Attachment? = cursor.getColumnIndex("attachment_id").let { index ->
        if (index == -1 || cursor.isNull(index)) null else Attachment(cursor)
    }
}
