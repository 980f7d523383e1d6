/*
 * Holds an editable text field whose layout the caller picks, and passes each text change to the
 * caller as a String. On bind it sets the text and, when the item asks for it, posts a focus
 * request.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.LayoutRes
import com.zallano.R
import com.zallano.ui.adapters.ChannelManagementAdapter
import com.zallano.util.addAfterTextChanged
import textfield.FocusRunnable

class ChannelManagementTextFieldHolder(
    @LayoutRes layoutRes: Int,
    parent: ViewGroup,
    onTextChanged: (String) -> Unit,
) : BaseViewHolder(layoutRes, parent) {

    val editText: EditText = itemView.findViewById(R.id.edit)

    init {
        editText.addAfterTextChanged { onTextChanged(it.toString()) }
    }

    fun bindItem(item: ChannelManagementAdapter.AdapterItem) {
        editText.setText(item.text)

        if (item.forceFocus) {
            // Posting defers FocusRunnable until the view's message queue runs it, after the
            // current bind has returned.
            editText.post(FocusRunnable(this))
        }
    }

    companion object
}
