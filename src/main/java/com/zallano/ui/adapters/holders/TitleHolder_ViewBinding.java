/*
 * Looks up the tv_title view in the source, casts it to TextView and stores it in the holder.
 * Unbind clears the field and may run only once.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class TitleHolder_ViewBinding implements Unbinder {
	public TitleHolder target;

	@UiThread
	public TitleHolder_ViewBinding(TitleHolder target, View source) {
		this.target = target;

		target.mTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title,
				"field 'mTitle'"), R.id.tv_title, "field 'mTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()  {
		TitleHolder target = this.target;
		if (target == null)  {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Target is cleared before the field, so a repeated call fails the null check and throws
		// instead of unbinding twice.
		this.target = null;

		target.mTitle = null;
	}
}
