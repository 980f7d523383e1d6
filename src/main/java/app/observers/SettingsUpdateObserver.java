/*
 * Routes an observed change to one of several screens by the kind fixed at construction, casting
 * target and value to the types each branch expects. Most branches act on a single state subtype:
 * an initiated session continues authentication, a ready workspace moves signup to the invite
 * step, and a pending workspace state during channel creation shows an error. Other branches show
 * a snackbar or rebuild two profile preference summaries around the team name. Any kind above 4 or
 * below 0 runs target as a Function0.
 */
package app.observers;

import app.model.SnackbarData;

import app.settings.ProfileFragment;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import app.util.AppHelpers;
import app.util2.ToolbarUtils;
import app.ui.common.FeedbackHelper;
import app.spans.IntentLinkSpan;
import app.viewmodel.SessionViewModel.SessionState;
import app.viewmodel.WorkspaceStatusViewModel.WorkspaceState;

import com.zallano.R;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.SignupActivity;
import com.zallano.ui.activities.preference.SettingsActivity;
import com.zallano.ui.fragments.UserDetailFragment;
import com.zallano.ui.fragments.ChannelCreationFragment;

import kotlin.jvm.functions.Function0;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.phrase.Phrase;

/**
 * Observer that dispatches a change to one of several targets, selected by {@code kind}.
 */
public final class SettingsUpdateObserver implements Observer {
    /**
     * Cast in onChanged to the type that kind selects; a mismatch fails with ClassCastException.
     */
    public final Object target;
    public final int kind;
    public SettingsUpdateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onChanged(Object object) {
        switch (kind) {
            case 0: {
                AuthenticationActivity this_ = (AuthenticationActivity) target;
                SessionState sessionState = (SessionState) object;
                int nServiceId = AuthenticationActivity.NO_SERVICE_ID;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (sessionState instanceof SessionState.Initiated) {
                    // Passes false, unlike ScreenUpdateObserver's Completed branch, which passes
                    // the login's isNewUser flag.
                    this_.continueAfterAuth(false);
                }
                break;
            }
            case 1: {
                SignupActivity this_ = (SignupActivity) (target);
                WorkspaceState workspaceState = (WorkspaceState) object;

                int nResultOk = SignupActivity.NO_RESULT;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (workspaceState instanceof WorkspaceState.Ready) {
                    this_.showOnboardingState("invite_to_team");
                }
                break;
            }
            case 2: {
                ChannelCreationFragment this_ = (ChannelCreationFragment) (target);
                WorkspaceState workspaceState = (WorkspaceState) object;
                int nColor = ChannelCreationFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (workspaceState instanceof WorkspaceState.Pending) {
                    // The message is read before progress is hidden, then shown as an error
                    // against the host activity.
                    String string = this_.getString(R.string.channel_creation_error);
                    this_.showProgress(false);
                    FeedbackHelper.showError(this_.getActivity(), string);
                }
                break;
            }
            case 3: {
                UserDetailFragment this_ = (UserDetailFragment) (target);
                SnackbarData snackbar = (SnackbarData) object;
                int nWorkspaceId = UserDetailFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // A null snackbar value fails here, before anything is shown.
                Intrinsics.checkNotNullExpressionValue(snackbar, "it");
                ToolbarUtils.showSnackbar(snackbar, this_);
                break;
            }
            case 4: {
                ProfileFragment this_ = (ProfileFragment) (target);
                CharSequence teamName = (CharSequence) object;
                int index = ProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Context context = this_.requireContext();
                CharSequence charSequence = this_.requireContext().getResources().getText(R.string.pref_profile_description_new);
                Phrase spanBuilder = Phrase.from(charSequence);
                // The team name is emphasized and placed in the "team_name" slot; the email
                // template below gets the same emphasized value.
                spanBuilder.put("team_name", AppHelpers.emphasize(teamName));
                CharSequence description = spanBuilder.format();
                Preference preference = this_.findPreference("pref_profile_description");
                // Each preference is looked up by key and skipped if absent, so one missing
                // preference does not stop the other summary from being set.
                if (preference != null) {
                    preference.setSummary(description);
                }
                CharSequence emailTemplate = context.getResources().getText(R.string.pref_profile_display_email_description);
                Phrase builder = Phrase.from(emailTemplate);
                builder.put("team_name", AppHelpers.emphasize(teamName));
                String accountScreenName = this_.getString(R.string.pref_custom_navigation_name_account);
                Intrinsics.checkNotNullExpressionValue(accountScreenName, "getString(R.string.pref_…_navigation_name_account)");
                // The "screen_name" slot becomes a link span built from the account screen name
                // and a SettingsActivity intent for "account", with -1L for both long arguments.
                builder.put("screen_name", IntentLinkSpan.create(accountScreenName, SettingsActivity.Companion.createIntent(this_.requireContext(), "account", -1L, -1L)));
                CharSequence emailDescription = builder.format();
                Preference emailPreference = this_.findPreference("pref_profile_email_description");
                if (emailPreference != null) {
                    emailPreference.setSummary(emailDescription);
                }
                break;
            }
            // Any kind outside 0 to 4 lands here. The value must be a Set or null to pass the
            // cast, and the loader then runs regardless of its contents.
            default: {
                Function0 this_ = (Function0) target;
                Set attachmentUpdates = (Set) object;
                Intrinsics.checkNotNullParameter(this_, "$loader");
                this_.invoke();
                break;
            }
        }
    }
}
