/*
 * Takes an attachment view out of compact mode and posts render to the view's message queue, so
 * rendering runs after this call returns. It always returns TRUE.
 */
package app.ui.attachments;

import com.zallano.ui.widgets.AttachmentView;


import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AttachmentResetAction extends Lambda<Boolean> implements Function0<Boolean> {
    public final AttachmentView attachmentView;

    public AttachmentResetAction(AttachmentView attachmentView) {
        super(0);
        this.attachmentView = attachmentView;
    }

    @Override
    public Boolean invoke() {
        AttachmentView attachmentView = this.attachmentView;
        attachmentView.setCompact(false);
        attachmentView.post(attachmentView::render);
        return Boolean.TRUE;
    }
}
