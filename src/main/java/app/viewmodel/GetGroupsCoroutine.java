package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;

@ek.e_2(c = "com.zallano.viewmodel.ManageRecipientsViewModel$getGroups$2", f = "ManageRecipientsViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetGroupsCoroutine extends ek.i_2 implements kk.p_2 {
   public final ManageRecipientsViewModel owner;

   public GetGroupsCoroutine(ManageRecipientsViewModel owner, kotlin.coroutines.Continuation<? super GetGroupsCoroutine> continuation) {
      super(2, (kotlin.coroutines.Continuation) continuation);
      this.owner = owner;
   }

   @Override
   public final kotlin.coroutines.Continuation<yj.o_2> f(Object obj, kotlin.coroutines.Continuation<?> continuation) {
      // Each call builds a fresh instance bound to the same owner.
      Object obj2 = new GetGroupsCoroutine(this.owner, (kotlin.coroutines.Continuation) continuation);
      return (kotlin.coroutines.Continuation<yj.o_2>) obj2;
   }

   @Override
   public Object W(Object scope, Object completion) {
      return ((GetGroupsCoroutine) (kotlin.coroutines.Continuation) this.f((an.d0_2) scope, (kotlin.coroutines.Continuation) completion)).l(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object l(Object obj) {
      AppUtils.throwOnFailure(obj);
      ManageRecipientsViewModel manageRecipientsViewModel = this.owner;
      // channelId and searchQuery are read when the body runs, so a change made after launch but
      // before the run is picked up.
      return CursorReader.readGroups(manageRecipientsViewModel.userRepository.queryGroupsByName(manageRecipientsViewModel.channelId, manageRecipientsViewModel.searchQuery));
   }
}
