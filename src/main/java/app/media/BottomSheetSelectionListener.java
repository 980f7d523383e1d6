/*
 * Keeps the media sheet's two buttons in step with the selection: the all-media button is enabled
 * only while nothing is selected, and the add button only while something is.
 */
package app.media;

import android.widget.Button;

import io.melnolor.recyclerviewext.choice_modes.Selector;

import com.zallano.ui.widgets.sheet.media.MediaBottomSheetFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetSelectionListener implements Selector.OnSelectionChangedListener {
  public final MediaBottomSheetFragment fragment;

  public BottomSheetSelectionListener(MediaBottomSheetFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSelectionChanged(long[] ids, long[] removedIds) {
    MediaBottomSheetFragment sheetFragment = fragment;

    Button allMediaButton = sheetFragment.allMediaButton;
    // The fragment's buttons are assigned late, so reading one before it is set throws
    // UninitializedPropertyAccessException rather than a NullPointerException.
    if (allMediaButton == null) Intrinsics.throwUninitializedPropertyAccessException("allMediaButton");
    allMediaButton.setEnabled(ids.length == 0);
    Button addButton = sheetFragment.addButton;
    if (addButton == null) Intrinsics.throwUninitializedPropertyAccessException("addButton");
    addButton.setEnabled(!(ids.length == 0));
  }
}
