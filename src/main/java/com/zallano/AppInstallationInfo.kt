package com.zallano

import android.content.Context
import com.zallano.util.LongProperty
import com.zallano.util.getPreferences

/**
 * Keeps track of the time that the app was first installed.
 */
class AppInstallationInfo(context: Context) {
    private val installTimeDelegate =
        LongProperty(context.getPreferences("installation_info"), "time", -1L)
    private var installTime: Long by installTimeDelegate

    /**
     * -1 means no time is stored, so only the first construction records the current time.
     */
    init {
        if (installTime == -1L) {
            installTime = System.currentTimeMillis()
        }
    }
}
