/*
 * Effect that resets the state held by the inbox view model's ActionArgs manager and completes at
 * once with Unit, without suspending.
 */
package app.viewmodel;

import app.action.ActionArgs;
import app.arch.viewmodel.StateViewModel;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResetInboxAction implements StateViewModel.SuspendEffect {
   public final InboxViewModel model;

   public ResetInboxAction(InboxViewModel model) {
      this.model = model;
   }

   @Override
   public final Object run(Continuation<? super Unit> continuation) {
      this.model.managers.get(ActionArgs.class).state.reset();
      return Unit.INSTANCE;
   }
}
