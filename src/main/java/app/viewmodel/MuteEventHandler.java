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

/**
 * Mutes or unmutes one post. event must be a MarkMutedEvent and loaded must be a Loaded state, or
 * the casts throw ClassCastException.
 */
public final class MuteEventHandler implements StateViewModel.SuspendEffect {
    public final InboxViewModel.InboxEvent event;
    public final InboxViewModel viewModel;
    public final InboxViewModel.InboxState loaded;

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A non-null mute selects muting with that value. Null selects unmuting, which takes no
        // value, so the unboxing below only runs after this check.
        if (((InboxViewModel.MarkMutedEvent) event).mute != null) {
            PostRepository userRepository = viewModel.getPostRepository();
            long j = ((InboxViewModel.Loaded) loaded).workspaceId;
            InboxViewModel.MarkMutedEvent markMutedEvent = (InboxViewModel.MarkMutedEvent) event;
            long j2 = markMutedEvent.channelId;
            long j3 = markMutedEvent.postId;
            int i = markMutedEvent.mute;
            Objects.requireNonNull(userRepository);
            // The wait is keyed by "sync.posts_mute" plus a matcher on the workspace, channel and
            // post ids.
            Object waitResult = userRepository.waitResult("sync.posts_mute", new IdTypedNMatcher(j, j2, j3), new PostMarkMutedAction(userRepository, j, j2, j3, i, null), (Continuation) continuation);
            // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result
            // becomes Unit.
            return waitResult == coroutineSingletons ? waitResult : Unit.INSTANCE;
        }
        PostRepository userRepository2 = viewModel.getPostRepository();
        long j4 = ((InboxViewModel.Loaded) loaded).workspaceId;
        InboxViewModel.MarkMutedEvent markMutedEvent2 = (InboxViewModel.MarkMutedEvent) event;
        long j5 = markMutedEvent2.channelId;
        long j6 = markMutedEvent2.postId;
        Objects.requireNonNull(userRepository2);
        Object waitResult2 = userRepository2.waitResult("sync.posts_unmute", new PostIndexMatcher(j4, j5, j6), new PostMarkNotMutedAction(userRepository2, j4, j5, j6, null), (Continuation) continuation);
        return waitResult2 == coroutineSingletons ? waitResult2 : Unit.INSTANCE;
    }

    public MuteEventHandler(InboxViewModel.InboxEvent inboxEvent, InboxViewModel inboxViewModel, InboxViewModel.InboxState inboxState) {
        this.event = inboxEvent;
        this.viewModel = inboxViewModel;
        this.loaded = inboxState;
    }
}
