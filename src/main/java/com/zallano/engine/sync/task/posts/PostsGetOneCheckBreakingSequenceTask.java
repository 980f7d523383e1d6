package com.zallano.engine.sync.task.posts;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.engine.sync.task.posts.util.PostsGetOneCheckBreakingSequenceDelegate;

/**
 * Downloads the post and checks if the post breaks the sequence.
 */
public class PostsGetOneCheckBreakingSequenceTask extends DownloadTask {
    /**
     * One delegate per task, carrying state from createBodyBuilder to handleResponse and
     * putTaskExtras.
     */
    public PostsGetOneCheckBreakingSequenceDelegate delegate = new PostsGetOneCheckBreakingSequenceDelegate();

    public PostsGetOneCheckBreakingSequenceTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/getone");
    }

    @Override
    public void handleResponse(ApiResponse response) {
        delegate.handleResponse(getTaskContext(), response);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // All three values are read from the delegate, not from the ticket.
        intent.putExtra("extras.post_id", delegate.postId);
        intent.putExtra("extras.from_inbox", delegate.fromInbox);
        intent.putExtra("extras.breaking_sequence", delegate.breakingSequence);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The delegate keeps the ticket and post id for handling the response
        delegate.ticket = ticket;
        // Must be set before the response is handled, because putTaskExtras reads the post id from
        // the delegate.
        delegate.postId = ticket.postId;
        return BodyBuilder.with("id", delegate.postId);
    }
}
