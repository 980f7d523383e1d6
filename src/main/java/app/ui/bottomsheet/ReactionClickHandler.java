package app.ui.bottomsheet;

import lk.j_2;
import lk.l_2;

import app.reactions.drawable.ReactionSource;

import yj.o_2;

public final class ReactionClickHandler extends l_2 implements kk.l_2 {
   public final kk.l_2<ReactionSource, o_2> listener;
   public final ReactionsBottomSheet bottomSheet;

   public ReactionClickHandler(kk.l_2<? super ReactionSource, o_2> listener, ReactionsBottomSheet bottomSheet) {
      super(1);
      this.listener = (kk.l_2<ReactionSource, o_2>) listener;
      this.bottomSheet = bottomSheet;
   }

   @Override
   public Object invoke(Object value) {
      // The listener runs before the sheet is dismissed, so it still sees the sheet open; a null
      // source is rejected first.
      ReactionSource source = (ReactionSource) value;
      j_2.e(source, "it");
      this.listener.invoke(source);
      this.bottomSheet.sheet.dismiss();
      return o_2.a;
   }
}
