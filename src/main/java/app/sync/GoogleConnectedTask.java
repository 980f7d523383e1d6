/*
 * Builds a request of type "sync.google_is_connected" for the stored account id and hands it to
 * the sync manager's controller each time it runs, with no local database work and no extras.
 */
package app.sync;

// Check if google is connected
public final class GoogleConnectedTask implements Runnable {
    public final SyncManager syncService;
    public final int accountId;

    public GoogleConnectedTask(String tag, SyncManager syncService, int accountId) {
        this.syncService = syncService;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        SyncRequest request = new SyncRequest.Builder("sync.google_is_connected", accountId)
                .build();
        syncService.syncController.submit(request, null);
    }
}
