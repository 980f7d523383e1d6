package app.list.holders;

import android.view.View;

import com.zallano.ui.fragments.AwayModeFragment;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;

/**
 * The case of ClickDispatcher that only AwayModeFragment creates (kind 3, its "disable time off" button). That fragment
 * stays out of the build as the twin of TimeOffEditFragment, so this case is kept here unchanged and left out too
 * (build/excluded.txt, README).
 */
public class ClickDispatcherLeftOut extends ClickDispatcher {

    public ClickDispatcherLeftOut(Object target, int action) {
        super(target, action);
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 3:
                AwayModeFragment awayModeFragment = (AwayModeFragment) this.target;
                ConfirmationDialog.newInstance(29).show(awayModeFragment.getChildFragmentManager(), null);
                return;
            default:
                super.onClick(view);
        }
    }
}
