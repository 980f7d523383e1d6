/*
 * Sync request to the threads unpin endpoint for one post. prepare writes the post's pinned fields
 * locally using the stored pin time, onResponse only rewrites the post's version, and fillIntent
 * adds the post id to the result intent.
 */
package app.thread.actions;

import android.content.Intent;

import de.ApiResponse;
import app.base.BasePost;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.extensions.AppUtils;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class UnpinThreadAction extends SimpleRequest {
    public UnpinThreadAction(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/unpin", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        Long postId = super.ticket.postId;
        UrlBuilder builder = new UrlBuilder(null);
        builder.append2("id", postId);
        return builder;
    }

    @Override
    public void prepare() {
        BasePost post = CursorReader.readFirstRecord(this.getContext2().getChatRepository().queryPostsByIds(super.ticket.postId));
        Date pinnedTimestamp;
        if (post == null) {
            pinnedTimestamp = null;
        } else {
            pinnedTimestamp = post.pinnedTimestamp;
        }

        Date timestamp;
        // When the post is missing or has no pin time, the current time is used, so
        // updatePostPinned never receives a null timestamp.
        if (pinnedTimestamp == null) {
            timestamp = new Date();
        } else {
            timestamp = pinnedTimestamp;
        }

        // A missing version row reads as 0 before decodeVersionIfLegacy is applied.
        long version = CursorReader.readFirstLongOrZero(this.getContext2().getChatRepository().queryPostVersions(super.ticket.postId));
        ChatRepository repository = this.getContext2().getChatRepository();
        SyncTicket ticket = super.ticket;
        repository.updatePostPinned(ticket.workspaceId, ticket.channelId, ticket.postId, true, timestamp, AppUtils.decodeVersionIfLegacy(version), SendStatus.SYNCED);
    }

    @Override
    public void onResponse(ApiResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        long version = CursorReader.readFirstLongOrZero(this.getContext2().getChatRepository().queryPostVersions(super.ticket.postId));
        // On success only the version is written again, and the pinned fields set in prepare stay
        // as they are.
        this.getContext2().getChatRepository().updatePostVersion(super.ticket.postId, AppUtils.decodeVersionIfLegacy(version));
    }

    @Override
    public void fillIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        intent.putExtra("extras.post_id", super.ticket.postId);
    }

    @Override
    public void applyModelState(SendStatus state) {
        // Nothing is applied here; the state is only null-checked.
        Intrinsics.checkNotNullParameter(state, "state");
    }
}
