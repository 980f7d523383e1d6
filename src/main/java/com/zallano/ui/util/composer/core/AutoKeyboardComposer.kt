/*
 * Moves focus into the input and opens the soft keyboard the first time attachments bind
 * successfully, and only once per composer. autoFocusDone starts true when the args carry a saved
 * bundle, so a recreated screen skips this.
 */
package com.zallano.ui.util.composer.core

import app.util4.CommonUtils
import com.zallano.model.Draft
import app.model.User2
import com.zallano.ui.util.composer.PostComposer

abstract class AutoKeyboardComposer<H : InputContainerComposer.InputHolder>(
    args: AutoKeyboardArgs
) : InputContainerComposer<H>(args) {

    interface AutoKeyboardArgs : InputContainerComposer.InputArgs

    /**
     * args must be a PostComposer.PostComposerContext; any other AutoKeyboardArgs throws
     * ClassCastException during construction.
     */
    var autoFocusDone: Boolean =
        (args as PostComposer.PostComposerContext).bundle != null

    override fun bindAttachments(
        draft: Draft,
        users: Map<Long, User2>,
        holder: H
    ): Boolean {
        // A false result from super leaves autoFocusDone unset, so a later successful bind still
        // focuses.
        return if (super.bindAttachments(draft, users, holder)) {
            if (!autoFocusDone) {
                autoFocusDone = true
                focusInput(draft, holder)
            }

            true
        } else {
            false
        }
    }

    open fun focusInput(draft: Draft, holder: H) {
        val input = holder.getInputText()
        input.requestFocus()
        CommonUtils.showKeyboard(input)
    }
}
