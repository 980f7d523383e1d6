package app.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
      c = "com.zallano.viewmodel.MainNavigationViewModel",
      f = "MainNavigationViewModel.kt",
      l = {267},
      m = "loadNavigationState"
)
public final class LoadNavigationStateContinuation extends ContinuationImpl {
   public Object result;
   public int flags;
   public Object first;
   public final MainNavigationViewModel viewModel;

   public LoadNavigationStateContinuation(MainNavigationViewModel viewModel,
         Continuation<? super LoadNavigationStateContinuation> completion) {
      super((Continuation) completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the continuation as resumed
      this.flags |= Integer.MIN_VALUE;
      // loadNavigationState is re-entered with this object, which carries the resumed result and
      // the updated flags.
      return MainNavigationViewModel.loadNavigationState(this.viewModel, null, null, this);
   }
}
