/*
 * Deferred action that sends the view model a MarkActiveEvent for the same channel and post as the
 * captured event. That event must be a MarkDoneEvent, or the cast throws when the action runs.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MarkActiveDispatcher extends Lambda implements Function0 {
    public final InboxViewModel.InboxEvent event;
    public final InboxViewModel viewModel;

    public MarkActiveDispatcher(InboxViewModel model, InboxViewModel.InboxEvent event) {
        super(0);
        this.viewModel = model;
        this.event = event;
    }

    @Override
    public Object invoke() {
        viewModel.onEvent(new InboxViewModel.MarkActiveEvent(((InboxViewModel.MarkDoneEvent) event).channelId, ((InboxViewModel.MarkDoneEvent) event).postId));
        return Unit.INSTANCE;
    }
}
