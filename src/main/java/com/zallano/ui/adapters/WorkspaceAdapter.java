/*
 * Lists teams by name. Each row shows a round icon built from the name's initials on a background
 * colour chosen from the name, drawn at iconSize. Stable ids come from each team's modelId. Click
 * handling goes through BaseViewHolder, with the callback read when each holder is created.
 */
package com.zallano.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.Workspace;

import butterknife.BindView;

import com.zallano.R;

import drawables.CenteredTextDrawable;

import app.util2.AvatarUtils;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.model.Team;

public class WorkspaceAdapter extends RecyclerView.Adapter
{
    public OnItemClickListener callback;

    public final int iconSize;

    /**
     * Elements are read as Workspace in onBindViewHolder, so Team must be assignable to Workspace.
     * Replacing the list needs a notify call from the caller.
     */
    public List<Team> workspaces = new ArrayList<>();

    public WorkspaceAdapter(Context context) {
        setHasStableIds(true);
        // Pixel size of a dimension resource, read once; it sets the icon drawable's size for
        // every row.
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.list_item_small_text_size);
    }

    @Override
    public int getItemCount() {
        return this.workspaces.size();
    }

    @Override
    public long getItemId(int position) {
        return this.workspaces.get(position).modelId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent, this.callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder item = (ItemHolder) holder;
        Workspace workspace = this.workspaces.get(position);
        // A new drawable is built on each bind, so a recycled row never keeps the previous team's
        // initials or colour.
        CenteredTextDrawable iconDrawable = new CenteredTextDrawable(item.mIcon.getContext());
        iconDrawable.setText(AvatarUtils.extractInitials(workspace.name));
        iconDrawable.setBackgroundColor(AvatarUtils.colorIndexFor(null, workspace.name));
        iconDrawable.setCircular(true);
        iconDrawable.setSize(this.iconSize);
        item.mName.setText(workspace.name);
        item.mIcon.setImageDrawable(iconDrawable);
    }

    public class ItemHolder extends BaseViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView mIcon;
        @BindView(R.id.tv_name)
        public TextView mName;

        public ItemHolder(ViewGroup parent, OnItemClickListener callback) {
            super(R.layout.list_item_workspace, parent, callback);
        }
    }
}
