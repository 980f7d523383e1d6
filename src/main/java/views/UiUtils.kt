package views

import android.animation.LayoutTransition
import android.app.Activity
import android.view.ViewGroup
import com.zallano.util.KeyboardUtils

/** Helpers of the forgot-password form. */
object UiUtils {

    /** Animates the container's own size changes (such as an error line appearing). */
    @JvmStatic
    fun prepareContainer(container: ViewGroup) {
        container.layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) = KeyboardUtils.hideKeyboard(activity)
}
