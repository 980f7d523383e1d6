package app.sync;

import app.database.CursorReader;
import app.model.AttachmentInfo;
import app.request.BaseTask;
import app.request.Request;
import app.request.SimpleRequest;
import app.util.AppHelpers;
import com.zallano.model.SensitiveValue;

/**
 * The sync error list's "discard": drops a failed ticket from storage and the scheduler, then undoes its local
 * effects by request type (the app twin of com DiscardTicketRunnable, over SyncService).
 */
public final class DiscardTicketTask implements Runnable {
    public final SyncService service;
    public final SyncTicket ticket;

    public DiscardTicketTask(String taskName, SyncService service, SyncTicket ticket) {
        this.service = service;
        this.ticket = ticket;
    }

    @Override
    public void run() {
        service.db.deleteSyncTicket(ticket.id);
        service.syncController.cancel(ticket.id);
        Request request = AppHelpers.createSyncAction(ticket);
        ((BaseTask) request).setTaskContext(service.attachmentProcessor);
        switch (request.getType()) {
            // A type 1 request's local change is applied again and its error is broadcast.
            case 1: {
                request.isExhausted();
                ((SimpleRequest) request).prepare();
                ((BaseTask) request).broadcastTicketState();
                break;
            }
            // An upload's file and attachment rows go; its parent is scheduled again if it still exists.
            case 3: {
                Object value = ticket.getExtra("attachment_id");
                String attachmentId = (String) (value instanceof SensitiveValue ? ((SensitiveValue) value).value : value);
                if (attachmentId != null) {
                    AttachmentInfo attachment = CursorReader.readFirstSummary(service.db.queryAttachmentsByFileId(attachmentId));
                    service.db.deleteFileForUpload(attachmentId);
                    service.db.deleteAttachmentsByIds(attachmentId);
                    if (attachment != null) {
                        SyncService.scheduleAddAttachmentParent(service, attachment);
                    }
                }
                break;
            }
            default:
                break;
        }
        service.analyticsBridge.removeTicket(ticket);
        service.loadQuery();
    }
}
