/*
 * Registers LinkReferencePlugin with the parser and footnote and heading visitor factories with
 * the renderer, handing this plugin to the footnote factory. InlineImageSpanFactory turns
 * InlineImage data into a SizedImageSpan sized from the URL's width and height query parameters
 * and capped to the indented width. The span loads a DeferredImageDrawable from a resized,
 * query-free URL.
 */
package app.markdown

import android.content.Context
import android.content.res.Resources
import app.text.SizedImageSpan
import app.util.extensions.AppUtils
import render.RenderHost
import render.SpanProvider
import render.SpanRenderer
import drawables.DeferredImageDrawable
import parse.MarkdownParser
import android.net.Uri

public class InlineImagePlugin(
    val context: Context, val theme: Resources.Theme, val scale: Int
) : SpanRenderer.RenderPlugin, MarkdownParser.ParserPlugin {
  public override fun configureParser(builder: MarkdownParser.ParserBuilder) {
    builder.plugins.add(LinkReferencePlugin)
  }

  public override fun configureRenderer(builder: SpanRenderer.RenderBuilder) {
    builder.footnoteFactories.add(FootnoteVisitorFactory(this))
    builder.headingFactories.add(HeadingVisitorFactory)
  }

  class InlineImageSpanFactory(
      private val plugin: RenderHost,
      private val context: Context,
      private val theme: Resources.Theme,
      private val availableWidth: Int
  ) : SpanProvider {
    public override fun supportedSpanTypes(): Set<Class<*>> = imageClasses
    public override fun createSpan(spanClass: Class<*>, data: Any?): Any {
      // Any data that is not an InlineImage throws ClassCastException here.
      val value = data as InlineImage

      // Read the optional width and height query parameters of the URL.
      val uri = Uri.parse(value.imageUrl)
      // A non-numeric width or height is ignored.
      val width = uri.getQueryParameter("width")?.toIntOrNull()
      val height = uri.getQueryParameter("height")?.toIntOrNull()
      // Only the path is checked, and the check is case-sensitive, so ".GIF" is not treated as
      // animated.
      val isGif = uri.path?.endsWith(".gif") ?: false
      // Dropping the whole query means the title fallback and the resized URL carry no width or
      // height parameters.
      val originalUrl = uri.buildUpon().clearQuery().build().toString()

      // Use the image title, if provided.
      val title = value.imageTitle ?: originalUrl

      // Limit the image's width and height to the width left after indentation.
      var maxWidth =
          availableWidth - (value.leadingCount * plugin.leadingIndent) -
              (value.quoteCount * plugin.quoteIndent)
      val maxHeight: Int

      // Example: availableWidth 1000, two leads of 50 and one quote of 100 give maxWidth 800;
      // width 1600 and height 900 give scale 0.5, so the span is 800 by 450. A width of 400 gives
      // scale 2, so the span keeps width 400, and a missing height falls back to scaleDown(400).
      if (width != null) {
        val scale: Float = maxWidth.toFloat() / width
        if (scale < 1f) {
          maxWidth = (width * scale).toInt()
          maxHeight = height?.let { (it * scale).toInt() } ?: SizedImageSpan.scaleDown(maxWidth)
        } else {
          maxWidth = width
          maxHeight = height ?: SizedImageSpan.scaleDown(maxWidth)
        }
      } else {
        maxHeight = SizedImageSpan.scaleDown(maxWidth)
      }

      // A null result from buildResizedUrl throws IllegalArgumentException.
      val url: String = requireNotNull(AppUtils.buildResizedUrl(
          originalUrl,
          width = maxWidth,
          height = maxHeight,
      ))
      val drawable = DeferredImageDrawable(context, theme, url, isGif, maxWidth, maxHeight)

      return SizedImageSpan(title, url, maxWidth, maxHeight, drawable)
    }
  }

  private companion object {
    private val imageClasses: Set<Class<SizedImageSpan>> = setOf(SizedImageSpan::class.java)
  }
}
