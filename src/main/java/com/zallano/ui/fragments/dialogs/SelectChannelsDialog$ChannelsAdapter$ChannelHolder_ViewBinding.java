package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import app.click.c_2;

import com.zallano.R;

/**
 * Binds a channel row's name and checkbox. Unbind clears them and can run only once.
 */
public class SelectChannelsDialog$ChannelsAdapter$ChannelHolder_ViewBinding implements Unbinder {
    public SelectChannelsDialog.ChannelsAdapter.ChannelHolder target;

    public SelectChannelsDialog$ChannelsAdapter$ChannelHolder_ViewBinding(SelectChannelsDialog.ChannelsAdapter.ChannelHolder target, View source) {
        this.target = target;

        target.mChannelName = c_2.a(c_2.b(source, R.id.tv_channel_name, "field 'mChannelName'"), R.id.tv_channel_name, "field 'mChannelName'", TextView.class);
        target.mState = c_2.a(c_2.b(source, R.id.cb_state, "field 'mState'"), R.id.cb_state, "field 'mState'", CheckBox.class);
    }

    @Override
    public void unbind() {
        SelectChannelsDialog.ChannelsAdapter.ChannelHolder target = this.target;
        // A second call fails here, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelName = null;
        target.mState = null;
    }
}
