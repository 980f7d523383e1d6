/*
 * Adapts the shared user-management screen to the members of one conversation. onCreate reads the
 * ids from the fragment arguments. When the loader delivers users, bindUsers stores the
 * conversation from the result extras, sets the toolbar title and subtitle, and enables selection
 * only for non-private conversations. Removing and adding members are handed to helper as deferred
 * sync actions built around this fragment. Removals always ask for confirmation, and the dialog
 * uses the conversation title computed in bindUsers.
 */
package com.zallano.ui.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.base.BaseConversation;
import app.loaders.LoaderResult;
import app.model.Conversation;
import app.model.User2;
import app.ui.common.UserSelection;
import app.util.extensions.AppUtils;
import app.util2.ToolbarUtils;
import com.zallano.R;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;

import java.util.Map;

public class ConversationMembersFragment extends AbsUserManagementFragment {
    public long workspaceId;
    public long conversationId;
    public Conversation conversation;
    public CharSequence title;
    public long currentUserId;
    public static final int MODE_MEMBERS = 0;

    @Override
    public long getEntityId() {
        return this.conversationId;
    }

    @Override
    public int getUsersManagementType() {
        return 3;
    }

    @Override
    public long getCurrentUserId() {
        return this.currentUserId;
    }

    @Override
    public long getWorkspaceId() {
        return this.workspaceId;
    }

    @Override
    public long[] getUserIds() {
        return null;
    }

    @Override
    public boolean canAddUsers() {
        // Adding is refused both before bindUsers has stored a conversation and for private
        // conversations.
        BaseConversation baseConversation = this.conversation;
        return (baseConversation == null || baseConversation.isPrivate) ? false : true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Each id defaults to -1 when its argument is absent, and getArguments() must be non-null
        // or this line throws.
        this.currentUserId = args.getLong("extras.current_user_id", -1L);
        this.workspaceId = args.getLong("extras.workspace_id", -1L);
        this.conversationId = args.getLong("extras.conversation_id", -1L);
    }

    @Override
    public void bindUsers(final LoaderResult<User2> loaderResult, final UserSelection userSelection) {
        Map<String, Object> map = loaderResult.extras;
        Conversation conversation =
                (Conversation) (map == null ? null : map.get("extras.conversation"));

        this.conversation = conversation;
        // With no conversation in the loader extras, the activity from getActivity() is finished and
        // nothing else is bound.
        if (conversation == null) {
            getActivity().finish();
            return;
        }
        // The title is derived from the conversation, the loaded users and the current user id,
        // and is kept for createConfirmationDialog.
        this.title = AppUtils.getConversationTitle(conversation, loaderResult.users, this.currentUserId);

        ToolbarUtils.setTitle((AppCompatActivity) getActivity(), getString(R.string.conversation_members));
        ToolbarUtils.setSubtitle((AppCompatActivity) getActivity(), this.title);

        // Turning selection off for private conversations matches canAddUsers returning false for
        // them.
        userSelection.selectionEnabled = !this.conversation.isPrivate;
    }

    @Override
    public void removeUsers(final long[] userIds) {
        // Namespace 0 makes the runner call removeConversationUsers with this fragment's
        // workspaceId and conversationId, read when the action runs.
        helper.run(new DeferredActionRunner(this, userIds, 0));
    }

    @Override
    public DialogFragment createConfirmationDialog(final int namespace, final String emailString) {
        // Until bindUsers has set a title, no dialog is built and null is returned.
        if (this.title == null) {
            return null;
        }
        return ConfirmationDialog.newInstanceWithRecipient(22, this.title.toString(), namespace, emailString);
    }

    @Override
    public void onUsersAdded(final long[] userIds) {
        helper.run(new ConversationUsersAction(this, userIds, 1));
    }

    @Override
    public boolean shouldConfirmRemoval() {
        return true;
    }
}
