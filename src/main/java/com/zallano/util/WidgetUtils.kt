package com.zallano.util

import android.animation.LayoutTransition
import android.view.ViewGroup
import android.widget.EditText

object WidgetUtils {

    /**
     * Replaces the text on an [EditText] and set the cursor at the end.
     */
    fun EditText.setTextAndSelectEnd(text: CharSequence?) {
        // Null text leaves the field empty, so the cursor ends at zero.
        setText(text)
        setSelection(length())
    }

    /**
     * Replaces the content of the given [EditText]'s editable, clearing it when [text] is null, and
     * sets the cursor at the end.
     */
    fun EditText.replaceText(text: CharSequence?) {
        if (text == null) {
            getText().clear()
        } else {
            // Replaces the whole current content, from index zero to its length.
            getText().replace(0, length(), text)
        }
        setSelection(length())
    }

    /**
     * Enables [LayoutTransition] that triggers a transition animation for any changes that occur
     * during a CHANGING layout operation.
     */
    fun ViewGroup.enableLayoutTransition() {
        val transition = LayoutTransition().apply {
            // CHANGING is off by default in LayoutTransition; without this, only add and remove
            // changes animate.
            enableTransitionType(LayoutTransition.CHANGING)
        }
        layoutTransition = transition
    }
}
