/*
 * Saves an avatar path locally under a fresh random attachment id, broadcasts a session update,
 * and queues a users_update_avatar ticket carrying that same id as "attachment_id", so the local
 * record and the ticket share one id.
 */
package app.sync;

import app.database.ChatRepository;
import kotlin.jvm.internal.Intrinsics;
import app.util2.ClockUtils;

public final class UpdateAvatarSync implements Runnable {
    public final SyncService service;
    public final String avatarPath;
    public final int type;

    public UpdateAvatarSync(String label, SyncService service, String avatarPath, int type) {
        this.service = service;
        this.avatarPath = avatarPath;
        this.type = type;
    }

    @Override
    public final void run() {
        // Generated once, so the local save and the ticket extra get the same value.
        String randomId = ClockUtils.randomId();
        ChatRepository chatRepository = this.service.database;
        Intrinsics.checkNotNullExpressionValue(randomId, "randomId");
        chatRepository.saveAvatar(randomId, this.avatarPath);
        this.service.analytics.sendSessionUpdated();
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.users_update_avatar", this.type);
        builder.extra("attachment_id", randomId);
        this.service.syncController.submit(builder.build(), null);
    }
}
