/*
 * Callback with no arguments that forwards the selection to the fragment's onPostReopenSelected.
 */
package com.zallano.ui.fragments

class PostReopenSelectedAction(
    private val fragment: PostDetailFragment
) : () -> kotlin.Unit {
    override fun invoke() {
        fragment.onPostReopenSelected()
    }
}
