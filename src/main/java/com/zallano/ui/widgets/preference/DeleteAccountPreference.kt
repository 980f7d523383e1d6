/*
 * Preference whose layout holds a delete-account item. Clicking that item runs clickAction, which
 * does nothing until it is assigned.
 */
package com.zallano.ui.widgets.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.zallano.R

class DeleteAccountPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.preferenceStyle) :
    Preference(context, attrs, defStyleAttr, 0) {

    var clickAction: () -> Unit = {}

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The listener is set again on every bind and reads clickAction at click time, so
        // assigning the action after binding still takes effect.
        holder.findViewById(R.id.delete_account_item).setOnClickListener { clickAction() }
    }
}
