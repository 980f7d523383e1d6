package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.IdKind12Matcher;
import app.repo.InboxRepository;
import app.repo.NextDonePageJob;
import kotlin.coroutines.Continuation;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

/**
 * Queues the next done page and waits for the "sync.inbox_get_done" sync that loadDonePosts files
 * (InboxGetAction's counterpart for the done list).
 */
public final class InboxGetBatchAction implements StateViewModel.SuspendEffect {
    public final InboxViewModel viewModel;
    public final InboxViewModel.InboxState loaded;

    public InboxGetBatchAction(InboxViewModel viewModel, InboxViewModel.InboxState loaded) {
        this.viewModel = viewModel;
        this.loaded = loaded;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        InboxRepository inboxRepository = this.viewModel.getInboxRepository();
        // The state must be InboxViewModel.Loaded; any other state throws ClassCastException
        // before the enqueue.
        long workspaceId = ((InboxViewModel.Loaded) this.loaded).workspaceId;
        Object result;
        // getClass() acts only as a null check: a null repository throws NullPointerException
        // here.
        inboxRepository.getClass();
        // It uses the same pattern as InboxGetAction, but with a NextDonePageJob and an
        // IdKind12Matcher for the workspace id. The job is created with a null final argument and
        // gets the caller's continuation through enqueue.
        result = inboxRepository.enqueue("sync.inbox_get_done", new IdKind12Matcher(workspaceId), new NextDonePageJob(inboxRepository, workspaceId, null), (Continuation) continuation);
        // COROUTINE_SUSPENDED is returned as is so the effect resumes when the queued work
        // finishes; any other result becomes Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
