/*
 * Given a SyncService receiver, queues a task on its executor that removes the held attachment by
 * its id. The task is tagged with that id, and the action returns Unit.
 */
package com.zallano.ui.fragments;

import app.model.Attachment;
import app.sync.AttachmentsRemoveTask;
import app.sync.SyncService;

public final class RemoveAttachmentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Attachment attachment;

    public RemoveAttachmentAction(Attachment attachment) {
        super(1);
        this.attachment = attachment;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService sync = (SyncService) receiver;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sync, "$this$runAction");

        String attachmentId = this.attachment.attachmentId;
        // A null attachment id fails here, before anything is queued.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(attachmentId, "attachment.attachmentId");

        // For an id of "abc", the tag reads "removeAttachment: abc".
        String tag = kotlin.jvm.internal.Intrinsics.stringPlus("removeAttachment: ", attachmentId);
        sync.executor.execute(new AttachmentsRemoveTask(tag, sync, attachmentId, 1));
        return kotlin.Unit.INSTANCE;
    }
}
