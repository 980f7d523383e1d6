/*
 * Routes an observed change to one of several screens by the kind fixed at construction, casting
 * target and value to the types each branch expects. The branches move authentication on when the
 * inbox is opened, close signup once it completes, launch an intent or report a load error, drive
 * the inbox list and title through its states, check or request contact permission, and fill
 * profile preferences. Kind 4 has no branch of its own. Like any other unlisted value, it reaches
 * the default, which runs target as a Function0.
 */
package app.observers;

import com.zallano.model.WorkspaceProfile;

import app.settings.ProfileFragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.util6.AppUtils;
import app.util2.ToolbarUtils;
import app.ui.common.FeedbackHelper;
import app.utils.PreferenceUtils;
import app.viewmodel.InboxEffect;
import app.conversation.detail.InboxListBinder;
import app.conversation.detail.ContactSearchDelegate;

import com.zallano.R;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.SignupActivity;
import com.zallano.ui.fragments.ConversationDetailFragment;
import com.zallano.ui.fragments.InboxFragment;
import com.zallano.ui.widgets.preference.EditTextPreference;
import com.zallano.viewmodel.InboxViewModel;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observer that dispatches a change to one of several targets, selected by {@code kind}.
 */
public class UiUpdateObserver implements Observer {
    /**
     * Values 0 to 6 select a target type in onChanged (4: UiUpdateObserverLeftOut); any other value treats target as a
     * Function0.
     */
    public final int kind;
    /**
     * Cast in onChanged to the type that kind selects; a mismatch fails with ClassCastException at
     * the first cast.
     */
    public final Object target;
    public UiUpdateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onChanged(Object object) {
        switch (kind) {
            case 0: {
                AuthenticationActivity this_ = (AuthenticationActivity) target;
                InboxEffect inboxEffect = (InboxEffect) object;
                int nServiceId = AuthenticationActivity.NO_SERVICE_ID;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Every other effect is ignored.
                if (inboxEffect instanceof InboxEffect.Opened) {
                    AuthenticationActivity.showAuthState(this_, "authenticate", false, null, null, 12);
                }
                break;
            }
            case 1: {
                SignupActivity this_ = (SignupActivity) target;
                Boolean isCompleted = (Boolean) object;
                int nResultOk = SignupActivity.NO_RESULT;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullExpressionValue(isCompleted, "isCompleted");
                // A null value fails the check above before unboxing; only true sets RESULT_OK
                // and closes the activity.
                if (isCompleted) {
                    this_.setResult(Activity.RESULT_OK);
                    this_.finish();
                }
                break;
            }
            case 2: {
                ConversationDetailFragment this_ = (ConversationDetailFragment) target;
                Intent it = (Intent) object;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Same handling as ScreenUpdateObserver kind 6 with the branches swapped: a launch
                // when the intent exists, the error_loading_content toast when it is null.
                if (it != null) {
                    this_.startActivity(it);
                } else {
                    FeedbackHelper.showFragmentToastResWithDuration(this_, R.string.error_loading_content, -1);
                }
                break;
            }
            case 3: {
                InboxFragment this_ = (InboxFragment) target;
                InboxViewModel.InboxState state = (InboxViewModel.InboxState) object;
                InboxFragment.Companion companion = InboxFragment.Companion;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Initial, Configured and Error states change nothing. Only Loaded and Waiting
                // update the screen, and any other subtype also falls through without effect.
                if (!(state instanceof InboxViewModel.Initial || state instanceof InboxViewModel.Configured || state instanceof InboxViewModel.Error)) {
                    if (state instanceof InboxViewModel.Loaded) {
                        InboxListBinder<InboxFragment> listBinder = this_.listDelegate;
                        if (listBinder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listDelegate");
                            throw null;
                        }
                        // Cast again from object, which is the same reference as state.
                        InboxViewModel.Loaded loaded = (InboxViewModel.Loaded) object;
                        // Items and users go to the list binder together. Then the title is set
                        // and the options menu invalidated, in the same order as the Waiting
                        // branch.
                        listBinder.submitItems(loaded.items, loaded.users);
                        ToolbarUtils.setTitle(AppUtils.getActionBar(this_), loaded.title);
                        this_.requireActivity().invalidateOptionsMenu();
                    } else if (state instanceof InboxViewModel.Waiting) {
                        InboxListBinder<InboxFragment> listBinder = this_.listDelegate;
                        if (listBinder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listDelegate");
                            throw null;
                        }
                        ProgressEmptyRecyclerFlipper flipper = listBinder.flipper;
                        if (flipper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("flipper");
                            throw null;
                        }
                        // Waiting calls l(true, false) on the flipper and submits no items before
                        // setting the title.
                        flipper.l(true, false);
                        InboxViewModel.Waiting waiting = (InboxViewModel.Waiting) object;
                        ToolbarUtils.setTitle(AppUtils.getActionBar(this_), waiting.title);
                        this_.requireActivity().invalidateOptionsMenu();
                    }
                }
                break;
            }
            case 5: {
                // The observed value is not read; each change re-checks READ_CONTACTS against the
                // current fragment.
                ContactSearchDelegate this_ = (ContactSearchDelegate) target;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Fragment fragment = this_.fragment;
                // A missing fragment counts as not granted; 0 is the granted result of
                // checkSelfPermission.
                boolean permissionGranted = fragment != null && ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.READ_CONTACTS") == 0;
                if (permissionGranted) {
                    // With permission granted, the view model's selected count becomes 1.
                    // Otherwise permission is requested with request code 401, and nothing happens
                    // at all when there is no fragment.
                    this_.getViewModel().getSelectedCount().setValue(1);
                } else {
                    Fragment fragment2 = this_.fragment;
                    if (fragment2 != null) {
                        fragment2.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 401);
                    }
                }
                break;
            }
            case 6: {
                ProfileFragment this_ = (ProfileFragment) target;
                WorkspaceProfile workspaceProfile = (WorkspaceProfile) object;
                int defaultValue = ProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // A null profile skips every binding, and each preference that is still null is
                // skipped on its own.
                if (workspaceProfile != null) {
                    Preference preference = this_.emailPreference;
                    if (preference != null) {
                        preference.setSummary(workspaceProfile.getEmail());
                    }
                    EditTextPreference editTextPreference = this_.professionPreference;
                    if (editTextPreference != null) {
                        PreferenceUtils.bindText(editTextPreference, workspaceProfile.getProfession());
                    }
                    EditTextPreference contactInfoPreference = this_.contactInfoPreference;
                    if (contactInfoPreference != null) {
                        PreferenceUtils.bindText(contactInfoPreference, workspaceProfile.getContactInfo());
                    }
                    TwoStatePreference twoStatePreference = this_.displayEmailPreference;
                    if (twoStatePreference != null) {
                        twoStatePreference.setChecked(workspaceProfile.isEmailVisible());
                    }
                }
                // Runs for null and non-null profiles alike, so the list is shown even when no
                // profile data arrived.
                this_.showList();
                break;
            }
            // Reached for kind 4 and every value outside 0 to 6. The value must be an Integer or
            // null to pass the cast before the loader runs.
            default: {
                Function0 function0 = (Function0) target;
                Integer dismissEvent = (Integer) object;
                Intrinsics.checkNotNullParameter(function0, "$loader");
                function0.invoke();
                break;
            }
        }
    }
}
