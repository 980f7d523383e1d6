/*
 * Marks a conversation as sending in the local database and broadcasts that it changed. It then
 * schedules a get-or-create sync request for the conversation at the caller's priority.
 */
package app.sync;

import app.engine.EventBroadcaster;
import app.model.Conversation;
import app.model.SendStatus;

public final class ConversationSyncTask implements Runnable {

  public final SyncManager context;
  public final Conversation conversation;
  public final int priority;

  public ConversationSyncTask(String tag, SyncManager context, Conversation conversation,
                              int priority) {
    this.context = context;
    this.conversation = conversation;
    this.priority = priority;
  }

  @Override
  public void run() {
    // The row is written with SENDING status before the broadcast and before the request is
    // scheduled, so the event follows a row that is already in that state.
    this.context.database.upsertConversation(conversation, SendStatus.SENDING);
    EventBroadcaster.sendConversationUpdated(
        this.context.analytics, conversation.workspaceId, conversation.id, null, false, 12);

    SyncRequest.Builder builder = new SyncRequest.Builder(
        "sync.conversations_get_or_create", priority);
    long workspaceId = conversation.workspaceId;
    // Each id passes through checkId before it is stored on the builder.
    builder.checkId(workspaceId);
    builder.workspaceId = workspaceId;
    long conversationId = conversation.id;
    builder.checkId(conversationId);
    builder.conversationId = conversationId;
    SyncRequest request = builder.build();
    context.syncController.schedule(request, null);
  }
}
