/*
 * Handles the back key in the reaction picker dialog in two stages. While the search field has
 * focus, back collapses the search; otherwise it calls the fragment's o1. Other keys are left to
 * the dialog's default handling.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import app.reaction2.SearchBarController;

import kotlin.jvm.internal.Intrinsics;

public final class SearchKeyListener implements DialogInterface.OnKeyListener {
  public final ReactionPickerFragment fragment;

  public SearchKeyListener(ReactionPickerFragment reactionPickerFragment) {
    this.fragment = reactionPickerFragment;
  }

  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    ReactionPickerFragment fragment = this.fragment;
    ReactionPickerFragment.Companion companion = ReactionPickerFragment.Companion;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    boolean isFocused = false;
    // Only the ACTION_DOWN of back is consumed; its ACTION_UP and every other key return false, so
    // the dialog handles them as usual.
    if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
    }

    SearchBarController searchBarController = fragment.searchController;
    EditText searchView = searchBarController.searchView;
    if (searchView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("searchView");
      throw null;
    }
    if (searchView.isFocused()) {
      isFocused = true;
      searchBarController.collapseSearch(true);
    }
    if (!isFocused) {
      fragment.o1();
    }
    // Returning true in both branches keeps the dialog's own back handling from also running.
    return true;
  }
}
