/*
 * Shows a checkable list of channels and returns the set of chosen channel ids to the parent
 * fragment. The channels, the preselected ids and one disabled id arrive in the argument Bundle.
 * The working selection lives in selectedChannelIds: onSaveInstanceState writes it out and
 * onCreate reads it back on recreation, so the checks survive rotation. The inner adapter draws
 * each row from channels and that set, and the positive click passes the set to the parent, cast
 * to OnChannelsSelectedListener.
 */
package com.zallano.ui.fragments.dialogs;

import app.model.Channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base3.BaseButterKnifeFragment;
import app.util2.LongArrays;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallano.R;

import java.util.ArrayList;
import java.util.Set;

public class SelectChannelsDialog extends BaseButterKnifeFragment {

    /**
     * Read from the arguments in onCreate. The adapter indexes into this list directly, so the
     * list must be non-null by the time the adapter runs.
     */
    public ArrayList<Channel> channels;
    @BindView
    public TextView mTvTitle;
    @BindView
    public RecyclerView mRecyclerView;

    /**
     * Holds the checked rows. Each row's check box is set from this set when the row is bound; the
     * box keeps no state of its own.
     */
    public Set<Long> selectedChannelIds;

    /**
     * Defaults to -1 when no id was given, in which case no row is disabled unless some channel
     * has the id -1.
     */
    public long disabledChannelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channels = getArguments().getParcelableArrayList("extras.channels");
        disabledChannelId = getArguments().getLong("extras.disabled_channel_id", -1);
        // A fresh start takes the caller's preselection. A recreation takes the set saved in
        // onSaveInstanceState, so changes the user made before a rotation are kept.
        if (savedInstanceState == null) {
            selectedChannelIds = LongArrays.toLongSet(getArguments().getLongArray("extras.selected_channels"));
        } else {
            selectedChannelIds = LongArrays.toLongSet(savedInstanceState.getLongArray("extras.selected_channels"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_channels, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the arguments use, so onCreate reads both sources the same way.
        outState.putLongArray("extras.selected_channels", LongArrays.toLongArray(selectedChannelIds));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setAdapter(new ChannelsAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTvTitle.setText(getString(R.string.select_channels));
    }

    @OnClick
    public void onNegative() {
        dismissInternal(false, false);
    }

    @OnClick
    public void onPositive() {
        ((OnChannelsSelectedListener) getParentFragment()).onChannelsSelected(selectedChannelIds);
        dismissInternal(false, false);
    }

    public interface OnChannelsSelectedListener {
        void onChannelsSelected(Set<Long> channelIds);
    }

    public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Stable ids let RecyclerView match rows across rebinds by channel id instead of by
         * position, so channel ids are expected to be unique.
         */
        public ChannelsAdapter() {
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @Override
        public long getItemId(int position) {
            return channels.get(position).id;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelHolder channelHolder = (ChannelHolder) holder;
            Channel channel = channels.get(position);
            channelHolder.mChannelName.setText(channel.name);
            // Only the row whose id equals disabledChannelId gets a disabled check box. That box
            // still shows checked or unchecked according to the set.
            channelHolder.mState.setEnabled(channel.id != disabledChannelId);
            channelHolder.mState.setChecked(selectedChannelIds.contains(channel.id));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int holderViewType) {
            return new ChannelHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_select_users_dialog, parent, false));
        }

        public class ChannelHolder extends RecyclerView.ViewHolder {

            public static final int ITEM_VIEW_TYPE = 0;

            @BindView
            public TextView mChannelName;
            @BindView
            public CheckBox mState;

            public ChannelHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The check box does not take taps itself, so a tap reaches the row's
                // ChannelClickListener instead of flipping the box directly.
                mState.setClickable(false);
                itemView.setOnClickListener(new ChannelClickListener(this));
            }
        }
    }

}
