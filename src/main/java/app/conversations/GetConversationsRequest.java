/*
 * Loads up to 50 conversations of the ticket's workspace with the archived flag set and upserts
 * them all as synced. The first time for a workspace, it asks the sync service to load messages
 * for each returned conversation, then marks archived conversations as loaded in the
 * InitialLoadStore.
 */
package app.conversations;

import android.content.Intent;

import de.ApiResponse;

import app.model.Conversation;
import app.model.SendStatus;

import app.request.BaseRequest;

import app.sync.InitialLoadStore;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class GetConversationsRequest extends BaseRequest {
   public GetConversationsRequest(SyncTicket syncTicket) {
      super(syncTicket, "/v3.9/conversations/get");
   }

   @Override
   public UrlBuilder createBuilder() {
      UrlBuilder builder = UrlBuilder.empty();
      builder.append2("workspace_id", this.ticket.workspaceId);
      // No offset or cursor is sent, so each call asks for the same first page of 50 in descending
      // order.
      builder.append2("limit", 50);
      builder.append2("order_by", "DESC");
      builder.append2("archived", 1);
      return builder;
   }

   @Override
   public void fillIntent(Intent intent) {
   }

   @Override
   public void onResponse(ApiResponse apiResponse) {
      Conversation[] conversations = this.getContext2().getMapper().readValue(apiResponse.body, Conversation[].class);
      this.getContext2().getRepository().upsertConversations(conversations, SendStatus.SYNCED);
      if (!this.getContext2().getInitialLoadStore().isArchivedConversationsLoaded(this.ticket.workspaceId)) {
         int count = conversations.length;

         for(int index = 0; index < count; ++index) {
            Conversation conversation = conversations[index];
            // Uses each conversation's own workspace and id, not the ticket's.
            this.getContext2().getSyncService().loadMessages(conversation.workspaceId, conversation.modelId, 4);
         }

         // Marks the archived conversations of this workspace as loaded
         InitialLoadStore loadStore = this.getContext2().getInitialLoadStore();
         long workspaceId = this.ticket.workspaceId;
         synchronized (loadStore) {
            // Checked again under the store's lock because the earlier check was unlocked and
            // another response may have set the flag in between.
            if (!loadStore.isArchivedConversationsLoaded(workspaceId)) {
               InitialLoadStore.WorkspaceLoadState state = loadStore.loadStates.get(workspaceId);
               // A workspace with no load-state entry stays unmarked, so the next response loads
               // its messages again.
               if (state != null) {
                  state.archivedConversationsStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[16], Boolean.TRUE);
               }
            }
         }
      }

   }
}
