package formatting

import com.squareup.phrase.ListPhrase

/**
 * Formatters for joining lists with ListPhrase.
 */
object ListPhraseOptions {
    /** Joins the items as they are, keeping their spans. */
    @JvmField
    val ITEM_FORMATTER = ListPhrase.Formatter<CharSequence> { item -> item }
}
