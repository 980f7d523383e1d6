/*
 * Issues the reactions/remove call. prepare deletes the matching reaction from the local chat
 * repository using the fields of params and refreshes its timestamp, and onResponse refreshes it
 * again. The same params object builds the URL filter and fills intent extras, so both have to be
 * set before the request is used.
 */
package app.reactions;

import android.content.Intent;

import de.ApiResponse;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import reactions.ReactionTarget;

public class RemoveReactionRequest extends SimpleRequest {

  public final ReactionTarget params = new ReactionTarget();

  public RemoveReactionRequest(SyncRequest request) {
    super(request, "/v3.9/reactions/remove", false);
  }

  @Override
  public UrlBuilder createBuilder() {
    return params.toFilter(ticket);
  }

  @Override
  public void applyModelState(SendStatus status) {
  }

  @Override
  public void prepare() {
    getContext2().getChatRepository().deleteReaction(
            params.postId,
            params.parentId,
            params.threadId,
            params.commentId,
            params.conversationId,
            params.messageId,
            params.userId,
            params.reaction
    );

    params.updateTimestamp(getContext2());
  }

  @Override
  public void onResponse(ApiResponse response) {
    params.updateTimestamp(getContext2());
  }

  @Override
  public void fillIntent(Intent intent) {
    params.putExtras(intent);
  }
}
