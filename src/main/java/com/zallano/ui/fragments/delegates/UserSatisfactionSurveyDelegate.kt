/*
 * Drives a three-step in-app satisfaction survey inside an EngineFragment. A Satisfaction dialog
 * leads to a Rate dialog on a positive answer and to a Feedback dialog on a negative one.
 * configure wires each dialog's callbacks, and currentDialog tracks the dialog shown under the
 * shared fragment tag. Declining or dismissing any step calls postpone, which pushes
 * postponeToTime forward and forgets the dialog. Accepting Rate or Feedback opens the store or the
 * support page and also clears currentDialog.
 */
package com.zallano.ui.fragments.delegates

import android.content.Intent
import android.net.Uri
import com.zallano.ui.fragments.GoogleSignInErrorEvent
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.util.LongProperty
import com.zallano.util.WebUtils
import com.zallano.util.createDefaultHandler
import com.zallano.util.getPreferences

class UserSatisfactionSurveyDelegate(private val fragment: EngineFragment) {

    private val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zallano"))
    private val handler = createDefaultHandler()
    private val postponeRunnable = Runnable(this::postpone)
    /**
     * Delegated to LongProperty over the "user_satisfaction_survey" preferences under the key
     * "postpone_time", with 0L as the default when nothing is stored.
     */
    private var postponeToTime by LongProperty(
        fragment.requireContext().getPreferences("user_satisfaction_survey"),
        "postpone_time",
        0L
    )
    private var surveySubmitted: Boolean? = null
    /**
     * Declared last because initializers run in order, so configure's closures can use fragment
     * and storeIntent. It reattaches callbacks to a dialog the child fragment manager already
     * holds under the tag, and stays null if there is none or it is not a SurveyDialog.
     */
    private var currentDialog: SurveyDialog? = fragment.childFragmentManager
        .findFragmentByTag("UserSatisfactionSurveyDialog")
        ?.let { it as? SurveyDialog }
        ?.let(this::configure)

    private fun postpone() {
        // Postpone the survey by roughly a month.
        postponeToTime = System.currentTimeMillis() + 2620800000L
        currentDialog = null
    }

    private fun configure(dialog: SurveyDialog): SurveyDialog = dialog.apply {
        when (this) {
            is SurveyDialog.Satisfaction -> {
                // Each follow-up dialog is configured before show, so its callbacks exist when it
                // appears, and it then becomes currentDialog.
                onPositiveCallback = {
                    SurveyDialog.Rate()
                        .let(this@UserSatisfactionSurveyDelegate::configure)
                        .also { currentDialog = it }
                        .show(fragment.childFragmentManager, "UserSatisfactionSurveyDialog")
                }
                onNegativeCallback = {
                    SurveyDialog.Feedback()
                        .let(this@UserSatisfactionSurveyDelegate::configure)
                        .also { currentDialog = it }
                        .show(fragment.childFragmentManager, "UserSatisfactionSurveyDialog")
                }
                onDismissCallback = { postpone() }
            }
            is SurveyDialog.Feedback -> {
                onPositiveCallback = {
                    WebUtils.openInCustomTab(fragment.requireContext(), "https://support.example/hc/en-us/requests/new")
                    surveySubmitted = false
                    fragment.delegate.perform(GoogleSignInErrorEvent)
                    currentDialog = null
                }
                onNegativeCallback = { postpone() }
                onDismissCallback = { postpone() }
            }
            is SurveyDialog.Rate -> {
                onPositiveCallback = {
                    fragment.startActivity(storeIntent)
                    surveySubmitted = false
                    fragment.delegate.perform(GoogleSignInErrorEvent)
                    currentDialog = null
                }
                onNegativeCallback = { postpone() }
                onDismissCallback = { postpone() }
            }
        }
    }

}
