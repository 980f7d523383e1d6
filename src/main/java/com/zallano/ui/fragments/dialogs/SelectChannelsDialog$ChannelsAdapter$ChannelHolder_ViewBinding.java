/*
 * Assigns the channel name TextView and the state CheckBox of one channel row onto its
 * ChannelHolder, finding both by id in the row view, and clears them again on unbind. No click
 * listeners are attached here, so unbind only sets the two fields to null. Calling unbind twice
 * throws IllegalStateException.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class SelectChannelsDialog$ChannelsAdapter$ChannelHolder_ViewBinding implements Unbinder {
    public SelectChannelsDialog.ChannelsAdapter.ChannelHolder target;

    public SelectChannelsDialog$ChannelsAdapter$ChannelHolder_ViewBinding(SelectChannelsDialog.ChannelsAdapter.ChannelHolder target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field if the row layout has no view with
        // this id.
        target.mChannelName = Utils.castView(Utils.findRequiredView(source, R.id.tv_channel_name, "field 'mChannelName'"), R.id.tv_channel_name, "field 'mChannelName'", TextView.class);
        target.mState = Utils.castView(Utils.findRequiredView(source, R.id.cb_state, "field 'mState'"), R.id.cb_state, "field 'mState'", CheckBox.class);
    }

    @Override
    public void unbind() {
        SelectChannelsDialog.ChannelsAdapter.ChannelHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelName = null;
        target.mState = null;
    }
}
