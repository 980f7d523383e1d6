/*
 * Connects the chips view, divider, chip list, touchable container, channel button and the
 * button's description text of the email-step fragment to their views, and clears every one of
 * them on unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.TouchableLinearLayout;
import com.zallano.ui.widgets.chips.ContactChipsView;

public class WorkspaceInviteUserFragment_ViewBinding implements Unbinder {
    public WorkspaceInviteUserFragment target;

    public WorkspaceInviteUserFragment_ViewBinding(WorkspaceInviteUserFragment target, View source) {
        this.target = target;

        // Each lookup throws when the layout lacks the id, and each castView throws when the view
        // has another type. A layout change therefore surfaces at bind time, not later as a null
        // field.
        target.mChipView = Utils.castView(Utils.findRequiredView(source, R.id.chips, "field 'mChipView'"), R.id.chips, "field 'mChipView'", ContactChipsView.class);
        // The divider and the channel button are held as plain Views, so these two lookups need no
        // cast.
        target.mChipDividerView = Utils.findRequiredView(source, R.id.chip_divider, "field 'mChipDividerView'");
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.chip_recycler, "field 'mRecyclerView'"), R.id.chip_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mTouchableContainer = Utils.castView(Utils.findRequiredView(source, R.id.touchable_area, "field 'mTouchableContainer'"), R.id.touchable_area, "field 'mTouchableContainer'", TouchableLinearLayout.class);
        target.mChannelButton = Utils.findRequiredView(source, R.id.channel_button, "field 'mChannelButton'");
        target.mChannelButtonDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.channel_button_description, "field 'mChannelButtonDescriptionView'"), R.id.channel_button_description, "field 'mChannelButtonDescriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        WorkspaceInviteUserFragment target = this.target;
        // A second unbind throws because the first one clears the target; after unbinding, all six
        // fields read null, so code touching them must run only while the view is bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChipView = null;
        target.mChipDividerView = null;
        target.mRecyclerView = null;
        target.mTouchableContainer = null;
        target.mChannelButton = null;
        target.mChannelButtonDescriptionView = null;
    }
}
