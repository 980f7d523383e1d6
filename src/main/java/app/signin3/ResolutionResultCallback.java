package app.signin3;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The result of a Play services error resolution that GoogleSignInDelegate started: the
 * resolution is over, and when it succeeded the client connects again unless it already is or is
 * connecting. (The same callback stands in the R8-merged app.ui.CallbackAdapter, kind 8.)
 */
public final class ResolutionResultCallback implements ActivityResultCallback<ActivityResult> {
    public final GoogleSignInDelegate<?> delegate;

    public ResolutionResultCallback(GoogleSignInDelegate<?> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        delegate.resolvingError = false;
        GoogleApiClient client = delegate.googleApiClient;
        if (result.getResultCode() == Activity.RESULT_OK && client != null
                && !client.isConnected() && !client.isConnecting()) {
            client.connect();
        }
    }
}
