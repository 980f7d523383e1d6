/*
 * Runs the sign-in flow by placing authentication fragments in R.id.frame and reacting to their
 * listener callbacks. On first creation, onCreate picks a starting state from the intent's state
 * extra, an app invite link, or the pending auth data from Twist, and always shows onboarding
 * first, then the chosen screen if it differs. Fragment callbacks then call showState to push
 * further screens, or openHomeOrPendingUri to leave for HomeActivity or a pending link. Back while
 * an invite or sign-up is pending asks for confirmation, which leads to signOut;
 * mCleanAfterLogout, kept across recreation, makes onCleanupCompleted go back once after that
 * sign-out.
 */
package com.zallano.ui.activities;

import app.client.common.utils.ConversationUtils;
import app.client.ui.activities.base.BaseActivity;
import app.client.ui.fragments.AuthFragments;
import app.client.ui.fragments.InviteFragment;
import app.client.ui.fragments.SignUpFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.fragments.ForgotPasswordFragment;
import com.zallano.ui.fragments.LoginFragment;
import com.zallano.ui.fragments.OnboardingFragment;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;

import f.m.a.p;

public class AuthActivity extends BaseActivity implements LoginFragment.Listener, ForgotPasswordFragment.Listener, OnboardingFragment.Listener, SignUpFragment.Listener, InviteFragment.Listener, ConfirmationDialog.Listener {

    private static final String EXTRA_STATE = "extras.state";
    private static final String EXTRA_CLEAN_AFTER_LOGOUT = "extras.clean_after_logout";

    /**
     * Request code passed to ConfirmationDialog; onDialogConfirmed compares against it, so only
     * this dialog triggers signOut.
     */
    private static final int DIALOG_CONFIRM_LOGOUT = 29;

    /**
     * Set when signOut shows the sign_out screen for a logged-in user; onCleanupCompleted consumes
     * it once, and onSaveInstanceState keeps it across recreation.
     */
    public boolean mCleanAfterLogout;

    public AuthActivity() {
        super();
    }

    public static Intent newIntent(Context context, @Nullable String state) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(EXTRA_STATE, state);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        // The starting screens are chosen only on first creation; on recreation this method only
        // reads the cleanup flag back.
        if (savedInstanceState == null) {
            String state = getIntent().getStringExtra(EXTRA_STATE);
            Uri uri = getIntent().getData();
            String inviteSource = "invite_code";
            String inviteCode = null;

            // An app link carries the invite code either as an invite_code query parameter or as
            // the second segment of a two-segment path whose first segment is j, matched
            // case-insensitively; for example, the path /J/abc gives abc.
            if (uri != null && ConversationUtils.isAppUri(uri)) {
                inviteCode = uri.getQueryParameter("invite_code");
                if (inviteCode == null && uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equalsIgnoreCase("j")) {
                    inviteCode = uri.getLastPathSegment();
                }
            }

            // inviteSource becomes join_url for app links without the query parameter and null for
            // any other data, though the pending-auth branch below may replace it.
            uri = getIntent().getData();
            if (uri != null && ConversationUtils.isAppUri(uri)) {
                // Either invite_code or join_url
                if (uri.getQueryParameter("invite_code") == null) {
                    inviteSource = "join_url";
                }
            } else {
                inviteSource = null;
            }

            String prevState;

            // An explicit state other than onboarding wins; otherwise pending sign-up data beats a
            // pending invite, which needs both invite and inviteCode set, and onboarding is the
            // fallback.
            if (state != null && !"onboarding".equals(state)) {
                prevState = state;
            } else {
                if (Twist.getPendingAuth().signUp != null) {
                    prevState = "sign_up";
                } else if (Twist.getPendingAuth().invite != null
                        && Twist.getPendingAuth().inviteCode != null) {
                    inviteCode = Twist.getPendingAuth().inviteCode;
                    inviteSource = Twist.getPendingAuth().getInviteSource();
                    prevState = "invite";
                } else {
                    prevState = "onboarding";
                }
            }

            // Evaluates as (inviteCode set and state onboarding) or state invite; for example, an
            // app link with invite_code=abc and no state extra shows onboarding, then
            // InviteFragment for abc with backStackTransaction true.
            if (inviteCode != null && "onboarding".equals(prevState) || "invite".equals(prevState)) {
                showState("onboarding", false, null, null);
                showState("invite", true, inviteCode, inviteSource);
            } else if ("onboarding".equals(prevState)) {
                showState(prevState, false, null, null);
            } else {
                // Any other state, such as sign_in or forgot_password, is stacked over onboarding;
                // an unknown value makes showState throw IllegalArgumentException.
                showState("onboarding", false, null, null);
                showState(prevState, true, null, null);
            }

        } else {
            mCleanAfterLogout = savedInstanceState.getBoolean(EXTRA_CLEAN_AFTER_LOGOUT, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_CLEAN_AFTER_LOGOUT, mCleanAfterLogout);
    }

