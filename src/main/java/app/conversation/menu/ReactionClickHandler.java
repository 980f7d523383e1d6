/*
 * Handles a tap for one post and its ReactionsState, both fixed at construction. The add icon
 * needs the fragment's onReactionAddListener to be set, while every other source becomes an event
 * for the view model.
 */
package app.conversation.menu;

import app.reactions.drawable.ReactionSource;
import app.reactions.drawable.ReactionsState;

import com.zallano.viewmodel.ConversationDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Called when user clicks on a reaction. The add icon is passed to the reaction-add listener,
 * any other reaction is sent to the view model as a click event.
 */
public final class ReactionClickHandler extends Lambda<Unit> implements Function1<ReactionSource, Unit> {
  public final MessageMenuController fragment;
  public final long postId;
  public final ReactionsState reactionTarget;

  public ReactionClickHandler(
      MessageMenuController fragment,
      long postId,
      ReactionsState reactionTarget) {
    // Arity 1 matches the single ReactionSource argument of invoke.
    super(1);
    this.fragment = fragment;
    this.postId = postId;
    this.reactionTarget = reactionTarget;
  }

  @Override public Unit invoke(ReactionSource value) {
    ReactionSource it = (ReactionSource)value;
    Intrinsics.checkNotNullParameter(it, "it");
    if (it instanceof ReactionSource.IconSource) {
      Function2 onAdd =
          fragment.onReactionAddListener;
      // An unset listener throws UninitializedPropertyAccessException naming
      // onReactionAddListener, and the throw null after it is never reached.
      if (onAdd == null) {
        Intrinsics.throwUninitializedPropertyAccessException("onReactionAddListener");
        throw null;
      }

      onAdd.invoke(this.postId, this.reactionTarget);
    } else {
      ConversationDetailViewModel viewModel = fragment.getViewModel();
      // The event carries the same post id and reaction state as the add path, plus the source
      // that was tapped.
      ConversationDetailViewModel.ReactionClickEvent event =
          new ConversationDetailViewModel.ReactionClickEvent(
              this.postId, (ReactionSource)it, this.reactionTarget);
      viewModel.sendEvent(event);
    }

    return Unit.INSTANCE;
  }
}
