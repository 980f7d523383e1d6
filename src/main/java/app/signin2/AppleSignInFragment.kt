/*
 * Runs the Apple web sign-in inside a full-screen dialog WebView. The AuthenticationAttempt stored
 * under "authentication_attempt" supplies the client id, redirect URI and state. An
 * OAuthWebViewClient built from the redirect URI and state exposes results, which a ScreenObserver
 * watches for the view's lifetime. authResult holds the outcome and becomes Cancel if the dialog
 * closes before any value is set. On recreation the WebView's saved state is restored instead of
 * reloading the page.
 */
package app.signin2

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.melnolor.androist.auth.apple.AppleAuthenticationDelegate.Result as AuthResult
import com.melnolor.androist.auth.apple.AppleAuthenticationAttempt as AuthenticationAttempt

class AppleSignInFragment : DialogFragment() {

	val authResult = MutableLiveData<AuthResult>()

	@SuppressLint("SetJavaScriptEnabled")
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		// Throws if the argument is absent, so the fragment must be created with the attempt in
		// its arguments.
		val requestArguments = requireNotNull(requireArguments().getParcelable<AuthenticationAttempt>("authentication_attempt"))
		val oAuthWebViewClient = OAuthWebViewClient(requestArguments.redirectUri, requestArguments.state)
		oAuthWebViewClient.results.observe(viewLifecycleOwner, ScreenObserver(this, 0))

		val webView = WebView(requireContext())
		webView.settings.javaScriptEnabled = true
		webView.settings.javaScriptCanOpenWindowsAutomatically = true
		webView.webViewClient = oAuthWebViewClient

		// On a fresh start the authorize URL is loaded, requesting a code with the response
		// returned in the redirect's query string.
		if (savedInstanceState != null) {
			val bundle = savedInstanceState.getBundle("web_view")
			if (bundle != null) {
				webView.restoreState(bundle)
			}
		} else {
			val uri = Uri.parse("https://appleid.apple.com/auth/authorize")
				.buildUpon()
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("client_id", requestArguments.clientId)
				.appendQueryParameter("redirect_uri", requestArguments.redirectUri)
				.appendQueryParameter("state", requestArguments.state)
				.appendQueryParameter("response_mode", "query")
				.build()

			webView.loadUrl(uri.toString())
		}

		return webView
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// Nothing is saved when the view is already gone.
		val webView = view as WebView? ?: return
		val saveWebStateBundle = Bundle()
		webView.saveState(saveWebStateBundle)
		outState.putBundle("web_view", saveWebStateBundle)
	}

	override fun onStart() {
		super.onStart()
		dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)

		// A result set earlier is kept, so Cancel only covers closing the dialog without any
		// outcome.
		if (authResult.value == null) {
			authResult.value = AuthResult.Cancel
		}
	}

	companion object {
		const val DEFAULT_STATE = 0
	}
}
