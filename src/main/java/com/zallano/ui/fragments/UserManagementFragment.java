package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;

import app.ui.common.UserSelection;
import app.loaders.LoaderResult;
import app.model.Channel;
import app.util2.LongArrayList;
import app.util2.LongArrays;
import app.util2.ToolbarUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lists a channel's members, or in type 1 edits a set of user ids and hands the edited set back as
 * a result instead of syncing each change.
 */
public class UserManagementFragment extends AbsUserManagementFragment {


    public static final int TYPE_DEFAULT = 0;


    public long mCurrentUserId;

    public long mWorkspaceId;

    public long mChannelId;

    public int mManagementType;

    /**
     * User ids from the arguments or the saved result, updated along with the result user ids.
     */
    public long[] mUserIds;

    public boolean mNotGuest;

    public Channel mChannel;

    public Set<Long> mOriginalUserIds;

    public Set<Long> mResultUserIds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // Missing ids default to -1, and shouldConfirmRemoval treats a channel id of -1 as no
        // channel.
        mCurrentUserId = arguments.getLong("extras.current_user_id", -1L);
        mWorkspaceId = arguments.getLong("extras.workspace_id", -1L);
        mChannelId = arguments.getLong("extras.channel_id", -1L);
        mUserIds = arguments.getLongArray("extras.user_ids");
        mManagementType = arguments.getInt("extras.users_management_type", TYPE_DEFAULT);
        // Type 1 only: a saved state that carries either array must carry both or this throws. A
        // state saved before the first bind carries neither, and the next bind initializes the
        // sets. The restored result replaces the argument ids, so edits survive recreation.
        if (savedInstanceState != null && mManagementType == 1) {
            final long[] originalArray = savedInstanceState.getLongArray("extras.original_array");
            final long[] resultArray = savedInstanceState.getLongArray("extras.result_array");
            if (originalArray != null && resultArray != null) {
                mOriginalUserIds = new HashSet<>(new LongArrayList(originalArray));
                mResultUserIds = new HashSet<>(new LongArrayList(resultArray));
                mUserIds = resultArray;
            } else if (originalArray != null || resultArray != null) {
                throw new IllegalArgumentException("unknown original or result array");
            }
        }
    }

    @Override
    public void bindUsers(LoaderResult result, UserSelection selection) {
        final Map extras = result.extras;
        mChannel = (Channel) (extras == null ? null : extras.get("extras.channel"));

        // Should not perform null check for channel when we have user id(s).
        if (mManagementType == TYPE_DEFAULT && mChannel == null) {
            // If no channel available then finish.
            requireActivity().finish();
            return;
        } else if (mManagementType == 1 && mChannel == null && mUserIds == null) {
            // If no user data available then finish.
            requireActivity().finish();
            return;
        } else if (mManagementType == 1 && mResultUserIds == null) {
            // Initialize the original and result user data.
            final long[] userIds = (mChannel != null) ? mChannel.userIds : mUserIds;
            // Channel members win over argument ids. This runs once: a restored or already edited
            // set is kept on later binds, because mResultUserIds is then non-null.
            mOriginalUserIds = new HashSet<>(new LongArrayList(userIds));
            // A separate copy, so edits never change the original set that finishWithResult
            // compares against.
            mResultUserIds = new HashSet<>(mOriginalUserIds);
        }

        // Update the title.
        ToolbarUtils.setTitle(((androidx.appcompat.app.AppCompatActivity) requireActivity()), getString(R.string.channel_members));
        if (mChannel != null) {
            ToolbarUtils.setSubtitle(((androidx.appcompat.app.AppCompatActivity) requireActivity()), mChannel.name);
        }

        final String userType = (String) (extras != null ? extras.get("extras.user_type") : null);
        // A missing user type counts as not a guest, so adding users stays allowed.
        mNotGuest = !"GUEST".equals(userType);

        // Selection is allowed when editing for a result, for admins and for the channel's creator.
        selection.selectionEnabled = mManagementType == 1
                || "ADMIN".equals(userType)
                || (mChannel != null && mCurrentUserId == mChannel.creator);
    }


    @Override
    public DialogFragment createConfirmationDialog(int recipientId, String recipientName) {
        // Null until a channel has been bound, and no dialog is offered then.
        if (mChannel == null) {
            return null;
        }

        return ConfirmationDialog.newInstanceWithRecipient(
                20,
                mChannel.name,
                recipientId,
                recipientName);
    }

    @Override
    public long getCurrentUserId() {
        return mCurrentUserId;
    }

    @Override
    public long getEntityId() {
        return mChannelId;
    }

    @Override
    public int getUsersManagementType() {
        return mManagementType;
    }

    @Override
    public long[] getUserIds() {
        return mUserIds;
    }

    @Override
    public long getWorkspaceId() {
        return mWorkspaceId;
    }

    @Override
    public boolean shouldConfirmRemoval() {
        // -1 is the default when no channel id was passed.
        return mChannelId != -1L;
    }

    @Override
    public boolean canAddUsers() {
        return mNotGuest;
    }


    @Override
    public void onUsersAdded(long[] userIds) {
        // Type 1 edits the set locally and reports at once, while other types run the action. This
        // needs mResultUserIds, set by the first bind or by a restored state.
        if (mManagementType == 1) {
            mResultUserIds.addAll(new LongArrayList(userIds));
            // mUserIds is kept in step only when it is non-null. When the ids came from the
            // channel it stays null.
            if (mUserIds != null) {
                mUserIds = LongArrays.toLongArray(mResultUserIds);
            }
            finishWithResult();
        } else {
            helper.execute(new DeferredUserActionRunner(this, userIds, 0));
        }
    }

    @Override
    public void removeUsers(long[] userIds) {
        if (mManagementType == 1) {
            mResultUserIds.removeAll(new LongArrayList(userIds));
            if (mUserIds != null) {
                mUserIds = LongArrays.toLongArray(mResultUserIds);
            }
            finishWithResult();
        } else {
            helper.execute(new UserActionDispatcher(this, userIds, 1));
        }

    }

    /**
     * Only sets the result and does not close anything itself.
     */
    public final void finishWithResult() {
        // Original {1, 2} plus an added 2 is still {1, 2}, giving RESULT_CANCELED. Adding 3 gives
        // RESULT_OK with three ids in set iteration order.
        if (mResultUserIds.equals(mOriginalUserIds)) {
            requireActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            final Intent intent = new Intent();
            intent.putExtra("extras.user_ids", LongArrays.toLongArray(mResultUserIds));
            requireActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        selection.saveState(outState);
        // Keys must match the ones read on restore, which throws in type 1 if only one array is
        // present. Before the first bind the sets are null and nothing is saved.
        if (mManagementType == 1 && mOriginalUserIds != null && mResultUserIds != null) {
            outState.putLongArray("extras.original_array", LongArrays.toLongArray(mOriginalUserIds));
            outState.putLongArray("extras.result_array", LongArrays.toLongArray(mResultUserIds));
        }
    }
}
