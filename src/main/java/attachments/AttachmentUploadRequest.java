/*
 * Uploads one pending attachment file and records it where it belongs. isExhausted looks up the
 * attachment's location and order, applyModelState stores the send status at that location and, on
 * SYNCED, queues a follow-up task for the id. onResponse parses the server's Attachment, keeps the
 * local id on it, upserts it at the location and deletes the staged upload file. location is
 * shared state: isExhausted fills it and onResponse reads it again.
 */
package attachments;

import app.model.Attachment;
import app.model.AttachmentInfo;
import app.model.SendStatus;

import android.content.Intent;

import app.database.CursorReader;

import app.sync.ApplyCachedEntryTask;
import app.sync.SyncRequest;
import app.sync.SyncService;

import de.ApiResponse;

import app.request.AttachmentRequest;

public class AttachmentUploadRequest extends AttachmentRequest {
    /**
     * Stays null until a lookup finds the attachment row; fillIntent and applyModelState skip all
     * location data while it is null.
     */
    public AttachmentInfo location;
    public int attachmentOrder;

    public Attachment uploadedAttachment;

    public AttachmentUploadRequest(SyncRequest request) {
        super(request, "/v3.9/attachments/upload", true);
    }

    @Override
    public String getUploadUrl() {
        return "file";
    }

    @Override  // app.request.AttachmentRequest
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.attachment_id", this.attachmentId);
        intent.putExtra("extras.attachment", this.uploadedAttachment);

        if(this.location != null) {
            intent.putExtra("extras.workspace_id", this.location.workspaceId);
            intent.putExtra("extras.channel_id", this.location.channelId);
            intent.putExtra("extras.post_id", this.location.postId);
            intent.putExtra("extras.comment_id", this.location.commentId);
            intent.putExtra("extras.conversation_id", this.location.conversationId);
            intent.putExtra("extras.message_id", this.location.messageId);
        }
    }

    /**
     * Answers true only when the base check is exhausted and a location row is found, so the
     * lookup runs only after the base check passes. The request must carry an Integer
     * attachment_order extra, because unboxing a missing one throws.
     */
    @Override  // app.request.AttachmentRequest
    public boolean isExhausted() {
        if(!super.isExhausted()) {
            return false;
        }

        if(this.attachmentId != null) {
            this.location = CursorReader.readFirstSummary(this.getSyncManager().getRepository().queryAttachmentsById(this.attachmentId));
        }

        this.attachmentOrder = ((Integer) this.request.getExtra("attachment_order"));
        if(this.location != null) {
            return true;
        }

        return false;
    }

    @Override  // app.request.AttachmentRequest
    public void applyModelState(SendStatus state) {
        if(this.location != null) {
            this.getSyncManager().getRepository().insertAttachmentModelState(this.location.workspaceId, this.location.channelId, this.location.postId, this.location.commentId, this.location.conversationId, this.location.messageId, this.attachmentId, state);
        }

        // Only a SYNCED status queues the follow-up, on the sync service's executor, under a name
        // built from the id, such as "processFileUploaded: a1".
        if(state == SendStatus.SYNCED) {
            SyncService syncService = this.getSyncManager().getSyncService();
            String uploadedId = this.attachmentId;
            String taskName = "processFileUploaded: " + uploadedId;
            syncService.executor.execute(new ApplyCachedEntryTask(taskName, syncService, uploadedId));
        }
    }

    @Override  // app.request.AttachmentRequest
    public void onResponse(ApiResponse response) {
        if(this.attachmentId == null) {
            return;
        }

        // The id from the response body is replaced with the local attachment id, so the upsert
        // matches the row already stored.
        this.uploadedAttachment = this.getSyncManager().getJsonMapper().readValue(response.body, Attachment.class);
        this.uploadedAttachment.attachmentId = this.attachmentId;

        // When the attachment row no longer exists, the upsert is skipped, but the staged file
        // below is still deleted.
        this.location = CursorReader.readFirstSummary(this.getSyncManager().getRepository().queryAttachmentsById(this.attachmentId));
        if(this.location != null) {
            this.getSyncManager().getRepository().upsertAttachment(this.uploadedAttachment, this.location, false, this.attachmentOrder);
        }

        this.getSyncManager().getRepository().deleteFileForUpload(this.attachmentId);
    }
}
