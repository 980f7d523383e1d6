/*
 * Resumes PickChannelViewModel.loadState: it keeps the value it was resumed with in result, then
 * calls loadState again with itself so that loadState can continue from where it suspended.
 */
package app.viewmodel;

@ek.e_2(c = "com.zallano.viewmodel.PickChannelViewModel", f = "PickChannelViewModel.kt", l = 71, m = "loadState")
public final class LoadStateContinuation2 extends ek.c_2 {
   public Object result;


   public int flags;
   public Object firstArg;
   public final PickChannelViewModel owner;
   public LoadStateContinuation2(PickChannelViewModel channelViewModel, kotlin.coroutines.Continuation<? super LoadStateContinuation2> continuation) {
      super((kotlin.coroutines.Continuation) continuation);
      this.owner = channelViewModel;
   }
   @Override
   public final Object l(Object obj) {
      this.result = obj;
      // Marks the continuation as resumed before re-entering loadState.
      this.flags |= 0x80000000;
      return PickChannelViewModel.loadState(owner, this);
   }
}
