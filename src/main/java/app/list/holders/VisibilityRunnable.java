/*
 * Sets a TextView to VISIBLE or GONE when run. Both view and flag are fixed at construction, so
 * the runnable can be posted and run later.
 */
package app.list.holders;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityRunnable implements Runnable {
	public final TextView view;
	public final boolean visible;

	@Override
	public final void run() {
		TextView textView = this.view;
		boolean visible = this.visible;
		Intrinsics.checkNotNullParameter(textView, "$this_apply");
		// GONE is used rather than INVISIBLE, so a hidden view takes no space in the layout.
		textView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public VisibilityRunnable(TextView view, boolean visible) {
		this.view = view;
		this.visible = visible;
	}
}
