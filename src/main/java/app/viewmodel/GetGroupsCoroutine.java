/*
 * Coroutine body for ManageRecipientsViewModel's group search. When it runs, it queries the
 * owner's userRepository for groups that match the owner's channelId and searchQuery, and turns
 * the cursor into a list with CursorReader.readSettingList. create makes a fresh copy bound to the
 * same owner, and invoke creates that copy and runs it at once.
 */
package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.viewmodel.ManageRecipientsViewModel$getGroups$2", f = "ManageRecipientsViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetGroupsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ManageRecipientsViewModel owner;

   public GetGroupsCoroutine(ManageRecipientsViewModel owner, kotlin.coroutines.Continuation<? super GetGroupsCoroutine> continuation) {
      super(2, (kotlin.coroutines.Continuation) continuation);
      this.owner = owner;
   }

   @Override
   public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
      Object obj2 = new GetGroupsCoroutine(this.owner, (kotlin.coroutines.Continuation) continuation);
      return (kotlin.coroutines.Continuation<Unit>) obj2;
   }

   @Override
   public Object invoke(Object scope, Object completion) {
      return ((GetGroupsCoroutine) (kotlin.coroutines.Continuation) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      AppUtils.throwOnFailure(obj);
      ManageRecipientsViewModel manageRecipientsViewModel = this.owner;
      // The owner's channelId and searchQuery are read when the body runs, not when the lambda is
      // made, so every run uses the current search text.
      return CursorReader.readSettingList(manageRecipientsViewModel.userRepository.queryGroupsByName(manageRecipientsViewModel.channelId, manageRecipientsViewModel.searchQuery));
   }
}
