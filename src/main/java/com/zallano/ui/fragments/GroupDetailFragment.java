/*
 * Shows and manages the members of a single user group, mapping the base user-management hooks to
 * group tasks and dialogs. Ids arrive through fragment arguments in onCreate, and the group itself
 * arrives later in bindUsers from the loader result. The rename and delete menu items appear only
 * after that. A local broadcast receiver, registered in onViewCreated and removed in
 * onDestroyView, follows group add, update and remove results. On each result it adopts the new
 * group id, reloads users or closes the activity. Renames go through AddEditGroupDialog and
 * deletion through a confirmation dialog whose request code comes back in onConfirmed.
 */
package com.zallano.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.AddEditGroupDialog;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;

import java.util.Map;

import app.loaders.LoaderResult;
import app.model.UserGroup;
import app.ui.common.UserSelection;
import app.util2.IntentExtras;
import app.util2.ToolbarUtils;

public class GroupDetailFragment extends AbsUserManagementFragment implements AddEditGroupDialog.GroupEditListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Created once with the fragment, so the same instance is registered and unregistered across
     * view recreations.
     */
    public final GroupChangeReceiver groupChangeReceiver = new GroupChangeReceiver();

    public long currentUserId;
    /**
     * May hold a temporary id at first; a matching groups/add broadcast replaces it with the id
     * the broadcast carries.
     */
    public long groupId;
    public long workspaceId;
    /**
     * Stays null until bindUsers reads it from the loader extras; several menu and dialog paths
     * check it.
     */
    public UserGroup group;

    @Override
    public int getUsersManagementType() {
        return 2;
    }

    @Override
    public boolean shouldConfirmRemoval() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Arguments must be set before onCreate; a null bundle throws here, and each missing id
        // defaults to -1.
        final Bundle args = getArguments();
        currentUserId = args.getLong("extras.current_user_id", -1);
        workspaceId = args.getLong("extras.workspace_id", -1);
        groupId = args.getLong("extras.group_id", -1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.group_detail, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view never holds two
        // registrations.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(groupChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_rename:
                // group is non-null here because onPrepareOptionsMenu keeps this item hidden until
                // bindUsers has set it.
                final long groupId = this.groupId;
                final String groupName = group.text;
                AddEditGroupDialog dialog = new AddEditGroupDialog();
                Bundle arguments = new Bundle();
                arguments.putLong("extras.group_id", groupId);
                arguments.putString("extras.group_name", groupName);
                dialog.setArguments(arguments);
                // Shown through the child fragment manager, so the dialog is attached to this
                // fragment rather than to the activity.
                dialog.show(getChildFragmentManager(), null);
                return true;

            case R.id.menu_delete:
                // Request code 24 is the one onConfirmed checks before running the delete.
                ConfirmationDialog.newInstance(24).show(getChildFragmentManager(), null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Both items stay hidden until bindUsers has loaded the group.
        final boolean visible = group != null;
        menu.findItem(R.id.menu_rename).setVisible(visible);
        menu.findItem(R.id.menu_delete).setVisible(visible);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        // One filter covers the three group result actions; the receiver then matches each result
        // by group id.
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/groups/add");
        filter.addAction("/v3.9/groups/update");
        filter.addAction("/v3.9/groups/remove");
        // Registered once per view; onDestroyView unregisters it.
        broadcastManager.registerReceiver(groupChangeReceiver, filter);
    }

    @Override
    public void onConfirmed(final int requestCode) {
        // The base class sees every request code first; only code 24 is acted on here.
        super.onConfirmed(requestCode);
        switch (requestCode) {
            case 24:
                // Starts the removal task and closes the activity right away, without waiting for
                // the task's result.
                helper.execute(new RemoveDraftCallback(this, 1));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void addGroup(String name) {
        /* NO-OP */
    }

    @Override
    public void updateGroup(String name) {
        // The name and toolbar title change locally before the rename task is queued, so the
        // screen shows the new name at once.
        group.text = name;

        // Update action bar title.
        ToolbarUtils.setTitle((androidx.appcompat.app.AppCompatActivity) getActivity(), group.text);

        helper.execute(new RenameGroupTask(this, 0));
    }

    @Override
    public long getCurrentUserId() {
        return currentUserId;
    }

    @Override
    public long getWorkspaceId() {
        return workspaceId;
    }

    @Override
    public DialogFragment createConfirmationDialog(final int requestCode, final String connectionId) {
        // Returns null while no group is loaded, so there is no dialog to show.
        if (group == null) {
            return null;
        }
        // Builds the dialog from the group's current name, passing the caller's request code and
        // connection id through.
        return ConfirmationDialog.newInstanceWithRecipient(21, group.text, requestCode, connectionId);
    }

    @Override
    public long getEntityId() {
        return groupId;
    }

    @Override
    public void removeUsers(final long[] userIds) {
        helper.execute(new UserActionDispatcher(this, userIds, 0));
    }

    @Override
    public void onUsersAdded(final long[] userIds) {
        helper.execute(new DeferredUserActionRunner(this, userIds, 1));
    }

    @Override
    public long[] getUserIds() {
        return null;
    }

    @Override
    public void bindUsers(LoaderResult result, final UserSelection userSelection) {
        Map extras = result.extras;
        // A missing extras map and a missing group entry are handled the same way: the screen
        // closes.
        group = (UserGroup) (extras == null ? null : extras.get("extras.group"));
        if (group == null) {
            getActivity().finish();
            return;
        }
        ToolbarUtils.setTitle((androidx.appcompat.app.AppCompatActivity) getActivity(), group.text);

        // Member selection is switched on only once a group exists.
        userSelection.selectionEnabled = true;
    }

    public class GroupChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the broadcast once the fragment is detached, because every branch below calls
            // getActivity().
            if (getActivity() == null || intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "/v3.9/groups/add":
                    // An add result matches when its temp id equals the current groupId. For
                    // example, with groupId 7, a broadcast with temp id 7 and group id 42 sets
                    // groupId to 42 and reloads the users.
                    if (intent.getLongExtra("extras.temp_id", -1L) != groupId) {
                        return;
                    }
                    // A failed add leaves no group to show, so the screen closes.
                    if (IntentExtras.hasError(intent)) {
                        getActivity().finish();
                    } else {
                        groupId = intent.getLongExtra("extras.group_id", -1L);
                        reloadUsers();
                    }
                    break;

                case "/v3.9/groups/update":
                    // Updates for other groups, and updates that carry an error, are dropped
                    // without a reload.
                    if (intent.getLongExtra("extras.group_id", -1L) != groupId || IntentExtras.hasError(intent)) {
                        return;
                    }
                    reloadUsers();
                    break;

                case "/v3.9/groups/remove":
                    // A removal for this group closes the screen; the intent's error state is not
                    // checked on this path.
                    if (intent.getLongExtra("extras.group_id", -1L) != groupId) {
                        return;
                    }
                    getActivity().finish();
                    break;
            }
        }
    }
}
