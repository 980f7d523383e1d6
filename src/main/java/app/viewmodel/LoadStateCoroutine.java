/*
 * Loads the header state for the owner's channel list: the current user's type for its userId and
 * workspaceId, and whether the workspace has any archived channel that the user has joined. It
 * returns a ChannelListState that pairs that flag with the type.
 */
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

   public LoadStateCoroutine(ChannelListViewModel owner, kotlin.coroutines.Continuation<? super LoadStateCoroutine> continuation) {
      super(2, (kotlin.coroutines.Continuation) continuation);
      this.owner = owner;
   }

   @Override
   public final kotlin.coroutines.Continuation<yj.o_2> f(Object obj, kotlin.coroutines.Continuation<?> continuation) {
      LoadStateCoroutine loadStateCoroutine = new LoadStateCoroutine(this.owner, (kotlin.coroutines.Continuation) continuation);
      return (kotlin.coroutines.Continuation<yj.o_2>) (kotlin.coroutines.Continuation) loadStateCoroutine;
   }

   @Override
   public Object W(Object scope, Object completion) {
      return ((LoadStateCoroutine) (kotlin.coroutines.Continuation) f((an.d0_2) scope, (kotlin.coroutines.Continuation) completion)).l(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object l(Object obj) {
      AppUtils.throwOnFailure(obj);
      ChannelListViewModel viewModel = this.owner;
      Cursor userTypeCursor = viewModel.store.queryUserType(viewModel.userId, viewModel.workspaceId);
      String itemValue = CursorReader.readString(userTypeCursor);
      // If no user type is found, the load ends with null and the archived-channel count is never
      // queried.
      if(itemValue == null) {
         return null;
      }
      String currentUserType = itemValue;
      ChannelListViewModel viewModel2 = this.owner;
      ChatRepository chatRepository = viewModel2.store;
      long userId = viewModel2.userId;
      // Counts channels in the owner's workspaceId that have archived=1 and joined=1; workspaceId
      // is joined into the SQL text of the where clause.
      Cursor queryArchivedCursor = DatabaseHelper.query(chatRepository.helper, "channels", new String[]{"COUNT(*)"}, ConcatHelpers.concat("\n        channels.workspace_id=", viewModel2.workspaceId, "\n        AND channels.archived=1\n        AND joined=1\n        "), null, null, null, null, 0, 248);
      long archivedCount = CursorReader.readLong(queryArchivedCursor);
      // Any count above zero sets the flag: 3 archived joined channels give true, and 0 gives
      // false.
      return new ChannelListViewModel.ChannelListState(archivedCount > 0L, currentUserType);
   }
}
