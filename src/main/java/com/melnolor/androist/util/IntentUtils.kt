package com.melnolor.androist.util

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * Returns `true` if the `result` contains an intent with receiving an exception, `false`
 * otherwise.
 */
fun hasSendIntentException(result: ActivityResult): Boolean {
    // Without result data there is no exception extra to find.
    val intent = result.data ?: return false

    // Result code 0 is RESULT_CANCELED. The action and extra are the keys used by the
    // intent-sender result contract.
    return result.resultCode == Activity.RESULT_CANCELED &&
        intent.action == "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST" &&
        intent.hasExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION")
}
