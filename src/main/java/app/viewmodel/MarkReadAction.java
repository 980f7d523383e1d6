/*
 * Effect that passes a conversation's message id and read flag to the conversation repository's
 * sync under the "sync.conversations_mark_read" key. The state must be Loaded and the event a
 * MarkReadEvent, or a cast throws ClassCastException.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.ConversationKeyMatcher;
import app.repo.ConversationMarkReadAction;
import app.repo.ConversationRepository;
import com.zallano.viewmodel.ConversationDetailViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MarkReadAction implements StateViewModel.SuspendEffect {
   public final ConversationDetailViewModel.Event event;
   public final ConversationDetailViewModel.State loaded;
   public final ConversationDetailViewModel model;

   public MarkReadAction(ConversationDetailViewModel model, ConversationDetailViewModel.State loaded, ConversationDetailViewModel.Event event) {
      this.model = model;
      this.loaded = loaded;
      this.event = event;
   }

   @Override
   public final Object run(Continuation<? super Unit> continuation) {
      ConversationRepository repository = ConversationDetailViewModel.getConversationRepository(this.model);
      long workspaceId = ((ConversationDetailViewModel.Loaded)this.loaded).workspaceId;
      long conversationId = ((ConversationDetailViewModel.Loaded)this.loaded).conversationId;
      long messageId = ((ConversationDetailViewModel.MarkReadEvent)this.event).messageId;
      boolean read = ((ConversationDetailViewModel.MarkReadEvent)this.event).read;
      // Unlike the discard effects, the matcher is keyed only by workspace and conversation, not
      // by message. The action still carries the message id and the read flag.
      Object result = repository.sync("sync.conversations_mark_read", new ConversationKeyMatcher(workspaceId, conversationId), new ConversationMarkReadAction(repository, workspaceId, conversationId, messageId, read, (Continuation)null), (Continuation)continuation);
      // When sync suspends, its marker is returned so the caller suspends too; otherwise the
      // effect completes with Unit.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }
}
