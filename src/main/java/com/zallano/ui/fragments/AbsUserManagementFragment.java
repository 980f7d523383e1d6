/*
 * Base fragment for a screen that lists the users of one entity and lets the user add or remove
 * them. Loader id 1, built from the values the subclass returns through the abstract getters,
 * loads the list. Results go to bindUsers and also decide whether the add action is shown. The
 * selection state drives a support action mode with a remove action, which either removes at once
 * or first shows a confirmation dialog answered through onConfirmed or onCancelled. Adding opens
 * AddUserActivity with request code 101; its result and matching local broadcasts both restart the
 * loader.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.ui.activities.AddUserActivity;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;

import app.ui.base2.ToolbarFragment;
import app.util2.ActionModeWindowCallback;
import app.util2.ToolbarUtils;
import app.util2.IntentExtras;
import app.util5.AppUtils;
import app.model.User2;
import app.ui.common.UserSelection;
import app.loaders.LoaderResult;
import app.loaders.MemberListLoader;
import app.ui.adapters.UserManagementAdapter;
import format.CounterFormatter;

import java.util.Map;
import java.util.Objects;

public abstract class AbsUserManagementFragment extends ToolbarFragment implements
        androidx.loader.app.LoaderManager.LoaderCallbacks, androidx.appcompat.view.ActionMode.Callback, ConfirmationDialog.ConfirmationListener {
    public static final int UNSET = 0;

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.recycler) public RecyclerView mRecyclerView;
    @BindView(R.id.progress) public ProgressBar mProgressView;
    @BindView(R.id.empty) public TextView mEmptyView;

    /**
     * The same instance is registered in onViewCreated and unregistered in onDestroyView.
     */
    public final UpdateReceiver receiver = new UpdateReceiver();

    /**
     * Restored from saved state in onViewStateRestored and shared with the adapter, so the selected ids persist
     * across recreation.
     */
    public UserSelection selection = new UserSelection();

    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode; while it is null,
     * startSelectionMode starts a new mode and updateActionModeTitle does nothing.
     */
    public androidx.appcompat.view.ActionMode actionMode;
    public UserManagementAdapter adapter;

    public io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper;

    /**
     * Users from the last load, keyed by id, used to find the single selected user's short name;
     * null until the first load finishes.
     */
    public Map<Long, User2> users;
    /**
     * Kept so onLoadFinished can wait on the list's running item animations.
     */
    public RecyclerView.ItemAnimator itemAnimator;

    /**
     * Taken from the last load result; when true, the add-user menu item is hidden.
     */
    public boolean allUsersAdded;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_user, menu);
    }

    @Override
    public androidx.loader.content.Loader<LoaderResult<User2>> onCreateLoader(final int id, final Bundle args) {
        // Only id 1 is handled; any other id returns null.
        switch (id) {
            case 1:
                final Context context = getContext();
                // A missing long reads as -1, a missing id array as null, and a missing management
                // type as 0.
                final long sessionUserId = args.getLong("extras.current_user_id", -1);
                final long workspaceId = args.getLong("extras.workspace_id", -1);
                final long entityId = args.getLong("extras.id", -1);
                final long[] userIds = args.getLongArray("extras.user_ids");
                final int usersManagementType = args.getInt("extras.users_management_type");
                return new MemberListLoader(context, sessionUserId, workspaceId, entityId, userIds, usersManagementType);
        }
        return null;
    }

    @Override
    public void onLoadFinished(final androidx.loader.content.Loader loader, final Object data) {
        final LoaderResult<User2> result = (LoaderResult<User2>) data;
        users = result.users;
        // isRunning with a listener calls it once the running animations end, or at once if none
        // are running, so the refresh callback waits for the list to stop animating.
        itemAnimator.isRunning(new UserListRefreshCallback(this, result));

        // The subclass gets the shared selection so it can bind the users against the current
        // check state.
        bindUsers(result, selection);

        allUsersAdded = result.getExtraBoolean("extras.all_users_added");
        // Invalidating the menu makes onPrepareOptionsMenu read the new allUsersAdded value.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(final androidx.loader.content.Loader loader) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_management, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        ToolbarUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity) getActivity(), mToolbar, "");
        setToolbar(mToolbar);

        itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the selection object, so a later restoreState in onViewStateRestored
        // is seen by it.
        adapter = new UserManagementAdapter(com.bumptech.glide.Glide.with(this), selection, getCurrentUserId());
        mRecyclerView.setAdapter(adapter);

        // Both listeners get this fragment.
        adapter.clickListener = new UserItemClickListener(this);
        adapter.removeListener = new UserManagementLongClickListener(this);

        // Constructed over the recycler, empty and progress views.
        flipper = new io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper(mRecyclerView, mEmptyView, mProgressView);
        flipper.j(adapter);
        flipper.l(true, true);

        // Built from the subclass getters, the same set that reloadUsers builds.
        final Bundle args = MemberListLoader.buildArgs(
                getCurrentUserId(),
                getWorkspaceId(),
                getEntityId(),
                getUserIds(),
                getUsersManagementType());
        // Id 1 must match the case in onCreateLoader and the restart in reloadUsers.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(1, args, this);

        // Paired with the unregister in onDestroyView. Matching broadcasts trigger reloadUsers.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, receiver.createFilter());
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so the adapter already holds this selection when it is
        // restored; the action mode comes back only if the selection was selectable.
        if (savedInstanceState != null) {
            selection.restoreState(savedInstanceState);
            if (selection.selectable) {
                startSelectionMode();
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        selection.saveState(outState);
    }

    @Override
    public boolean onCreateActionMode(final androidx.appcompat.view.ActionMode mode, final Menu menu) {
        // actionMode is assigned here, not from the return value of startSupportActionMode.
        actionMode = mode;
        final MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.action_mode_remove_user, menu);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final androidx.appcompat.view.ActionMode mode, final Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(final androidx.appcompat.view.ActionMode mode, final MenuItem item) {
        // Only the remove item is handled; other items return false.
        if (item.getItemId() == R.id.menu_remove) {
            if (shouldConfirmRemoval()) {
                final int selectedCount = selection.getSelectedItemIds().length;
                String userName = null;
                // A name is passed only for a single selection whose user is in the last loaded
                // map. For example, two selected ids give createConfirmationDialog(2, null).
                if (selectedCount == 1) {
                    final User2 user = users.get(selection.getSelectedItemIds()[0]);
                    if (user != null) {
                        userName = user.shortName;
                    }
                }
                final DialogFragment dialog = createConfirmationDialog(selectedCount, userName);
                // Nothing is removed here; onConfirmed repeats the remove, reload and finish steps
                // for dialog ids 20, 21 and 22.
                dialog.show(getChildFragmentManager(), null);
            } else {
                // The selected ids are read before finish, since onDestroyActionMode clears
                // selectedUserIds.
                removeUsers(selection.getSelectedItemIds());
                reloadUsers();
                actionMode.finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfirmed(final int dialogId) {
        // Only dialog ids 20, 21 and 22 are acted on; others are ignored.
        switch (dialogId) {
            case 20:
            case 21:
            case 22:
                removeUsers(selection.getSelectedItemIds());
                reloadUsers();
                actionMode.finish();
                break;
        }
    }

    @Override
    public void onCancelled(final int dialogId) {
        switch (dialogId) {
            case 20:
            case 21:
            case 22:
                // Cancelling ends selection mode without removing anything.
                actionMode.finish();
                break;
        }
    }

    @Override
    public void onDestroyActionMode(final androidx.appcompat.view.ActionMode mode) {
        // Leaving the mode clears the selected ids, refreshes the check states and turns selection
        // off. Setting actionMode to null makes the next startSelectionMode begin a new mode.
        selection.selectedUserIds.clear();
        selection.updateAllCheckedStates();
        selection.setSelectable(false);
        actionMode = null;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        helper.updateErrorMenu();
        // The add item shows only if the subclass allows adding and the last load did not report
        // all users added. Before any load, allUsersAdded is false.
        menu.findItem(R.id.menu_add_user).setVisible(canAddUsers() && !allUsersAdded);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_user:
                // The transition point is the horizontal centre and top edge of the item's
                // on-screen view. For example, a view 48 px wide whose visible rect starts at left
                // 1000 and top 60 gives x 1024 and y 60. Both stay -1 when no view is found.
                final View anchor = getActivity().getWindow().getDecorView().findViewById(R.id.menu_add_user);
                int transitionViewX = -1;
                int transitionViewY = -1;
                if (anchor != null) {
                    final Rect rect = new Rect();
                    anchor.getGlobalVisibleRect(rect);
                    transitionViewX = rect.left + anchor.getWidth() / 2;
                    transitionViewY = rect.top;
                }

                final int color = AppUtils.getThemeColor(requireContext().getTheme(), R.attr.colorPrimaryDark);

                final Context context = getContext();
                final long workspaceId = getWorkspaceId();
                final long entityId = getEntityId();
                final long[] userIds = getUserIds();
                final int usersManagementType = getUsersManagementType();
                final Intent intent = new Intent(context, AddUserActivity.class);
                // The no-animation flag together with overridePendingTransition(0, 0) suppresses
                // the default activity transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                IntentExtras.putExtras(intent, new kotlin.Pair[]{
                        new kotlin.Pair<>("extras.workspace_id", workspaceId),
                        new kotlin.Pair<>("extras.id", entityId),
                        new kotlin.Pair<>("extras.user_ids", userIds),
                        new kotlin.Pair<>("extras.users_management_type", usersManagementType),
                        new kotlin.Pair<>("extras.transition_view_x", transitionViewX),
                        new kotlin.Pair<>("extras.transition_view_y", transitionViewY),
                        new kotlin.Pair<>("extras.color", color)
                });
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(intent, 101);
                requireActivity().overridePendingTransition(0, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Only an OK result with data counts; the added ids go to the subclass before the
                // reload.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onUsersAdded(data.getLongArrayExtra("extras.user_ids"));
                    reloadUsers();
                }
                break;
        }
    }

    /**
     * Does nothing unless the selection is selectable. When no mode is active it starts one
     * through ActionModeWindowCallback. Otherwise it invalidates the current mode so its menu is
     * prepared again. The title is refreshed in either case.
     */
    public final void startSelectionMode() {
        if (!selection.selectable) {
            return;
        }

        if (actionMode == null) {
            final Window window = requireActivity().getWindow();
            final ActionModeWindowCallback callback =
                    new ActionModeWindowCallback(window, requireContext().getTheme(), this);
            ((androidx.appcompat.app.AppCompatActivity) requireActivity()).startSupportActionMode(callback);
        } else {
            actionMode.invalidate();
        }

        updateActionModeTitle();
    }

    /**
     * An active mode with nothing selected is finished. Otherwise the title is the plural string
     * for the count with its counter key filled; for example, 3 selected uses the quantity string
     * for 3 with counter set to 3. Without an action mode, nothing happens.
     */
    public final void updateActionModeTitle() {
        if (selection.getSelectedCount() == 0 && actionMode != null) {
            actionMode.finish();
        } else if (actionMode != null) {
            final int selectedCount = selection.getSelectedCount();
            final String format = getResources().getQuantityString(R.plurals.users_selected, selectedCount);
            final CharSequence title = new CounterFormatter(format).put("counter", selectedCount).build();
            actionMode.setTitle(title);
        }
    }

    /**
     * Builds the args again from the subclass getters and restarts loader 1, so values that
     * changed since the last load, such as after users are added, are used.
     */
    public void reloadUsers() {
        final Bundle args = MemberListLoader.buildArgs(
                getCurrentUserId(),
                getWorkspaceId(),
                getEntityId(),
                getUserIds(),
                getUsersManagementType());
        androidx.loader.app.LoaderManager.getInstance(this).restartLoader(1, args, this);
    }

    /**
     * Registered and unregistered as the single receiver field instance; it only accepts actions
     * added by createFilter.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Ignored once the fragment is detached from its activity or when the intent carries
            // no action.
            if (getActivity() == null || intent == null || intent.getAction() == null) {
                return;
            }

            final String action = Objects.requireNonNull(intent.getAction());
            // Lists the actions of every management type; which ones actually arrive is limited by
            // createFilter.
            switch (action) {
                case "/v3.9/conversations/getone":
                case "conversation_updated":
                case "/v3.9/conversations/add_users":
                case "/v3.9/conversations/remove_users":
                case "/v3.9/channels/getone":
                case "channel_updated":
                case "/v3.9/channels/add_users":
                case "/v3.9/channels/remove_users":
                case "/v3.9/groups/getone":
                case "group_updated":
                case "/v3.9/groups/add_users":
                case "/v3.9/groups/remove_users":
                case "/v3.9/users/get_session_user":
                case "/v3.9/workspace_users/getone":
                    reloadUsers();
                    break;
            }
        }

        /**
         * Two actions are always added, plus per-type actions for types 0 to 3. Type 1 adds only
         * the update and getone actions, and any other type gets just the two common ones; for
         * example, type 2 ends with six actions.
         */
        private IntentFilter createFilter() {
            final IntentFilter filter = new IntentFilter();

            filter.addAction("/v3.9/workspace_users/getone");
            filter.addAction("/v3.9/users/get_session_user");

            switch (getUsersManagementType()) {
                case 0:
                    filter.addAction("channel_updated");
                    filter.addAction("/v3.9/channels/getone");
                    filter.addAction("/v3.9/channels/add_users");
                    filter.addAction("/v3.9/channels/remove_users");
                    break;
                case 1:
                    filter.addAction("channel_updated");
                    filter.addAction("/v3.9/channels/getone");
                    break;
                case 2:
                    filter.addAction("group_updated");
                    filter.addAction("/v3.9/groups/getone");
                    filter.addAction("/v3.9/groups/add_users");
                    filter.addAction("/v3.9/groups/remove_users");
                    break;
                case 3:
                    filter.addAction("conversation_updated");
                    filter.addAction("/v3.9/conversations/getone");
                    filter.addAction("/v3.9/conversations/add_users");
                    filter.addAction("/v3.9/conversations/remove_users");
                    break;
            }

            return filter;
        }
    }

    /**
     * Subclasses can override this to hide the add action.
     */
    public boolean canAddUsers() {
        return true;
    }

    /**
     * userName is null unless exactly one user is selected and found in the loaded map.
     */
    public abstract DialogFragment createConfirmationDialog(int selectedCount, String userName);
    /**
     * Receives the ids from AddUserActivity's result; reloadUsers runs right after.
     */
    public abstract void onUsersAdded(long[] userIds);
    public abstract void bindUsers(LoaderResult<User2> loaderResult, UserSelection selection);
    public abstract long[] getUserIds();
    public abstract long getCurrentUserId();
    public abstract long getWorkspaceId();
    public abstract long getEntityId();
    public abstract int getUsersManagementType();
    /**
     * True sends removal through createConfirmationDialog instead of removing at once.
     */
    public abstract boolean shouldConfirmRemoval();
    /**
     * Called with the selected ids, followed by reloadUsers and the end of the action mode.
     */
    public abstract void removeUsers(long[] userIds);
}
