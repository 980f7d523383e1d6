/*
 * Observer whose behaviour is chosen by kind, with the target cast to the matching fragment type.
 * Kind 0 reacts to password-reset effects on ForgotPasswordFragment. Kind 2 shows a string
 * resource id as a long snackbar message on any fragment. Every other kind drives the media bottom
 * sheet from MediaLoaderViewModel states. Each kind must be paired with the right fragment and
 * with a LiveData of the right value type, or the casts fail.
 */
package com.zallano.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.zallano.ui.widgets.sheet.media.MediaAdapter;
import com.zallano.ui.widgets.sheet.media.Media;
import com.zallano.ui.widgets.sheet.media.MediaLoaderViewModel;
import app.ui.common.FeedbackHelper;
import app.viewmodel.InboxEffect;
import com.zallano.R;
import com.zallano.ui.widgets.sheet.media.MediaBottomSheetFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class ObserverDispatcher implements Observer {

    public final Object target;
    public final int kind;

    public ObserverDispatcher(Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public void onChanged(final Object any) {
        // Starts true and is cleared only when nothing is selected in the media sheet.
        boolean hasSelection = true;
        switch (kind) {
            case 0:
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) target;
                InboxEffect effect = (InboxEffect) any;

                int defaultValue = ForgotPasswordFragment.DEFAULT_VALUE;

                Intrinsics.checkNotNullParameter(forgotPasswordFragment, "this$0");
                // Opened shows the success toast. Dismissed turns loading off before showing the
                // error toast. Any other effect is ignored.
                if (effect instanceof InboxEffect.Opened) {
                    FeedbackHelper.showToast(forgotPasswordFragment.getActivity(), forgotPasswordFragment.getString(R.string.reset_password_success));
                } else if (effect instanceof InboxEffect.Dismissed) {
                    forgotPasswordFragment.setLoading(false);
                    FeedbackHelper.showToast(forgotPasswordFragment.getActivity(), forgotPasswordFragment.getString(R.string.error_reset_password));
                }

                return;
            case 2:
                Fragment fragment = (Fragment) target;
                Integer it = (Integer) any;
                Intrinsics.checkNotNullParameter(fragment, "$fragment");
                // A null resource id fails this check instead of reaching the snackbar call.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                FeedbackHelper.showFragmentToastResWithDuration(fragment, it, Snackbar.LENGTH_LONG);
                return;
            default:
                MediaBottomSheetFragment sheetFragment = (MediaBottomSheetFragment) target;
                MediaLoaderViewModel.State state = (MediaLoaderViewModel.State) any;

                int noFlags = MediaBottomSheetFragment.NO_FLAGS;

                Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
                // Loading is a singleton, so it is compared by equality. States other than Loading
                // and Values change nothing.
                if (Intrinsics.areEqual(state, MediaLoaderViewModel.State.Loading.INSTANCE)) {
                    sheetFragment.progressBar.show();
                } else if (state instanceof MediaLoaderViewModel.State.Values) {
                    sheetFragment.progressBar.hide();
                    MediaAdapter mediaAdapter = sheetFragment.adapter;
                    List<Media> items = ((MediaLoaderViewModel.State.Values) state).getMedia();

                    Intrinsics.checkNotNullParameter(items, "list");
                    // The adapter's list is cleared and refilled in place, then fully redrawn.
                    mediaAdapter.getItems().clear();
                    mediaAdapter.getItems().addAll(items);
                    mediaAdapter.notifyDataSetChanged();

                    // Example: 0 selected sets hasSelection to false, which enables allMediaButton
                    // and disables addButton. 2 selected keeps it true, giving the reverse.
                    if (sheetFragment.selector.getSelectedCount() <= 0)
                        hasSelection = false;

                    sheetFragment.allMediaButton.setEnabled(!hasSelection);
                    sheetFragment.addButton.setEnabled(hasSelection);
                }
        }
    }
}
