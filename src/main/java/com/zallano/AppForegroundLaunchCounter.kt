package com.zallano

import android.content.Context
import com.zallano.util.IntProperty
import com.zallano.util.getPreferences

/**
 * Keeps track of how many times the app has been launched in the foreground by the user.
 *
 * The initial counter value is explicitly set to 0.
 */
class AppForegroundLaunchCounter(context: Context) {
    /**
     * Reads 0 until a value has been stored under the "counter" key.
     */
    private val counterDelegate =
        IntProperty(context.getPreferences("launch_counter"), "counter", 0)

    private var counter: Int by counterDelegate

    val launchCount: Int get() = counter

}
