/*
 * Shows a two-button survey prompt as an AlertDialog, taking its theme, message and button labels
 * from abstract resource getters. Three fixed subclasses supply those getters. Callers set the
 * three callback fields. A button press runs its callback and then sets isCompleted, so the
 * dismissal that follows skips onDismissed. Any dismissal without a button press runs onDismissed
 * instead.
 */
package app.conversation.detail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zallano.R
import android.app.Dialog

/**
 * Sealed, so SatisfactionSurvey, FeedbackSurvey and RateSurvey are the only variants.
 */
sealed class SurveyDialogFragment : DialogFragment() {

    /**
     * The callbacks are plain fields and are not saved in the Bundle, so a recreated fragment
     * starts with all three null.
     */
    @JvmField
    var onPositiveClick: (() -> Unit)? = null

    @JvmField
    var onNegativeClick: (() -> Unit)? = null

    @JvmField
    var onDismissed: (() -> Unit)? = null

    /**
     * Set only by the button listeners; onDismiss reads it to tell a button answer apart from a
     * plain dismissal. It also starts false again after recreation.
     */
    var isCompleted: Boolean = false

    /**
     * The callback runs before isCompleted is set, so if the callback throws, the flag stays
     * false.
     */
    private val positiveClickListener = DialogInterface.OnClickListener {
        _, _ ->
        onPositiveClick?.invoke()
        isCompleted = true
    }

    private val negativeClickListener = DialogInterface.OnClickListener {
        _, _ ->
        onNegativeClick?.invoke()
        isCompleted = true
    }

    @StyleRes
    abstract fun getThemeRes(): Int

    @StringRes
    abstract fun getMessageRes(): Int

    @StringRes
    abstract fun getPositiveButtonRes(): Int

    @StringRes
    abstract fun getNegativeButtonRes(): Int

    /**
     * The call to super comes first; onDismissed fires only when neither button was pressed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isCompleted) {
            onDismissed?.invoke()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), getThemeRes())
            .apply {
                val layoutInflater = LayoutInflater.from(context)
                // Inflated with a null parent, so the layout's root layout params are not applied.
                val titleView: View = layoutInflater.inflate(R.layout.view_survey_dialog_title, null)
                // The cast requires the content layout's root to be a TextView; any other root
                // throws ClassCastException.
                val messageView: TextView = layoutInflater.inflate(R.layout.view_survey_dialog_content, null) as TextView
                messageView.setText(getMessageRes())
                setCustomTitle(titleView)
                setView(messageView)
                setPositiveButton(getPositiveButtonRes(), positiveClickListener)
                setNegativeButton(getNegativeButtonRes(), negativeClickListener)
            }

        return builder.create()
    }

    /**
     * Asks the satisfaction question with yes/no buttons.
     */
    class SatisfactionSurvey : SurveyDialogFragment() {

        @StyleRes
        override fun getThemeRes(): Int {
            return R.style.ThemeOverlay_Twist_Dialog_Survey_Satisfaction
        }

        @StringRes
        override fun getMessageRes(): Int {
            return R.string.dialog_message_survey_satisfaction
        }

        @StringRes
        override fun getPositiveButtonRes(): Int {
            return R.string.dialog_button_yes
        }

        @StringRes
        override fun getNegativeButtonRes(): Int {
            return R.string.dialog_button_no
        }
    }

    /**
     * Offers to send feedback, with "later" as the negative button.
     */
    class FeedbackSurvey : SurveyDialogFragment() {

        @StyleRes
        override fun getThemeRes(): Int {
            return R.style.ThemeOverlay_Twist_Dialog_Survey_Feedback
        }

        @StringRes
        override fun getMessageRes(): Int {
            return R.string.dialog_message_survey_feedback
        }

        @StringRes
        override fun getPositiveButtonRes(): Int {
            return R.string.dialog_button_send_feedback
        }

        @StringRes
        override fun getNegativeButtonRes(): Int {
            return R.string.dialog_button_later
        }
    }

    /**
     * Offers to rate, with "later" as the negative button.
     */
    class RateSurvey : SurveyDialogFragment() {

        @StyleRes
        override fun getThemeRes(): Int {
            return R.style.ThemeOverlay_Twist_Dialog_Survey_Rate
        }

        @StringRes
        override fun getMessageRes(): Int {
            return R.string.dialog_message_survey_rate
        }

        @StringRes
        override fun getPositiveButtonRes(): Int {
            return R.string.dialog_button_rate
        }

        @StringRes
        override fun getNegativeButtonRes(): Int {
            return R.string.dialog_button_later
        }
    }
}
