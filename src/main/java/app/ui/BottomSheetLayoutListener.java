/*
 * Runs after the reaction picker's layout pass to move the category strip and divider up by the
 * bottom sheet's top offset, then unregisters itself so it does this once. If any of the three
 * views is still unset, it throws UninitializedPropertyAccessException before removal, so the
 * listener stays registered and fires again on the next layout.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
public final ReactionPickerFragment fragment;

public BottomSheetLayoutListener(final ReactionPickerFragment reactionPickerFragment) {
  this.fragment = reactionPickerFragment;
}

@Override
public void onGlobalLayout() {
  ReactionPickerFragment reactionPickerFragment = this.fragment;
  View view = reactionPickerFragment.categoryViewWrapper;
  View sheet;
  if (view != null) {
    sheet = reactionPickerFragment.bottomSheet;
    if (sheet != null) {
      // Negating the top cancels the sheet's offset: a sheet laid out at top 420 px gives a
      // translation of -420.
      view.setTranslationY((float)(-sheet.getTop()));
      ReactionPickerFragment reactionPickerFragment2 = this.fragment;
      View divider = reactionPickerFragment2.divider;
      View bottomSheet;

      if (divider != null) {
        bottomSheet = reactionPickerFragment2.bottomSheet;
        if (bottomSheet != null) {
          // The wrapper has already been moved by this point, so a missing divider leaves the two
          // views out of line.
          divider.setTranslationY((float)(-bottomSheet.getTop()));
             sheet = this.fragment.bottomSheet;
          if (sheet != null) {
            // Later movement is not tracked here; BottomSheetStateCallback.onSlide applies the
            // same negated-top formula while the sheet moves.
            sheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            return;
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
            throw null;
          }
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
          throw null;
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("divider");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
      throw null;
    }
  } else {
    Intrinsics.throwUninitializedPropertyAccessException("categoryViewWrapper");
    throw null;
  }
}
}
