/*
 * Drives an expandable search bar. expand focuses the field, shows the keyboard, swaps the action
 * icon to back and reports visible. collapse can clear the text, then restores the search icon,
 * drops focus, hides the keyboard and reports hidden. searchView and actionView must be assigned
 * before either call, or the uninitialized-property exception is thrown. The visibility listener
 * is optional.
 */
package app.conversation.detail;

import android.widget.EditText;
import android.widget.ImageView;

import com.zallano.R;

import app.util4.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchBarController {
	public EditText searchView;
	public ImageView closeView;
	public ImageView actionView;
	public Function1<? super CharSequence, Unit> onQueryChanged;
	public Function1<? super Boolean, Unit> onVisibilityChanged;
	/** Whether the search is expanded (between expand and collapse). */
	public boolean active;

	public final void expand() {
		EditText searchView = this.searchView;
		if (searchView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("searchView");
			throw null;
		}
		searchView.requestFocus();
		EditText focusedView = this.searchView;
		if (focusedView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("searchView");
			throw null;
		}
		CommonUtils.showKeyboard(focusedView);
		ImageView actionView = this.actionView;
		if (actionView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("actionView");
			throw null;
		}
		actionView.setImageResource(R.drawable.ic_action_back);
		active = true;
		// The listener runs last, after active is already true, so it sees the final state.
		Function1<? super Boolean, Unit> onVisibilityChanged = this.onVisibilityChanged;
		if (onVisibilityChanged != null) {
			onVisibilityChanged.invoke(Boolean.TRUE);
		}
	}

	/**
	 * With clearQuery false, the typed text stays in the field and only focus, icon and keyboard
	 * change.
	 */
	public final void collapse(boolean clearQuery) {
		if (clearQuery) {
			EditText searchView = this.searchView;
			if (searchView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("searchView");
				throw null;
			}
			searchView.setText("");
		}
		ImageView actionView = this.actionView;
		if (actionView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("actionView");
			throw null;
		}
		actionView.setImageResource(R.drawable.ic_action_search);
		active = false;
		// Focus is cleared before the keyboard is hidden, both on the same field.
		EditText searchView = this.searchView;
		if (searchView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("searchView");
			throw null;
		}
		searchView.clearFocus();
		EditText unfocusedView = this.searchView;
		if (unfocusedView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("searchView");
			throw null;
		}
		CommonUtils.hideKeyboard(unfocusedView);
		Function1<? super Boolean, Unit> onVisibilityChanged = this.onVisibilityChanged;
		if (onVisibilityChanged != null) {
			onVisibilityChanged.invoke(Boolean.FALSE);
		}
	}
}
