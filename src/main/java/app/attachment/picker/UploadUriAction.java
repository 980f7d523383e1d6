/*
 * Response handler that schedules an upload of a content Uri for an attachment. handle uses only
 * the sync service and submits one UploadUriTask to that service's executor. The task carries the
 * service, the attachment, its info, the captured priority and the Uri.
 */
package app.attachment.picker;

import android.net.Uri;

import analytics.AnalyticsManager;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.model.Attachment;
import app.model.AttachmentInfo;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import app.sync.UploadUriTask;

import kotlin.jvm.internal.Intrinsics;

public final class UploadUriAction implements ResponseHandler {
    public final Attachment attachment;
    public final AttachmentInfo info;
    public final int priority;
    public final Uri uri;

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        upload(syncService);
    }

    public final void upload(SyncService syncService) {
        Uri uri = this.uri;
        Attachment attachment = this.attachment;
        AttachmentInfo attachmentInfo = this.info;
        int i = this.priority;
        // A null uri, attachment or info throws here, before any task is created.
        Intrinsics.checkNotNullParameter(uri, "$uri");
        Intrinsics.checkNotNullParameter(attachment, "$attachment");
        Intrinsics.checkNotNullParameter(attachmentInfo, "$info");
        syncService.executor.execute(new UploadUriTask("upload: " + attachment.attachmentId + '/' + uri, syncService, attachment, attachmentInfo, i, 1, uri));
    }

    public UploadUriAction(Uri uri2, Attachment attachment2, AttachmentInfo attachmentInfo, int i) {
        this.uri = uri2;
        this.attachment = attachment2;
        this.info = attachmentInfo;
        this.priority = i;
    }
}
