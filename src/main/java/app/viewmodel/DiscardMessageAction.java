/*
 * Effect that discards a whole message through the message repository's sync under the "discarded"
 * key, pairing a matcher on workspace, conversation and message id with the discard coroutine. The
 * state must be Loaded and the event a DiscardMessageEvent, or a cast throws ClassCastException.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.ConversationIndexMatcher;
import app.repo.MessageDiscardAction;
import app.repo.MessageRepository;
import com.zallano.viewmodel.ConversationDetailViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DiscardMessageAction implements StateViewModel.SuspendEffect {
   public final ConversationDetailViewModel.Event event;
   public final ConversationDetailViewModel.State loaded;
   public final ConversationDetailViewModel model;

   public DiscardMessageAction(ConversationDetailViewModel model, ConversationDetailViewModel.State loaded, ConversationDetailViewModel.Event event) {
      this.model = model;
      this.loaded = loaded;
      this.event = event;
   }

   @Override
   public final Object run(Continuation<? super Unit> continuation) {
      MessageRepository repository = ConversationDetailViewModel.getChannelRepository(this.model);
      long workspaceId = ((ConversationDetailViewModel.Loaded)this.loaded).workspaceId;
      long conversationId = ((ConversationDetailViewModel.Loaded)this.loaded).conversationId;
      long messageId = ((ConversationDetailViewModel.DiscardMessageEvent)this.event).messageId;
      // The matcher and the action receive the same three ids, so both address one message; the
      // attachment effect adds an attachment id to the same set.
      Object result = repository.sync("discarded", new ConversationIndexMatcher(workspaceId, conversationId, messageId), new MessageDiscardAction(repository, workspaceId, conversationId, messageId, (Continuation)null), (Continuation)continuation);
      // The suspension marker passes through unchanged so the caller suspends; otherwise the
      // effect completes with Unit.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }
}
