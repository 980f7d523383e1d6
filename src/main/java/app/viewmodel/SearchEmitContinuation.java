/*
 * Continuation frame for SearchResultsEmitter.collectSearchResults. It keeps the resumed result,
 * the state label and one saved local across a suspension, and on resume it calls
 * collectSearchResults again with itself as the argument.
 */
package app.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.zallano.viewmodel.SearchResultViewModel$configure$1$1", f = "SearchResultViewModel.kt", l = {67}, m = "emit")
public final class SearchEmitContinuation extends ContinuationImpl {
   public Object L$0;
   public int label;
   public Object result;
   public final SearchResultsEmitter this$0;

   public SearchEmitContinuation(SearchResultsEmitter emitter, Continuation completion) {
      super(completion);
      this.this$0 = emitter;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit of label is set before re-entering, and collectSearchResults receives this
      // same frame with result and label already updated.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.collectSearchResults(this);
   }
}
