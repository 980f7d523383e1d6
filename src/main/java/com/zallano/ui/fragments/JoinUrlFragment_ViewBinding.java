package com.zallano.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import app.click.ViewFinder;
import com.zallano.R;

/**
 * Assigns each of the fragment's view fields from the inflated layout by id. The field name in
 * each description string must match the field it fills.
 */
public class JoinUrlFragment_ViewBinding implements Unbinder {
    public JoinUrlFragment fragment;

    public JoinUrlFragment_ViewBinding(JoinUrlFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mToolbar = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.toolbar, "field 'mToolbar'"), R.ViewIds.toolbar, "field 'mToolbar'", Toolbar.class);
        fragment.mHeadlineView = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.headline, "field 'mHeadlineView'"), R.ViewIds.headline, "field 'mHeadlineView'", TextView.class);
        fragment.mLinkView = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.link, "field 'mLinkView'"), R.ViewIds.link, "field 'mLinkView'", TextView.class);
        fragment.mCopyTextView = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.copy_area, "field 'mCopyTextView'"), R.ViewIds.copy_area, "field 'mCopyTextView'", TextView.class);
        fragment.mShareTextView = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.share_area, "field 'mShareTextView'"), R.ViewIds.share_area, "field 'mShareTextView'", TextView.class);
        fragment.mRevokeTextView = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.revoke_area, "field 'mRevokeTextView'"), R.ViewIds.revoke_area, "field 'mRevokeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The fragment reference is cleared before the view fields, so a second unbind throws
        // instead of passing silently. After unbind, all six view fields are null and must not be
        // used.
        JoinUrlFragment fragment = this.fragment;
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
