/*
 * Looks up the attachment stored under cacheKey and, if one is found, hands it to
 * SyncService.scheduleAddAttachmentParent; with no matching row nothing is scheduled.
 */
package app.sync;

import app.database.CursorReader;
import app.model.AttachmentInfo;

public final class ApplyCachedEntryTask implements Runnable {
    public final SyncService client;
    public final String cacheKey;

    public ApplyCachedEntryTask(String name, SyncService client, String cacheKey) {
        this.client = client;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        // Only the first summary row of the query result is used.
        AttachmentInfo cached = CursorReader.readFirstSummary(client.database.queryAttachmentsById(cacheKey));
        if (cached != null) {
            SyncService.scheduleAddAttachmentParent(client, cached);
        }
    }
}
