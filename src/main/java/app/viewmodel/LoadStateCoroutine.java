package app.viewmodel;

import android.database.Cursor;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.files.AppUtils;
import app.util3.ConcatHelpers;

@ek.e_2(c = "com.zallano.viewmodel.ChannelListViewModel$loadState$2", f = "ChannelListViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadStateCoroutine extends ek.i_2 implements kk.p_2 {
   public final ChannelListViewModel owner;

   public LoadStateCoroutine(ChannelListViewModel owner, ck.d_2<? super LoadStateCoroutine> continuation) {
      super(2, (ck.d_2) continuation);
      this.owner = owner;
   }

   @Override
   public final ck.d_2<yj.o_2> f(Object obj, ck.d_2<?> continuation) {
      LoadStateCoroutine loadStateCoroutine = new LoadStateCoroutine(this.owner, (ck.d_2) continuation);
      return (ck.d_2<yj.o_2>) (ck.d_2) loadStateCoroutine;
   }

   @Override
   public Object W(Object scope, Object completion) {
      return ((LoadStateCoroutine) (ck.d_2) f((an.d0_2) scope, (ck.d_2) completion)).l(yj.o_2.a);
   }

   @Override
   public final Object l(Object obj) {
      AppUtils.throwOnFailure(obj);
      ChannelListViewModel viewModel = this.owner;
      Cursor userTypeCursor = viewModel.store.queryUserType(viewModel.userId, viewModel.workspaceId);
      String itemValue = CursorReader.readString(userTypeCursor);
      // With no user type row there is no state to build, and the result is null.
      if(itemValue == null) {
         return null;
      }
      String currentUserType = itemValue;
      ChannelListViewModel viewModel2 = this.owner;
      ChatRepository chatRepository = viewModel2.store;
      long userId = viewModel2.userId;
      // Counts only channels that are both archived and joined; archived channels the user has
      // left are excluded.
      Cursor queryArchivedCursor = DatabaseHelper.query(chatRepository.helper, "channels", new String[]{"COUNT(*)"}, ConcatHelpers.concat("\n        channels.workspace_id=", userId, "\n        AND channels.archived=1\n        AND joined=1\n        "), null, null, null, null, 0, 248);
      long archivedCount = CursorReader.readLong(queryArchivedCursor);
      // Example: a count of 2 or 1 gives true, 0 gives false.
      return new ChannelListViewModel.ChannelListState(archivedCount > 0L, currentUserType);
   }
}
