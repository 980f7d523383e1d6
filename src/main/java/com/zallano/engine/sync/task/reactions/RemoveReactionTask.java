/*
 * Removes a reaction on the server through a ReactionDelegate, which holds the reaction's ids and
 * builds the body, the intent extras and the version updates. applyLocally upserts the matching
 * reaction row in the local database and then updates versions. handleResponse reads nothing from
 * the reply and only updates versions.
 */
package com.zallano.engine.sync.task.reactions;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.engine.sync.task.reactions.util.ReactionDelegate;
import com.zallano.model.ModelState;

public class RemoveReactionTask extends DependentTask {

    /**
     * Shared by every method here, so the ids used for the request body, the extras and the local
     * change all come from this one object.
     */
    public final ReactionDelegate reactionDelegate = new ReactionDelegate();

    public RemoveReactionTask(SyncTicket ticket) {
        super(ticket, "/v3.9/reactions/remove", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getDbAdapter().upsertReaction(reactionDelegate.workspaceId, reactionDelegate.sourceId,
                reactionDelegate.threadId, reactionDelegate.commentId,
                reactionDelegate.conversationId, reactionDelegate.messageId,
                reactionDelegate.userId, reactionDelegate.reaction);
        // Runs after the upsert, so the version update follows the restored reaction row.
        reactionDelegate.updateVersions(getTaskContext());
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        // The reply body is not parsed; only versions are refreshed.
        reactionDelegate.updateVersions(getTaskContext());
    }

    @Override
    public void applyModelState(ModelState state) {
        // Do nothing
    }

    @Override
    public void putTaskExtras(Intent intent) {
        reactionDelegate.putExtras(intent);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return reactionDelegate.buildBody(ticket);
    }
}
