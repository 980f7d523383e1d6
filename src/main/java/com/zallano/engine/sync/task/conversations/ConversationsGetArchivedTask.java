/*
 * Downloads up to 50 archived conversations of a workspace in descending order and stores them as
 * synced. On the first successful load for the workspace it also queues last-message loads for
 * each returned conversation. It then marks archived conversations as loaded in the shared
 * SyncManagerState, so later responses only upsert. The flag is checked again under a lock on the
 * state object before it is set.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncManagerState;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.Conversation;
import com.zallano.model.ModelState;

import java.io.IOException;

public class ConversationsGetArchivedTask extends DownloadTask {

    public ConversationsGetArchivedTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/get");
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // Not implemented
    }

    @Override
    public void handleResponse(ApiResponse response) throws IOException {
        // Parse response
        final Conversation[] conversations = getTaskContext().getObjectMapper().readValue(response.body, Conversation[].class);

        // Update database
        getTaskContext().getDbAdapter().upsertConversations(conversations, ModelState.SYNCED);

        // Attach if not loaded
        if (getTaskContext().getSyncManagerState().isArchivedConversationsLoaded(ticket.workspaceId) == false) {
            // Load last messages for each conversation
            for (Conversation conversation : conversations) {
                // Each conversation's own workspace and model ids are used here, not the ticket's.
                getTaskContext().getSyncManager().loadLastMessages(conversation.workspaceId, conversation.modelId, 4);
            }

            // Set load flag
            final SyncManagerState state = getTaskContext().getSyncManagerState();
            final long workspaceId = ticket.workspaceId;
            // Locking the shared state and checking again means that two responses which both
            // passed the first check still set the flag only once.
            synchronized (state) {
                if (!state.isArchivedConversationsLoaded(workspaceId)) {
                    final SyncManagerState.WorkspaceState workspaceState = state.getWorkspaceStates().get(workspaceId);
                    // A workspace with no entry in getWorkspaceStates is skipped, so the flag
                    // stays unset and the next response repeats the last-message loads.
                    if (workspaceState != null) {
                        workspaceState.setArchivedConversationsLoaded(true);
                    }
                }
            }
        }
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        final BodyBuilder body = BodyBuilder.create();
        body.addParam("workspace_id", ticket.workspaceId);
        // A limit of 50, DESC order and archived=1 select the first page of archived
        // conversations.
        body.addParam("limit", 50);
        body.addParam("order_by", "DESC");
        body.addParam("archived", 1);
        return body;
    }

}
