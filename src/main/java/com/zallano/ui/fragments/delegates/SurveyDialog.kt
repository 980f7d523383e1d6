/*
 * Survey dialogs built from one alert-dialog recipe, where each subclass supplies only its theme,
 * button labels and message. onCreateDialog inflates a custom title and a text view holding the
 * message, and wires the positive and negative buttons to click listeners created with the dialog.
 * Callers set the three callbacks; on dismiss, the dismiss callback runs only while
 * handledByButton is still false.
 */
package com.zallano.ui.fragments.delegates

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zallano.R
import listeners.DialogClickListener

/**
 * Being sealed, it can be extended only by the nested Rate, Satisfaction and Feedback classes.
 */
sealed class SurveyDialog : DialogFragment() {
    companion object {
        const val DEFAULT_THEME = 0
    }

    var onPositiveCallback: (() -> Unit)? = null
    var onNegativeCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    var handledByButton = false

    @StyleRes
    abstract fun getThemeRes(): Int

    @StringRes
    abstract fun getPositiveButtonRes(): Int

    @StringRes
    abstract fun getNegativeButtonRes(): Int

    @StringRes
    abstract fun getMessageRes(): Int

    /**
     * Built as field initializers, so each dialog instance holds one listener per button, each
     * given this dialog and its own integer argument.
     */
    private val positiveClickListener = DialogClickListener(this, 0)
    private val negativeClickListener = DialogClickListener(this, 1)

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme resource goes to the builder, and inflation uses builder.context so the custom
        // title and content pick up that themed context.
        val builder = AlertDialog.Builder(requireContext(), getThemeRes())

        val inflater = LayoutInflater.from(builder.context)
        // The parent is null because the dialog attaches these views itself, which is why the
        // InflateParams lint warning is suppressed.
        val title = inflater.inflate(R.layout.view_survey_dialog_title, null)
        val content = inflater.inflate(R.layout.view_survey_dialog_content, null) as TextView
        content.setText(getMessageRes())

        builder.setCustomTitle(title)
        builder.setView(content)
        builder.setPositiveButton(getPositiveButtonRes(), positiveClickListener)
        builder.setNegativeButton(getNegativeButtonRes(), negativeClickListener)

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The superclass dismissal runs before the dismiss callback is considered.
        super.onDismiss(dialog)
        if (!handledByButton) {
            onDismissCallback?.invoke()
        }
    }

    class Rate : SurveyDialog() {
        @StyleRes
        override fun getThemeRes() = R.style.ThemeOverlay_Twist_Dialog_Survey_Rate

        @StringRes
        override fun getPositiveButtonRes() = R.string.dialog_button_rate

        @StringRes
        override fun getNegativeButtonRes() = R.string.dialog_button_later

        @StringRes
        override fun getMessageRes() = R.string.dialog_message_survey_rate
    }

    class Satisfaction : SurveyDialog() {
        @StyleRes
        override fun getThemeRes() = R.style.ThemeOverlay_Twist_Dialog_Survey_Satisfaction

        @StringRes
        override fun getPositiveButtonRes() = R.string.dialog_button_yes

        @StringRes
        override fun getNegativeButtonRes() = R.string.dialog_button_no

        @StringRes
        override fun getMessageRes() = R.string.dialog_message_survey_satisfaction
    }

    class Feedback : SurveyDialog() {
        @StyleRes
        override fun getThemeRes() = R.style.ThemeOverlay_Twist_Dialog_Survey_Feedback

        @StringRes
        override fun getPositiveButtonRes() = R.string.dialog_button_send_feedback

        @StringRes
        override fun getNegativeButtonRes() = R.string.dialog_button_later

        @StringRes
        override fun getMessageRes() = R.string.dialog_message_survey_feedback
    }
}
