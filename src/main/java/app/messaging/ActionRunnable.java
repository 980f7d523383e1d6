/*
 * Runnable that uses its action code to pick one of three unrelated jobs and casts target to the
 * type that job expects. Code 1 sends a heartbeat and reschedules a delayed action, code 2 shows a
 * satisfaction survey dialog, and any other code reveals an avatar indicator view.
 */
package app.messaging;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallano.R;
import com.zallano.ui.fragments.ImageViewerFragment;
import com.zallano.ui.widgets.ImagePreviewView;
import com.zallano.ui.widgets.preference.UserAvatarPreference;

import app.connectivity.DelayedAction;
import app.conversation.detail.SurveyDialogFragment;
import app.conversation.detail.UserSatisfactionSurveyPresenter;

public class ActionRunnable implements Runnable {
    /**
     * Any value other than 1 or 2 goes to the default branch, so target must then be an
     * AvatarImageThread or run() throws ClassCastException.
     */
    public final int action;
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 1: {
                DelayedAction delayedAction = (DelayedAction) obj;
                // The heartbeat fires before the repost, so if onHeartbeat throws, the task is not
                // scheduled again.
                delayedAction.callbacks.onHeartbeat();
                // Runs again in two minutes.
                delayedAction.handler.postDelayed(delayedAction.task, 120000L);
                return;
            }
            case 2: {
                UserSatisfactionSurveyPresenter presenter = (UserSatisfactionSurveyPresenter) obj;
                // When the fragment is not added, the survey is silently skipped, because
                // getChildFragmentManager throws IllegalStateException on an unattached fragment.
                if (presenter.fragment.isAdded()) {
                    SurveyDialogFragment dialog = new SurveyDialogFragment.SatisfactionSurvey();
                    presenter.bindDialog(dialog);
                    // The dialog is stored as currentDialog before it is shown, so the presenter
                    // already holds it while the show transaction is pending.
                    presenter.currentDialog = dialog;
                    dialog.show(presenter.fragment.getChildFragmentManager(), "UserSatisfactionSurveyDialog");
                }
                return;
            }
            default: {
                UserAvatarPreference preference = ((UserAvatarPreference.AvatarImageThread) obj).preference;
                if (preference != null) {
                    View indicatorView = preference.indicatorView;
                    // The visibility check skips a redundant setVisibility call when the indicator
                    // is already visible.
                    if (indicatorView != null && indicatorView.getVisibility() != View.VISIBLE) {
                        preference.indicatorView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }
}
