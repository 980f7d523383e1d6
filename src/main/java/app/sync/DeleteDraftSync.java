/*
 * Deletes a draft row and its attachments in one locked transaction, then broadcasts a draft
 * update. The row is matched on all six ids, so only the draft for that exact workspace, channel,
 * post, comment, conversation and message is removed. For a comment draft the parent post is read
 * after the transaction, so the broadcast carries its inbox and saved flags.
 */
package app.sync;

import java.util.Objects;

import app.base.BasePost;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import app.model.AttachmentInfo;
import com.zallano.model.Draft;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteDraftSync implements Runnable {
    public final Draft draft;
    public final SyncService service;

    public DeleteDraftSync(String label, SyncService service, Draft draft) {
        this.service = service;
        this.draft = draft;
    }

    @Override
    public final void run() {
        ChatRepository repository = this.service.database;
        Draft draft = this.draft;
        Objects.requireNonNull(repository);
        Intrinsics.checkNotNullParameter(draft, "draft");
        DatabaseHelper helper = repository.helper;
        BasePost post;
        try {
            // Lock comes before the transaction, and the finally block ends the transaction before
            // unlocking, so the connection is released even when the delete or the attachment
            // removal throws.
            helper.connection.lock();
            helper.connection.beginTransaction();
            DatabaseHelper.DatabaseWriter writer = helper.writer;
            Intrinsics.stringPlus("deleteDraft: ", draft);
            String where = "\n            drafts.workspace_id=" + draft.getWorkspaceId() + " \n            AND drafts.channel_id=" + draft.getChannelId()
                    + " \n            AND drafts.post_id=" + draft.getPostId() + " \n            AND drafts.comment_id=" + draft.getCommentId()
                    + " \n            AND drafts.conversation_id=" + draft.getConversationId() + " \n            AND drafts.message_id="
                    + draft.getMessageId() + "\n            ";
            // Set here so post stays null unless the comment branch below reads it.
            post = null;
            DatabaseHelper.DatabaseWriter.delete(writer, "drafts", where, null, 4);
            repository.removeAttachments(AttachmentInfo.CREATOR.fromDraft(draft), false);
        } finally {
            helper.connection.endTransaction();
            helper.connection.unlock();
        }
        Draft deleted = this.draft;
        // a comment draft reports the flags of its post
        if (deleted.getCommentId() != -1L) {
            // A comment id of -1 means no comment; for comment 12 on post 30, post 30 is read.
            post = CursorReader.readPost(this.service.database.queryPost(deleted.getPostId()));
        }
        EventBroadcaster analytics = this.service.analytics;
        Draft updated = this.draft;
        // When post is null, as for every draft with comment id -1, both inInbox and saved are
        // sent as false.
        analytics.sendDraftUpdated(updated.getWorkspaceId(), updated.getChannelId(), updated.getPostId(), updated.getCommentId(), updated.getConversationId(), updated.getMessageId(), post == null ? false : post.inInbox, post == null ? false : post.saved);
    }
}
