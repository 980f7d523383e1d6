/*
 * Builds an integrations sheet whose arguments carry the given integration, the delegate's peek
 * height and its integrations context.
 */
package com.zallano.ui.fragments.delegates

import androidx.core.os.bundleOf
import com.zallano.integrations.model.Integration
import com.zallano.ui.fragments.dialogs.IntegrationsBottomSheetFragment

class IntegrationsBottomSheetFactory(
    private val integration: Integration,
    private val delegate: ActionsBottomSheetDelegate
) : () -> IntegrationsBottomSheetFragment {

    override fun invoke(): IntegrationsBottomSheetFragment {
        val i = integration
        val d = delegate
        val peekHeight = d.peekHeight
        // Both values are read at invoke time, so an unset integrationsContext throws here, and
        // later delegate changes reach only sheets built afterwards.
        val integrationsContext = d.integrationsContext
        return IntegrationsBottomSheetFragment().apply {
            arguments = bundleOf(
                "integrations_bottom_sheet:integration" to i,
                "integrations_bottom_sheet:peek_height" to peekHeight,
                "integrations_bottom_sheet:integrations_context_key" to integrationsContext
            )
        }
    }
}
