package callbacks

import androidx.lifecycle.Observer
import com.melnolor.androist.auth.apple.AppleAuthenticationDelegate
import weblogin.WebLoginHelper

/**
 * Hands the result of the Apple sign-in dialog to the web login helper that opened it (kind 1, the only one the
 * sign-in screen's Apple button makes).
 */
class LoginObserver(private val helper: WebLoginHelper, private val kind: Int) : Observer<AppleAuthenticationDelegate.Result> {
    override fun onChanged(value: AppleAuthenticationDelegate.Result) {
        helper.onResult(value)
    }
}
