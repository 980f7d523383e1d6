/*
 * Issues the reactions/add call. prepare writes the reaction into the local chat repository from
 * the fields of params and refreshes its timestamp, and onResponse refreshes the timestamp again.
 * The same params object builds the URL filter from the ticket and fills intent extras.
 */
package app.reactions;

import android.content.Intent;

import de.ApiResponse;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import reactions.ReactionTarget;

public class AddReactionRequest extends SimpleRequest {

  public final ReactionTarget params = new ReactionTarget();

  public AddReactionRequest(SyncRequest request) {
    super(request, "/v3.9/reactions/add", false);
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
    getContext2().getChatRepository().insertReaction(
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
