/*
 * Shows each User in members as one row with a name, an avatar and a description line, using a
 * single layout for both view types. The view type is 0 when the user's modelId is listed in
 * absentIds and 1 otherwise. onBindViewHolder chooses the description text and the enabled state
 * of the three views from that type. The RequestManager passed in is handed to every row's
 * AvatarView when its holder is created.
 */
package com.zallano.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.widgets.avatar.core.AvatarFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import java.util.ArrayList;
import java.util.List;

import com.zallano.model.User;

/**
 * Display a list of group members in a {@link RecyclerView}.
 */
public class GroupMembersAdapter extends RecyclerView.Adapter
{
    public final RequestManager glide;

    public List<User> members = new ArrayList<>();

    /**
     * contains scans the whole list, and the modelId is boxed to a Long for it, so the match is by
     * value and costs the list's length per getItemViewType call.
     */
    public List<Long> absentIds = new ArrayList<>();

    public GroupMembersAdapter(RequestManager glide) {
        this.glide = glide;
    }

    @Override
    public int getItemCount() {
        return this.members.size();
    }

    @Override
    public long getItemId(int position) {
        // The adapter does not call setHasStableIds, so these ids matter only if a caller turns
        // stable ids on.
        return this.members.get(position).modelId;
    }

    @Override
    public int getItemViewType(int position) {
        return this.absentIds.contains(this.members.get(position).modelId) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so the type only matters at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_regular_recipient, parent, false);
        return new UserHolder(view, this.glide);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserHolder userHolder = (UserHolder) holder;
        User user = this.members.get(position);
        userHolder.mName.setText(user.name);
        // A fresh avatar model is built from the user on every bind.
        userHolder.mAvatar.setAvatar(AvatarFactory.fromUser(user));
        if (userHolder.getItemViewType() != 1) {
            userHolder.mDescription.setText(user.email);
            userHolder.mName.setEnabled(true);
            userHolder.mDescription.setEnabled(true);
            userHolder.mAvatar.setEnabled(true);
            return;
        }
        userHolder.mDescription.setText(R.string.member_not_in_channel);
        userHolder.mName.setEnabled(false);
        userHolder.mDescription.setEnabled(false);
        userHolder.mAvatar.setEnabled(false);
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        public AvatarView mAvatar;
        @BindView(R.id.description)
        public TextView mDescription;
        @BindView(R.id.name)
        public TextView mName;

        public UserHolder(View view, RequestManager glide) {
            super(view);
            ButterKnife.bind(this, view);
            this.mAvatar.setGlide(glide);
        }
    }
}
