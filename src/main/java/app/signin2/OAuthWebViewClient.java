/*
 * Watches every resource a WebView loads and turns a load whose URL starts with the redirect
 * prefix into an Apple sign-in result, published through LiveData. A Success result needs a state
 * query parameter equal to the expected one and a non-empty code. Any other redirect posts Error.
 * URLs without the prefix get the default WebViewClient handling.
 */
package app.signin2;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnolor.androist.auth.apple.AppleAuthenticationDelegate;

/**
 * Watches the loaded resources for the oauth redirect and publishes the resulting auth code
 */
public final class OAuthWebViewClient extends WebViewClient {
    
    /**
     * The prefix string that the redirect uri is prepended with
     */
    @NonNull
    public final String urlPrefix;

    @NonNull
    public final String expectedState;

    public final MutableLiveData<AppleAuthenticationDelegate.Result> results;

    public OAuthWebViewClient(@NonNull String urlPrefix, @NonNull String expectedState) {
        this.urlPrefix = urlPrefix;
        this.expectedState = expectedState;
        // Observers read this; postValue lets a result be published from any thread.
        results = new MutableLiveData<>();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (url.startsWith(urlPrefix)) {
            Uri redirectUri = Uri.parse(url);
            String state = redirectUri.getQueryParameter("state");
            String serverAuthCode = redirectUri.getQueryParameter("code");
            // For example, a redirect with state=s1&code=abc and expectedState s1 posts
            // Success(abc); a missing state reads as null, which never equals expectedState.
            if (
                    !expectedState.equals(state) ||
                    serverAuthCode == null ||
                    serverAuthCode.length() <= 0
            ) {
                results.postValue(AppleAuthenticationDelegate.Result.Error.INSTANCE);
            } else {
                results.postValue(new AppleAuthenticationDelegate.Result.Success(serverAuthCode));
            }
        } else {
            // Prefixed URLs never reach the default handling.
            super.onLoadResource(view, url);
        }
    }
}
