/*
 * Saves or unsaves an inbox post depending on the MarkSavedEvent's saved flag. Both branches read
 * the workspace id from the Loaded state and the channel and post ids from the event. Each then
 * calls PostRepository.runSync with a sync label, a matcher built from the three ids, and a job
 * that makes the change. Saving uses sync.posts_save with PostRecordMatcher and
 * PostMarkSavedAction. Unsaving uses sync.posts_unsave with MessageByIdsPredicate and
 * MarkUnsavedPostCoroutine.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;
import com.zallano.viewmodel.InboxViewModel.InboxEvent;
import com.zallano.viewmodel.InboxViewModel.InboxState;
import com.zallano.viewmodel.InboxViewModel.Loaded;
import com.zallano.viewmodel.InboxViewModel.MarkSavedEvent;

import app.arch.viewmodel.StateViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.repo.MarkUnsavedPostCoroutine;
import app.repo.MessageByIdsPredicate;
import app.repo.PostMarkSavedAction;
import app.repo.PostRecordMatcher;
import app.repo.PostRepository;

public final class MarkPostSavedAction implements StateViewModel.SuspendEffect {
    public final InboxViewModel viewModel;
    public final InboxState loaded;
    public final InboxEvent event;

    /**
     * The event is the first constructor argument here, while the sibling inbox actions take it
     * last.
     */
    public MarkPostSavedAction(InboxEvent event, InboxViewModel viewModel, InboxState loaded) {
        this.viewModel = viewModel;
        this.loaded = loaded;
        this.event = event;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (((MarkSavedEvent) this.event).saved) {
            PostRepository repository = this.viewModel.getPostRepository();
            long workspaceId = ((Loaded) this.loaded).workspaceId;
            MarkSavedEvent markSavedEvent = (MarkSavedEvent) this.event;
            long channelId = markSavedEvent.channelId;
            long postId = markSavedEvent.postId;
            Object markSaved = repository.runSync("sync.posts_save", new PostRecordMatcher(workspaceId, channelId, postId), new PostMarkSavedAction(repository, workspaceId, channelId, postId, null), (Continuation) continuation);
            // If runSync suspended, its COROUTINE_SUSPENDED marker is passed up so this effect
            // resumes later.
            if (markSaved == coroutine_suspended) {
                return markSaved;
            }
        } else {
            PostRepository repository = this.viewModel.getPostRepository();
            long workspaceId = ((Loaded) this.loaded).workspaceId;
            MarkSavedEvent markSavedEvent = (MarkSavedEvent) this.event;
            long channelId = markSavedEvent.channelId;
            long postId = markSavedEvent.postId;
            // Mirrors the save branch; only the label, the matcher and the job type differ.
            Object markUnsaved = repository.runSync("sync.posts_unsave", new MessageByIdsPredicate(workspaceId, channelId, postId), new MarkUnsavedPostCoroutine(repository, workspaceId, channelId, postId, null), (Continuation) continuation);
            if (markUnsaved == coroutine_suspended) {
                return markUnsaved;
            }
        }
        // Reached once whichever runSync call ran has completed without suspending.
        return Unit.INSTANCE;
    }
}
