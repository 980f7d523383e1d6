package com.zallano.ui.util.composer.core

import android.view.View

abstract class InputContainerComposer<H : InputContainerComposer.InputHolder>(
    args: InputArgs
) : RecipientComposer<H>(args) {

    interface InputArgs : RecipientComposer.RecipientArgs

    interface InputHolder : RecipientComposer.RecipientHolder {
        fun getInputContainer(): View
    }

    override fun bind(holder: H) {
        super.bind(holder)

        // Tapping anywhere in the container focuses the input.
        holder.getInputContainer().setOnClickListener {
            holder.getInputText().requestFocus()
        }
    }
}
