package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import kotlin.coroutines.Continuation;
import com.zallano.viewmodel.InboxViewModel;
import app.repo.IdKindMinus12Matcher;
import app.repo.InboxRepository;
import app.repo.MarkAllInboxArchivedJob;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class ArchiveAllAction implements StateViewModel.SuspendEffect {
   public final InboxViewModel viewModel;
   public final InboxViewModel.InboxState state;

   public ArchiveAllAction(InboxViewModel viewModel, InboxViewModel.InboxState state) {
      this.viewModel = viewModel;
      this.state = state;
   }

   /** Queues the sync job that archives the whole inbox of the loaded workspace. */
   @Override
   public final Object run(Continuation<? super Unit> continuation) {
      InboxRepository repository = viewModel.getInboxRepository();
      // The cast requires a Loaded state; any other state throws ClassCastException.
      long workspaceId = ((InboxViewModel.Loaded) state).workspaceId;
      Object outcome = repository.execute("sync.inbox_archive_all", new IdKindMinus12Matcher(workspaceId),
            new MarkAllInboxArchivedJob(repository, workspaceId, null), (Continuation) continuation);
      // A suspended execute is returned as is; any finished outcome becomes Unit.
      if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return Unit.INSTANCE;
   }
}
