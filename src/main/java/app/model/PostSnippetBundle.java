package app.model;

import android.database.Cursor;

/**
 * The last comment of a post as the app's snippets show it: one row of snippet_comments with the
 * file name of its first attachment and its system message, when the query joins them in
 * (ChatRepository.querySnippetCommentsByPosts).
 */
public final class PostSnippetBundle {
    public final long postId;
    public final long creator;
    public final String content;
    public final boolean removed;
    public final SystemMessage systemMessage;
    /** The file name of the comment's first attachment, or null when it has none. */
    public final String attachment;

    public PostSnippetBundle(Cursor cursor) {
        postId = cursor.getLong(cursor.getColumnIndexOrThrow("post_id"));
        creator = cursor.getLong(cursor.getColumnIndexOrThrow("creator"));
        String text = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        content = text == null ? "" : text;
        removed = cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1;
        systemMessage = SystemMessage.fromCursor(cursor);
        int fileName = cursor.getColumnIndex("file_name");
        attachment = fileName == -1 || cursor.isNull(fileName) ? null : cursor.getString(fileName);
    }
}
