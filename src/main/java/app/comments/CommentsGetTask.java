/*
 * Loads a page of a thread's comments newer or older than a given object index and stores them as
 * synced in one locked transaction. createBuilder reads the paging extras from the ticket and sets
 * breaking and unreadComments, which onResponse and fillIntent read afterwards. On a 206 partial
 * response it also records the thread's first free object index.
 */
package app.comments;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.Comment;
import app.model.SendStatus;
import app.request.BaseRequest;
import app.request.DependencyProvider;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.Intent;

import de.ApiResponse;

import java.util.Arrays;

public class CommentsGetTask extends BaseRequest {

    public boolean breaking;
    /**
     * False only for loads of older comments, and reported to receivers through fillIntent.
     */
    public boolean unreadComments = true;
    /**
     * Ids of the comments in the last response, in response order; null until a response is
     * parsed.
     */
    public long[] processedIds;

    public CommentsGetTask(SyncTicket ticket) {
        super(ticket, "/v3.9/comments/get");
    }

    @Override
    public UrlBuilder createBuilder() {
        long objectIndex = -2L, toIndex = -2L;
        // The ticket must carry a Long limit extra. Values below 1 fall back to 20, e.g. 0 becomes
        // 20.
        long limit = (Long) ticket.getExtra("limit");
        if (limit < 1L) {
            limit = 20L;
        }

        // New loads page from the given index and old loads page up to it. Any other action leaves
        // both bounds at -2, so neither is sent.
        switch (ticket.action) {
            case "sync.comments_get_new":
                objectIndex = (Long) ticket.getExtra("object_index");
                break;

            case "sync.comments_get_old":
                toIndex = (Long) ticket.getExtra("object_index");
                breaking = (Boolean) ticket.getExtra("breaking_sequence");
                unreadComments = false;
                break;
        }

        UrlBuilder builder = UrlBuilder.empty();
        // -2 marks an unset bound, so only the chosen bound reaches the request.
        builder.appendIf("from_obj_index", objectIndex, objectIndex != -2L);
        builder.appendIf("to_obj_index", toIndex, toIndex != -2L);
        builder.append2("limit", limit);
        builder.append2("thread_id", ticket.postId);
        return builder;
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider deps = getDependencies();
        Comment[] comments = deps.getMapper().readValue(response.body, Comment[].class);

        processedIds = new long[comments.length];
        for (int i = 0; i < comments.length; ++i) {
            processedIds[i] = comments[i].modelId;
        }

        ChatRepository repo = deps.getDatabase();
        DatabaseHelper helper = repo.helper;
        try {
            helper.database.acquireLock();
            helper.database.beginTransaction();
            // Debug text, not used further
            String logLine = "upsertComments: " + Arrays.toString(comments);
            for (Comment comment : comments) {
                // Every comment is written with the same breaking flag taken from the ticket.
                repo.upsertComment(comment, breaking, SendStatus.SYNCED);
            }
        } finally {
            helper.database.endTransaction();
            helper.database.releaseLock();
        }

        // Partial content
        if (response.code == 206) {
            long objectIndex;
            if (comments.length == 0) {
                // With an empty page, the lowest obj_index among this thread's comments with
                // breaks_sequence=0 is used. If that read gives -2, -1 is stored instead.
                objectIndex = CursorReader.readLongOrMinusTwo(DatabaseHelper.query(repo.helper, "comments",
                        new String[]{"comments.obj_index"}, "post_id=" + ticket.postId + " AND breaks_sequence=0",
                        null, null, null, "comments.obj_index ASC", 1, 56));
                if (objectIndex == -2L) {
                    objectIndex = -1L;
                }
            } else {
                // With comments, the first one's object index is used, e.g. a page whose first
                // comment has index 40 stores 40.
                objectIndex = comments[0].objIndex;
            }

            repo.insertFirstFreeObjIndex(ticket.workspaceId, ticket.channelId, ticket.postId, -1L, objectIndex);
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.post_id", ticket.postId);
        intent.putExtra("extras.unread_comments", unreadComments);
        // processedIds is null here if no response has been parsed.
        intent.putExtra("extras.processed_ids", processedIds);
    }
}
