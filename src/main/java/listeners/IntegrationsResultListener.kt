package listeners

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.dialogs.IntegrationsBottomSheet
import com.zallano.ui.util.composer.core.ReferenceComposer

/**
 * The composer's answer to an integration's sheet: text the integration sends is appended to the
 * input, a finishing action closes the sheet, and no action gives the focus back to the input.
 */
class IntegrationsResultListener(private val composer: ReferenceComposer<*>, private val kind: Int) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val result = bundle.getParcelable<IntegrationsBottomSheet.BridgeActionResult>("bridge_action_result")
        val holder = requireNotNull(composer.holder)
        when (val action = result?.action) {
            null -> {
                holder.input.requestFocus()
                composer.restoreFocus(holder)
            }
            is IntegrationsBottomSheet.BridgeAction.ComposerAppend -> holder.input.text.append(action.text)
            is IntegrationsBottomSheet.BridgeAction.Generic -> if (action.shouldFinish) {
                composer.bottomSheetManager.dismissSheet("IntegrationsBottomSheetFragment")
                composer.restoreFocus(holder)
            }
        }
    }
}
