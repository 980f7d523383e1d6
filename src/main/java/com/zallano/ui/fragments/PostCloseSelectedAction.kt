/*
 * Callback with no arguments that forwards the selection to the fragment's onPostCloseSelected.
 */
package com.zallano.ui.fragments

class PostCloseSelectedAction(
    private val fragment: PostDetailFragment
) : () -> kotlin.Unit {
    override fun invoke() {
        fragment.onPostCloseSelected()
    }
}
