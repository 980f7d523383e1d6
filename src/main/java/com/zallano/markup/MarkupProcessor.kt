package com.zallano.markup

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import com.zallano.R
import com.zallano.markup.highlight.HighlightExtension
import com.zallano.markup.references.ReferenceExtension
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.util.EmojiUtils
import com.zallano.util.ThemeUtils
import com.zallano.util.toSpannableStringBuilder
import org.commonmark.Extension
import org.commonmark.parser.Parser
import org.commonmark.renderer.spannable.SpannableRenderer
import org.commonmark.renderer.spannable.SpannableWriter
import org.commonmark.renderer.text.TextContentRenderer

/**
 * Turns the markdown of posts, comments and messages into styled text: CommonMark parsed with the
 * app's extensions (Twist links, references, system-message links, inline images, search
 * highlights) and rendered to spans, or to plain text. Each call is set up through a
 * [Configuration].
 */
class MarkupProcessor(private val context: Context) {

    /**
     * Runs [receiver] on a fresh configuration, then parses and renders [content]. Null content
     * gives empty text.
     */
    fun process(content: CharSequence?, theme: Resources.Theme, receiver: Configuration.() -> Unit): Result {
        val configuration = Configuration(theme).apply(receiver)
        return Result(configuration.render(content?.toString() ?: ""))
    }

    fun parse(content: CharSequence?, theme: Resources.Theme, receiver: Configuration.() -> Unit): Result =
        process(content, theme, receiver)

    fun render(content: CharSequence?, theme: Resources.Theme, receiver: Configuration.() -> Unit): Result =
        process(content, theme, receiver)

    fun toSpans(content: CharSequence?, theme: Resources.Theme, receiver: Configuration.() -> Unit): Result =
        process(content, theme, receiver)

    /**
     * What one call renders. Nothing is on until a method turns it on; the callers use several
     * names for the same switch.
     */
    inner class Configuration(val theme: Resources.Theme) {
        var markdown = false
        var links = false
        var systemLinks = false
        var emoji = false
        var snippet = false
        var plainText = false
        var providers: Map<ReferenceType, ReferenceProvider?>? = null
        var references: Set<Reference> = emptySet()
        var referenceUserId = -1L
        var imagesContext: Context? = null
        @set:JvmName("assignMaxWidth")
        var maxWidth = 0
        var keywords: List<String>? = null

        /** Block and inline markdown: emphasis, code, lists, quotes, headers and links. */
        fun useDefaults() { markdown = true; links = true }
        fun defaultFormatting() = useDefaults()
        fun enableBasicFormatting() = useDefaults()
        fun enableMarkdown() { markdown = true }
        fun useDefaultParser() { markdown = true }
        fun useDefaultRenderer() { links = true }

        /** Twist links open inside the app. */
        fun enableLinks() { links = true }
        fun enableContentFormatting() { markdown = true; links = true }
        fun contentFormatting() = enableContentFormatting()
        fun forMessage() = enableContentFormatting()
        fun forDocument() = enableContentFormatting()

        /** Links of system messages get their own style. */
        fun enableSystemFormatting() { systemLinks = true }
        fun systemMessageFormatting() = enableSystemFormatting()

        /** Emoji are drawn with EmojiCompat. */
        fun enableEmoji() { emoji = true }

        /** A snippet is one line: its line breaks become spaces. */
        fun forSnippet() { snippet = true }
        fun snippetFormatting() = forSnippet()
        fun inlineFormatting() { markdown = true }

        /** The markup is dropped and the plain text kept. */
        fun plainText() { plainText = true }
        fun removeMarkdown() = plainText()

        /** References (mentions, channels, threads) are shown by their providers. */
        fun references(providers: Map<ReferenceType, ReferenceProvider?>, references: Set<Reference>, userId: Long) {
            this.providers = providers
            this.references = references
            this.referenceUserId = userId
        }
        fun useReferences(providers: Map<ReferenceType, ReferenceProvider?>, references: Set<Reference>, userId: Long) =
            references(providers, references, userId)
        fun enableReferences(providers: Map<ReferenceType, ReferenceProvider?>, references: Set<Reference>, userId: Long) =
            references(providers, references, userId)
        fun referenceSpans(providers: Map<ReferenceType, ReferenceProvider?>, references: Set<Reference>, userId: Long) =
            references(providers, references, userId)
        fun setReferences(providers: Map<ReferenceType, ReferenceProvider?>, references: Set<Reference>, userId: Long) =
            references(providers, references, userId)

        /** Images are shown inline, scaled down to the width set with [maxWidth]. */
        fun inlineImages(context: Context) { imagesContext = context }
        fun enableInlineImages(context: Context) = inlineImages(context)
        fun maxWidth(width: Int) { maxWidth = width }
        fun setMaxWidth(width: Int) = maxWidth(width)

        /** The given words are highlighted, ignoring case. */
        fun highlight(keywords: List<String>) { this.keywords = keywords }
        fun highlight() { if (keywords == null) keywords = emptyList() }
        fun find(query: List<String>) { keywords = query }

        /** Nothing more to set. */
        fun finish() {}

        internal fun render(content: String): CharSequence {
            val extensions = ArrayList<Extension>()
            if (links) extensions += TwistLinkExtension()
            if (systemLinks) extensions += SystemMessageSpannableRendererExtension()
            providers?.let { extensions += ReferenceExtension(it, references) }
            imagesContext?.let { extensions += ImageSpannableRendererExtension(it, theme, maxWidth) }
            keywords?.let {
                extensions += HighlightExtension(it.map { word -> word.lowercase() }, ThemeUtils.getThemeColor(theme, R.attr.colorHighlight))
            }
            val parser = Parser.builder().extensions(extensions)
            // Without markdown only the paragraphs are parsed, so markdown syntax stays as typed.
            if (!markdown) parser.enabledBlockTypes(emptySet())
            val document = parser.build().parse(content)

            var text: CharSequence = if (plainText) {
                TextContentRenderer.builder().extensions(extensions + ClearTextLinkRendererExtension()).build().render(document)
            } else {
                val builder = SpannableRenderer.Builder(context.resources)
                extensions.filterIsInstance<SpannableRenderer.SpannableRendererExtension>().forEach { it.configure(builder) }
                val spannable = SpannableStringBuilder()
                SpannableRenderer(builder).RendererContext(SpannableWriter(spannable)).renderNode(document)
                // Trimmed in place: a copy (trimEnd's subSequence) drops the reference spans, which are NoCopySpans.
                spannable.apply { while (isNotEmpty() && last().isWhitespace()) delete(length - 1, length) }
            }
            if (snippet) text = text.toSpannableStringBuilder().apply {
                for (i in indices) if (this[i] == '\n') replace(i, i + 1, " ")
            }
            if (emoji) text = EmojiUtils.replaceEmojiSpans(text)
            return text
        }
    }

    companion object {
        /** Markdown and links, the defaults. */
        @JvmField
        val DEFAULT: Configuration.() -> Unit = { useDefaults() }
    }

    /** The rendered text, read under the name each caller uses. */
    class Result(val text: CharSequence) {
        fun build(): CharSequence = text
        fun toCharSequence(): CharSequence = text
        fun render(): CharSequence = text
        fun toSnippet(): CharSequence = text
        fun toSpanned(): Spanned = SpannedString(text)
        fun simplify(): CharSequence = text
    }
}
