package app.markdown

import android.content.Context
import android.content.res.Resources
import app.model.LinkType
import app.model.Reference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.references.SpanReferenceRenderer
import com.zallano.ui.util.references.TextReferenceRenderer
import text.reference.ReferenceProviders

/**
 * The app side's markup renderer (Twist.getRealtimeClient()): the texts of posts, comments,
 * messages and notifications are rendered by com.zallano.markup.MarkupProcessor. The builder the
 * app callers configure is that processor's Configuration under the callers' names, and their
 * reference types (app.model.LinkType / Reference, text.reference.ReferenceProviders) are handed
 * over as the com ones, which hold the same values.
 */
class MarkupProcessor(context: Context, @Suppress("unused") private val mapper: ObjectMapper) {

    private val processor = com.zallano.markup.MarkupProcessor(context)

    fun render(content: CharSequence?, theme: Resources.Theme, receiver: (MarkupBuilder) -> Any?): Result =
        Result(processor.process(content, theme) { receiver(MarkupBuilder(this)) }.text)

    fun process(content: CharSequence?, theme: Resources.Theme, receiver: (MarkupBuilder) -> Any?): Result =
        render(content, theme, receiver)

    /** Takes the width that inline images are scaled down to. */
    interface WidthConsumer {
        fun setMaxWidth(width: Int)
    }

    open class Builder(val configuration: com.zallano.markup.MarkupProcessor.Configuration) : WidthConsumer {
        /** A whole message or comment. */
        fun clear() = configuration.forMessage()
        fun resetAll() = configuration.forMessage()

        /** A one-line snippet (previews, notifications). */
        fun reset() = configuration.forSnippet()
        fun clearMarkup() = configuration.forSnippet()

        /** Markdown and links. */
        fun resetStyles() = configuration.useDefaults()
        fun resetSpacing() = configuration.useDefaults()
        fun clearHighlights() = configuration.useDefaults()

        /** Markdown without links (and, as always unless asked for, without images). */
        fun disableLinks() = configuration.enableMarkdown()
        fun disableImages() = configuration.finish()

        fun enableEmphasis() = configuration.enableMarkdown()
        fun enableCode() = configuration.enableMarkdown()
        fun enableLinks() = configuration.enableLinks()

        fun highlight(keywords: List<String>) = configuration.highlight(keywords)
        fun refresh() = configuration.finish()
        fun finish() = configuration.finish()

        override fun setMaxWidth(width: Int) = configuration.maxWidth(width)

        /** References (mentions, channels, threads) shown by their providers, for this user. */
        fun appendReferences(providers: Map<LinkType, ReferenceProviders>, references: Set<Reference>, userId: Long) =
            configuration.references(
                providers.entries.associate { (type, provider) -> ReferenceType.valueOf(type.name) to provider.asReferenceProvider() },
                references.mapTo(LinkedHashSet()) { it.asComReference() },
                userId)
        fun applyStyles(providers: Map<LinkType, ReferenceProviders>, references: Set<Reference>, userId: Long) =
            appendReferences(providers, references, userId)
        fun applyMentions(providers: Map<LinkType, ReferenceProviders>, references: Set<Reference>, userId: Long) =
            appendReferences(providers, references, userId)
        fun withReferences(providers: Map<LinkType, ReferenceProviders>, references: Set<Reference>, userId: Long) =
            appendReferences(providers, references, userId)
    }

    class MarkupBuilder(configuration: com.zallano.markup.MarkupProcessor.Configuration) : Builder(configuration)

    class Result(val text: CharSequence) {
        fun build(): CharSequence = text
        fun getStyledText(): CharSequence = text
    }
}

private fun Reference.asComReference() = com.zallano.model.Reference(ReferenceType.valueOf(type.name), name, id)

private fun com.zallano.model.Reference.asAppReference() = Reference(LinkType.valueOf(type.name), name, id)

private fun ReferenceProviders.asReferenceProvider(): ReferenceProvider {
    val providers = this
    return object : ReferenceProvider {
        override val textRenderer = object : TextReferenceRenderer {
            override fun render(reference: com.zallano.model.Reference): String = providers.textMapper.map(reference.asAppReference())
        }
        override val spanRenderer = object : SpanReferenceRenderer {
            override fun render(reference: com.zallano.model.Reference): Any = providers.objectMapper.map(reference.asAppReference())
        }
    }
}
