/*
 * Loads the groups of one workspace from the database and passes the map read from them to the
 * owning view model's userMap through j. It is a suspend lambda with no suspension points, and
 * invoke always returns Unit.
 */
package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zallano.viewmodel.NotifyDefaultViewModel$loadGroupsInWorkspace$2", f = "NotifyDefaultViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadGroupsSuspend extends SuspendLambda implements Function2 {
   public final long $workspaceId;
   public final ComposeViewModel this$0;

   public LoadGroupsSuspend(ComposeViewModel this$0, long workspaceId, Continuation completion) {
      super(2, completion);
      this.this$0 = this$0;
      this.$workspaceId = workspaceId;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>)(new LoadGroupsSuspend(this.this$0, this.$workspaceId, completion));
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // invoke builds the instance directly instead of going through create. It discards
      // invokeSuspend's return value and answers Unit, which is also what the body returns.
      LoadGroupsSuspend lambda = new LoadGroupsSuspend(this.this$0, this.$workspaceId, (Continuation)p2);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      AppUtils.throwIfFailure($result);
      ComposeViewModel viewModel = this.this$0;
      // The workspace id captured at construction selects the rows. readSettingMapById turns the
      // cursor from queryGroupsByWorkspace into the map handed to userMap.j.
      viewModel.userMap.j(CursorReader.readSettingMapById(viewModel.db.queryGroupsByWorkspace(this.$workspaceId)));
      return Unit.INSTANCE;
   }
}
