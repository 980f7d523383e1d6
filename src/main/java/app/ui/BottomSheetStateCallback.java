/*
 * Keeps the reaction picker's category strip and divider lined up with the bottom sheet while it
 * is dragged. Each slide event applies the same negated-top translation that the layout listener
 * uses once.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
  public final ReactionPickerFragment fragment;

  public BottomSheetStateCallback(final ReactionPickerFragment reactionPickerFragment) {
    this.fragment = reactionPickerFragment;
  }

  @Override
  public void onSlide(final View view, final float slideOffset) {
    final View categoryViewWrapper = this.fragment.categoryViewWrapper;
    if (categoryViewWrapper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("categoryViewWrapper");
      throw null;
    }
    // Uses the top of the view passed in by the behaviour, not the fragment's bottomSheet field;
    // slideOffset is not read.
    categoryViewWrapper.setTranslationY((float)(-view.getTop()));
    final View divider = this.fragment.divider;
    if (divider == null) {
      Intrinsics.throwUninitializedPropertyAccessException("divider");
      throw null;
    }
    divider.setTranslationY((float)(-view.getTop()));
  }

  /**
   * State transitions are ignored; only onSlide moves the views.
   */
  @Override
  public void onStateChanged(final View view, final int newState) {
  }
}
