package textfield

import com.zallano.ui.adapters.holders.ChannelManagementTextFieldHolder

/**
 * Gives the holder's text field the focus, posted so that it runs after the current bind.
 */
class FocusRunnable(private val holder: ChannelManagementTextFieldHolder) : Runnable {
    override fun run() {
        holder.editText.requestFocus()
    }
}
