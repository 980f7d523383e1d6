/*
 * Watches resource loads in the sign-in WebView and turns each load of the redirect URL into a
 * Success or Error result on resultLiveData.
 */
package com.melnolor.androist.auth.apple.view

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import com.melnolor.androist.auth.apple.AppleAuthenticationDelegate

class AppleAuthenticationWebViewClient(
    val urlPrefix: String,
    val expectedState: String,
) : WebViewClient() {

    val resultLiveData = MutableLiveData<AppleAuthenticationDelegate.Result>()

    override fun onLoadResource(view: WebView, url: String) {
        // The redirect URI carries the authorization result in its query.
        if (url.startsWith(urlPrefix)) {
            val uri = Uri.parse(url)
            val state = uri.getQueryParameter("state")
            val code = uri.getQueryParameter("code")
            // Success needs a matching state and a non-empty code: state=abc&code=xyz with
            // expectedState abc gives Success(xyz), while a wrong or missing state gives Error.
            val result = if (state == expectedState && code != null && code.isNotEmpty()) {
                AppleAuthenticationDelegate.Result.Success(code)
            } else {
                AppleAuthenticationDelegate.Result.Error
            }
            resultLiveData.postValue(result)
        } else {
            super.onLoadResource(view, url)
        }
    }
}
