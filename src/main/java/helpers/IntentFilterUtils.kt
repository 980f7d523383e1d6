package helpers

import android.content.IntentFilter

object IntentFilterUtils {
    /** Adds each action to the filter. */
    @JvmStatic
    fun addActions(filter: IntentFilter, vararg actions: String) {
        actions.forEach(filter::addAction)
    }
}
