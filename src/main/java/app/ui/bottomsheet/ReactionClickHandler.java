/*
 * Reaction click listener given to ReactionsView. It passes the clicked ReactionSource to the
 * caller's listener, hides the bottom sheet, and returns Unit.
 */
package app.ui.bottomsheet;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.reactions.drawable.ReactionSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReactionClickHandler extends Lambda implements Function1 {
   public final Function1<ReactionSource, Unit> listener;
   public final ReactionsBottomSheet bottomSheet;

   public ReactionClickHandler(Function1<? super ReactionSource, Unit> listener, ReactionsBottomSheet bottomSheet) {
      super(1);
      this.listener = (Function1<ReactionSource, Unit>) listener;
      this.bottomSheet = bottomSheet;
   }

   @Override
   public Object invoke(Object value) {
      ReactionSource source = (ReactionSource) value;
      Intrinsics.checkNotNullParameter(source, "it");
      this.listener.invoke(source);
      // The sheet hides only after the listener has run, so the listener still sees it open.
      this.bottomSheet.sheet.hide();
      return Unit.INSTANCE;
   }
}
