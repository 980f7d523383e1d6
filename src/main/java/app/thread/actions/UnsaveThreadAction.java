/*
 * Sync request to the threads unsave endpoint for one post. prepare writes the saved column and
 * version locally with SYNCED status, onResponse rewrites only the version, and fillIntent puts
 * the post id in the result intent.
 */
package app.thread.actions;

import android.content.Intent;

import de.ApiResponse;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.extensions.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class UnsaveThreadAction extends SimpleRequest {
   public UnsaveThreadAction(SyncTicket ticket) {
      super(ticket, "/v3.9/threads/unsave", false);
   }

   @Override
   public UrlBuilder createBuilder() {
      Long postId = super.ticket.postId;
      UrlBuilder builder = new UrlBuilder(null);
      // The ticket's post id is sent as the id parameter, as in the other thread actions.
      builder.append2("id", postId);
      return builder;
   }

   @Override
   public void prepare() {
      // No post row is read here, unlike the unmute and unpin actions; only the version is needed,
      // and it reads as 0 when absent.
      long version = CursorReader.readFirstLongOrZero(this.getContext2().getChatRepository().queryPostVersions(super.ticket.postId));
      ChatRepository repository = this.getContext2().getChatRepository();
      SyncTicket ticket = super.ticket;
      repository.updatePostSaved(ticket.workspaceId, ticket.channelId, ticket.postId, true, AppUtils.decodeVersionIfLegacy(version), SendStatus.SYNCED);
   }

   @Override
   public void onResponse(ApiResponse response) {
      Intrinsics.checkNotNullParameter(response, "response");
      long version = CursorReader.readFirstLongOrZero(this.getContext2().getChatRepository().queryPostVersions(super.ticket.postId));
      // The response body is not read; the stored version is decoded and written again.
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
