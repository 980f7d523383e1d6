/*
 * Downloads one post by the ticket's post id and stores it as SYNCED without an existence check.
 * The result intent reports the workspace, channel and post ids with an inbox flag.
 * breaking_sequence is always false here, unlike the variant that checks the sequence.
 */
package com.zallano.engine.sync.task.posts;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.ModelState;
import com.zallano.model.Post;

/**
 * Downloads the post.
 */
public class PostsGetOneTask extends DownloadTask {
    public boolean fromInbox;

    public PostsGetOneTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/getone");
    }

    @Override
    public void handleResponse(ApiResponse response) {
        Post post = getTaskContext().getObjectMapper().readValue(response.body, Post.class);
        // Example: inInbox true and archived true gives false; only an inbox post that is not
        // archived gives true.
        fromInbox = post.inInbox && !post.archived;

        getTaskContext().getDbAdapter().upsertPost(post, false, ModelState.SYNCED);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.post_id", ticket.postId);
        intent.putExtra("extras.from_inbox", fromInbox);
        intent.putExtra("extras.breaking_sequence", false);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.postId);
    }
}
