/*
 * A suspend effect that enqueues a MarkAllReadInboxJob for the loaded workspace under
 * "sync.inbox_mark_all_read", with an IdMatcher built from the workspace id. It suspends only when
 * enqueue does and otherwise returns Unit.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.IdMatcher;
import app.repo.InboxRepository;
import app.repo.MarkAllReadInboxJob;
import kotlin.coroutines.Continuation;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class InboxMarkAllReadAction implements StateViewModel.SuspendEffect {
    public final InboxViewModel viewModel;
    public final InboxViewModel.InboxState loaded;

    public InboxMarkAllReadAction(InboxViewModel viewModel, InboxViewModel.InboxState loaded) {
        this.viewModel = viewModel;
        this.loaded = loaded;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        InboxRepository inboxRepository = this.viewModel.getInboxRepository();
        // The state must be InboxViewModel.Loaded; any other state throws ClassCastException
        // before anything is queued.
        long workspaceId = ((InboxViewModel.Loaded) this.loaded).workspaceId;
        Object result;
        // getClass() acts only as a null check: a null repository throws NullPointerException
        // here.
        inboxRepository.getClass();
        result = inboxRepository.enqueue("sync.inbox_mark_all_read", new IdMatcher(workspaceId), new MarkAllReadInboxJob(inboxRepository, workspaceId, null), (Continuation) continuation);
        // The suspension marker goes back unchanged so the caller is resumed later; a completed
        // enqueue yields Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
