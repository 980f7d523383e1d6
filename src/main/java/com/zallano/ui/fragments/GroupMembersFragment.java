/*
 * Lists the members of a group in a RecyclerView under a toolbar titled with the group name.
 * onViewCreated copies the user, workspace, group, channel and post ids from the arguments into a
 * Bundle and starts loader 1. onCreateLoader turns that Bundle into a GroupMembersLoader.
 * onLoadFinished passes the loaded users, plus the channel user ids from the result's extras, to
 * the adapter. A ProgressEmptyRecyclerFlipper built from the list, the empty text and the progress
 * bar is updated before and after loading.
 */
package com.zallano.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.db.loader.GroupMembersLoader;
import com.zallano.db.loader.LoaderData;
import com.zallano.model.User;
import app.ui.base2.ToolbarFragment;
import app.util2.ToolbarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zallano.R;
import com.zallano.ui.adapters.GroupMembersAdapter;

import java.util.List;
import java.util.Map;

public class GroupMembersFragment extends ToolbarFragment implements LoaderManager.LoaderCallbacks<LoaderData<User>> {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty)
    TextView mEmptyView;

    @BindView(R.id.progress)
    ProgressBar mProgressView;

    private GroupMembersAdapter adapter;
    private io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper recyclerFlipper;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is the recipients layout; onViewCreated hides its chips view.
        return inflater.inflate(R.layout.fragment_recipients, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // The shared layout includes a chips view that this screen does not show.
        view.findViewById(R.id.chips).setVisibility(View.GONE);

        Bundle arguments = getArguments();
        String groupName = arguments.getString("extras.group_name");
        ToolbarUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, groupName);

        // Glide.with(this) ties the adapter's image loads to this fragment's lifecycle.
        adapter = new GroupMembersAdapter(Glide.with(this));
        int smallSpacing = getResources().getDimensionPixelSize(R.dimen.standard_small_spacing);
        // Adds small spacing above and below the list and none at the sides.
        mRecyclerView.setPadding(0, smallSpacing, 0, smallSpacing);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        mEmptyView.setText(R.string.empty_group);
        recyclerFlipper = new io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper(mRecyclerView, mEmptyView, mProgressView);
        recyclerFlipper.l(true, true);

        // Each id is -1 when its argument is missing and is passed unchanged to the loader.
        long loggedInUserId = arguments.getLong("extras.current_user_id", -1);
        long workspaceId = arguments.getLong("extras.workspace_id", -1);
        long groupId = arguments.getLong("extras.group_id", -1);
        long channelId = arguments.getLong("extras.channel_id", -1);
        long postId = arguments.getLong("extras.post_id", -1);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putLong("extras.current_user_id", loggedInUserId);
        loaderArgs.putLong("extras.workspace_id", workspaceId);
        loaderArgs.putLong("extras.group_id", groupId);
        loaderArgs.putLong("extras.channel_id", channelId);
        loaderArgs.putLong("extras.post_id", postId);
        // After recreation, initLoader reuses the existing loader 1 rather than creating a new
        // one, so the list is not fetched again.
        LoaderManager.getInstance(this).initLoader(1, loaderArgs, this);
    }

    @Override
    public Loader<LoaderData<User>> onCreateLoader(int id, Bundle args) {
        Context context = getContext();
        // Null args produce no loader, although initLoader above always passes a Bundle.
        if (args == null) {
            return null;
        }
        long loggedInUserId = args.getLong("extras.current_user_id", -1L);
        long workspaceId = args.getLong("extras.workspace_id", -1L);
        long groupId = args.getLong("extras.group_id", -1L);
        long channelId = args.getLong("extras.channel_id", -1L);
        long postId = args.getLong("extras.post_id", -1L);
        return new GroupMembersLoader(context, loggedInUserId, workspaceId, groupId, channelId, postId);
    }

    @Override
    public void onLoadFinished(Loader<LoaderData<User>> loader, LoaderData<User> result) {
        // The channel user ids are null when the extras or their extras.channel_user_ids entry is
        // missing. The raw List cast accepts whatever element type the loader stored.
        List<User> items = result.items;
        Map<String, Object> extras = result.extras;
        List channelUserIds = (List) (extras == null ? null : extras.get("extras.channel_user_ids"));
        // When items is null, the adapter keeps its earlier members and absent ids, but the
        // flipper below is still updated.
        if (items != null) {
            adapter.members = items;
            adapter.absentIds = channelUserIds;
            // Redraws the whole list, because both the members and the absent ids may have
            // changed.
            adapter.notifyDataSetChanged();
        }

        recyclerFlipper.l(false, true);
        recyclerFlipper.j(adapter);
    }

    @Override
    public void onLoaderReset(Loader<LoaderData<User>> loader) {
    }
}
