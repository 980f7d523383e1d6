/*
 * Shows the people of one workspace in a list, loaded through PeopleLoader under loader id 1. The
 * list reloads whenever a workspace-related local broadcast arrives or onRefresh is called. The
 * ids and the standalone flag come from the arguments built by newInstance. Standalone picks the
 * layout, enables the optional toolbar and is passed to the loader as the skip-restricted flag.
 * onViewCreated wires adapter callbacks that open user, conversation and join screens, starts the
 * loader and registers the receiver that m0 later unregisters. Each load result replaces the
 * adapter's items wholesale.
 */
package com.zallano.ui.fragments;

import app.core.common.util.ConversationUtils;
import app.core.common.util.LoaderResult;
import app.core.common.util.PeopleLoader;
import app.core.model.storage.SettingsEditor;
import app.core.ui.adapter.PeopleAdapter;
import app.core.ui.fragment.TeamRemovedCallback;
import app.core.ui.fragment.base.BaseFragment;
import app.core.ui.helper.refresh.RefreshHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.JoinUrlActivity;
import com.zallano.ui.activities.UserDetailActivity;

import h.a.b.d.f_2;

import java.util.Map;

/**
 * Acts as its own loader callback and refresh listener, so each loader start or restart in this
 * class passes this fragment.
 */
public class PeopleFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<LoaderResult<PeopleAdapter.Item>>, RefreshHelper.OnRefreshListener {

    public Toolbar mToolbar;
    public RecyclerView mRecyclerView;
    public ProgressBar mProgressBar;
    public TextView mEmptyView;

    public PeopleAdapter adapter;
    public f_2 stateHelper;

    public long currentUserId;
    public long workspaceId;
    public boolean standalone;

    /**
     * Created and registered in onViewCreated and unregistered in m0; each view creation registers
     * a fresh instance.
     */
    public WorkspaceReceiver workspaceReceiver;

