/*
 * Shows a fixed list for changing one workspace user's role. The list has a row with the user's
 * name, then admin, user and guest rows with ids 1, 2 and 3, and a SingleSelector keeps one row
 * selected. The starting selection comes from saved selector state or, on a fresh start, from
 * mapping the user type name argument to an id. Confirming selects the stored userType and queues
 * an update through helper. While the view exists, a local broadcast receiver watches the same
 * workspace and user: it closes the screen when the user is removed and moves the selection when a
 * new user type arrives.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.UserTypeConfirmationDialog;

import app.ui.adapters.UserTypeAdapter;
import app.ui.base2.ToolbarFragment;
import app.util.AppHelpers;
import io.melnolor.recyclerviewext.choice_modes.SingleSelector;
import app.util2.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public class UserTypeFragment
        extends ToolbarFragment
        implements UserTypeConfirmationDialog.ConfirmListener {

    public static final int DEFAULT_FLAGS = 0;

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.recycler) public RecyclerView mRecyclerView;

    public SingleSelector selector;

    public long workspaceId;
    public long userId;
    public String userName;
    public String userTypeName;
    public boolean isCurrentUser;

    /**
     * Assigned in onCreate only from saved state and written back in onSaveInstanceState. On a
     * fresh start it keeps its default 0 there.
     */
    public long userType;

    public final UserChangeReceiver receiver = new UserChangeReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        workspaceId = getArguments().getLong("extras.workspace_id");
        userId = getArguments().getLong("extras.user_id");
        userName = getArguments().getString("extras.user_name");
        userTypeName = getArguments().getString("extras.user_type");
        isCurrentUser = getArguments().getBoolean("extras.is_current_user");

        if (savedInstanceState != null) {
            userType = savedInstanceState.getLong("extras.user_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_type, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration at the end of onViewCreated, so the receiver is registered
        // once per view and gets no broadcasts after the view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("extras.user_type", userType);
        // The selector ids are saved next to userType. On recreation, onViewCreated hands this
        // bundle to selector.onRestoreInstanceState instead of reselecting from userTypeName.
        outState.putLongArray(":selector_selected_ids", selector.getSelectedIds());
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Context ctx = getContext();
        unbinder = ButterKnife.bind(this, v);

        ToolbarUtils.setToolbar((AppCompatActivity) getActivity(), mToolbar, null);
        setToolbar(mToolbar);

        UserTypeAdapter adapter = new UserTypeAdapter();
        List<UserTypeAdapter.AdapterItem> items = new ArrayList<UserTypeAdapter.AdapterItem>();

        // The first row carries the user's name with id -1 and no description. The role rows use
        // ids 1 to 3, which are the ids the selector holds and onConfirm passes to
        // AppHelpers.getUserTypeName.
        items.add(new UserTypeAdapter.AdapterItem(-1L, 1, userName, null));
        items.add(new UserTypeAdapter.AdapterItem(1L, 0, getString(R.string.invite_user_admin), getString(R.string.user_type_description_admin)));
        items.add(new UserTypeAdapter.AdapterItem(2L, 0, getString(R.string.invite_user_user), getString(R.string.user_type_description_user)));
        items.add(new UserTypeAdapter.AdapterItem(3L, 0, getString(R.string.invite_user_guest), getString(R.string.user_type_description_guest)));

        adapter.items.clear();
        adapter.items.addAll(items);
        // notify the adapter's observers of the new data
        adapter.notifyDataSetChanged();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mRecyclerView.setAdapter(adapter);

        selector = new SingleSelector(mRecyclerView, adapter);
        if (savedInstanceState != null) {
            selector.onRestoreInstanceState(savedInstanceState);
        } else {
            selector.setSelected(AppHelpers.getUserTypeId(userTypeName), true);
        }

        adapter.selectionChecker = selector;
        adapter.clickListener = new ConversationListener(this, 1);

        IntentFilter filter = new IntentFilter();
        // Any broadcast with these actions reaches the receiver, so onReceive filters again by
        // workspace and user id.
        filter.addAction("/v3.9/workspace_users/remove");
        filter.addAction("/v3.9/workspace_users/getone");
        LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, filter);
    }

    @Override
    public void onConfirm() {
        // The selection is set from userType first, so getSelectedIds()[0] below reads that id.
        // The activity result becomes RESULT_OK, but the activity is not finished here.
        selector.setSelected(userType, true);

        helper.enqueue(new UserActionDispatcher(this,
                AppHelpers.getUserTypeName(selector.getSelectedIds()[0]),
                2
        ));

        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * A non-static inner class, so it can read workspaceId, userId and selector of the enclosing
     * fragment.
     */
    public class UserChangeReceiver extends BroadcastReceiver {

        public static final int DEFAULT_FLAGS = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored once the fragment has no activity, when they carry no action,
            // or when they are for another workspace or user. Missing id extras default to -1.
            if (getActivity() == null
                    || intent == null || intent.getAction() == null
                    || workspaceId != intent.getLongExtra("extras.workspace_id", -1)
                    || userId != intent.getLongExtra("extras.user_id", -1)) {
                return;
            }

            String type;

            switch (intent.getAction()) {
                case "/v3.9/workspace_users/remove":
                    getActivity().finish();
                    break;

                case "/v3.9/workspace_users/getone":
                    type =  intent.getStringExtra("extras.user_type");
                    // A broadcast without extras.user_type leaves the type and the selection
                    // unchanged. Otherwise the name is kept and its id becomes the single selected
                    // row.
                    if (type != null) {
                        userTypeName = type;

                        long id = AppHelpers.getUserTypeId(userTypeName);
                        selector.setSelected(id, true);
                    }
                    break;
            }
        }
    }
}
