/*
 * Wraps the string passed to createSpan as the href of a UrlSpan.
 */
package app.markdown

import render.SpanProvider

public class TextSpanFactory : SpanProvider {
  public override fun supportedSpanTypes(): Set<Class<*>> = LinkTypes.SPAN_CLASSES

  public override fun createSpan(spanClass: Class<*>, data: Any?): Any {
    val href = data as String
    return UrlSpan(href)
  }
}
