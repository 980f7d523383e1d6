/*
 * Sync request to the threads unmute endpoint for one post. prepare writes the post's mute fields
 * locally before sending, onResponse writes back the mutedUntil from the server, and fillIntent
 * tags the result intent with the post id. Both writes read the stored post version, pass it
 * through AppUtils.decodeVersionIfLegacy and mark the row SYNCED.
 */
package app.thread.actions;

import android.content.Intent;

import de.ApiResponse;
import app.base.BasePost;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.Post;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.extensions.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class UnmuteThreadAction extends SimpleRequest {
    public UnmuteThreadAction(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/unmute", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        Long postId = super.ticket.postId;
        UrlBuilder builder = new UrlBuilder(null);
        // The ticket's post id is the only parameter, sent as id.
        builder.append2("id", postId);
        return builder;
    }

    @Override
    public void prepare() {
        BasePost post = CursorReader.readFirstRecord(this.getContext2().getChatRepository().queryPostsByIds(super.ticket.postId));
        long mutedUntil;
        // A post missing from the local database gives a mutedUntil of 0.
        if (post == null) {
            mutedUntil = 0L;
        } else {
            mutedUntil = post.mutedUntil;
        }

        // readFirstLongOrZero yields 0 when the post has no version row, and that 0 is what gets
        // decoded.
        long version = CursorReader.readFirstLongOrZero(this.getContext2().getChatRepository().queryPostVersions(super.ticket.postId));
        ChatRepository repository = this.getContext2().getChatRepository();
        SyncTicket ticket = super.ticket;
        repository.updatePostMute(ticket.workspaceId, ticket.channelId, ticket.postId, mutedUntil, AppUtils.decodeVersionIfLegacy(version), SendStatus.SYNCED);
    }

    @Override
    public void onResponse(ApiResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // The response body is parsed as a Post, and its mutedUntil replaces the local one.
        BasePost post = (Post)this.getContext2().getJsonMapper().readValue(response.body, Post.class);
        long version = CursorReader.readFirstLongOrZero(this.getContext2().getChatRepository().queryPostVersions(super.ticket.postId));
        ChatRepository repository = this.getContext2().getChatRepository();
        SyncTicket ticket = super.ticket;
        repository.updatePostMute(ticket.workspaceId, ticket.channelId, ticket.postId, post.mutedUntil, AppUtils.decodeVersionIfLegacy(version), SendStatus.SYNCED);
    }

    @Override
    public void fillIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        intent.putExtra("extras.post_id", super.ticket.postId);
    }

    @Override
    public void applyModelState(SendStatus state) {
        // No model state is applied; the argument is only null-checked.
        Intrinsics.checkNotNullParameter(state, "state");
    }
}
