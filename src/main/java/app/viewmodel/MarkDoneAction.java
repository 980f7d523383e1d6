/*
 * Marks an inbox post as done. run() takes the workspace id from the Loaded inbox state and the
 * channel and post ids from the MarkDoneEvent, then calls the inbox repository's markDone. Any
 * other state or event type fails the casts with ClassCastException.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;
import com.zallano.viewmodel.InboxViewModel.InboxEvent;
import com.zallano.viewmodel.InboxViewModel.InboxState;
import com.zallano.viewmodel.InboxViewModel.Loaded;
import com.zallano.viewmodel.InboxViewModel.MarkDoneEvent;

import app.arch.viewmodel.StateViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MarkDoneAction implements StateViewModel.SuspendEffect {
    public final InboxViewModel viewModel;
    public final InboxState loaded;
    public final InboxEvent event;

    public MarkDoneAction(InboxViewModel viewModel, InboxState loaded, InboxEvent event) {
        this.viewModel = viewModel;
        this.loaded = loaded;
        this.event = event;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        Object markDone = this.viewModel.getInboxRepository()
                .markDone(((Loaded) this.loaded).workspaceId,
                        ((MarkDoneEvent) this.event).channelId,
                        ((MarkDoneEvent) this.event).postId, (Continuation) continuation);
        // A suspended markDone returns the COROUTINE_SUSPENDED marker, which is passed up
        // unchanged so the effect resumes later. Otherwise the work is done and Unit is returned.
        if (markDone == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return markDone;
        }
        return Unit.INSTANCE;
    }
}
