/*
 * Member-management screen for a conversation. It always reports type 3, a specified target and no
 * preset user ids. onCreate reads its ids from the arguments. onDataLoaded takes the conversation
 * from the loader extras or closes the activity, builds the title and sets the toolbar. For
 * private conversations, it also turns off selection and managing. Each add or remove runs a
 * ConversationUsersUpdateTask with operation 1 or 0, and the confirmation dialog needs the title
 * built on load.
 */
package com.zallano.ui.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.zallano.R;
import com.zallano.db.loader.LoaderData;
import com.zallano.model.Conversation;
import com.zallano.model.User;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.util.ItemSelector;
import com.zallano.util.ConversationUtils;
import app.util2.ToolbarUtils;

import java.util.Map;

public class ConversationUsersFragment extends AbsUserManagementFragment
{
    public static final int DEFAULT_USERS_MANAGEMENT_TYPE = 0;

    // arguments
    public long currentUserId;
    public long workspaceId;
    public long conversationId;

    // data
    public Conversation conversation;
    public CharSequence conversationTitle;

    @Override
    public DialogFragment createConfirmationDialog(int requestCode, String userIds)
    {
        // The title is built in onDataLoaded, so no dialog can be made before data has loaded.
        if (conversationTitle == null) {
            return null;
        }
        return ConfirmationDialog.newInstance(23,
                conversationTitle.toString(), requestCode, userIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentUserId = getArguments().getLong("extras.current_user_id", -1L);
        workspaceId = getArguments().getLong("extras.workspace_id", -1L);
        conversationId = getArguments().getLong("extras.conversation_id", -1L);
    }

    @Override
    public long[] getUserIds()
    {
        // The member list is never preset from passed ids, unlike the channel screen.
        return null;
    }

    @Override
    public boolean isTargetSpecified()
    {
        return true;
    }

    @Override
    public boolean canManageUsers()
    {
        // False before the conversation has loaded, and always false for private conversations.
        return conversation != null && !conversation.isPrivate;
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
    public int getUsersManagementType()
    {
        return 3;
    }

    @Override
    public void addUsers(long[] userIds)
    {
        // Operation 1 adds and 0 removes, the same codes ChannelUsersFragment passes to its own
        // update task.
        mTaskRunner.execute(new ConversationUsersUpdateTask(this, userIds, 1));
    }

    @Override
    public void removeUsers(long[] userIds)
    {
        mTaskRunner.execute(new ConversationUsersUpdateTask(this, userIds, 0));
    }

    @Override
    public long getTargetId()
    {
        return conversationId;
    }

    @Override
    public void onDataLoaded(LoaderData<User> loaderData, ItemSelector selector)
    {
        Map<String, Object> map = loaderData.extras;
        conversation = (Conversation) (map == null ? null : map.get("extras.conversation"));
        // Without a conversation there is nothing to show or manage, so the screen closes.
        if (conversation == null) {
            getActivity().finish();
            return;
        }

        // title
        conversationTitle = ConversationUtils.buildTitle(conversation, loaderData.users, currentUserId);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ToolbarUtils.setTitle(activity, getString(R.string.conversation_members));
        ToolbarUtils.setSubtitle(activity, conversationTitle);

        // selectable?
        selector.selectionEnabled = !conversation.isPrivate;
    }
}
