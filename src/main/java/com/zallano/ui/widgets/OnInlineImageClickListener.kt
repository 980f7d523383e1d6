/*
 * Callback that receives an inline image's URL together with a message string.
 */
package com.zallano.ui.widgets

interface OnInlineImageClickListener {

    fun onImageClick(imageUrl: String, message: String)
}
