/*
 * Deferred action that, when invoked, turns a MarkActiveEvent into a MarkDoneEvent for the same
 * channel and post, and sends it to the captured InboxViewModel.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;

public final class MarkActiveAsDoneAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final InboxViewModel viewModel;
   public final InboxViewModel.InboxEvent event;

   public MarkActiveAsDoneAction(InboxViewModel inboxViewModel, InboxViewModel.InboxEvent inboxEvent) {
      super(0);
      this.viewModel = inboxViewModel;
      this.event = inboxEvent;
   }

   @Override
   public Object invoke() {
      InboxViewModel viewModel = this.viewModel;
      InboxViewModel.InboxEvent event = this.event;
      // event is typed as InboxEvent but cast to MarkActiveEvent here, so any other subtype throws
      // ClassCastException when the action runs, not when it is built.
      viewModel.onEvent(new InboxViewModel.MarkDoneEvent(((InboxViewModel.MarkActiveEvent) event).channelId, ((InboxViewModel.MarkActiveEvent) event).postId));
      return kotlin.Unit.INSTANCE;
   }
}
