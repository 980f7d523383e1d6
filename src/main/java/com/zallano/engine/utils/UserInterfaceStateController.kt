/*
 * Turns activity lifecycle callbacks into UI state events for the listener. Resuming a
 * SessionActivity reports onUiResumed, and pausing one schedules onUiPaused on the handler a
 * second later. The sessionActive flag, shared by the callbacks and that delayed runnable, keeps
 * resume and pause reports alternating. Creating an AuthenticationActivity or ResyncActivity ends
 * an active session at once, before reporting hidden or shown.
 */
package com.zallano.engine.utils

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import com.zallano.common.SimpleActivityLifecycleCallbacks
import com.zallano.ui.activities.AuthenticationActivity
import com.zallano.ui.activities.ResyncActivity
import com.zallano.ui.activities.session.SessionActivity

class UserInterfaceStateController(
    private val handler: Handler,
    private val listener: OnUserInterfaceStateChangedListener
) : SimpleActivityLifecycleCallbacks {

    /**
     * Runs one second after a SessionActivity pauses unless removed first. Clearing the flag lets
     * the next resume report onUiResumed again.
     */
    private val pauseCallback = Runnable {
        sessionActive = false
        listener.onUiPaused()
    }
    /**
     * Volatile because it is written both by the lifecycle callbacks and by the runnable the
     * handler runs.
     */
    @Volatile
    private var sessionActive = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (activity) {
            is AuthenticationActivity -> {
                // The pause is reported now rather than by the delayed runnable, so onUiPaused
                // comes before onUiHidden. Removing the runnable keeps it from reporting a second
                // pause.
                if (sessionActive) {
                    handler.removeCallbacks(pauseCallback)
                    sessionActive = false
                    listener.onUiPaused()
                }
                listener.onUiHidden()
            }
            is ResyncActivity -> {
                if (sessionActive) {
                    handler.removeCallbacks(pauseCallback)
                    sessionActive = false
                    listener.onUiPaused()
                }
                listener.onUiShown()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity !is SessionActivity) return
        // Give some time between activity transitions so we don't call `onUiPaused()` if the next activity is also a `SessionActivity`.
        handler.removeCallbacks(pauseCallback)
        handler.postDelayed(pauseCallback, 1000L)
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is SessionActivity) return
        handler.removeCallbacks(pauseCallback)
        // When moving between two SessionActivity screens, the second resumes before the delayed
        // pause runs. The flag is still true then, so no second resume is reported.
        if (!sessionActive) {
            sessionActive = true
            listener.onUiResumed()
        }
    }

    // The other lifecycle events don't change what is shown.
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
