/*
 * Toggles the comment composer's post-as-reopen flag, and does nothing when the composer is null.
 */
package com.zallano.ui.fragments

import com.zallano.ui.util.composer.CommentComposer

class PostReopenSelectedHandler(
        private val receiver: PostDetailFragment
) : () -> Unit {

    override fun invoke() {
        (receiver.composerFragment.composer as CommentComposer?)?.togglePostAsReopen()
    }
}
