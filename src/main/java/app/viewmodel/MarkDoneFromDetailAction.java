/*
 * Deferred action that, when invoked, sends a MarkDoneEvent to the captured InboxViewModel, using
 * the channel and post of an OnPostChangedFromDetail event.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;

public final class MarkDoneFromDetailAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final InboxViewModel viewModel;
   public final InboxViewModel.InboxEvent event;

   public MarkDoneFromDetailAction(InboxViewModel inboxViewModel, InboxViewModel.InboxEvent inboxEvent) {
      super(0);
      this.viewModel = inboxViewModel;
      this.event = inboxEvent;
   }

   @Override
   public Object invoke() {
      InboxViewModel viewModel = this.viewModel;
      InboxViewModel.InboxEvent event = this.event;
      // The cast happens only at invoke time: if the stored InboxEvent is not an
      // OnPostChangedFromDetail, it throws ClassCastException then.
      viewModel.onEvent(new InboxViewModel.MarkDoneEvent(((InboxViewModel.OnPostChangedFromDetail) event).channelId, ((InboxViewModel.OnPostChangedFromDetail) event).postId));
      return kotlin.Unit.INSTANCE;
   }
}
