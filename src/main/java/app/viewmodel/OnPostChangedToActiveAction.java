/*
 * Deferred action that, when invoked, sends a MarkActiveEvent to the captured InboxViewModel,
 * using the channel and post of an OnPostChangedFromDetail event.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;

public final class OnPostChangedToActiveAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final InboxViewModel viewModel;
   public final InboxViewModel.InboxEvent event;

   public OnPostChangedToActiveAction(InboxViewModel inboxViewModel, InboxViewModel.InboxEvent inboxEvent) {
      super(0);
      this.viewModel = inboxViewModel;
      this.event = inboxEvent;
   }

   @Override
   public Object invoke() {
      InboxViewModel viewModel = this.viewModel;
      InboxViewModel.InboxEvent event = this.event;
      // Uses the same cast as the done action; if the stored event is of another subtype, invoke
      // throws ClassCastException instead of sending anything.
      viewModel.onEvent(new InboxViewModel.MarkActiveEvent(((InboxViewModel.OnPostChangedFromDetail) event).channelId, ((InboxViewModel.OnPostChangedFromDetail) event).postId));
      return kotlin.Unit.INSTANCE;
   }
}
