package com.zallano.ui.fragments

import android.app.Activity
import com.zallano.ui.activities.AuthenticationActivity

/** Screen changes that leave the current task. */
object ActivityNavigation {
    /** Opens the sign-in screen and closes this task's screens below it. */
    fun redirectToSignIn(activity: Activity) {
        activity.startActivity(AuthenticationActivity.createIntent(activity, AuthenticationActivity.AuthenticationState.AUTHENTICATE))
        activity.finishAffinity()
    }
}
