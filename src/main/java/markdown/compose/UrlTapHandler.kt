/*
 * Turns a tap on rendered text into opening a link. The AnnotatedString MarkdownText passes it as
 * the onTap callback. On each tap it maps the tap position to a character through the shared
 * layout state and opens any url annotated there.
 */
package markdown.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

// Opens the URL annotated at the tapped character, if there is one.
class UrlTapHandler(private val layoutResult: MutableState<TextLayoutResult?>, private val text: AnnotatedString, private val pointerInputScope: PointerInputScope, private val uriHandler: UriHandler) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Taps before the first layout are ignored.
        layoutResult.value?.let { layoutResult ->
            val position = layoutResult.getOffsetForPosition(offset)
            // Only the first annotation covering the tapped character is checked.
            val urlAnnotation = text.getStringAnnotations(position, position)
                .firstOrNull()

            if (urlAnnotation?.tag == "url") {
                // Exceptions thrown by openUri are caught and not rethrown.
                val result = kotlin.runCatching {
                    uriHandler.openUri(urlAnnotation!!.item)
                }
                result.onFailure {
                    it.localizedMessage
                }
            }
        }
    }
}
