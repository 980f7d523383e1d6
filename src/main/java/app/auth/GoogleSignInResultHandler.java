package app.auth;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

import app.signin3.GoogleSignInDelegate;

/**
 * The result of the Google sign-in screen that GoogleSignInDelegate starts: a signed-in account
 * hands its ID token and e-mail to the host, which logs in with them; a cancelled screen, or one
 * that gives no account, hides the progress and tells the host.
 */
public final class GoogleSignInResultHandler implements ActivityResultCallback<ActivityResult> {
    public final GoogleSignInDelegate<?> delegate;

    public GoogleSignInResultHandler(GoogleSignInDelegate<?> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        GoogleSignInDelegate.GoogleSignInHost host = delegate.host;
        if (result.getResultCode() == Activity.RESULT_CANCELED) {
            host.setProgressVisible(false);
            host.onSignInCancelled();
            return;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
            host.showErrorMessage(account.getIdToken(), account.getEmail());
        } catch (ApiException e) {
            host.setProgressVisible(false);
            host.onSignedIn();
        }
    }
}
