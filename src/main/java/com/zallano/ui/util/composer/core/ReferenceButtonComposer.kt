/*
 * Extends the shared-content composer so that binding also puts a ReferenceButtonClickListener,
 * built from this composer and the holder, on the holder's hint view, which defaults to its action
 * button; when that view is null, nothing is wired.
 */
package com.zallano.ui.util.composer.core

import android.widget.ImageView
import app.ui.click.ReferenceButtonClickListener
import com.zallano.Twist

abstract class ReferenceButtonComposer<H : ReferenceButtonComposer.ButtonHolder>(
    composerContext: ButtonComposerContext
) : SharedContentComposer<H>(composerContext) {

    val formatter = Twist.getSessionManager(composerContext.context)

    interface ButtonComposerContext : SharedContentComposer.SharedContentSource

    interface ButtonHolder : AttachmentComposer.AttachmentHolder {
        /** The button that starts a reference (none in the post layout). */
        val actionButton: ImageView?

        val inputHintText: ImageView? get() = actionButton
    }

    override fun bind(holder: H) {
        super.bind(holder)

        holder.inputHintText?.setOnClickListener(ReferenceButtonClickListener(this, holder, 3))
    }
}
