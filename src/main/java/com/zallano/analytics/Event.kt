/*
 * Analytics events, each a fixed event name paired with a Bundle of parameters; StartSignUp also
 * records the provider.
 */
package com.zallano.analytics

import android.os.Bundle
import androidx.core.os.bundleOf

sealed class Event(val name: String, val params: Bundle) {
    data class StartSignUp(val provider: String) : Event("start_sign_up", bundleOf("provider" to provider))
    object SignUp : Event("sign_up", bundleOf())
}
