package app.ui.attachments;

import com.zallano.ui.widgets.AttachmentView;

import lk.l_2;

public final class HideLoadingAction extends l_2 implements kk.a_2 {
    public final AttachmentView attachmentView;

    public HideLoadingAction(AttachmentView attachmentView) {
        super(0);
        this.attachmentView = attachmentView;
    }

    /**
     * Hides the progress view with GONE, so it takes no layout space. Always returns FALSE.
     */
    @Override
    public Object g() {
        this.attachmentView.progressView.setVisibility(8);
        return Boolean.FALSE;
    }
}
