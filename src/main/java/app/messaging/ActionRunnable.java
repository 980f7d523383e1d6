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
import logging.Logger;
import survey.UserSatisfactionSurvey;
import app.conversation.detail.UserSatisfactionSurveyPresenter;

/**
 * One Runnable serves several unrelated jobs. The action value picks the branch, and that branch
 * casts target to its own type, so a mismatched pair fails with ClassCastException only when run.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) obj;
                // Neither call happens unless the check on firebaseMessaging.g passes, so a failed
                // check makes this run a no-op.
                if (firebaseMessaging.g.b()) {
                    firebaseMessaging.g();
                    return;
                }
                return;
            case 1: {
                DelayedAction delayedAction = (DelayedAction) obj;
                // The refresh runs before the repost, so an exception from it stops the two-minute
                // cycle.
                delayedAction.target.refresh();
                // Runs again in two minutes.
                delayedAction.handler.postDelayed(delayedAction.task, 120000L);
                return;
            }
            case 2: {
                UserSatisfactionSurveyPresenter presenter = (UserSatisfactionSurveyPresenter) obj;
                // The dialog is only built, stored and shown when the fragment passes this check;
                // otherwise nothing is kept.
                if (presenter.fragment.u0()) {
                    UserSatisfactionSurvey.SurveyDialogFragment dialog = new UserSatisfactionSurvey.SurveyDialogFragment();
                    presenter.setUpDialog(dialog);
                    presenter.dialog = dialog;
                    dialog.v1(presenter.fragment.g0(), "UserSatisfactionSurveyDialog");
                }
                return;
            }
            case 3: {
                ImagePreviewView.LoadListener listener = ((ImagePreviewView.ImagePreviewJsBridge) obj).this$0.loadListener;
                if (listener != null) {
                    // Any listener other than PreviewLoadListener would throw here.
                    ImageViewerFragment.PreviewLoadListener previewListener = (ImageViewerFragment.PreviewLoadListener) listener;
                    if (previewListener.this$0.u0()) {
                        ImageViewerFragment fragment = previewListener.this$0;
                        // Either URL may be null and then shows up as "null" in the message.
                        Logger.logError("ImageViewerFragment", null,
                                new Throwable("image load error: " + fragment.imageUrl + " (" + fragment.fileUrl + ")"));
                        Toast.makeText(fragment.f0(), R.string.error_read_media, Toast.LENGTH_LONG).show();
                        if (fragment.fileUrl != null) {
                            // Lets another app try to open the file.
                            fragment.n1(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.fileUrl)));
                        }
                        // The viewer activity closes on every load error, after the external view
                        // intent has been sent when a file URL exists.
                        fragment.f0().finish();
                    }
                }
                return;
            }
            // Every action other than 0 to 3 lands here, so its target must be an
            // AvatarImageThread.
            default: {
                UserAvatarPreference preference = ((UserAvatarPreference.AvatarImageThread) obj).preference;
                if (preference != null) {
                    View indicatorView = preference.indicatorView;
                    // Only switches the indicator when it is not already visible, so repeated runs
                    // change nothing.
                    if (indicatorView != null && indicatorView.getVisibility() != View.VISIBLE) {
                        preference.indicatorView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }
}
