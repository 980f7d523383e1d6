/*
 * Shows a channel's member list and edits it in one of two ways, chosen by the
 * users-management-type argument. With type 0, each add or remove runs a ChannelUsersUpdateTask on
 * mTaskRunner, with operation 1 or 0. With type 1, changes are only collected: originalUserIds and
 * resultUserIds are seeded when the loader data arrives, each edit updates resultUserIds and sets
 * the activity result, and both sets are kept across recreation in the saved-state bundle.
 * onDataLoaded also sets the toolbar and decides whether users can be managed and selected.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.zallano.R;
import com.zallano.db.loader.LoaderData;
import com.zallano.model.Channel;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.util.ItemSelector;
import com.zallano.util.PrimitiveUtils;
import app.util2.ToolbarUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelUsersFragment extends AbsUserManagementFragment
{
    public static final int DEFAULT_USERS_MANAGEMENT_TYPE = 0;

    // arguments
    public long currentUserId;
    public long workspaceId;
    public long channelId;
    public long[] userIds;
    public int usersManagementType;

    // data
    public Channel channel;
    /**
     * Set only in onDataLoaded, so it stays false until data has loaded.
     */
    public boolean canManageUsers;

    // for advanced management
    public Set<Long> originalUserIds;
    /**
     * Used only for type 1. Both stay null until onDataLoaded seeds them or onCreate restores
     * them.
     */
    public Set<Long> resultUserIds;

    @Override
    public DialogFragment createConfirmationDialog(int requestCode, String userIds)
    {
        // No dialog can be built before a channel has loaded, for example in type 1 when the
        // screen was started with user ids only.
        if (channel == null) {
            return null;
        }
        return ConfirmationDialog.newInstance(21,
                channel.name, requestCode, userIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentUserId = getArguments().getLong("extras.current_user_id", -1L);
        workspaceId = getArguments().getLong("extras.workspace_id", -1L);
        channelId = getArguments().getLong("extras.channel_id", -1L);
        userIds = getArguments().getLongArray("extras.user_ids");
        usersManagementType = getArguments()
                .getInt("extras.users_management_type", DEFAULT_USERS_MANAGEMENT_TYPE);

        // read saved data
        if (savedInstanceState != null && usersManagementType == 1) {
            long[] originalArray = savedInstanceState.getLongArray("extras.original_array");
            long[] resultArray = savedInstanceState.getLongArray("extras.result_array");
            if (originalArray != null && resultArray != null) {
                originalUserIds = new HashSet<>(PrimitiveUtils.asList(originalArray));
                resultUserIds = new HashSet<>(PrimitiveUtils.asList(resultArray));
                userIds = resultArray;
            } else if (originalArray != null || resultArray != null) {
                // onSaveInstanceState writes both arrays for type 1 once the data has loaded, so
                // only one of them being present is treated as an error.
                throw new IllegalArgumentException("unknown original or result array");
            }
        }
    }

    @Override
    public long[] getUserIds()
    {
        return userIds;
    }

    @Override
    public long getCurrentUserId()
    {
        return currentUserId;
    }

    @Override
    public long getWorkspaceId()
    {
        return workspaceId;
    }

    @Override
    public boolean isTargetSpecified()
    {
        // -1 is the fallback when the channel-id argument is absent, so that case means no target.
        return channelId != -1L;
    }

    @Override
    public int getUsersManagementType()
    {
        return usersManagementType;
    }

    @Override
    public boolean canManageUsers()
    {
        return canManageUsers;
    }

    @Override
    public void addUsers(long[] userIds)
    {
        if (usersManagementType == 1) {
            List<Long> usersList = PrimitiveUtils.asList(userIds);
            // resultUserIds must already exist, that is, onDataLoaded or a restore must have run,
            // or this throws NullPointerException. Because it is a set, adding an id already
            // present changes nothing.
            resultUserIds.addAll(usersList);
            if (this.userIds != null) {
                // userIds is replaced only when the screen was started with ids; otherwise it
                // stays null. Example: original {1, 2}, adding [3] makes the result {1, 2, 3}, and
                // that is what the array and the activity result carry.
                this.userIds = PrimitiveUtils.toLongArray(resultUserIds);
            }
            // This only sets the activity result; the activity is not closed here.
            finishWithResult();
        } else {
            mTaskRunner.execute(new ChannelUsersUpdateTask(this, userIds, 1));
        }
    }

    @Override
    public void removeUsers(long[] userIds)
    {
        if (usersManagementType == 1) {
            List<Long> usersList = PrimitiveUtils.asList(userIds);
            resultUserIds.removeAll(usersList);
            if (this.userIds != null) {
                this.userIds = PrimitiveUtils.toLongArray(resultUserIds);
            }
            finishWithResult();
        } else {
            mTaskRunner.execute(new ChannelUsersUpdateTask(this, userIds, 0));
        }
    }

    @Override
    public long getTargetId()
    {
        return channelId;
    }

    @Override
    public void onDataLoaded(LoaderData loaderData, ItemSelector selector)
    {
        Map<String, Object> map = loaderData.extras;
        channel = (Channel) (map == null ? null : map.get("extras.channel"));
        // Type 0 cannot work without the channel. Type 1 can also work from the passed ids, so it
        // closes only when both are missing.
        if (usersManagementType == 0 && channel == null) {
            requireActivity().finish();
            return;
        }
        if (usersManagementType == 1 && channel == null && userIds == null) {
            requireActivity().finish();
            return;
        }

        // Seeding happens only once. After a restore, resultUserIds is already non-null, so the
        // restored edits are kept rather than reloaded.
        if (usersManagementType == 1 && resultUserIds == null) {
            // The channel's current members take precedence over the ids passed in the arguments.
            long[] usersSource = channel != null ? channel.userIds : userIds;
            originalUserIds = new HashSet<>(PrimitiveUtils.asList(usersSource));
            resultUserIds = new HashSet<>(originalUserIds);
        }

        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        ToolbarUtils.setTitle(activity, getString(R.string.channel_members));

        // add subtitle
        if (channel != null) {
            ToolbarUtils.setSubtitle(activity, channel.name);
        }

        Map<String, Object> extras = loaderData.extras;
        String userType = (String) (extras != null ? extras.get("extras.user_type") : null);
        // A missing user type counts as not "GUEST", so managing stays allowed.
        canManageUsers = !"GUEST".equals(userType);

        // is selection enabled?
        boolean selectionEnabled = usersManagementType == 1 ||
                "ADMIN".equals(userType) ||
                (channel != null && currentUserId == channel.creator);
        selector.selectionEnabled = selectionEnabled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        mItemSelector.saveState(outState);
        // Both arrays are written together, matching onCreate, which restores only when both are
        // present.
        if (usersManagementType == 1 && originalUserIds != null && resultUserIds != null) {
            outState.putLongArray("extras.original_array",
                    PrimitiveUtils.toLongArray(originalUserIds));
            outState.putLongArray("extras.result_array",
                    PrimitiveUtils.toLongArray(resultUserIds));
        }
    }

    public final void finishWithResult()
    {
        // Set equality ignores order and history, so adding id 4 and then removing it again yields
        // RESULT_CANCELED with no data.
        if (resultUserIds.equals(originalUserIds)) {
            requireActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            // The array follows HashSet iteration order, not the order the ids were added in.
            result.putExtra("extras.user_ids", PrimitiveUtils.toLongArray(resultUserIds));
            requireActivity().setResult(Activity.RESULT_OK, result);
        }
    }
}
