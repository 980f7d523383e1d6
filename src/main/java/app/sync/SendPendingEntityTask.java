/*
 * Sends a locally created attachment-bearing entity to the server unless its model still has
 * unsynced states.
 */
package app.sync;

import app.model.AttachmentInfo;

public final class SendPendingEntityTask implements Runnable {
    public final SyncService client;
    public final AttachmentInfo entity;

    public SendPendingEntityTask(String name, SyncService client, AttachmentInfo entity) {
        this.client = client;
        this.entity = entity;
    }

    @Override
    public final void run() {
        if (ModelStateQueries.hasUnsyncedStates(client.database, entity)) {
            return;
        }
        String endpoint;
        // The endpoint follows the first id that is not -1, checked in the order comment, post,
        // message. An entity with both commentId and postId set goes to "sync.comments_add", and
        // with all three at -1 no ticket is sent.
        if (entity.commentId != -1L)
            endpoint = "sync.comments_add";
        else if (entity.postId != -1L)
            endpoint = "sync.posts_add";
        else if (entity.messageId != -1L)
            endpoint = "sync.messages_add";
        else return;

        SyncTicket.Builder builder = new SyncTicket.Builder(endpoint, 1);
        builder.setAttachment(entity);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
