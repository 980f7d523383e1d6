/*
 * Reads the record for the view model's pending group and channel ids from its session and returns
 * the first row, as a suspend lambda that runs to completion without suspending. invoke makes a
 * fresh instance through create and returns whatever invokeSuspend returns.
 */
package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zallano.viewmodel.UserDetailViewModel$loadUser$2", f = "UserDetailViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadUserSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final UserDetailViewModel userDetailViewModel;

   public LoadUserSuspend(UserDetailViewModel userDetailViewModel, Continuation completion) {
      super(2, completion);
      this.userDetailViewModel = userDetailViewModel;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>)(Continuation)(new LoadUserSuspend(this.userDetailViewModel, completion));
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      return ((LoadUserSuspend)(Object)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      AppUtils.throwIfFailure($result);
      UserDetailViewModel viewModel = this.userDetailViewModel;
      // The ids are read from the view model when the body runs, not when the lambda is built, so
      // a change to pendingGroupId or pendingChannelId made before the start is seen.
      return CursorReader.readFirstGroup(viewModel.session.queryUserInWorkspace(viewModel.pendingGroupId, viewModel.pendingChannelId));
   }
}
