/*
 * Deletes a post on the server and, on success, removes its local row and drops the workspace's
 * stored default post if it was this one. applyLocally writes nothing itself; it only asks the
 * sync manager to load the post when needed.
 */
package com.zallano.engine.sync.task.posts;

import android.content.Context;
import android.content.Intent;

import com.zallano.AppState;
import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class PostsRemoveTask extends DependentTask {

    public PostsRemoveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/remove", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadPostIfNeeded(ticket.workspaceId, ticket.channelId, ticket.postId, 2);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        getTaskContext().getDbAdapter().deletePostsByIds(ticket.postId);

        AppState appState = getTaskContext().getAppState();
        // The preference key is the prefix plus the workspace id, so workspace 42 uses
        // "default_post_id42" and other workspaces keep their defaults. apply() changes the
        // in-memory values at once and writes to disk in the background.
        if (appState.getDefaultPostId(ticket.workspaceId) == ticket.postId) {
            appState.context.getSharedPreferences("default_post_id", Context.MODE_PRIVATE).edit()
                    .remove("default_post_id" + ticket.workspaceId).apply();
        }
    }

    @Override
    public void applyModelState(ModelState state) {
        // Do nothing
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.id", ticket.postId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.postId);
    }
}
