package runnables

import app.util4.CommonUtils
import com.zallano.ui.util.composer.core.ReferenceComposer

/**
 * Gives the composer's input the focus and shows the keyboard (posted after a sheet or popup
 * closed, so it runs once the window has the focus back).
 */
class FocusRequestRunnable(private val holder: ReferenceComposer.ComposerHolder, private val kind: Int) : Runnable {
    override fun run() {
        CommonUtils.showKeyboard(holder.input)
    }
}
