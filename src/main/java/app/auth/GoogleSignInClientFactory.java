/*
 * Builds the Google sign-in client for googleSignInApi as a GoogleSignInService and reports which
 * scopes the given sign-in options imply.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.List;

import k9.GoogleSignInService;

import n9.Api;
import n9.GoogleApiClient;

import p9.ClientSettings;

public final class GoogleSignInClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Options of any type but GoogleSignInOptions throw ClassCastException here.
        GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
        return new GoogleSignInService(context, looper, clientSettings, signInOptions, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final List getImpliedScopes(Object options) {
        // The implied scopes are whatever list the options' Y method returns.
        return ((GoogleSignInOptions) options).Y();
    }
}
