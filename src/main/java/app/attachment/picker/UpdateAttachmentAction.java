/*
 * Response handler that tells the sync service to discard the captured attachment, passing its
 * attachment id and its info object. Of the four handle arguments, only the sync service is used;
 * the notification manager, action args and analytics manager are ignored.
 */
package app.attachment.picker;

import com.zallano.engine.analytics.AnalyticsManager;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.base.BaseAttachment;
import app.model.Attachment;
import app.model.AttachmentInfo;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateAttachmentAction implements ResponseHandler {
    public final Attachment attachment;
    public final AttachmentInfo info;

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        update(syncService);
    }

    public final void update(SyncService syncService) {
        BaseAttachment attachment2 = this.attachment;
        AttachmentInfo attachmentInfo = this.info;
        Intrinsics.checkNotNullParameter(attachment2, "$attachment");
        // Both captured values are checked first, so a null attachment or info throws before the
        // service is called.
        Intrinsics.checkNotNullParameter(attachmentInfo, "$info");
        String str = attachment2.attachmentId;
        // A null attachmentId also throws here rather than reaching discardAttachment.
        Intrinsics.checkNotNullExpressionValue(str, "attachment.attachmentId");
        syncService.discardAttachment(str, attachmentInfo);
    }

    public UpdateAttachmentAction(Attachment attachment2, AttachmentInfo attachmentInfo) {
        this.attachment = attachment2;
        this.info = attachmentInfo;
    }
}
