package app.reference

import app.markdown.MarkupProcessor
import app.util2.LinkUtils
import com.zallano.ui.util.composer.core.SubmitComposer

/**
 * Renders a draft's text into the composer's input: the links in the draft become the reference
 * spans of the composer's own providers, for the composer's user.
 */
class ReferenceRenderer(private val composer: SubmitComposer<*>) : (com.zallano.markup.MarkupProcessor.Configuration) -> Unit {

    override fun invoke(configuration: com.zallano.markup.MarkupProcessor.Configuration) {
        val context = composer.composerContext
        val content = composer.draftController.draft?.content.orEmpty()
        MarkupProcessor.MarkupBuilder(configuration)
            .withReferences(context.references, LinkUtils.extractLinks(content, context.references.keys), context.accountId)
    }
}
