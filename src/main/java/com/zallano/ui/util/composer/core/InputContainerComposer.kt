/*
 * Makes a tap anywhere on the holder's input container move focus to the text input, on top of
 * what RecipientComposer binds.
 */
package com.zallano.ui.util.composer.core

import android.view.View

abstract class InputContainerComposer<H : InputContainerComposer.InputHolder>(
    args: InputArgs
) : RecipientComposer<H>(args) {

    interface InputArgs : RecipientComposer.RecipientArgs

    interface InputHolder : RecipientComposer.RecipientHolder {
        val inputContainer: View
    }

    override fun bind(holder: H) {
        super.bind(holder)

        holder.inputContainer.setOnClickListener {
            holder.getInputText().requestFocus()
        }
    }
}
