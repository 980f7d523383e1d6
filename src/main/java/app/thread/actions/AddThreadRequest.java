/*
 * Sends a locally created thread post to the server and, once the server answers, moves every
 * local reference from the post's temporary id to the id the server assigned. createBuilder reads
 * the pending post by the ticket's post id, stores that id in tempId, and builds the request
 * parameters. prepare, onResponse, fill and processModelState all read tempId, so they depend on
 * createBuilder having run first. onResponse sets postId, so afterwards processModelState uses the
 * server id and fill reports both ids.
 */
package app.thread.actions;

import android.content.ContentValues;
import android.content.Intent;

import app.base.BasePost;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.AttachmentInfo;
import app.model.Post;
import app.model.SendStatus;
import de.ApiResponse;
import app.onboarding.DefaultIdStore;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.utils.AppUtils;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public class AddThreadRequest extends SimpleRequest {

    public long tempId;
    /**
     * Stays -1 until onResponse has processed a reply; processModelState treats -1 as "use tempId
     * instead".
     */
    public long postId = -1;

    public AddThreadRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/add", true);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Later methods read the temporary id saved here rather than the ticket.
        tempId = ticket.postId;

        BasePost post = CursorReader.readFirstRecord(provider().getDatabase().queryPostsByIds(tempId));
        // No parameters are built when the local post no longer exists.
        if (post == null) {
            // Post had been removed
            return null;
        }
        String attachmentsString = AppUtils.attachmentsToJson(provider(),
                AttachmentInfo.CREATOR.fromPost(post), false);
        UrlBuilder builder = UrlBuilder.empty();

        Long boxedTempId = tempId;
        if (boxedTempId != null) {
            builder.appendParameter("temp_id", boxedTempId);
        } else {
            builder.appendParameter("temp_id", "");
        }

        if ((Long) post.channelId != null) {
            builder.appendParameter("channel_id", post.channelId);
        } else {
            builder.appendParameter("channel_id", "");
        }

        builder.appendEncoded("title", post.title);
        builder.appendEncoded("content", post.content);

        if (null != attachmentsString) {
            builder.appendParameter("attachments", attachmentsString);
        } else {
            builder.appendParameter("attachments", "");
        }

        // Arrays.toString gives the bracketed, comma-separated form, so recipients {4, 7} are sent
        // as "[4, 7]"; groups and mentions use the same format.
        String recipientsString = Arrays.toString(post.recipients);
        if (null != recipientsString) {
            builder.appendParameter("recipients", recipientsString);
        } else {
            builder.appendParameter("recipients", "");
        }

        String groupsString = Arrays.toString(post.groups);
        if (null != groupsString) {
            builder.appendParameter("groups", groupsString);
        } else {
            builder.appendParameter("groups", "");
        }

        String mentionsString = Arrays.toString(post.mentions);
        if (null != mentionsString) {
            builder.appendParameter("direct_mentions", mentionsString);
        } else {
            builder.appendParameter("direct_mentions", "");
        }
        return builder;
    }

    @Override
    public void prepare() {
        // Acts on the temporary id that createBuilder stored.
        provider().getDatabase().removeWorkspaceId(tempId);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The parsed post keeps the temporary id alongside its server modelId, which becomes
        // postId.
        Post post = provider().getMapper().readValue(response.body, Post.class);
        post.tempId = tempId;
        postId = post.modelId;

        // Move the post and all rows referencing it from the temporary id to the server id
        ChatRepository database = provider().getDatabase();
        long oldId = tempId;
        long newId = postId;
        DatabaseHelper appDatabase = database.database;
        // The lock is taken before the transaction begins, and the finally block releases them in
        // reverse order, even when one of the updates throws.
        try {
            appDatabase.connection.lock();
            appDatabase.connection.beginTransaction();
            DatabaseHelper.Writer writer = appDatabase.writer;
            ContentValues idValues = new ContentValues();
            idValues.put("_id", Long.valueOf(newId));
            // The posts row's own primary key is renamed first. Each table after it is matched
            // with the same clause built from the old id; for example, temporary id 42 gives
            // "post_id=42".
            DatabaseHelper.Writer.update(writer, "posts", idValues, Intrinsics.stringPlus("_id=", oldId), null, 0, 24);
            ContentValues postIdValues = new ContentValues();
            postIdValues.put("post_id", Long.valueOf(newId));
            String where = Intrinsics.stringPlus("post_id=", oldId);
            DatabaseHelper.Writer.update(writer, "posts_recipients", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "posts_groups", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "posts_mentions", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "posts_participants", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "comments", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "snippet_comments", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "comments_users", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "comments_groups", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "comments_mentions", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "attachments", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "drafts", postIdValues, where, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "model_states", postIdValues, where, null, 0, 24);
        } finally {
            appDatabase.connection.endTransaction();
            appDatabase.connection.unlock();
        }
        // Runs after the renaming, so the server's fields are written as SYNCED against the server
        // id, not the old temporary one.
        provider().getDatabase().upsertPost(post, false, SendStatus.SYNCED);

        // migrate default post id
        DefaultIdStore appConfig = provider().getConfigStore();
        long workspaceId = post.workspaceId;
        long channelId = post.channelId;
        // The workspace's default post is switched to the new id only if it still pointed at the
        // temporary one.
        if (appConfig.getDefaultPostId(workspaceId) == tempId) {
            appConfig.setDefaultPostId(workspaceId, channelId, postId);
        }

        // Listeners receive both ids so they can map the old reference to the new one.
        provider().getRequestFactory().notifyListenersOfChange(3, tempId, postId);
    }

    @Override
    public void fill(Intent intent) {
        intent.putExtra("extras.temp_id", tempId);
        intent.putExtra("extras.post_id", postId);
    }

    @Override
    public void processModelState(SendStatus state) {
        ChatRepository database = provider().getDatabase();
        SyncTicket ticket = this.ticket;
        long workspaceId = ticket.workspaceId;
        long channelId = ticket.channelId;
        // Before any response, postId is -1, so the state is recorded under tempId. After a
        // response, it is recorded under the server id.
        long postIdToModify = postId != -1 ? postId : tempId;
        database.insertPostModelState(workspaceId, channelId, postIdToModify, state);
    }
}
