/*
 * Binds the six views of the join-link screen into a JoinUrlFragment's public fields and clears
 * them again on unbind. The constructor looks every view up at once under the given root, so that
 * root must contain each id. unbind may run only once per binding instance.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.zallano.R;

public class JoinUrlFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind knows which fragment to clear; set to null there, which marks this
     * binding as spent.
     */
    public JoinUrlFragment fragment;

    public JoinUrlFragment_ViewBinding(JoinUrlFragment fragment, View source) {
        this.fragment = fragment;
        // Each assignment finds the id under source and then checks the view's class;
        // ButterKnife's Utils throws IllegalStateException naming the field if the view is absent
        // or of another type.
        fragment.mToolbar = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        fragment.mHeadlineView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.headline, "field 'mHeadlineView'"), R.id.headline, "field 'mHeadlineView'", TextView.class);
        fragment.mLinkView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.link, "field 'mLinkView'"), R.id.link, "field 'mLinkView'", TextView.class);
        fragment.mCopyTextView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.copy_area, "field 'mCopyTextView'"), R.id.copy_area, "field 'mCopyTextView'", TextView.class);
        fragment.mShareTextView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.share_area, "field 'mShareTextView'"), R.id.share_area, "field 'mShareTextView'", TextView.class);
        fragment.mRevokeTextView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.revoke_area, "field 'mRevokeTextView'"), R.id.revoke_area, "field 'mRevokeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        JoinUrlFragment fragment = this.fragment;
        // A second call on the same instance throws here, because the first call already set the
        // reference to null.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mToolbar = null;
        fragment.mHeadlineView = null;
        fragment.mLinkView = null;
        fragment.mCopyTextView = null;
        fragment.mShareTextView = null;
        fragment.mRevokeTextView = null;
    }
}
