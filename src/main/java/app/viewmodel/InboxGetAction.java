/*
 * A suspend effect that requests the next inbox page for the loaded workspace. It enqueues a
 * NextInboxPageJob under "sync.inbox_get", with an IdKind11Matcher built from the workspace id,
 * and suspends with the caller's continuation whenever enqueue does.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.IdKind11Matcher;
import app.repo.InboxRepository;
import app.repo.NextInboxPageJob;
import kotlin.coroutines.Continuation;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class InboxGetAction implements StateViewModel.SuspendEffect {
    public final InboxViewModel viewModel;
    public final InboxViewModel.InboxState loaded;

    public InboxGetAction(InboxViewModel viewModel, InboxViewModel.InboxState loaded) {
        this.viewModel = viewModel;
        this.loaded = loaded;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        InboxRepository repository = viewModel.getInboxRepository();
        // The state must be InboxViewModel.Loaded; any other state makes run throw
        // ClassCastException.
        long workspaceId = ((InboxViewModel.Loaded) loaded).workspaceId;
        // getClass() acts only as a null check on the repository before the enqueue.
        repository.getClass();
        Object result = repository.enqueue("sync.inbox_get", new IdKind11Matcher(workspaceId), new NextInboxPageJob(repository, workspaceId, null), (Continuation) continuation);
        // The suspension marker is passed straight back so the caller resumes later; an immediate
        // result is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
