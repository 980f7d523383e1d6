package com.zallano.ui.fragments;

import app.model.Attachment;
import app.sync.AttachmentsRemoveTask;
import app.sync.SyncService;

public final class RemoveAttachmentAction extends lk.l_2 implements kk.l_2 {
    public final Attachment attachment;

    public RemoveAttachmentAction(Attachment attachment) {
        super(1);
        this.attachment = attachment;
    }

    @Override
    public Object invoke(Object obj) {
        SyncService sync = (SyncService) obj;
        lk.j_2.e(sync, "$this$runAction");

        String attachmentId = this.attachment.attachmentId;
        lk.j_2.d(attachmentId, "attachment.attachmentId");

        String tag = lk.j_2.k("removeAttachment: ", attachmentId);
        sync.executor.execute(new AttachmentsRemoveTask(tag, sync, attachmentId, 1));
        return yj.o_2.a;
    }
}
