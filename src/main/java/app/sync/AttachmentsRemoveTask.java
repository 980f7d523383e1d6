/*
 * Removes one attachment locally and queues its removal on the server. run looks the attachment up
 * by id and refreshes unread counts for its post, comment or message. It then deletes the row and
 * broadcasts a change for either the post or the conversation. Last, it schedules a
 * "sync.attachments_remove" ticket at the given priority. If no attachment row matches, nothing
 * happens.
 */
package app.sync;

import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.AttachmentInfo;

public final class AttachmentsRemoveTask implements Runnable {
    public final SyncService manager;
    public final String attachmentId;
    public final int priority;

    public AttachmentsRemoveTask(String tag, SyncService manager, String attachmentId, int priority) {
        this.manager = manager;
        this.attachmentId = attachmentId;
        this.priority = priority;
    }

    @Override public final void run() {
        // The row is read before the delete below, so its ids are still available for the count
        // update, the event and the ticket.
        AttachmentInfo attachment = CursorReader.readFirstSummary(manager.database.queryAttachmentsById(attachmentId));
        if (attachment == null) return;

        SyncService.updatePostUnreadCounts(manager, attachment.channelId, attachment.postId, attachment.commentId, attachment.messageId);
        manager.database.deleteAttachmentsByIds(attachmentId);
        // The post event is sent only when both channelId and postId differ from -1; in every
        // other case the conversation event is used.
        if (attachment.channelId != -1L && attachment.postId != -1L) {
            EventBroadcaster.sendPostChanged(manager.analytics, attachment.workspaceId, attachment.channelId, attachment.postId, attachment.commentId, null, null, false,
                    false, 240);
        } else {
            EventBroadcaster.sendConversationUpdated(manager.analytics, attachment.workspaceId, attachment.conversationId, attachment.messageId, false, 8);
        }
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.attachments_remove", priority);
        builder.addExtra("attachment_id", attachmentId);
        // The ticket carries the attachment object read earlier, because by this point its row has
        // already been deleted.
        builder.setAttachment(attachment);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
