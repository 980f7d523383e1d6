/*
 * Returns the ids of posts in the view model's workspace that are both unread and saved, read from
 * the database by a suspend lambda with no suspension points. invoke creates a fresh instance
 * through create and returns what invokeSuspend returns, which is the result of readLongSet.
 */
package app.viewmodel;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.files.AppUtils;
import app.util3.ConcatHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zallano.viewmodel.SavedViewModel$loadUnreadSet$2", f = "SavedViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadUnreadSetSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SavedViewModel this$0;

   public LoadUnreadSetSuspend(SavedViewModel this$0, Continuation completion) {
      super(2, completion);
      this.this$0 = this$0;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>)(Continuation)(new LoadUnreadSetSuspend(this.this$0, completion));
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      return ((LoadUnreadSetSuspend)(Object)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      AppUtils.throwIfFailure($result);
      SavedViewModel viewModel = this.this$0;
      ChatRepository cacheManager = viewModel.cacheManager;
      long workspaceId = viewModel.workspaceId;
      // post_unreads is left-joined to posts on the post id. The where clause built from the
      // workspace id keeps only saved posts; for example, workspace 7 gives
      // "post_unreads.workspace_id=7 AND posts.saved=1". An unread row with no matching post has a
      // null saved value and so drops out. Only post_unreads.post_id is selected for readLongSet,
      // and the remaining nulls, 0 and 248 are passed as given.
      return CursorReader.readLongSet(DatabaseHelper.query(cacheManager.helper, "\n        post_unreads\n        LEFT JOIN posts ON post_unreads.post_id=posts._id\n        ", new String[]{"post_unreads.post_id"}, ConcatHelpers.concat("post_unreads.workspace_id=", workspaceId, " AND posts.saved=1"), (String[])null, (String)null, (String)null, (String)null, 0, 248));
   }
}