    @Override
    public void onBackPressed() {
        // Leaving while an invite or sign-up is pending needs confirmation through
        // DIALOG_CONFIRM_LOGOUT; otherwise the pending auth data is cleared before going back.
        if (Twist.getPendingAuth().invite != null || Twist.getPendingAuth().signUp != null) {
            ConfirmationDialog.newInstance(DIALOG_CONFIRM_LOGOUT).a(u(), null);
        } else {
            // normal back behavior
            Twist.getPendingAuth().clear();
            if (u().b() > 0) {
                u().e();
            } else {
                i_3.a();
            }
        }
    }

    /**
     * Reached from the confirmation dialog or a fragment's sign-out request; the sign_out screen
     * and the cleanup flag are set only when sessionManager still holds a user, so with no user no
     * new screen is shown.
     */
    public final void signOut() {
        Twist.getPendingAuth().clear();

        if (u().b() > 0) {
            u().e();
        }

        if (((Twist) getApplicationContext()).sessionManager.getUser() != null) {
            mCleanAfterLogout = true;
            showState("sign_out", true, null, null);
        }
    }

    /**
     * Exit point for each success callback: clears pending auth, opens the extras.pending_uri link
     * with ACTION_VIEW if one is present and HomeActivity otherwise, then finishes this activity.
     */
    public final void openHomeOrPendingUri() {
        Twist.getPendingAuth().clear();

        Uri pendingUri = getIntent().getParcelableExtra("extras.pending_uri");
        if (pendingUri != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, pendingUri));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }

        finish();
    }

    @Override
    public void onInviteAccepted() {
        openHomeOrPendingUri();
    }

    @Override
    public void onOnboardingFinished() {
        openHomeOrPendingUri();
    }

    @Override
    public void onDialogConfirmed(int requestCode) {
        if (requestCode == DIALOG_CONFIRM_LOGOUT) {
            signOut();
        }
    }

    @Override
    public void onDialogCancelled(int requestCode) {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onSignUpClicked() {
        showState("sign_up", true, null, null);
    }

    @Override
    public void onSignInClicked() {
        showState("sign_in", true, null, null);
    }

    @Override
    public void onLoginSucceeded() {
        openHomeOrPendingUri();
    }

    @Override
    public void onShowOnboarding() {
        showState("onboarding", false, null, null);
    }

    @Override
    public void onSignOutRequested() {
        signOut();
    }

    /**
     * Runs onBackPressed at most once per sign-out, because the flag is reset before the call.
     */
    @Override
    public void onCleanupCompleted() {
        if (mCleanAfterLogout) {
            mCleanAfterLogout = false;
            onBackPressed();
        }
    }

    @Override
    public void onForgotPasswordClicked() {
        showState("forgot_password", true, null, null);
    }

    /**
     * Maps a state name to its fragment and places it in R.id.frame; sign_in, sign_out and
     * in_progress share LoginFragment with the state passed on, and inviteCode and inviteSource
     * are used only for invite.
     */
    public final void showState(String state, boolean backStackTransaction, @Nullable String inviteCode, @Nullable String inviteSource) {
        AuthFragments.Base fragment;
        switch (state) {
            case "onboarding":
                fragment = new OnboardingFragment();
                break;
            case "sign_up":
                fragment = new SignUpFragment();
                break;
            case "sign_in":
            case "sign_out":
            case "in_progress":
                fragment = LoginFragment.newInstance(state);
                break;
            case "forgot_password":
                fragment = new ForgotPasswordFragment();
                break;
            case "invite":
                fragment = InviteFragment.newInstance(inviteCode, inviteSource);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type of AuthState:" + state);
        }

        // The branches differ only in the extra call that passes the fragment's simple class name;
        // onCreate uses false for the bottom onboarding screen and true for the screens layered
        // over it.
        if (backStackTransaction) {
            p transaction = u().a();
            transaction.a(R.id.frame, fragment, null);
            transaction.a(fragment.getClass().getSimpleName());
            transaction.a();
        } else {
            p transaction = u().a();
            transaction.a(R.id.frame, fragment, null);
            transaction.a();
        }
    }

}
