/*
 * Lists channels by name in a dialog, one simple text row each, and sends click events to the
 * shared listener. The list is held by reference, so later edits to it change what the adapter
 * reports. Stable ids come from each channel's modelId.
 */
package com.zallano.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.model.Channel;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.SimpleTextDialogHolder;

import java.util.List;

public class SelectChannelDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Channel> mChannels;

    public OnItemClickListener mItemClickListener;

    public SelectChannelDialogAdapter(List<Channel> channels) {
        mChannels = channels;

        setHasStableIds(true);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder takes the listener at creation, so setting it later reaches only holders
        // made afterwards.
        return new SimpleTextDialogHolder(parent, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SimpleTextDialogHolder holder = (SimpleTextDialogHolder) viewHolder;
        String channelName = mChannels.get(position).name;

        holder.mTextView.setText(channelName);
    }

    @Override public long getItemId(int position) {
        return mChannels.get(position).modelId;
    }

    @Override public int getItemCount() {
        return mChannels.size();
    }
}
