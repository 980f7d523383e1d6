/*
 * Discards one sync ticket and undoes the local effects of its action. run deletes the ticket row
 * and cancels the ticket in the controller. It rebuilds the ticket's request with the attachment
 * processor as its context and then cleans up according to the request type. Finally it drops the
 * ticket from the analytics bridge and calls loadQuery.
 */
package app.sync;

import app.database.CursorReader;
import app.model.AttachmentInfo;
import app.request.BaseTask;
import app.request.DependencyProvider;
import app.request.Request;
import app.request.SimpleRequest;
import app.util.AppHelpers;
import com.zallano.model.SensitiveValue;

public final class SyncTaskExecutor implements Runnable {

    public final SyncService manager;
    public final SyncTicket task;

    public SyncTaskExecutor(String tag, SyncService manager, SyncTicket task) {
        this.manager = manager;
        this.task = task;
    }

    @Override public final void run() {
        // Removal from storage and from the controller happens first, whatever the request type
        // turns out to be.
        manager.database.deleteSyncTicket(task.id);
        manager.syncController.cancel(task.id);
        Request runner = AppHelpers.createSyncAction(task);
        DependencyProvider context = manager.attachmentProcessor;
        BaseTask baseTask = (BaseTask) runner;
        baseTask.setTaskContext(context);

        // Type 1 requests are cancelled, cleaned up and broadcast, and type 3 requests trigger
        // attachment cleanup. Any other type goes straight to the final two steps.
        if (runner.getType() == 1) {
            runner.cancel();
            SimpleRequest request = ((SimpleRequest) runner);
            request.cleanUp();
            request.broadcastTicketState();
        } else if (runner.getType() == 3) {
            Object attachmentIdExtra = baseTask.ticket.extras.get("attachment_id");
            // The attachment id may arrive wrapped in a SensitiveValue, which is unwrapped before
            // the cast to String.
            if (attachmentIdExtra instanceof SensitiveValue) {
                attachmentIdExtra = ((SensitiveValue) attachmentIdExtra).value;
            }
            String attachmentId = ((String) attachmentIdExtra);

            if (attachmentId != null) {
                // The attachment is read before its rows are deleted so it can still be passed to
                // scheduleAddAttachmentParent afterwards; when no attachment is found, only that
                // call is skipped.
                AttachmentInfo attachment = CursorReader.readFirstSummary(manager.database.queryAttachmentsById(attachmentId));

                manager.database.deleteFileForUpload(attachmentId);
                manager.database.deleteAttachmentsByIds(attachmentId);

                if (attachment != null) {
                    SyncService.scheduleAddAttachmentParent(manager, attachment);
                }
            }
        }
        manager.analyticsBridge.removeTicket(task);
        manager.loadQuery();
    }
}
