package app.observers;

import app.dialogs.ActionsBottomSheet;

import kotlin.Pair;

/**
 * The case of DispatchingObserver that nothing creates (kind 5: the result observer of app/dialogs/ActionsBottomSheet.kt,
 * which stays out as the twin of com ActionsBottomSheetFragment and observes its view model with its own lambda): kept
 * here unchanged and left out of the build (build/excluded.txt, README).
 */
public class DispatchingObserverLeftOut extends DispatchingObserver {

    public DispatchingObserverLeftOut(Object receiver, int caseId) {
        super(receiver, caseId);
    }

    @Override
    public void onChanged(Object p0) {
        switch (this.caseId) {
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
