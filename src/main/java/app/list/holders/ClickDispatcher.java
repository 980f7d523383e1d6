/*
 * Sends a click to one of several screens through a single View.OnClickListener. The action code
 * picks a branch, and the target is cast to the type that branch needs, so each instance must be
 * built with a matching pair. The branches toggle a mute switch and report the row, open channel
 * browsing or channel creation from a channel banner, send team invitations, dismiss a time zone
 * dialog, toggle a comment composer shortcut, or open an attachment composer's media bottom sheet.
 * The dispatcher keeps no state beyond the pair it was given.
 */
package app.list.holders;

import android.app.Application;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.conversation.detail.ContactSearchDelegate;
import app.ui.common.MembershipState;
import app.sync.SyncService;
import app.util4.CommonUtils;
import app.viewmodel.ChannelDetailViewModel;
import app.viewmodel.StatusFlagViewModel;

import com.zallano.ui.activities.BrowseChannelsActivity;
import com.zallano.ui.activities.ChannelManagementActivity;
import com.zallano.ui.adapters.holders.ConversationEditMuteHolder;
import com.zallano.ui.fragments.ChannelDetailFragment;
import com.zallano.ui.fragments.InviteToTeamFragment;
import com.zallano.ui.fragments.dialogs.TimeZonesDialog;
import com.zallano.ui.util.composer.CommentComposer;
import com.zallano.ui.util.composer.core.AttachmentComposer;

import enums.EnumOrdinals;
import com.zallano.ui.activities.ChannelDetailActivity;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The values 0, 1, 2, 4 and 5 have their own cases, and every
     * other value, 3 included, takes the default attachment branch.
     */
    public final int action;
    /**
     * Must be of the type the chosen branch casts to, or onClick throws ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                ConversationEditMuteHolder conversationEditMuteHolder = (ConversationEditMuteHolder) this.target;
                SwitchCompat switchCompat = conversationEditMuteHolder.mSwitchCompat;
                // The switch is already flipped when the listener runs, so the listener sees the
                // new checked state.
                switchCompat.setChecked(!conversationEditMuteHolder.mSwitchCompat.isChecked());
                if (conversationEditMuteHolder.listener != null) {
                    int position = conversationEditMuteHolder.getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, meaning the holder has no adapter position.
                    // In that case the switch still flips, but no click is reported.
                    if (position == -1) {
                        return;
                    }
                    conversationEditMuteHolder.listener.onItemClick(Integer.valueOf(position), conversationEditMuteHolder.getItemViewType(), conversationEditMuteHolder.getItemId());
                    return;
                }
                return;
            case 1:
                ChannelDetailFragment channelDetailFragment = (ChannelDetailFragment) this.target;
                // A missing view state leaves mode null, which maps to -1 below, so the click does
                // nothing.
                ChannelDetailActivity.ChannelDetailMode mode = null;
                ChannelDetailViewModel.ViewState viewState = channelDetailFragment.getChannelViewModel().getState().getValue();
                if (viewState != null) {
                    mode = viewState.getMode();
                }
                // No state maps to -1; the intro banners' join-channels button to the browse branches
                // 4 and 5, the admin banner's create-channel button to 6
                int mappedMode = mode == ChannelDetailActivity.ChannelDetailMode.BANNER ? 4 : mode == ChannelDetailActivity.ChannelDetailMode.BANNER_CREATOR ? 5 : mode == ChannelDetailActivity.ChannelDetailMode.BANNER_ADMIN ? 6 : -1;
                if (mappedMode != 4 && mappedMode != 5) {
                    if (mappedMode == 6) {
                        ChannelDetailViewModel channelViewModel = channelDetailFragment.getChannelViewModel();
                        ChannelManagementActivity.Companion companion = ChannelManagementActivity.Companion;
                        Application application = channelViewModel.getApplication();
                        // Started for a result with request code 2, in EditMode.CREATE, using the
                        // view model's latest id and workspace id.
                        channelDetailFragment.startActivityForResult(companion.createIntent(application, channelViewModel.getLatestId(), channelViewModel.getWorkspaceId(), -1L, null, app.observers.EditMode.CREATE), 2);
                        return;
                    }
                    return;
                }
                MembershipState membershipState = MembershipState.NOT_JOINED;
                ChannelDetailViewModel channelViewModel = channelDetailFragment.getChannelViewModel();
                Application application = channelViewModel.getApplication();
                // Both intro banner modes open the channel browser with
                // MembershipState.NOT_JOINED.
                channelDetailFragment.startActivity(BrowseChannelsActivity.newIntent(application, channelViewModel.getLatestId(), channelViewModel.getWorkspaceId(), membershipState));
                return;
            case 2:
                InviteToTeamFragment inviteToTeamFragment = (InviteToTeamFragment) this.target;
                // requireActivity throws if the fragment is not attached, so this branch expects a
                // live fragment.
                CommonUtils.hideKeyboardFromActivity(inviteToTeamFragment.requireActivity());
                StatusFlagViewModel viewModel = inviteToTeamFragment.getViewModel();
                long workspaceId = inviteToTeamFragment.workspaceId;
                ContactSearchDelegate contactSearchDelegate = inviteToTeamFragment.chipsController;
                // With no chips controller, or when it returns null, the addresses fall back to
                // kotlin.collections.SetsKt.emptySet().
                Iterable emails = contactSearchDelegate == null ? null : contactSearchDelegate.getEmails();
                if (emails == null) {
                    emails = kotlin.collections.SetsKt.emptySet();
                }
                SyncService userManager = viewModel.preferences.apiClient;
                for (String email : (Iterable<String>) emails) {
                    // Makes one addUser call per address, each with the fixed role string USER and
                    // the fragment's workspace id. An empty set sends nothing.
                    userManager.addUser(workspaceId, email, "USER", null, 1);
                }
                // Set to TRUE once all addUser calls have been made, even when no address was
                // sent.
                inviteToTeamFragment.getViewModel().mutableState.l(Boolean.TRUE);
                return;
            case 4:
                TimeZonesDialog timeZonesDialog = (TimeZonesDialog) this.target;
                // Only closes the dialog; nothing is selected here.
                timeZonesDialog.dismiss();
                return;
            case 5:
                CommentComposer commentComposer = (CommentComposer) this.target;
                Function0<Unit> onFileClick = commentComposer.getOnFileClick();
                // toggleSelected gets the composer's file click callback and the clicked view. A
                // null result leaves the factory's shortcut state untouched.
                Boolean selected = commentComposer.toggleSelected(onFileClick, view);
                if (selected != null) {
                    boolean booleanValue = selected;
                    commentComposer.getFactory().setShortcutSelected(booleanValue);
                }
                return;
            default:
                AttachmentComposer attachmentComposer = (AttachmentComposer) this.target;
                // The waiting flag is set before the callback is invoked, so it is already true
                // while the bottom sheet callback runs. The callback is used without a null check
                // and must be set.
                attachmentComposer.setWaitingContent(true);
                Function0 onShowMediaBottomSheet = attachmentComposer.getOnShowMediaBottomSheet();
                onShowMediaBottomSheet.invoke();
                return;
        }
    }
}
