/*
 * Fills the banner holder's three view fields by looking each one up by id in the source view,
 * casting the two buttons to Button. Unbind clears the fields again.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class OldPeopleListBannerHolder_ViewBinding implements Unbinder {
	public OldPeopleListBannerHolder target;

	@UiThread
	public OldPeopleListBannerHolder_ViewBinding(OldPeopleListBannerHolder target, View source) {
		this.target = target;

		// The quoted field name identifies which field failed if the id is missing or the view has
		// the wrong type.
		target.mPrimaryButton = Utils.castView(Utils.findRequiredView(source, R.id.button_primary,
				"field 'mPrimaryButton'"), R.id.button_primary, "field 'mPrimaryButton'",
				Button.class);
		target.mSecondaryButton = Utils.castView(Utils.findRequiredView(source, R.id.button_secondary,
				"field 'mSecondaryButton'"), R.id.button_secondary, "field 'mSecondaryButton'",
				Button.class);
		target.mCloseView = Utils.findRequiredView(source, R.id.close, "field 'mCloseView'");
	}

	@Override
	@CallSuper
	public void unbind()  {
		OldPeopleListBannerHolder target = this.target;
		// A second unbind finds target null and throws instead of doing nothing.
		if (target == null)  {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mPrimaryButton = null;
		target.mSecondaryButton = null;
		target.mCloseView = null;
	}
}
