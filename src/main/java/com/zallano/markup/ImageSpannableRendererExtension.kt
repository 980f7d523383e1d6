/*
 * Turns markdown images into sized URL image spans for spannable output, and into their bare URL
 * for plain-text output. The spannable path registers a node renderer that opens a UrlImageSpan
 * with an InlineImage argument. It also registers a provider that turns that argument into the
 * span. The provider works out a display size from the URL's query and the width left after list
 * and quote indents. It then requests a resized URL for that size.
 */
package com.zallano.markup

import android.content.Context
import android.content.res.Resources
import android.net.Uri

import com.zallano.markup.span.UrlImageSpan
import com.zallano.ui.widgets.drawables.UrlDrawable
import com.zallano.util.ResizeistUtils

import org.commonmark.renderer.spannable.SpannableProvider
import org.commonmark.renderer.spannable.SpannableProviderContext
import org.commonmark.renderer.spannable.SpannableRenderer
import org.commonmark.renderer.text.TextContentRenderer

/**
 * Span classes the image provider handles; createSpan assumes its arg is an InlineImage for these.
 */
val imageSpanClasses = setOf(UrlImageSpan::class.java)

class ImageSpannableRendererExtension(
    val context: Context,
    val theme: Resources.Theme,
    val maxAvailableWidth: Int,
) : SpannableRenderer.SpannableRendererExtension, TextContentRenderer.TextContentRendererExtension {

    override fun configure(rendererBuilder: SpannableRenderer.Builder) {
        // Constructor values are handed to each provider so every span is created with the same
        // context, theme and width limit.
        rendererBuilder.providerFactories.add { UrlImageSpannableProvider(it, context, theme, maxAvailableWidth) }
        rendererBuilder.nodeRendererFactories.add { UrlImageSpannableNodeRenderer(it) }
    }

    override fun extend(rendererBuilder: TextContentRenderer.Builder) {
        rendererBuilder.nodeRendererFactory { UrlImageTextNodeRenderer(it) }
    }

    class UrlImageSpannableProvider(
        val providerContext: SpannableProviderContext?,
        val context: Context,
        val theme: Resources.Theme,
        val maxAvailableWidth: Int,
    ) : SpannableProvider {

        override fun getSpanTypes(): Set<Class<*>> = imageSpanClasses

        override fun createSpan(spanClass: Class<*>?, arg: Any?): Any? {
            // A non-InlineImage argument throws ClassCastException here.
            arg as InlineImage
            val uri = Uri.parse(arg.imageUrl)
            // The width and height query parameters give the original size; a non-numeric value
            // is ignored.
            val originalWidth = uri.getQueryParameter("width")?.toIntOrNull()
            val originalHeight = uri.getQueryParameter("height")?.toIntOrNull()
            // Only the path is checked, so a GIF served without a .gif suffix is treated as a
            // still image.
            val gif = uri.path?.endsWith(".gif") == true

            // Clearing the query drops every parameter, including width and height, before
            // resizing and as the title fallback.
            val originalUrl = uri.buildUpon().clearQuery().build().toString()
            val title = arg.imageTitle ?: originalUrl

            val rendererContext = providerContext as SpannableRenderer.RendererContext
            // Each list level takes away listItemLeading and each quote level takes away
            // quotePadding; e.g. 1000 with one list level at 40 and no quotes leaves 960.
            val availableWidth = maxAvailableWidth -
                arg.leadingCount * rendererContext.renderer.listItemLeading -
                arg.quoteCount * rendererContext.renderer.quotePadding

            val width: Int
            val height: Int
            // With a known width the image only shrinks, never grows; e.g. 1920x1080 into 960
            // scales by 0.5 to 960x540, while a 400-wide image stays 400.
            if (originalWidth != null) {
                val scale = availableWidth.toFloat() / originalWidth
                if (scale < 1f) {
                    width = (originalWidth * scale).toInt()
                    // The height is scaled by the same factor to keep the aspect ratio; with no
                    // height given, a default is derived from the new width.
                    height = originalHeight?.let { (it * scale).toInt() } ?: UrlImageSpan.defaultHeight(width)
                } else {
                    width = originalWidth
                    height = originalHeight ?: UrlImageSpan.defaultHeight(width)
                }
            } else {
                // Without a width the image fills the available width, and any height parameter is
                // ignored.
                width = availableWidth
                height = UrlImageSpan.defaultHeight(width)
            }
            // Throws IllegalArgumentException if no resize URL can be built.
            val resizedUrl = requireNotNull(ResizeistUtils.buildResizeUrl(originalUrl, width = width, height = height))

            return UrlImageSpan(
                title = title,
                url = resizedUrl,
                width = width,
                height = height,
                drawable = UrlDrawable(
                    context,
                    theme,
                    resizedUrl,
                    gif,
                    width,
                    height
                )
            )
        }
    }
}
