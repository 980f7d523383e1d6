package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;

@ek.e_2(c = "com.zallano.viewmodel.ManageRecipientsViewModel$getGroups$2", f = "ManageRecipientsViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetGroupsCoroutine extends ek.i_2 implements kk.p_2 {
   public final ManageRecipientsViewModel owner;

   public GetGroupsCoroutine(ManageRecipientsViewModel owner, ck.d_2<? super GetGroupsCoroutine> continuation) {
      super(2, (ck.d_2) continuation);
      this.owner = owner;
   }

   @Override
   public final ck.d_2<yj.o_2> f(Object obj, ck.d_2<?> continuation) {
      // Each call builds a fresh instance bound to the same owner.
      Object obj2 = new GetGroupsCoroutine(this.owner, (ck.d_2) continuation);
      return (ck.d_2<yj.o_2>) obj2;
   }

   @Override
   public Object W(Object scope, Object completion) {
      return ((GetGroupsCoroutine) (ck.d_2) this.f((an.d0_2) scope, (ck.d_2) completion)).l(yj.o_2.a);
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
