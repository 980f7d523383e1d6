package listeners

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.conversation.detail.IntegrationSheetFactory
import app.model.LinkType
import com.zallano.ui.fragments.dialogs.ActionsBottomSheetFragment
import app.model.Reference
import com.zallano.ui.util.composer.core.ReferenceComposer

/**
 * The composer's answer to the actions sheet (opened by typing the general reference prefix): a
 * chosen integration replaces the typed reference by that integration's sheet, a chosen reference
 * type becomes the reference being typed, and a plain dismissal gives the focus back to the input.
 */
class ActionsResultListener(private val composer: ReferenceComposer<*>) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val result = bundle.getParcelable<ActionsBottomSheetFragment.ActionResult>("action_result:value")
        val holder = requireNotNull(composer.holder)
        val integration = result?.integration
        val type = result?.referenceType
        when {
            integration != null -> {
                composer.removeCurrentReference()
                val sheetHost = composer.bottomSheetManager
                @Suppress("UNCHECKED_CAST")
                sheetHost.showSheetIfAbsent("IntegrationsBottomSheetFragment",
                    IntegrationSheetFactory(integration, sheetHost) as () -> androidx.fragment.app.DialogFragment)
            }
            type != null -> {
                composer.onReferenceSelected(Reference(LinkType.valueOf(type.name)))
                holder.input.requestFocus()
                composer.restoreFocus(holder)
            }
            result?.onlyDismiss == true -> {
                holder.input.requestFocus()
                composer.restoreFocus(holder)
            }
        }
    }
}
