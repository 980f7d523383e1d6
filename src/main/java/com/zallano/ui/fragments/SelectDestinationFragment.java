/*
 * Lists the channels and conversations of a workspace, or the threads of one channel, and returns
 * the tapped entry to the calling activity as a result. Whether a channel id arrives in the
 * arguments picks the mode. The mode sets the title, the top padding, the loader id and which
 * local-broadcast receiver listens. SelectionListLoader supplies items and users, and
 * onLoadFinished copies them into the adapter; each matching broadcast restarts that loader
 * through reloadData. A tap maps the item's type to a selection code and extras, sets RESULT_OK
 * and finishes; until then the result stays RESULT_CANCELED.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.Twist;

import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.adapters.SelectItemAdapter;
import app.api.callbacks.ResponseHandler;
import app.BundleFactory;
import app.ui.divider.DefaultDivider;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.loaders.LoaderResult;
import app.loaders.SelectionListLoader;
import io.melnolor.recyclerviewext.pagination.PaginationScrollListener;
import app.ui.base2.ToolbarFragment;
import app.util2.ToolbarUtils;

/**
 * Select a channel or thread destination.
 */
public class SelectDestinationFragment extends ToolbarFragment implements
        OnItemClickListener, LoaderManager.LoaderCallbacks<LoaderResult<SelectItemAdapter.SelectItem>> {

    public static final int DEFAULT_STATE = 0;

    /**
     * Also used as loader ids in initLoader and restartLoader, so each mode has its own loader.
     */
    private static final int CHANNELS = 1;
    private static final int THREADS = 2;

    /**
     * Keys used three ways: in the fragment arguments, in the loader's args bundle and in the
     * result intent.
     */
    public static final String EXTRA_CURRENT_USER_ID = "extras.current_user_id";
    public static final String EXTRA_WORKSPACE_ID = "extras.workspace_id";
    public static final String EXTRA_CHANNEL_ID = "extras.channel_id";
    public static final String EXTRA_SELECTED_TYPE = "extras.selected_type";
    public static final String EXTRA_CONVERSATION_ID = "extras.conversation_id";
    public static final String EXTRA_POST_ID = "extras.post_id";

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.progress) public View mProgressView;
    @BindView(R.id.empty) public View mEmptyView;
    @BindView(R.id.recycler) public RecyclerView mRecyclerView;

    /**
     * Read in onCreate with -1 meaning absent; channelId == -1 selects channel mode.
     */
    public long currentUserId;
    public long workspaceId;
    public long channelId;
    public int destinationType; // channels or threads

    /**
     * Created in onViewCreated; the scroll listener, onLoadFinished and onItemClick all read its
     * items and hasMoreData.
     */
    public SelectItemAdapter adapter;
    public io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper recyclerFlipper;
    public ChannelReceiver channelReceiver;
    public ThreadReceiver threadReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_destination, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; keys that are missing fall back to -1.
        currentUserId = getArguments().getLong(EXTRA_CURRENT_USER_ID, -1L);
        workspaceId = getArguments().getLong(EXTRA_WORKSPACE_ID, -1L);
        channelId = getArguments().getLong(EXTRA_CHANNEL_ID, -1L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        // Default result is cancelled.
        getActivity().setResult(Activity.RESULT_CANCELED);

        // Example: with no channel id in the arguments, channelId stays -1, so this shows the
        // channel/conversation title and destinationType below becomes CHANNELS.
        ToolbarUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar,
                getString(channelId == -1L ?
                        R.string.select_channel_conversation_content_title :
                        R.string.select_thread_content_title));

        destinationType = channelId == -1L ? CHANNELS : THREADS;

        // Glide is bound to this fragment, so image loading follows the fragment's lifecycle.
        adapter = new SelectItemAdapter(com.bumptech.glide.Glide.with(this));
        adapter.itemClickListener = this;

        mRecyclerView.setAdapter(adapter);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        // Listen for when the user scrolls down.
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(20) {
            @Override
            public boolean onLoadMore(Direction direction) {
                // A downward scroll reports true even when no page is requested; any other
                // direction returns false.
                if (direction == Direction.DOWN) {

                    // hasMoreData is set from the loader's "extras.has_more_data" in
                    // onLoadFinished, so no page is requested before a load has reported more
                    // data.
                    if (adapter != null && adapter.hasMoreData) {
                        // The next page: the channel's older threads, from the server.
                        helper.run((ResponseHandler) (syncService, notifications, actionArgs, analytics) ->
                                syncService.loadOldPosts(workspaceId, channelId, 1));
                    }

                    return true;
                }

                return false;
            }
        });

        DestinationSelectablePredicate predicate = new DestinationSelectablePredicate(this);
        mRecyclerView.addItemDecoration(new DefaultDivider(requireContext().getTheme(), predicate));

        final int padding = getResources().getDimensionPixelSize(R.dimen.standard_small_spacing);
        // Thread mode adds top padding, and both modes pad the bottom; setClipToPadding(false)
        // lets rows scroll through that padding.
        mRecyclerView.setPadding(0, destinationType == THREADS ? padding : 0, 0, padding);
        mRecyclerView.setClipToPadding(false);

        recyclerFlipper = new io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper(mRecyclerView, mEmptyView, mProgressView);
        recyclerFlipper.j(adapter);
        recyclerFlipper.l(true, false);

        // Exactly one receiver is registered, chosen by destinationType. onDestroyView switches on
        // the same value to unregister the matching one.
        switch (destinationType) {
            case CHANNELS: {
                // A new receiver is created and registered for each view, and onDestroyView
                // removes it, so it only hears broadcasts while this view exists.
                channelReceiver = new ChannelReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("/v3.9/channels/get");
                intentFilter.addAction("/v3.9/channels/getone");
                intentFilter.addAction("/v3.9/channels/add");
                intentFilter.addAction("/v3.9/channels/remove");
                intentFilter.addAction("/v3.9/channels/update");
                intentFilter.addAction("/v3.9/conversations/get");
                intentFilter.addAction("/v3.9/conversations/getone");
                intentFilter.addAction("/v3.9/conversations/update");
                LocalBroadcastManager.getInstance(Twist.getContext()).registerReceiver(channelReceiver, intentFilter);
                break;
            }
            case THREADS: {
                threadReceiver = new ThreadReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("/v3.9/threads/get");
                filter.addAction("/v3.9/threads/getone");
                filter.addAction("/v3.9/threads/add");
                filter.addAction("/v3.9/threads/remove");
                filter.addAction("/v3.9/threads/update");
                LocalBroadcastManager.getInstance(Twist.getContext()).registerReceiver(threadReceiver, filter);
                break;
            }
        }

        // Load channels and conversations, or threads.
        Bundle args = BundleFactory.create(EXTRA_WORKSPACE_ID, workspaceId);
        args.putLong(EXTRA_CURRENT_USER_ID, currentUserId);
        args.putLong(EXTRA_CHANNEL_ID, channelId);
        // initLoader reuses an existing loader with this id, for example after rotation, and
        // redelivers its last result; otherwise it calls onCreateLoader with args.
        LoaderManager.getInstance(this).initLoader(destinationType, args, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        switch (destinationType) {
            case CHANNELS: {
                if (channelReceiver != null)
                    LocalBroadcastManager.getInstance(Twist.getContext()).unregisterReceiver(channelReceiver);

                break;
            }
            case THREADS: {
                if (threadReceiver != null)
                    LocalBroadcastManager.getInstance(Twist.getContext()).unregisterReceiver(threadReceiver);

                break;
            }
        }
    }

    @Override
    public Loader<LoaderResult<SelectItemAdapter.SelectItem>> onCreateLoader(int id, Bundle args) {
        Context context = getContext();
        // The id argument is not consulted; both modes build the same loader type from the three
        // ids, with -1 for any that is absent.
        long workspaceId = args.getLong(EXTRA_WORKSPACE_ID, -1L);
        long currentUserId = args.getLong(EXTRA_CURRENT_USER_ID, -1L);
        long channelId = args.getLong(EXTRA_CHANNEL_ID, -1L);
        return new SelectionListLoader(context, workspaceId, currentUserId, channelId);
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<SelectItemAdapter.SelectItem>> loader, LoaderResult<SelectItemAdapter.SelectItem> result) {
        // Read before the null check, so it comes from the result even when that result's lists
        // are missing.
        boolean hasMoreData = result.getExtraBoolean("extras.has_more_data");
        SelectItemAdapter adapter = this.adapter;
        List items = result.items;
        Map users = result.users;
        // Only a result carrying both items and users replaces the adapter contents; otherwise the
        // previous rows stay, though the flipper call below still runs.
        if (items != null && users != null) {
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.usersById.clear();
            adapter.usersById.putAll(users);
            adapter.hasMoreData = hasMoreData;
            // Trailing item while more data is available.
            if (!adapter.items.isEmpty() && adapter.hasMoreData) {
                // Example: 20 loaded items with more available give 21 rows, the last built with
                // id -1 and type 8; an empty list never gets this row.
                adapter.items.add(new SelectItemAdapter.SelectItem(-1L, 8, null, true, -1, -1, null, 0L));
            }
            adapter.notifyDataSetChanged();
        }
        recyclerFlipper.l(false, true);
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<SelectItemAdapter.SelectItem>> loader) {
        recyclerFlipper.l(false, true);
    }

    @Override
    public void onItemClick(int position, int type, long id) {
        Intent data = new Intent();

        // The item type picks the selection code: 0 gives 0 with the item as channel id, 1 or 2
        // give 1 with the item as conversation id, 3 gives 2 with the item as post id plus this
        // screen's channel, and 6 gives 3 with only this screen's channel.
        switch (type) {
            case 0: {
                data.putExtra(EXTRA_SELECTED_TYPE, 0);
                data.putExtra(EXTRA_WORKSPACE_ID, workspaceId);
                data.putExtra(EXTRA_CHANNEL_ID, adapter.items.get(position).id);
                break;
            }
            case 1:
            case 2: {
                data.putExtra(EXTRA_SELECTED_TYPE, 1);
                data.putExtra(EXTRA_WORKSPACE_ID, workspaceId);
                data.putExtra(EXTRA_CONVERSATION_ID, adapter.items.get(position).id);
                break;
            }
            case 3: {
                data.putExtra(EXTRA_SELECTED_TYPE, 2);
                data.putExtra(EXTRA_WORKSPACE_ID, workspaceId);
                data.putExtra(EXTRA_CHANNEL_ID, channelId);
                data.putExtra(EXTRA_POST_ID, adapter.items.get(position).id);
                break;
            }
            case 6: {
                data.putExtra(EXTRA_SELECTED_TYPE, 3);
                data.putExtra(EXTRA_WORKSPACE_ID, workspaceId);
                data.putExtra(EXTRA_CHANNEL_ID, channelId);
                break;
            }
            // Any other type, including the trailing row's 8, leaves the result cancelled and the
            // screen open.
            default:
                return;
        }

        // Replaces the RESULT_CANCELED set in onViewCreated, then finishes so the caller receives
        // the data.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Non-static, so it can hand the outer fragment to reloadData; the check below drops
     * broadcasts once the fragment has no activity.
     */
    public class ChannelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || intent == null || intent.getAction() == null) return;

            switch (intent.getAction()) {
                case "/v3.9/channels/get":
                case "/v3.9/channels/getone":
                case "/v3.9/channels/add":
                case "/v3.9/channels/remove":
                case "/v3.9/channels/update":
                case "/v3.9/conversations/get":
                case "/v3.9/conversations/getone":
                case "/v3.9/conversations/update": {
                    // One of our API updates came through, reload loader for fresh data.
                    SelectDestinationFragment.reloadData(SelectDestinationFragment.this);
                    break;
                }
            }
        }
    }

    public class ThreadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same guard as the channel receiver: no activity, no intent or no action means the
            // broadcast is ignored.
            if (getActivity() == null || intent == null || intent.getAction() == null) return;

            switch (intent.getAction()) {
                case "/v3.9/threads/get":
                case "/v3.9/threads/getone":
                case "/v3.9/threads/add":
                case "/v3.9/threads/remove":
                case "/v3.9/threads/update": {
                    // One of our API updates came through, reload loader for fresh data.
                    SelectDestinationFragment.reloadData(SelectDestinationFragment.this);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the same args as onViewCreated from the fragment's fields. restartLoader discards
     * the current loader for this id and creates a new one through onCreateLoader, so the list
     * reloads even while a load is running.
     */
    public static void reloadData(SelectDestinationFragment fragment) {
        Bundle args = BundleFactory.create(EXTRA_WORKSPACE_ID, fragment.workspaceId);
        args.putLong(EXTRA_CURRENT_USER_ID, fragment.currentUserId);
        args.putLong(EXTRA_CHANNEL_ID, fragment.channelId);
        final int loaderId = fragment.destinationType;
        LoaderManager.getInstance(fragment).restartLoader(loaderId, args, fragment);
    }
}
