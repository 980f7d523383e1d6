package googlesignin

import app.signin3.GoogleSignInDelegate
import com.google.android.gms.common.api.Status

/**
 * What a provider sign-in (Google, or Apple through the web) gave back: a token that the server
 * logs in with, a cancel, or an error.
 */
sealed class SignInResult {
    data class Success(val token: String, val accountName: String?, val provider: String = "GOOGLE") : SignInResult()
    object Cancel : SignInResult()
    data class Error(val status: Status?) : SignInResult()
}

/**
 * Hands a sign-in result to the host: a token goes to the server with its provider, a cancel or an error hides the
 * progress and is reported.
 */
fun GoogleSignInDelegate<*>.onAuthenticationReceived(result: SignInResult) {
    val host = host as GoogleSignInDelegate.GoogleSignInHost
    when (result) {
        is SignInResult.Success -> host.showErrorMessage(result.token, result.provider)
        SignInResult.Cancel -> {
            host.setProgressVisible(false)
            host.onSignInCancelled()
        }
        is SignInResult.Error -> {
            host.setProgressVisible(false)
            host.onSignInError(result.status)
        }
    }
}
