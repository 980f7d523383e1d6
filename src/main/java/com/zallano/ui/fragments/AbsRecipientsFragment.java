/*
 * Base screen for searching and picking recipients, meaning users and groups, with a chips view
 * for the current picks and a list below it. The subclass's recipients mode picks one of two
 * loaders: mode 0 maps to loader 1 (channel members) and mode 1 maps to loader 2 (conversation
 * list). onViewCreated binds views, wires the adapter and chip listeners, and starts the loader
 * with arguments from createLoaderArgs. Each change to the search text restarts that loader.
 * onLoadFinished stores the user and group maps, seeds the selection and chips on the first load,
 * and replaces the adapter's items. The query, chips hint and selected recipients are saved and
 * restored across recreation, and subclasses supply the ids, title, adapter and mode.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.BaseItemAdapter;
import app.ui.base2.ToolbarFragment;
import app.twist.callbacks.FragmentCallback;
import app.ui.common.RecipientSelection;
import app.loaders.ChannelMembersLoader;
import app.loaders.ConversationListLoader;
import app.loaders.LoaderResult;
import app.model.Recipient;
import app.model.User2;
import app.model.UserGroup;
import app.util2.IntentExtras;
import app.util2.ToolbarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.ui.activities.GroupMembersActivity;
import com.zallano.ui.widgets.chips.RecipientChipsView;
import com.zallano.ui.widgets.chips.core.AbstractChipsView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Lets you search for and pick recipients from a list of people and groups.
 */
public abstract class AbsRecipientsFragment extends ToolbarFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<LoaderResult<BaseItemAdapter.AdapterItem>> {

    /** Bundle key of the search query. */
    public static final String EXTRA_QUERY  = "extras.query";

