package weblogin

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.melnolor.androist.auth.apple.AppleAuthenticationAttempt
import com.melnolor.androist.auth.apple.AppleAuthenticationDelegate
import com.melnolor.androist.auth.apple.view.AppleAuthenticationDialogFragment
import com.zallano.BuildConfig
import googlesignin.SignInResult
import java.util.UUID

/**
 * Sign in with Apple through the web: [signIn] opens Apple's sign-in page in a dialog, whose
 * redirect comes back to the API host; the authorization code (or the cancel, or the error)
 * arrives in [screenLiveData].
 */
class WebLoginHelper {
    private val results = MediatorLiveData<SignInResult>()
    val screenLiveData: LiveData<SignInResult> get() = results

    fun signIn(activity: FragmentActivity) {
        val attempt = AppleAuthenticationAttempt(BuildConfig.APPLE_AUTHENTICATION_CLIENT_ID,
            "https://${BuildConfig.API_HOST}/apple_redirect", UUID.randomUUID().toString())
        val dialog = AppleAuthenticationDialogFragment()
        dialog.arguments = android.os.Bundle().apply { putParcelable("authentication_attempt", attempt) }
        results.addSource(dialog.resultLiveData) { result ->
            results.removeSource(dialog.resultLiveData)
            onResult(result)
        }
        dialog.show(activity.supportFragmentManager, "AppleAuthenticationDialogFragment")
    }

    /** Hands the dialog's result on as a sign-in result: the authorization code, the cancel, or the error. */
    fun onResult(result: AppleAuthenticationDelegate.Result) {
        results.value = when (result) {
            is AppleAuthenticationDelegate.Result.Success -> SignInResult.Success(result.authorizationCode, null, "APPLE")
            AppleAuthenticationDelegate.Result.Cancel -> SignInResult.Cancel
            else -> SignInResult.Error(null)
        }
    }
}
