package image

import com.zallano.ui.widgets.OnInlineImageClickListener

/** A tap on an inline image of a comment: the post screen opens it in the image viewer with the comment as its title. */
fun interface ImageClickListener : OnInlineImageClickListener {
    fun onClick(title: String, imageUrl: String)

    override fun onImageClick(imageUrl: String, message: String) = onClick(message, imageUrl)
}
