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
        // All three values are read from the delegate, not from the ticket: the post id it keeps as
        // sequenceId, whether the post is in the inbox (and not archived), and whether it was not
        // stored yet (a new post breaks the loaded sequence).
        intent.putExtra("extras.post_id", delegate.sequenceId);
        intent.putExtra("extras.from_inbox", delegate.isBreakingSequence);
        intent.putExtra("extras.breaking_sequence", delegate.isNewPost);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The delegate keeps the ticket and post id for handling the response
        delegate.ticket = ticket;
        // Must be set before the response is handled, because putTaskExtras reads the post id from
        // the delegate.
        delegate.sequenceId = ticket.postId;
        return BodyBuilder.with("id", delegate.sequenceId);
    }
}
