/*
 * Sends one of several conversation actions, picked by the int type given at construction. The
 * type chooses the endpoint and drives the switch in every override. For types 0, 1 and 2, prepare
 * updates or reloads local state and the response is ignored. For any other type, prepare queues a
 * post check on the sync executor and the response deletes the post locally.
 */
package app.conversations;

import android.content.Context;
import android.content.Intent;

import de.ApiResponse;

import app.base.BaseConversation;

import app.database.CursorReader;

import app.model.SendStatus;

import app.onboarding.DefaultIdStore;

import app.request.SimpleRequest;

import app.sync.CheckPostBreakingSequenceTask;
import app.sync.SyncService;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class ConversationActionRequest extends SimpleRequest {
   /**
    * 1 maps to conversations/update, 2 to message removal, 3 to thread removal and any other value
    * to archive; the last constructor argument is true only for 2.
    */
   public final int type;

   public ConversationActionRequest(SyncTicket syncTicket, int type) {
      super(syncTicket, type == 1 ? "/v3.9/conversations/update"
            : type == 2 ? "/v3.9/conversation_messages/remove"
            : type == 3 ? "/v3.9/threads/remove"
            : "/v3.9/conversations/archive", type == 2);
      this.type = type;
   }

   @Override
   public void applyModelState(SendStatus state) {
   }

   @Override
   public UrlBuilder createBuilder() {
      switch(this.type) {
      case 0:
         return UrlBuilder.of("id", this.ticket.conversationId);
      case 1: {
         BaseConversation conversation = CursorReader.readFirstMember(this.getContext2().getRepository().queryConversationsByIds(this.ticket.conversationId));
         UrlBuilder builder;
         // When the conversation is not stored locally, no builder is returned and no update
         // parameters are produced.
         if (conversation == null) {
            builder = null;
         } else {
            String title = conversation.title;
            builder = UrlBuilder.empty();
            Long conversationId = this.ticket.conversationId;
            // A null boxed id is sent as an empty string instead of being unboxed.
            if (conversationId != null) {
               builder.appendParameter("id", conversationId);
            } else {
               builder.appendParameter("id", "");
            }

            // The title parameter is left out entirely when the stored title is null.
            builder.appendIf("title", title, title != null);
         }

         return builder;
      }
      case 2:
         return UrlBuilder.of("id", this.ticket.messageId);
      default:
         // Covers every type other than 0, 1 and 2, so these all send the post id.
         return UrlBuilder.of("id", this.ticket.postId);
      }
   }

   @Override
   public void fillIntent(Intent intent) {
      switch(this.type) {
      case 0:
         intent.putExtra("extras.conversation_id", this.ticket.conversationId);
         return;
      case 1:
         intent.putExtra("extras.conversation_id", this.ticket.conversationId);
         return;
      case 2:
         intent.putExtra("extras.conversation_id", this.ticket.conversationId);
         intent.putExtra("extras.message_id", this.ticket.messageId);
         return;
      default:
         intent.putExtra("extras.id", this.ticket.postId);
      }
   }

   @Override
   public void onResponse(ApiResponse apiResponse) {
      switch(this.type) {
      case 0:
      case 1:
      case 2:
         break;
      default:
         this.getContext2().getRepository().deletePostsByIds(this.ticket.postId);
         DefaultIdStore idStore = this.getContext2().getDefaultIdStore();
         long workspaceId = this.ticket.workspaceId;
         long postId = this.ticket.postId;
         // Clears the workspace's saved default post only when it is the post just deleted; e.g.
         // workspace 7 removes key "default_post_id7" from the "default_post_id" preferences.
         if (idStore.getDefaultPostId(workspaceId) == postId) {
            idStore.context.getSharedPreferences("default_post_id", Context.MODE_PRIVATE).edit().remove("default_post_id" + workspaceId).apply();
         }
      }

   }

   @Override
   public void prepare() {
      switch(this.type) {
      case 0:
         // Writes archived = false for the conversation with a synced status.
         this.getContext2().getRepository().updateConversationArchived(this.ticket.workspaceId, this.ticket.conversationId, false, SendStatus.SYNCED);
         return;
      case 1:
         this.getContext2().getSyncService().loadConversation(this.ticket.workspaceId, this.ticket.conversationId, null, 2);
         return;
      case 2:
         this.getContext2().getSyncService().loadMessage(this.ticket.workspaceId, this.ticket.conversationId, this.ticket.messageId, 2);
         return;
      default: {
         SyncService syncService = this.getContext2().getSyncService();
         long workspaceId = this.ticket.workspaceId;
         long channelId = this.ticket.channelId;
         long postId = this.ticket.postId;
         // For post 42 the task is named "loadPostIfNeeded: 42/2". It runs on the sync service's
         // executor, not on the calling thread.
         String taskName = "loadPostIfNeeded: " + postId + "/2";
         syncService.executor.execute(new CheckPostBreakingSequenceTask(taskName, syncService, postId, 2, workspaceId, channelId));
      }
      }
   }
}
