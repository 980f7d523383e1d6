package app.sync;

public final class UpdatePasswordTask implements Runnable {
    public final SyncService manager;
    public final int workspaceId;
    public final String password;

    public UpdatePasswordTask(String unusedFeatureCode, SyncService manager, int workspaceId, String password) {
        this.manager = manager;
        this.workspaceId = workspaceId;
        this.password = password;
    }

    /**
     * The password is not checked here and goes into the ticket extras exactly as given.
     */
    @Override public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.update_password", workspaceId);
        builder.putExtra("extras.password", password);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
