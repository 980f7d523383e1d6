/*
 * Effect that discards one attachment from a message: it passes a filter and a discard coroutine
 * to the message repository's sync under the "discarded" key. The workspace and conversation ids
 * come from the state and the message and attachment ids from the event. run therefore needs the
 * state to be Loaded and the event to be a DiscardAttachmentEvent, or a cast throws
 * ClassCastException.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.AttachmentMessageFilter;
import app.repo.MessageDiscardAttachmentAction;
import app.repo.MessageRepository;
import com.zallano.viewmodel.ConversationDetailViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DiscardAttachmentAction implements StateViewModel.SuspendEffect {
   public final ConversationDetailViewModel.Event event;
   public final ConversationDetailViewModel.State loaded;
   public final ConversationDetailViewModel model;

   public DiscardAttachmentAction(ConversationDetailViewModel model, ConversationDetailViewModel.State loaded, ConversationDetailViewModel.Event event) {
      this.model = model;
      this.loaded = loaded;
      this.event = event;
   }

   @Override
   public final Object run(Continuation<? super Unit> continuation) {
      MessageRepository repository = ConversationDetailViewModel.getChannelRepository(this.model);
      long workspaceId = ((ConversationDetailViewModel.Loaded)this.loaded).workspaceId;
      long conversationId = ((ConversationDetailViewModel.Loaded)this.loaded).conversationId;
      long messageId = ((ConversationDetailViewModel.DiscardAttachmentEvent)this.event).messageId;
      String attachmentId = ((ConversationDetailViewModel.DiscardAttachmentEvent)this.event).attachmentId;
      // The filter and the action receive the same four ids, so both refer to the same attachment
      // of the same message.
      Object result = repository.sync("discarded", new AttachmentMessageFilter(workspaceId, conversationId, messageId, attachmentId), new MessageDiscardAttachmentAction(repository, attachmentId, workspaceId, conversationId, messageId, (Continuation)null), (Continuation)continuation);
      // When sync suspends, its suspension marker is returned so the caller suspends too; any
      // other result is replaced by Unit because the effect reports no value.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }
}
