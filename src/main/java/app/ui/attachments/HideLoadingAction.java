/*
 * Hides the attachment view's progress indicator with GONE, so it takes no layout space, and
 * always returns FALSE whatever the view's state.
 */
package app.ui.attachments;

import android.view.View;

import com.zallano.ui.widgets.AttachmentView;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class HideLoadingAction extends Lambda<Boolean> implements Function0<Boolean> {
    public final AttachmentView attachmentView;

    public HideLoadingAction(AttachmentView attachmentView) {
        super(0);
        this.attachmentView = attachmentView;
    }

    @Override
    public Boolean invoke() {
        this.attachmentView.progressView.setVisibility(View.GONE);
        return Boolean.FALSE;
    }
}
