/*
 * Response handler that schedules an upload of a file path for an attachment. handle uses only the
 * sync service and submits one UploadPathTask to that service's executor. The task carries the
 * path, the service, the attachment info, the attachment and the captured priority.
 */
package app.attachment.picker;

import analytics.AnalyticsManager;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.model.Attachment;
import app.model.AttachmentInfo;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import app.sync.UploadPathTask;

import kotlin.jvm.internal.Intrinsics;

public final class UploadPathAction implements ResponseHandler {
    public final Attachment attachment;
    public final AttachmentInfo info;
    public final String path;
    public final int priority;

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        upload(syncService);
    }

    public final void upload(SyncService syncService) {
        String str = this.path;
        Attachment attachment2 = this.attachment;
        AttachmentInfo attachmentInfo = this.info;
        int i = this.priority;
        // A null path, attachment or info throws here, before any task is created.
        Intrinsics.checkNotNullParameter(str, "$path");
        Intrinsics.checkNotNullParameter(attachment2, "$attachment");
        Intrinsics.checkNotNullParameter(attachmentInfo, "$info");
        // The task label joins id and path. For example, id "42" with path "/a.jpg" gives "upload:
        // 42//a.jpg". The priority goes to the task unchanged.
        syncService.executor.execute(new UploadPathTask("upload: " + attachment2.attachmentId + '/' + str, str, syncService, attachmentInfo, attachment2, i, 1));
    }

    public UploadPathAction(String str, Attachment attachment2, AttachmentInfo attachmentInfo, int i) {
        this.path = str;
        this.attachment = attachment2;
        this.info = attachmentInfo;
        this.priority = i;
    }
}
