/*
 * Builds the credentials client for credentialsApi, handing the context, looper, settings, options
 * and both callbacks to CredentialsClientImpl.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import ba.CredentialsClientImpl;

import n9.Api;
import n9.GoogleApiClient;

import p9.ClientSettings;

public final class CredentialsClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The options must be AuthApi.CredentialsOptions; any other type throws
        // ClassCastException.
        AuthApi.CredentialsOptions credentialsOptions = (AuthApi.CredentialsOptions) options;
        return new CredentialsClientImpl(context, looper, clientSettings, credentialsOptions, connectionCallbacks, connectionFailedListener);
    }
}
