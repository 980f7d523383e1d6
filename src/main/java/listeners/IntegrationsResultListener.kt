package listeners

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.zallano.ui.fragments.dialogs.IntegrationsBottomSheetFragment
import com.zallano.ui.util.composer.core.ReferenceComposer

/**
 * The composer's answer to an integration's sheet: text the integration sends is appended to the
 * input, a finishing action closes the sheet, and no action gives the focus back to the input.
 */
class IntegrationsResultListener(private val composer: ReferenceComposer<*>, private val kind: Int) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val result = bundle.getParcelable<IntegrationsBottomSheetFragment.BridgeActionResult>("bridge_action_result")
        val holder = requireNotNull(composer.holder)
        // A plain dismissal sends no action; a bridge message ends with a finishing Generic action.
        val actions = result?.actions.orEmpty()
        if (actions.isEmpty()) {
            holder.input.requestFocus()
            composer.restoreFocus(holder)
        }
        for (action in actions) {
            when (action) {
                is IntegrationsBottomSheetFragment.BridgeActionResult.IntegrationBridgeAction.ComposerAppend ->
                    holder.input.text.append(action.text)
                is IntegrationsBottomSheetFragment.BridgeActionResult.IntegrationBridgeAction.Generic -> if (action.shouldFinish) {
                    composer.bottomSheetManager.dismissSheet("IntegrationsBottomSheetFragment")
                    composer.restoreFocus(holder)
                }
            }
        }
    }
}
