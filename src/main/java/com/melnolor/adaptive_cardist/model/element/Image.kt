/*
 * Holds an image element of a card: its required url, an optional tap action, sizing and alt text,
 * plus the type, spacing and separator that every BaseElement shares.
 */
package com.melnolor.adaptive_cardist.model.element

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.extension.pxValueOrNull
import com.melnolor.adaptive_cardist.model.type.ImageHeight
import com.melnolor.adaptive_cardist.model.type.Spacing

data class Image(
    override val type: String,
    val id: String? = null,
    override val spacing: Spacing? = null,
    override val separator: Boolean? = null,
    val url: String,
    val selectAction: Action.Base? = null,
    val width: String? = null,
    val height: ImageHeight? = null,
    val altText: String? = null,
    val aspectRatio: Float? = null,
    val imageSize: ImageSize? = null,
) : BaseElement {
    /**
     * Computed once from width when the object is built, so a copy with a new width recomputes it;
     * being declared in the body, it is left out of equals, hashCode and toString.
     */
    val widthValue: Int? = width.pxValueOrNull()

    enum class ImageSize { Auto, Stretch, Small, Medium, Large }
}
