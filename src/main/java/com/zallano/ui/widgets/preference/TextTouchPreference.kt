/*
 * Preference whose title and summary views each get a TextTouchListener built with the row's item
 * view. A view missing from the layout gives null and is skipped.
 */
package com.zallano.ui.widgets.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.zallano.R
import com.zallano.ui.listeners.TextTouchListener

class TextTouchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Runs on every bind, so a reused row gets new listeners each time it is bound.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.findViewById(android.R.id.title) as TextView?)?.let { title ->
            title.setOnTouchListener(TextTouchListener(holder.itemView))
        }
        (holder.findViewById(android.R.id.summary) as TextView?)?.let { summary ->
            summary.setOnTouchListener(TextTouchListener(holder.itemView))
        }
    }
}
