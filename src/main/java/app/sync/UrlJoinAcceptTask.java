/*
 * Submits a "sync.url_join_accept" request for the account, carrying the invite code as the
 * "extras.invite_code" extra. Nothing is written locally before submission.
 */
package app.sync;

// Accepts an invite by its code
public final class UrlJoinAcceptTask implements Runnable {
    public final SyncManager syncService;
    public final int accountId;
    public final String inviteCode;

    public UrlJoinAcceptTask(String tag, SyncManager syncService, int accountId, String inviteCode) {
        this.syncService = syncService;
        this.accountId = accountId;
        this.inviteCode = inviteCode;
    }

    @Override
    public void run() {
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.url_join_accept", accountId);
        // The invite code is passed to the request as given, with no check for null or empty
        // values.
        builder.putExtra("extras.invite_code", inviteCode);
        SyncRequest request = builder.build();
        syncService.syncController.submit(request, null);
    }
}
