/*
 * Routes clicks from several fragments through one listener. The kind given at construction
 * chooses the action, and each case casts the stored fragment to the type it expects. The actions
 * are: confirming or joining a channel from its detail view state, opening an intent for channels
 * not yet joined, sharing a join URL through a chooser, submitting a password reset, opening the
 * join URL screen for a workspace, or dismissing an edit dialog. Kinds without a case, such as 2
 * and 5, do nothing on click. A fragment whose type does not match its kind fails with
 * ClassCastException when clicked.
 */
package com.zallano.ui.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zallano.R;
import com.zallano.ui.activities.JoinUrlActivity;

import app.ui.common.MembershipState;
import app.viewmodel.ChannelDetailViewModel;
import com.zallano.ui.activities.ChannelDetailActivity.ChannelDetailMode;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import app.dialogs.EditContentDialog;


public class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    /**
     * Declared as Object although the constructor only accepts a Fragment; each case casts it back
     * to the concrete type for its kind.
     */
    public final Object fragment;

    public ClickHandler2(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ChannelDetailFragment frag = (ChannelDetailFragment) this.fragment;
                ChannelDetailViewModel.ViewState viewState = frag.getChannelViewModel().getState().getValue();
                // A missing view state gives a null mode, which matches neither branch below, so
                // the click is then ignored.
                ChannelDetailMode mode = viewState == null ? null : viewState.getMode();
                // An archived channel that the user may unarchive asks first; a previewed channel is joined.
                if (mode == ChannelDetailMode.ARCHIVED_MUTABLE) {
                    String channelName = viewState.getChannel() == null ? null : viewState.getChannel().name;
                    // Without a channel or a channel name, no confirmation is shown and nothing
                    // else happens.
                    if (channelName != null) {
                        ConfirmationDialog.newInstanceWithModelName(6, channelName).show(frag.getChildFragmentManager(), null);
                    }
                } else if (mode == ChannelDetailMode.PREVIEW || mode == ChannelDetailMode.PREVIEW_MUTABLE) {
                    frag.getChannelDataViewModel().joinChannel();
                }
                return;
            }

            case 1: {
                ChannelListFragment listFragment = (ChannelListFragment) this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listFragment, "this$0");
                listFragment.startActivity(listFragment.getViewModel().createIntent(MembershipState.NOT_JOINED));
                return;
            }

            case 3: {
                JoinUrlFragment join = (JoinUrlFragment) this.fragment;
                // The chooser offers any app that accepts plain text, and its title comes from the
                // share button string resource.
                Intent share = new Intent("android.intent.action.SEND");
                share.putExtra("android.intent.extra.TEXT", join.joinUrl);
                share.setType("text/plain");
                join.startActivity(Intent.createChooser(share, join.getString(R.string.join_url_button_share)));
                return;
            }

            case 4: {
                ResetPasswordFragment resetPw = (ResetPasswordFragment) this.fragment;
                int defaultState = ResetPasswordFragment.DEFAULT_STATE;
                resetPw.submitPassword();
                return;
            }

            case 6: {
                WorkspaceInviteRoleFragment role = (WorkspaceInviteRoleFragment) this.fragment;
                int defaultValue = WorkspaceInviteRoleFragment.DEFAULT_VALUE;
                role.startActivity(JoinUrlActivity.IntentBuilder.createIntent(role.getContext(), role.workspaceId, role.currentUserId));
                return;
            }

            case 7: {
                EditContentDialog dialog = (EditContentDialog) this.fragment;
                int editContentCode = EditContentDialog.EDIT_CONTENT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }

        }
    }
}
