/*
 * Builds display spans for `Reference` data by passing each reference to the mapper registered for
 * its link type. `ColoredTextSpan` is the only span class it reports.
 */
package app.graph.visitors

import app.model.LinkType
import app.model.Reference
import app.render.SpanProvider
import app.spans.ColoredTextSpan
import text.reference.ObjectReferenceMapper

class ReferenceSpanProvider(private val referenceRenderers: Map<LinkType, ObjectReferenceMapper>) :
    SpanProvider {
    override fun getSpanClasses(): Set<Class<out Any>> {
        return spanClasses
    }

    override fun createSpan(spanClass: Class<out Any>, data: Any?): Any {
        val reference = data as Reference
        // `createSpan` ignores `spanClass`. The cast throws if `data` is null or not a
        // `Reference`, and `getValue` throws `NoSuchElementException` when no mapper is registered
        // for the reference's type.
        return referenceRenderers.getValue(reference.type).map(reference)
    }

    companion object {
        val spanClasses = setOf<Class<out Any>>(ColoredTextSpan::class.java)
    }
}
