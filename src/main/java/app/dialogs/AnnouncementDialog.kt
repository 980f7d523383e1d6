/*
 * Shows an alert dialog whose title, positive-button text and content layout are resource ids read
 * from the fragment arguments, together with a banner string. Both buttons report to the parent
 * fragment through OnAnnouncementDoneListener with that banner: the positive one with isDismissed
 * false, the negative one with true.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.zallano.R

class AnnouncementDialog : AppCompatDialogFragment() {

    interface OnAnnouncementDoneListener {

        fun onAnnouncementDone(banner: String, isDismissed: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing banner throw while the dialog is being created, not when
        // a button is pressed.
        val args = arguments ?: error("arguments is null")
        val banner = requireNotNull(args.getString(EXTRA_BANNER)) {
            "argument for $EXTRA_BANNER is null"
        }
        // Unlike the banner, absent int extras do not fail here: getInt reads them as 0.
        val title = args.getInt(EXTRA_TITLE)
        val positiveButtonText = args.getInt(EXTRA_POSITIVE_TEXT)
        val layout = args.getInt(EXTRA_LAYOUT)

        val builder = AlertDialog.Builder(requireContext(), theme)
        builder.setTitle(title)
        builder.setView(layout)
        builder.setPositiveButton(positiveButtonText) { _, _ ->
            val listener = parentFragment as OnAnnouncementDoneListener
            listener.onAnnouncementDone(banner, false)
        }
        builder.setNegativeButton(R.string.announcement_button_negative) { _, _ ->
            val listener = parentFragment as OnAnnouncementDoneListener
            listener.onAnnouncementDone(banner, true)
        }
        return builder.create()
    }

    /**
     * The keys are private, so only code inside this class can write arguments under matching
     * names.
     */
    companion object {

        private const val EXTRA_BANNER = "extras.banner"
        private const val EXTRA_TITLE = "extras.title"
        private const val EXTRA_POSITIVE_TEXT = "extras.positive_button_text"
        private const val EXTRA_LAYOUT = "extras.layout"
    }
}
