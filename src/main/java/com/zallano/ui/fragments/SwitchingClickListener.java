/*
 * One listener class serves four handlers chosen by the int given at construction, with target
 * cast to whatever each case needs. Type 0 opens the end-time picker of a SnoozeDndFragment, 1
 * starts sign-in from a LoginFragment, 3 expands a collapsed CommentComposer, and any other value
 * focuses a Composer.TextHolder's input. A target that does not match its type throws
 * ClassCastException on the first click, not at construction.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.util.composer.CommentComposer;
import com.zallano.ui.util.composer.core.Composer;
import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;
import app.util4.CommonUtils;
import app.viewmodel.SignInViewModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Objects;

// Shared click listener; the type picks the screen and the action run on the target.
public class SwitchingClickListener implements View.OnClickListener {
    public final int type;

    public final Object target;

    /**
     * Arguments come as (target, type); nothing checks that the target's class matches the chosen
     * type.
     */
    public SwitchingClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0: {
                SnoozeDndFragment fragment = (SnoozeDndFragment) this.target;
                int defaultValue = SnoozeDndFragment.DEFAULT_VALUE;
                Objects.requireNonNull(fragment);

                // The picker opens only while the clicked view is enabled; DndTimeToggleListener
                // enables or disables the time labels together with its switch.
                if (view.isEnabled()) {
                    Calendar endCalendar = fragment.endCalendar;
                    Intrinsics.checkNotNullExpressionValue(endCalendar, "endCalendar");
                    fragment.showTimePicker(endCalendar, fragment.endTimeListener, "dnd_dialog_time_picker_end");
                }
                break;
            }
            case 1: {
                LoginFragment fragment = (LoginFragment) this.target;
                int defaultValue = LoginFragment.DEFAULT_VALUE;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                androidx.fragment.app.FragmentActivity activity = fragment.requireActivity();
                Twist twist = Twist.instance;

                // The application context must be a Twist for this cast. Without a network
                // connection, a long toast is shown and the login steps below are skipped.
                if (!((Twist) activity.getApplicationContext()).appComponent.isNetworkConnected()) {
                    FeedbackHelper.showToastWithDuration(activity, activity.getString(R.string.form_no_internet_connection), Snackbar.LENGTH_LONG);
                    break;
                }
                CommonUtils.hideKeyboardFromActivity(activity);

                androidx.lifecycle.ViewCrossfader loadingViewSwitcher = fragment.crossfader;
                View loginFormContainer = fragment.loginFormContainer;

                if (loginFormContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loginFormContainer");
                    throw null;
                }
                ProgressBar progressBar = fragment.progressBar;

                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // The form and progress bar are passed to the crossfader before the login request
                // starts, and the options menu is rebuilt afterwards.
                loadingViewSwitcher.b(loginFormContainer, progressBar);
                activity.invalidateOptionsMenu();
                SignInViewModel viewModel = fragment.getViewModel();
                // The email comes from the fragment arguments under extras.email; a missing value
                // throws IllegalArgumentException and login is not called.
                String email = fragment.requireArguments().getString("extras.email");

                if (email == null) {
                    throw new IllegalArgumentException("argument for extras.email is null");
                }
                EditText passwordEditText = fragment.passwordEditText;

                if (passwordEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
                    throw null;
                }
                // The password is read from the field at click time and passed to the view model's
                // login together with the email.
                viewModel.login(email, passwordEditText.getText().toString());
                break;
            }
            case 3: {
                CommentComposer composer = (CommentComposer) this.target;

                // Moves a collapsed composer into the expanded reply state; a click in any other
                // mode does nothing.
                if (composer.getMode() instanceof CommentComposer.Mode.NormalCollapsed) {
                    String hint = composer.getFactory().getContext().getString(R.string.composer_reply_hint);
                    // The hint text is loaded from the factory's context each time the composer
                    // expands.
                    composer.setMode(new CommentComposer.Mode.NormalExpanded(hint));
                }
                break;
            }
            // Reached by type 2 and by every value other than 0, 1 and 3.
            default: {
                Composer.TextHolder views = (Composer.TextHolder) this.target;

                Intrinsics.checkNotNullParameter(views, "$this_with");

                // Focus is requested and the keyboard shown only when the input lacks focus, so
                // repeated clicks on a focused field do nothing.
                if (!views.getInputText().hasFocus()) {
                    views.getInputText().requestFocus();
                    CommonUtils.showKeyboard(views.getInputText());
                }
                break;
            }
        }
    }
}
