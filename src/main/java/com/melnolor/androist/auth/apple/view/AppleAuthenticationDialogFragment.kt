/*
 * Shows Apple's authorization page in a full-screen WebView dialog and reports how sign-in ended
 * through resultLiveData. The WebView client detects the redirect, and its result is forwarded
 * into this fragment's LiveData. WebView state is saved with the fragment and restored instead of
 * reloading, and a dismissal with no result reports Cancel.
 */
package com.melnolor.androist.auth.apple.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.melnolor.androist.auth.apple.AppleAuthenticationAttempt
import com.melnolor.androist.auth.apple.AppleAuthenticationDelegate

class AppleAuthenticationDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_ATTEMPT = "authentication_attempt"

        private const val KEY_WEB_VIEW = "web_view"
    }

    val resultLiveData = MutableLiveData<AppleAuthenticationDelegate.Result>()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments and requireNotNull both throw if the fragment was created without an
        // attempt under KEY_ATTEMPT.
        val attempt: AppleAuthenticationAttempt = requireNotNull(requireArguments().getParcelable(KEY_ATTEMPT))

        val client = AppleAuthenticationWebViewClient(attempt.redirectUri, attempt.state).apply {
            // Forwarding is tied to the view lifecycle, and postValue delivers each result on the
            // main thread later.
            resultLiveData.observe(viewLifecycleOwner) { result ->
                this@AppleAuthenticationDialogFragment.resultLiveData.postValue(result)
            }
        }

        return WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            webViewClient = client
            // After recreation, the saved WebView state is restored rather than starting a fresh
            // authorization request.
            if (savedInstanceState != null) {
                savedInstanceState.getBundle(KEY_WEB_VIEW)?.let { restoreState(it) }
            } else {
                // With response_mode=query, the code and state come back in the redirect URL's
                // query, where the client reads them.
                loadUrl(
                    Uri.parse("https://appleid.apple.com/auth/authorize")
                        .buildUpon()
                        .appendQueryParameter("response_type", "code")
                        .appendQueryParameter("client_id", attempt.clientId)
                        .appendQueryParameter("redirect_uri", attempt.redirectUri)
                        .appendQueryParameter("state", attempt.state)
                        .appendQueryParameter("response_mode", "query")
                        .build()
                        .toString()
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (view as WebView?)?.let {
            val state = Bundle()
            it.saveState(state)
            outState.putBundle(KEY_WEB_VIEW, state)
        }
    }

    override fun onStart() {
        super.onStart()
        // Widens the dialog window to fill the screen each time the fragment starts.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // An existing Success or Error is kept, so Cancel is reported only when nothing arrived
        // first.
        if (resultLiveData.value == null) {
            resultLiveData.value = AppleAuthenticationDelegate.Result.Cancel
        }
    }
}
