package app.observers;

import app.dialogs.ActionsBottomSheet;

import com.zallano.ui.fragments.MemberListFragment;
import app.viewmodel.ChannelsViewModel;

import kotlin.Pair;

/**
 * The cases of DispatchingObserver that nothing creates: kind 4, a MemberListFragment's channel-update observer (that
 * fragment and app.viewmodel.ChannelsViewModel exist nowhere; JoinChannelsFragment observes its own updates), and kind 5,
 * the result observer of app/dialogs/ActionsBottomSheet.kt (stays out as the twin of com ActionsBottomSheetFragment,
 * observes its view model with its own lambda). Kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class DispatchingObserverLeftOut extends DispatchingObserver {

    public DispatchingObserverLeftOut(Object receiver, int caseId) {
        super(receiver, caseId);
    }

    @Override
    public void onChanged(Object p0) {
        switch (this.caseId) {
            case 4:
                MemberListFragment memberListFragment = (MemberListFragment) this.receiver;
                ChannelsViewModel.UpdateChannelsResult updateChannelsResult = (ChannelsViewModel.UpdateChannelsResult) p0;
                if (updateChannelsResult.requirePublicChannelsReload) {
                    memberListFragment.getViewModel().loadPublicChannels(memberListFragment.workspaceId);
                    return;
                } else {
                    memberListFragment.loadChannels();
                    return;
                }
            case 5:
                ActionsBottomSheet actionsBottomSheet = (ActionsBottomSheet) this.receiver;
                ActionsBottomSheet.ActionResult actionResult = (ActionsBottomSheet.ActionResult) p0;
                // Marked delivered before the result is posted and the sheet is dismissed.
                actionsBottomSheet.resultDelivered = true;
                androidx.fragment.app.FragmentKt.setFragmentResult(actionsBottomSheet, "actions_bottom_sheet:result", androidx.core.os.BundleKt.bundleOf(new Pair<>("action_result:value", actionResult)));
                actionsBottomSheet.dismiss();
                return;
            default:
                super.onChanged(p0);
        }
    }
}
