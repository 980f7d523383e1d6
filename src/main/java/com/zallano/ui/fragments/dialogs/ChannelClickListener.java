/*
 * Toggles the clicked channel in and out of the owning dialog's selected set, and keeps the row's
 * checkbox in step with that set. Clicks on the dialog's current channel change nothing.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;

public final class ChannelClickListener implements View.OnClickListener
{
    public final SelectChannelsDialog.ChannelsAdapter.ChannelHolder holder;


    public ChannelClickListener(SelectChannelsDialog.ChannelsAdapter.ChannelHolder holder)
    {
        this.holder = holder;
    }


    @Override
    public final void onClick(final View view)
    {
        long channelId = holder.channelId;
        SelectChannelsDialog dialog = holder.getDialog();
        if (channelId != dialog.currentChannelId)
        {
            // The set decides the new state, so a row whose checkbox is out of step with the set
            // is corrected on its next click.
            if (dialog.selectedChannelIds.contains(channelId))
            {
                dialog.selectedChannelIds.remove(channelId);
                holder.mState.setChecked(false);
            }
            else
            {
                dialog.selectedChannelIds.add(channelId);
                holder.mState.setChecked(true);
            }
        }
    }
}
