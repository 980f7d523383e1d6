/*
 * Handles a dialog button according to the type given at construction. 0 dismisses the
 * AddAboutDialog target. Any other value calls onLogout on the LogoutDialog's parent fragment,
 * which must implement OnLogoutListener.
 */
package app.dialogs

import android.content.DialogInterface

class DialogButtonClickListener(
    private val target: androidx.appcompat.app.AppCompatDialogFragment,
    private val type: Int,
) : DialogInterface.OnClickListener {

    /**
     * @see [DialogInterface.OnClickListener.onClick].
     */
    override fun onClick(dialog: DialogInterface, which: Int) = when (type) {
        0 -> (target as AddAboutDialog).run {
            dismiss()
        }
        else -> (target as LogoutDialog).run {
            (parentFragment as LogoutDialog.OnLogoutListener).onLogout()
        }
    }
}
