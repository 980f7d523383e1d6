package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import kotlin.coroutines.Continuation;
import com.zallano.viewmodel.ConversationDetailViewModel;
import app.repo.ConversationIdMatcher;
import app.repo.ConversationMarkUnreadAction;
import app.repo.ConversationRepository;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class MarkUnreadAction implements StateViewModel.SuspendEffect {
   public final ConversationDetailViewModel viewModel;
   public final ConversationDetailViewModel.State state;
   public final ConversationDetailViewModel.Event event;

   public MarkUnreadAction(ConversationDetailViewModel viewModel, ConversationDetailViewModel.State state,
         ConversationDetailViewModel.Event event) {
      this.viewModel = viewModel;
      this.state = state;
      this.event = event;
   }

   /** Queues the sync job that marks the loaded conversation as unread. */
   @Override
   public final Object run(Continuation<? super Unit> continuation) {
      ConversationRepository repository = ConversationDetailViewModel.getRepository(viewModel);
      ConversationDetailViewModel.State loaded = state;
      // The casts require a Loaded state and a MarkUnreadEvent; anything else throws
      // ClassCastException.
      long workspaceId = ((ConversationDetailViewModel.Loaded) loaded).workspaceId;
      long conversationId = ((ConversationDetailViewModel.Loaded) loaded).conversationId;
      long messageId = ((ConversationDetailViewModel.MarkUnreadEvent) event).messageId;
      Object outcome = repository.execute("sync.conversations_mark_unread",
            new ConversationIdMatcher(workspaceId, conversationId),
            new ConversationMarkUnreadAction(repository, workspaceId, conversationId, messageId, null),
            (Continuation) continuation);
      // A suspended execute is passed up so the caller resumes later. Otherwise the outcome is
      // dropped and Unit is returned.
      if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return Unit.INSTANCE;
   }
}