    public static final int NO_VALUE = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * These fields are filled by AbsRecipientsFragment_ViewBinding in onViewCreated and set back
     * to null when it unbinds, so they are valid only between those two points.
     */
    @BindView(R.id.recycler) public RecyclerView mRecyclerView;
    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.empty) public TextView mEmptyView;
    @BindView(R.id.progress) public ProgressBar mProgressView;
    @BindView(R.id.chips) public RecipientChipsView mRecipientChipsView;

    // recycler
    public BaseItemAdapter adapter;
    /**
     * Built in onViewCreated over the recycler, empty and progress views, and given the adapter
     * again after every load.
     */
    public io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper recyclerFlipper;

    // args
    public final RecipientSelection selection = new RecipientSelection();
    /**
     * Read only from saved state here and applied as the chips hint in onViewCreated, so on first
     * creation it stays null unless a subclass sets it first.
     */
    public String chipsHint;
    /**
     * Starts empty and is compared with the chips search text, so the loader restarts only when
     * the text really changes.
     */
    public String query = "";

    /**
     * Both maps are replaced on each load that carries users; groups come from the result's
     * threads map.
     */
    public Map<Long, User2> users;
    public Map<Long, UserGroup> groups;

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
        // Cancelled is the default result, so leaving this screen without a later setResult
        // reports cancellation to the calling activity.
        getActivity().setResult(Activity.RESULT_CANCELED);

        if (savedState != null) {
            query = savedState.getString(EXTRA_QUERY);
            chipsHint = savedState.getString("extras.chips_hint");
            // A non-null restored list also keeps onLoadFinished from seeding the selection and
            // chips again from the loader result.
            ArrayList<Recipient> recipients = savedState.getParcelableArrayList("extras.recipients");
            // recipients are still null when the state was saved before the first load finished
            if (recipients != null) {
                (selection.recipients = new ArrayList<>()).addAll(recipients);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        return inflater.inflate(R.layout.fragment_recipients, container, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putString(EXTRA_QUERY, query);
        outState.putString("extras.chips_hint", chipsHint);
        // The selection is still null if no load finished, so null is stored and onCreate reads it
        // back as null.
        outState.putParcelableArrayList("extras.recipients", selection.recipients);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedState) {
        // The bound fields stay valid until the returned unbinder releases them.
        unbinder = ButterKnife.bind(this, view);

        // setup toolbar
        ToolbarUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity) getActivity(), mToolbar, getTitle());

        // Item animations are off, so replacing the whole list in onLoadFinished redraws it
        // at once.
        mRecyclerView.setItemAnimator(null);

        // setup adapter
        adapter = createAdapter();
        adapter.onItemClickListener = new RecipientSelectionListener(this);
        adapter.onItemLongClickListener = new RecipientsItemListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        recyclerFlipper = new io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper(mRecyclerView, mEmptyView, mProgressView);
        recyclerFlipper.l(true, true);

        // setup chips
        if (mRecipientChipsView != null) {
            // With no saved hint this passes null to the chips view.
            mRecipientChipsView.setHint(chipsHint);
        }
        mRecipientChipsView.setOnSearchListener(new AbstractChipsView.SearchListener() {
            @Override
            public void onSearchFocused() {

            }

            @Override
            public void onSearchQueryChanged(String query) {
                // TextUtils.equals treats two nulls as equal, so typing the same text again, for
                // example "ann" after "ann", starts no new load.
                if (!TextUtils.equals(query, AbsRecipientsFragment.this.query)) {
                    AbsRecipientsFragment.this.query = query;
                    // The arguments are rebuilt on each change so the loader also gets the ids
                    // selected up to now, not only the new query.
                    Bundle args = createLoaderArgs(query);
                    // restartLoader drops the running load for this id and starts a new one, so
                    // only the latest query's result reaches onLoadFinished.
                    androidx.loader.app.LoaderManager.getInstance(AbsRecipientsFragment.this).restartLoader(getLoaderId(), args, AbsRecipientsFragment.this);
                }
            }

            @Override
            public void onSearchCleared() {

            }
        });

        // listen to chip events
        mRecipientChipsView.setOnChipListener(new AbstractChipsView.ChipListener() {
            @Override
            public void onChipAdded(final Parcelable chip) {
            }

            @Override
            public void onChipRemoved(final Parcelable chip) {
                // The cast relies on every chip in this view being a Recipient.
                Recipient recipient = (Recipient) chip;
                // Only recipients that are still in the selection are removed, so removing a chip
                // twice does not call removeRecipient a second time.
                if(selection.recipients.contains(recipient)) {
                    selection.removeRecipient(recipient);
                }
            }
        });

        // setup recipients view
        mRecipientChipsView.setOnDataOpenListener(new FragmentCallback(this));

        // update recipients on selection change
        selection.callback = new SelectionCallback(this);

        // request initial data
        Bundle args = createLoaderArgs(query);
        // Unlike the restart in the search listener, initLoader reuses an existing loader with
        // this id after recreation and delivers its last result again.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(getLoaderId(), args, this);
    }

    @Override
    public androidx.loader.content.Loader<LoaderResult<BaseItemAdapter.AdapterItem>> onCreateLoader(final int id, final Bundle args) {
        androidx.loader.content.Loader<LoaderResult<BaseItemAdapter.AdapterItem>> loader;
        // The ids come from getLoaderId: 1 reads channel, post and group ids, and 2 reads only
        // workspace, user, query and selected users. Keys missing from the bundle read as -1 or
        // null.
        switch (id) {
            case 1:
                Context c = getActivity();

                long workspaceId = args.getLong("extras.workspace_id", -1L);
                long channelId = args.getLong("extras.channel_id", -1L);
                long postId = args.getLong("extras.post_id", -1L);
                long currentUserId = args.getLong("extras.current_user_id", -1L);
                String query1 = args.getString(EXTRA_QUERY);
                long[] selectedUserIds = args.getLongArray("extras.selected_users");
                long[] selectedGroupIds = args.getLongArray("extras.selected_groups");
                loader = new ChannelMembersLoader(c, workspaceId, channelId, postId, currentUserId, query1, selectedUserIds, selectedGroupIds);
                break;
            case 2:
                c = getActivity();

                workspaceId = args.getLong("extras.workspace_id", -1L);
                currentUserId = args.getLong("extras.current_user_id", -1L);
                query1 = args.getString(EXTRA_QUERY);
                selectedUserIds = args.getLongArray("extras.selected_users");
                // No channel, post or group ids reach this loader, which matches the smaller
                // bundle that createLoaderArgs builds for id 2.
                loader = new ConversationListLoader(c, workspaceId, currentUserId, query1, selectedUserIds);
                break;
            default:
                // getLoaderId only yields 1 or 2 and throws otherwise, so this branch is not
                // reached from this class.
                loader = null;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(final androidx.loader.content.Loader<LoaderResult<BaseItemAdapter.AdapterItem>> loader, final LoaderResult<BaseItemAdapter.AdapterItem> result) {
        // A result without a users map skips every update below, but the flipper calls after the
        // block still run.
        if(result.users != null) {

            // update users and groups
            users = result.users;
            groups = result.threads;

            // set recipients
            Map extras = result.extras;
            // Preset recipients are read under the same key that is used for saved state.
            Collection<Recipient> recipients = (ArrayList<Recipient>) (extras == null ? null : extras.get("extras.recipients"));
            if (recipients == null) {
                recipients = new ArrayList<>();
            }
            // The selection is seeded only while it is null, that is, on the first load with no
            // restored state. Later loads leave the user's picks and chips as they are.
            if(selection.recipients == null) {
                (selection.recipients = new ArrayList<>()).addAll(recipients);
                AbstractChipsView chipsView = mRecipientChipsView;
                List chips = new ArrayList<>(recipients.size());
                for (Parcelable recipient : recipients) {
                    // Each chip is created at the height set by the chips view's style.
                    chips.add(chipsView.chipFactory.createChip(recipient, chipsView.chipStyle.chipHeight));
                }
                chipsView.addChips(chips, true);
            }

            // update recipients view with new user data
            mRecipientChipsView.setUserMap(users);

            // update adapter
            List items = result.items;
            Map itemUsers = result.users;
            // A null items list leaves the adapter's old contents. Otherwise items and users are
            // replaced in full, so a query that narrows 20 rows to 3 shows exactly those 3.
            if (items != null) {
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.users.clear();
                adapter.users.putAll(itemUsers);
                adapter.notifyDataSetChanged();
            }
        }

        recyclerFlipper.l(false, true);
        recyclerFlipper.j(adapter);
    }

    /**
     * Nothing is cleared here, so the adapter keeps the items from the last load.
     */
    @Override
    public void onLoaderReset(final androidx.loader.content.Loader<LoaderResult<BaseItemAdapter.AdapterItem>> loader) {

    }

    /**
     * The extra keys match those read in GroupMembersActivity.createFragment. postId is sent only
     * in mode 2 and the group id only in mode 3. Otherwise -1 marks them as absent.
     */
    public final void openGroupMembers(int recipientsMode, long groupId, String groupName) {
        // requireContext throws if the fragment is not attached.
        Context context = requireContext();
        long currentUserId = getCurrentUserId();
        long workspaceId = getWorkspaceId();
        long channelId = getChannelId();
        long postId = recipientsMode == 2 ? getPostId() : -1L;
        long selectedGroupId = recipientsMode == 3 ? groupId : -1L;
        int noValue = GroupMembersActivity.NO_VALUE;

        Intent intent = new Intent(context, GroupMembersActivity.class);
        // Six pairs, one per extra, and the group name may be null.
        kotlin.Pair[] extras = new kotlin.Pair[6];
        extras[0] = new kotlin.Pair<>("extras.current_user_id", currentUserId);
        extras[1] = new kotlin.Pair<>("extras.workspace_id", workspaceId);
        extras[2] = new kotlin.Pair<>("extras.channel_id", channelId);
        extras[3] = new kotlin.Pair<>("extras.post_id", postId);
        extras[4] = new kotlin.Pair<>("extras.group_id", selectedGroupId);
        extras[5] = new kotlin.Pair<>("extras.group_name", groupName);
        IntentExtras.putExtras(intent, extras);

        // Started without asking for a result, so this screen gets nothing back from it.
        startActivity(intent);
    }

    /**
     * Maps the recipients mode to the loader id.
     */
    public final int getLoaderId() {
        int loaderId;
        // Example: mode 0 gives id 1 and mode 1 gives id 2. Any other mode throws, both here and
        // wherever the loader args or id are built.
        switch (getRecipientsMode()) {
            case 0:
                loaderId = 1;
                break;
            case 1:
                loaderId = 2;
                break;
            default:
                throw new IllegalArgumentException("unknown RecipientsMode: " + getRecipientsMode());
        }
        return loaderId;
    }

    /**
     * Returns the loader args.
     *
     * @param filter - the filter query
     * @return a bundle with the ids, the query and the already selected users and groups
     */
    public final Bundle createLoaderArgs(String filter) {
        Bundle extras;
        long[] ids1;
        long[] ids2;

        // get already selected users and groups
        if(selection.recipients != null) {

            // first holds the user ids and second the group ids, as the keys they are stored under below
            // show.
            util.pool.Pair<long[], long[]> selected = selection.splitRecipientIds();

            // The first array holds user ids and the second holds group ids, matching the keys
            // they are stored under below.
            ids1 = (long[]) selected.first;
            ids2 = (long[]) selected.second;


        } else {

            // from arguments
            ids1 = getArguments().getLongArray("extras.selected_users");
            ids2 = getArguments().getLongArray("extras.selected_groups");
        }

        // The keys and their set must match what onCreateLoader reads for the same id. Loader 2 gets no
        // channel, post or group ids.
        switch(getLoaderId()) {
            case 1:

                // extras
                extras = new Bundle();
                extras.putLong("extras.workspace_id", getWorkspaceId());
                extras.putLong("extras.channel_id", getChannelId());
                // The post id is always sent to loader 1, whatever value the subclass returns.
                extras.putLong("extras.post_id", getPostId());
                extras.putLong("extras.current_user_id", getCurrentUserId());
                extras.putString(EXTRA_QUERY, filter);
                extras.putLongArray("extras.selected_users", ids1);
                extras.putLongArray("extras.selected_groups", ids2);

                return extras;
            case 2:

                // extras
                extras = new Bundle();
                extras.putLong("extras.workspace_id", getWorkspaceId());
                extras.putLong("extras.current_user_id", getCurrentUserId());
                extras.putString(EXTRA_QUERY, filter);
                // Group ids are left out because onCreateLoader reads none for id 2.
                extras.putLongArray("extras.selected_users", ids1);

                return extras;
            default:
                throw new IllegalArgumentException("unknown loader id: " + getLoaderId());
        }
    }

    /**
     * Returns the channel id.
     */
    public abstract long getChannelId();

    /**
     * Returns the current user id.
     */
    public abstract long getCurrentUserId();

    /**
     * Returns the selected post id.
     */
    public abstract long getPostId();

    /**
     * Called once per view creation, and its click listeners are replaced right after in
     * onViewCreated.
     */
    public abstract BaseItemAdapter createAdapter();

    /**
     * Only 0 and 1 are accepted by getLoaderId, and any other value throws as soon as a load is
     * requested.
     */
    public abstract int getRecipientsMode();

    /** The recipients mode, under the name the selection's removal reads (1: an emptied selection refreshes the list). */
    public final int getSelectionMode() {
        return getRecipientsMode();
    }

    /** Hands the selection's changes back to this screen (chips, list and menu). */
    public static final class SelectionCallback implements RecipientSelection.RecipientSelectionCallback {
        /**
         * The fragment this callback reports selection changes to.
         */
        public final AbsRecipientsFragment fragment;

        public SelectionCallback(AbsRecipientsFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Passed to the toolbar setup in onViewCreated.
     */
    public abstract String getTitle();

    /**
     * Returns the workspace id.
     */
    public abstract long getWorkspaceId();
}
