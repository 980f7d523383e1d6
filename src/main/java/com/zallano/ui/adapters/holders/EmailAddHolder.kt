/*
 * Row holder using the list_item_email_add layout, passing its click listener to BaseViewHolder.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import com.zallano.R

class EmailAddHolder(
        parent: ViewGroup,
        onItemClickListener: OnItemClickListener?
) : BaseViewHolder(R.layout.list_item_email_add, parent, onItemClickListener)
