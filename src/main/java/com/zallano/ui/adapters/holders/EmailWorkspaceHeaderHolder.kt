/*
 * Header row holder with the list_item_email_workspace_header layout and no listeners.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import com.zallano.R

class EmailWorkspaceHeaderHolder(
        parent: ViewGroup,
) : BaseViewHolder(R.layout.list_item_email_workspace_header, parent)
