/*
 * Turns the Reference passed as span data into a span through the renderer for its type.
 */
package com.zallano.markup.references.renderer

import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.SpanReferenceRenderer
import com.zallano.ui.widgets.text.style.ReferenceSpan
import org.commonmark.renderer.spannable.SpannableProvider

class ReferenceSpannableProvider(
    private val renderers: Map<ReferenceType, SpanReferenceRenderer>,
) : SpannableProvider {

    override fun getSpanTypes(): Set<Class<*>> = spanClasses

    override fun createSpan(spanClass: Class<*>, data: Any?): Any? {
        // spanClass is not checked. data must be a non-null Reference whose type is a key in the
        // map, or else the cast or getValue throws.
        return (data as Reference)
            .let { renderers.getValue(it.type).render(it) }
    }

    companion object {
        private val spanClasses: Set<Class<*>> = setOf(ReferenceSpan::class.java)
    }
}
