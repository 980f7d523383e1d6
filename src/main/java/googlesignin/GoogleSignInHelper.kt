package googlesignin

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.zallano.BuildConfig

/**
 * Google sign-in for a screen: [signIn] opens Google's account picker, and the account's ID token
 * (or the cancel, or the error) arrives in [signInLiveData]. Made in the fragment's onCreate, since
 * the result launcher must be registered before the fragment starts.
 */
class GoogleSignInHelper(activity: FragmentActivity, fragment: Fragment) {
    private val results = MutableLiveData<SignInResult>()
    val signInLiveData: LiveData<SignInResult> get() = results

    private val client = GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(BuildConfig.GOOGLE_SIGN_IN_WEB_CLIENT_ID)
        .requestEmail()
        .build())

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        results.value = if (result.resultCode == Activity.RESULT_CANCELED) {
            SignInResult.Cancel
        } else {
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
                val token = account?.idToken
                if (token != null) SignInResult.Success(token, account.email) else SignInResult.Error(null)
            } catch (e: ApiException) {
                SignInResult.Error(Status(e.statusCode, e.statusMessage))
            }
        }
    }

    fun signIn(view: View) {
        launch()
    }

    /** Starts Google's sign-in screen (the Google button's click, DispatchClickListener kind 1). */
    fun launch() {
        launcher.launch(client.signInIntent)
    }
}
