package com.zallano.ui.fragments.delegates

import androidx.core.os.bundleOf
import com.zallano.ui.fragments.dialogs.ActionsBottomSheetFragment

class ActionsBottomSheetFactory(
    private val delegate: ActionsBottomSheetDelegate
) : () -> ActionsBottomSheetFragment {

    /**
     * Peek height and workspace id are read at call time, so later changes to the delegate apply
     * to new sheets. An unset integrationsContext throws here.
     */
    override fun invoke(): ActionsBottomSheetFragment {
        val d = delegate
        return ActionsBottomSheetFragment().apply {
            arguments = bundleOf(
                "actions_bottom_sheet:peek_height" to d.peekHeight,
                "actions_bottom_sheet:workspace_id" to d.integrationsContext.workspaceId
            )
        }
    }
}
