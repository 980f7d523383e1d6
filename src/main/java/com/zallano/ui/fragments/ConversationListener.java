/*
 * Turns list clicks into actions on two screens. On the conversation edit screen, row types lead
 * to archiving or unarchiving with an undo snackbar, opening a member's details, adding a user,
 * muting or unmuting, and editing the title. On the user type screen, the chosen type is compared
 * with the current one. When they differ, it is stored on the fragment and sent to a confirmation
 * dialog together with an action code and both type names.
 */
package com.zallano.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import app.dialogs.MuteDialog;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.ui.adapters.ConversationEditAdapter;
import app.ui.base2.ToolbarFragment;
import app.ui.common.FeedbackHelper;
import app.util.AppHelpers;
import app.util6.AppUtils;
import com.zallano.R;
import com.zallano.ui.activities.UserDetailActivity;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.EditTextDialog;
import com.zallano.ui.fragments.dialogs.UserTypeConfirmationDialog;

import java.util.Objects;

/**
 * Click listener for two fragments: kind 0 expects a ConversationEditFragment, any other kind a
 * UserTypeFragment. In kind 0, itemType picks the row action; otherwise itemId is the chosen user
 * type.
 */
public final class ConversationListener implements OnItemClickListener {

    public final int kind;
    public final Object target;

    public ConversationListener(ToolbarFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onItemClick(int position, int itemType, long itemId) {
        // Stays 0 unless the user type switch below sets it to 1.
        int action = 0;
        switch (this.kind) {
            case 0:
                ConversationEditFragment fragment = (ConversationEditFragment) target;

                int noFlag = ConversationEditFragment.NO_FLAG;

                Objects.requireNonNull(fragment);

                // Row types -6 and -5 share one handler that looks at the adapter item at
                // position: id -7 toggles archiving, id -8 opens confirmation dialog 28, and any
                // other id does nothing.
                switch (itemType) {
                    case -6:
                    case -5:
                        ConversationEditAdapter.AdapterItem item = fragment.adapter.items.get(position);
                        long id = item.id;
                        if (id != -7) {
                            if (id == -8) {
                                ConfirmationDialog.newInstance(28).show(fragment.getChildFragmentManager(), null);
                                return;
                            }
                            return;
                        }

                        // A set flag queues ArchiveConversationAction for item.extra and offers an
                        // undo button wired to a ConversationClickListener for the same
                        // conversation. An unset flag hands item.extra to the fragment's
                        // archiveConversation.
                        if (item.flag) {
                            long conversationId = item.extra;
                            fragment.helper.execute(new ArchiveConversationAction(fragment, conversationId));
                            FeedbackHelper.showFragmentMessageWithAction(fragment, fragment.getResources().getText(R.string.conversation_snackbar_message_unarchived), Snackbar.LENGTH_LONG, R.string.conversation_snackbar_button_undo, new ConversationClickListener(fragment, conversationId));
                            return;
                        }

                        fragment.archiveConversation(item.extra);
                        return;
                    case -4:
                        ConversationEditAdapter.AdapterItem userItem = fragment.adapter.items.get(position);
                        // The item's position field, not the list position argument, is passed as
                        // the user id.
                        fragment.startActivity(UserDetailActivity.createIntent(fragment.getActivity(), fragment.currentUserId, fragment.workspaceId, userItem.position));
                        return;
                    case -3:
                        fragment.openAddUser();
                        return;
                    case -2:
                        // When mutedUntil passes isValidTimestamp, a ConversationCallback for the
                        // conversation is queued at once. Otherwise a MuteDialog opens with the
                        // conversation id under extras.conversation_id.
                        if (AppUtils.isValidTimestamp(fragment.mutedUntil)) {
                            long conversationId = fragment.conversationId;
                            fragment.helper.execute(new ConversationCallback(fragment, conversationId, 0));
                            return;
                        } else {
                            long conversationId = fragment.conversationId;
                            MuteDialog muteDialog = new MuteDialog();
                            Bundle b = new Bundle();
                            b.putLong("extras.conversation_id", conversationId);
                            muteDialog.setArguments(b);
                            muteDialog.show(fragment.getChildFragmentManager(), null);
                            return;
                        }
                    case -1:
                        // Prefills the dialog with the current title; the case then falls through
                        // to the default return.
                        EditTextDialog.show(fragment.getChildFragmentManager(), 1, fragment.title, fragment.getString(R.string.dialog_title_edit_conversation_title), null, fragment.getString(R.string.dialog_helper_edit_conversation_title), fragment.getString(R.string.dialog_hint_edit_conversation_title), null);
                    default:
                        return;
                }
            default:
                UserTypeFragment fragment1 = (UserTypeFragment) target;

                int defaultFlags = UserTypeFragment.DEFAULT_FLAGS;

                Objects.requireNonNull(fragment1);
                String toUserType = AppHelpers.getUserTypeName(itemId);
                // The current type comes from the first selected id, so the selector must hold at
                // least one selection or the array index fails.
                String fromUserType = AppHelpers.getUserTypeName(fragment1.selector.getSelectedIds()[0]);
                // Choosing the type already held returns before userType is changed or any dialog
                // is shown.
                if (toUserType.equals(fromUserType)) {
                    return;
                }
                fragment1.userType = itemId;

                FragmentManager manager = fragment1.getChildFragmentManager();
                // Action 1 lowers the user's role, action 0 raises it
                switch (toUserType) {
                    // Examples: ADMIN to USER falls through and gives 1, GUEST to USER breaks with
                    // 0, any type to GUEST gives 1, and any other type to ADMIN keeps 0. Any
                    // current type other than ADMIN or GUEST, when moving to USER, throws.
                    case "USER":
                        if (!fromUserType.equals("ADMIN")) {
                            if (!fromUserType.equals("GUEST")) {
                                throw new IllegalStateException("unexpected current user type:" + fromUserType);
                            }
                            break;
                        }
                        // an admin becoming a user falls through
                    case "GUEST":
                        action = 1;
                        break;
                    case "ADMIN":
                        break;
                    default:
                        throw new IllegalArgumentException("unknown user type: " + fromUserType);
                }

                String userName = fragment1.userName;
                boolean isCurrentUser = fragment1.isCurrentUser;
                Bundle args = new Bundle();
                args.putInt("extras.action", action);
                args.putString("extras.user_name", userName);
                args.putString("extras.to_user_type", toUserType);
                args.putString("extras.from_user_type", fromUserType);
                args.putBoolean("extras.is_current_user", isCurrentUser);
                UserTypeConfirmationDialog dialog = new UserTypeConfirmationDialog();
                dialog.setArguments(args);
                dialog.show(manager, null);
        }
    }
}
