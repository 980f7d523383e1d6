/*
 * Builds a BoldSpan or BoldUrlSpan from string data, and throws IllegalArgumentException for any
 * other requested class.
 */
package app.markdown

import render.SpanProvider
import text.spans.MarkdownSpan

public class TypedSpanFactory : SpanProvider {
  public override fun supportedSpanTypes(): Set<Class<out MarkdownSpan>> = MarkdownConstants.SPAN_TYPES

  /**
   * Classes are compared by equality, so subclasses fall through to the error branch.
   */
  public override fun createSpan(spanClass: Class<*>, data: Any?): Any = when (spanClass) {
    BoldSpan::class.java -> BoldSpan(data as String)
    BoldUrlSpan::class.java -> BoldUrlSpan(data as String)
    else -> throw IllegalArgumentException("unsupported span type: $spanClass")
  }
}