    /**
     * The keys written here must match those read in onCreate; the same workspace and user key
     * strings are reused in the loader bundles.
     */
    public static PeopleFragment newInstance(long currentUserId, long workspaceId,
                                             boolean standalone) {
        Bundle args = new Bundle();
        args.putLong("extras.current_user_id", currentUserId);
        args.putLong("extras.workspace_id", workspaceId);
        args.putBoolean("extras.standalone", standalone);

        PeopleFragment fragment = new PeopleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        d(true);

        Bundle args = getArguments();
        // -1 is used when a key is absent and is passed on unchanged to the loader and to the
        // intents built in onViewCreated.
        currentUserId = args.getLong("extras.current_user_id", -1);
        workspaceId = args.getLong("extras.workspace_id", -1);
        standalone = args.getBoolean("extras.standalone");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Standalone and embedded modes inflate separate layouts; only the standalone path looks
        // for a toolbar in onViewCreated.
        if ( standalone ) {
            return inflater.inflate(R.layout.fragment_people_standalone, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_people, container, false);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mToolbar is bound as optional, so it can be null even in standalone mode; the cast
        // assumes the host activity is an AppCompatActivity.
        if ( standalone && mToolbar != null ) {
            ConversationUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, null);
            setToolbar(mToolbar);
        }

        stateHelper = new f_2(mRecyclerView, mEmptyView, mProgressBar);
        stateHelper.a(true, false);

        adapter = new PeopleAdapter(a.c.a.b.a(this));
        adapter.onUserClickListener = (position, root, view1) -> {
            PeopleAdapter.Item data = adapter.items.get(position);
            long userId = data.user.getId();
            startActivity(UserDetailActivity.createIntent(getContext(), currentUserId, workspaceId, userId), null);
        };
        adapter.onMessageClickListener = (position, root, view12) -> {
            PeopleAdapter.Item data = adapter.items.get(position);

            // The conversation is identified by its two members, the current user and the tapped
            // one; for example currentUserId 7 tapping user 42 gives {7, 42}.
            long[] userIds = new long[] { currentUserId, data.user.getId() };

            Intent intent = ConversationDetailActivity.createIntent(getContext(),
                    currentUserId, workspaceId, userIds);
            startActivity(intent, null);
        };
        adapter.onInviteClickListener = (position, root, view13) -> {
            Intent intent = JoinUrlActivity.createIntent(getContext(), workspaceId, currentUserId);
            startActivity(intent, null);
        };
        adapter.onHelpClickListener = (position, root, view14) -> {
            ConversationUtils.openUrl(J0(), "https://help.example/hc/articles/115003654369");
        };
        adapter.onDismissClickListener = (position, root, view15) -> {
            // Dismissal does no work inline; it submits a TeamRemovedCallback wrapping this
            // fragment to settingsExecutor.
            TeamRemovedCallback callback = new TeamRemovedCallback(this);
            settingsExecutor.execute(callback);
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // load users
        Bundle args = new Bundle();
        args.putLong("extras.workspace_id", workspaceId);
        args.putLong("extras.current_user_id", currentUserId);
        args.putBoolean("extras.skip_restricted", standalone);
        // The bundle mirrors the one built in onRefresh and WorkspaceReceiver; initLoader reuses
        // loader 1 if it already exists, so this alone does not force a reload.
        LoaderManager.getInstance(this).initLoader(1, args, this);
        stateHelper.a(true, false);

        // workspace receiver.
        workspaceReceiver = new WorkspaceReceiver();
        // Paired with the unregister call in m0; each pass through onViewCreated registers a new
        // receiver instance.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(workspaceReceiver, workspaceReceiver.getIntentFilter());
    }

    @Override
    public void m0() {
        super.m0();

        // Unregisters the instance stored in workspaceReceiver, which is the one registered by the
        // latest onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(workspaceReceiver);
    }

    /**
     * Records state 2 under the key team_1 and removes a leading adapter row of type 2 if there is
     * one. It then destroys loader 1, so no further results reach the list until onRefresh or a
     * workspace broadcast restarts it.
     */
    public void onTeamRemoved(SettingsEditor event) {
        event.setState("team_1", 2);
        if ( adapter.getItem(0).type == 2 ) {
            adapter.items.remove(0);
            adapter.notifyItemRemoved(0);
        }
        LoaderManager.getInstance(this).destroyLoader(1);
    }

    @Override
    public Loader<LoaderResult<PeopleAdapter.Item>> onCreateLoader(int id, Bundle args) {
        // Only id 1 is handled; any other id yields null. The skip-restricted flag read here is
        // the standalone flag written by every caller.
        switch (id) {
            case 1:
                long workspaceId = args.getLong("extras.workspace_id", -1);
                long userId = args.getLong("extras.current_user_id", -1);
                boolean standalone = args.getBoolean("extras.skip_restricted");
                return new PeopleLoader(getContext(), workspaceId, userId, standalone);
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<PeopleAdapter.Item>> loader) {}

    @Override
    public void onLoadFinished(Loader<LoaderResult<PeopleAdapter.Item>> loader, LoaderResult<PeopleAdapter.Item> result) {
        Map extras = result.extras;
        // extras may be null; userType is then null and is treated like any non-GUEST type.
        String userType = (String) (extras == null ? null : extras.get("extras.user_type"));

        // Guests keep the list's own bottom padding.
        if ( !"GUEST".equals(userType) ) {
            // Non-guests get a bottom padding of standard_avoid_fab_spacing, while start, top and
            // end padding are kept as they are.
            int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.standard_avoid_fab_spacing);
            mRecyclerView.setPaddingRelative(mRecyclerView.getPaddingStart(),
                    mRecyclerView.getPaddingTop(),
                    mRecyclerView.getPaddingEnd(),
                    paddingBottom);
        }

        PeopleAdapter adapter = this.adapter;
        // The adapter's list is replaced in place and then fully invalidated; addAll throws if
        // result.data is null.
        adapter.items.clear();
        adapter.items.addAll(result.data);
        adapter.notifyDataSetChanged();

        stateHelper.a(false, false);
    }

    @Override
    public void onRefresh() {
        Bundle args = new Bundle();
        args.putLong("extras.workspace_id", workspaceId);
        args.putLong("extras.current_user_id", currentUserId);
        args.putBoolean("extras.skip_restricted", standalone);
        // Uses the same argument bundle as the initial load; restartLoader discards any running
        // load and starts a new one.
        LoaderManager.getInstance(this).restartLoader(1, args, this);
    }

    public class WorkspaceReceiver extends BroadcastReceiver {

        /**
         * Lists the seven actions that onReceive reacts to. The two lists must stay in step,
         * because an action added here but not handled below would be delivered and then ignored.
         */
        public final IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("/v3/workspaces/get");
            intentFilter.addAction("/v3/workspaces/getone");
            intentFilter.addAction("/v3.2/workspace_users/get");
            intentFilter.addAction("/v3.2/workspace_users/getone");
            intentFilter.addAction("/v3/workspace_users/add");
            intentFilter.addAction("/v3/workspace_users/remove");
            intentFilter.addAction("workspace_update");
            return intentFilter;
        }

        @Override public void onReceive(Context context, Intent intent) {
            // A null getActivity() means the fragment is not attached, so no reload is started;
            // broadcasts without an action are ignored as well.
            if ( getActivity() == null || intent == null || intent.getAction() == null ) {
                return;
            }

            switch (intent.getAction()) {
                case "/v3/workspaces/get":
                case "/v3/workspaces/getone":
                case "/v3.2/workspace_users/get":
                case "/v3.2/workspace_users/getone":
                case "/v3/workspace_users/add":
                case "/v3/workspace_users/remove":
                case "workspace_update":
                    Bundle args = new Bundle();
                    args.putLong("extras.workspace_id", workspaceId);
                    args.putLong("extras.current_user_id", currentUserId);
                    args.putBoolean("extras.skip_restricted", standalone);
                    // Every listed action triggers the same full reload as onRefresh, with the
                    // same id and arguments.
                    getLoaderManager()
                            .restartLoader(1, args, PeopleFragment.this);
                    break;
            }
        }
    }
}
