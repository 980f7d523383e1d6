/*
 * Runs a mute or unmute of one post as a suspend effect. It reads the post repository and
 * workspace id from the inbox view model and its loaded state. A non-null mute value on the event
 * selects the mute path, and null selects unmute. Each path passes waitResult a sync key, a
 * matcher built from the workspace, channel and post ids, and an action that carries out the
 * change. The event must be a MarkMutedEvent and the state Loaded, or the casts throw
 * ClassCastException.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;

import java.util.Objects;

import app.arch.viewmodel.StateViewModel;
import app.repo.IdTypedNMatcher;
import app.repo.PostIndexMatcher;
import app.repo.PostMarkMutedAction;
import app.repo.PostMarkNotMutedAction;
import app.repo.PostRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MuteEventHandler implements StateViewModel.SuspendEffect {
    public final InboxViewModel.InboxEvent event;
    public final InboxViewModel viewModel;
    public final InboxViewModel.InboxState loaded;

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        // The sentinel that waitResult returns when it suspends instead of finishing.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (((InboxViewModel.MarkMutedEvent) event).mute != null) {
            PostRepository postRepository = viewModel.getPostRepository();
            long workspaceId = ((InboxViewModel.Loaded) loaded).workspaceId;
            InboxViewModel.MarkMutedEvent markMutedEvent = (InboxViewModel.MarkMutedEvent) event;
            long channelId = markMutedEvent.channelId;
            long postId = markMutedEvent.postId;
            int mute = markMutedEvent.mute;
            Objects.requireNonNull(postRepository);
            // The mute path uses IdTypedNMatcher and passes the mute value into
            // PostMarkMutedAction; the trailing null goes to the action as given.
            Object waitResult = postRepository.waitResult("sync.posts_mute", new IdTypedNMatcher(workspaceId, channelId, postId), new PostMarkMutedAction(postRepository, workspaceId, channelId, postId, mute, null), (Continuation) continuation);
            // Passing the sentinel up lets the coroutine machinery resume this effect later, and
            // any other result completes it with Unit.
            return waitResult == coroutineSingletons ? waitResult : Unit.INSTANCE;
        }
        PostRepository postRepository = viewModel.getPostRepository();
        long workspaceId = ((InboxViewModel.Loaded) loaded).workspaceId;
        InboxViewModel.MarkMutedEvent markMutedEvent = (InboxViewModel.MarkMutedEvent) event;
        long channelId = markMutedEvent.channelId;
        long postId = markMutedEvent.postId;
        Objects.requireNonNull(postRepository);
        // The unmute path uses a different sync key and PostIndexMatcher, and its action takes no
        // mute value.
        Object waitResult = postRepository.waitResult("sync.posts_unmute", new PostIndexMatcher(workspaceId, channelId, postId), new PostMarkNotMutedAction(postRepository, workspaceId, channelId, postId, null), (Continuation) continuation);
        return waitResult == coroutineSingletons ? waitResult : Unit.INSTANCE;
    }

    /**
     * All three values are captured at construction, so run sees the event and state as they were
     * when the effect was created.
     */
    public MuteEventHandler(InboxViewModel.InboxEvent inboxEvent, InboxViewModel inboxViewModel, InboxViewModel.InboxState inboxState) {
        this.event = inboxEvent;
        this.viewModel = inboxViewModel;
        this.loaded = inboxState;
    }
}
