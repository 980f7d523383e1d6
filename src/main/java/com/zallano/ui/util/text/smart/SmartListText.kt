/*
 * Fills a TextView with a joined list of items that fits on one line of the view's measured width.
 * Items come from an ItemFactory, are joined with ListPhrase and are put into the textResId string
 * by Phrase. While the result is too wide, items are dropped from the end and a " +N" count is
 * appended, and when no item fits, the plural moreResId label is shown instead. Parts to be
 * colored are marked with Annotation spans during formatting and become ForegroundColorSpans at
 * the end of buildText. Callers must set textResId, moreResId and an item factory first, and call
 * updateText after the view has been measured.
 */
package com.zallano.ui.util.text.smart

import android.content.Context
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.squareup.phrase.Phrase
import com.zallano.R
import com.squareup.phrase.ListPhrase
import com.zallano.util.ThemeUtils
import com.zallano.util.measureTextWidth
import formatting.ListPhraseOptions
import java.util.LinkedList

/**
 * A class that populates a [TextView] with a separated list of items.
 * When the list is too long to fit on a single line it will be truncated
 * and a label will be added to the end to indicate that there are more
 * entries. The label has the format "Label +N" where N is the number
 * of items that where removed.
 */
class SmartListText private constructor(val textView: TextView) {

    /**
     * String resource formatted by Phrase, with its user_list key set to the joined items.
     * buildText throws while this or moreResId is 0.
     */
    var textResId: Int = 0
    /**
     * Plurals resource shown when not even one item fits; its counter key receives the number of
     * dropped items.
     */
    var moreResId: Int = 0

    private var fallbackText: CharSequence? = null
    /**
     * Theme color attribute for the annotated parts; 0 turns coloring off both in
     * applyColorAnnotation and in the last step of buildText.
     */
    var colorResId: Int = 0

    private var itemFactory: ItemFactory? = null


    /**
     * These separators are passed to ListPhrase. Their defaults come from string resources in
     * init, and callers may replace them before buildText.
     */
    var twoItemSeparator: String
    var finalSeparator: String
    var nonFinalSeparator: String

    init {
        twoItemSeparator = textView.context.getString(R.string.default_separator_two)
        nonFinalSeparator = textView.context.getString(R.string.default_separator_non_final)
        finalSeparator = textView.context.getString(R.string.default_separator_final_with_serial_comma)
    }

    /**
     * Wraps the whole text in a name=colored Annotation so that the last step of buildText can
     * find it and apply the theme color. When colorResId is 0, the text is returned unchanged.
     */
    fun CharSequence.applyColorAnnotation(): CharSequence {
        var data = this

        when (colorResId) {
            0 -> return data
            else -> {
                data = SpannableStringBuilder().also {
                    val annotation = Annotation("name", "colored")

                    val start = it.length
                    it.append(data)
                    it.setSpan(annotation, start, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                        .let { SpannedString(it) }
            }
        }

        return data
    }

    fun updateText() {
        textView.text = buildText()
    }

    private fun formatUserList(
            context: Context,
            itemList: List<CharSequence>,
            remaining: Int
    ): CharSequence {

        return SpannableStringBuilder()
                .apply { append(context.getString(textResId)) }
                .apply {
                    // Only a truncated list gets the suffix; for example, " +3" is added after
                    // three items were dropped.
                    if (remaining > 0) append(" +$remaining".applyColorAnnotation())
                }
                .let { SpannedString(it) }
                .let { resource ->
                    Phrase.from(resource).apply {
                        // When items were dropped, every gap uses the non-final separator because
                        // the list no longer ends at its real last item; the full list uses the
                        // two-item and final separators.
                        val joinerData = when (remaining > 0) {
                            true -> ListPhrase.from(nonFinalSeparator, nonFinalSeparator, nonFinalSeparator)
                            else -> ListPhrase.from(twoItemSeparator, nonFinalSeparator, finalSeparator)
                        }
                                .join<CharSequence>(itemList, ListPhraseOptions.ITEM_FORMATTER)
                                .applyColorAnnotation()

                        put("user_list", joinerData)
                    }.format()
                }
    }

    /**
     * [fallbackText] is shown when item list is empty (no content to display)
     */
    fun setFallbackText(resId: Int): SmartListText {
        fallbackText = textView.context.getText(resId)

        return this
    }

    fun setItemFactory(itemFactory: ItemFactory): SmartListText {
        this.itemFactory = itemFactory

        return this
    }

    fun buildText(): CharSequence? = when {
        textResId == 0 || moreResId == 0 -> throw IllegalStateException(
                "text, more or fallback not specified"
        )
        itemFactory == null -> throw IllegalStateException("item factory not specified")

        else -> {
            itemFactory!!.getItems()

        }
    }
            ?.let { items ->
                // Special case to allow empty items
                when {
                    // This is null when setFallbackText was never called.
                    items.isEmpty() -> fallbackText

                    else -> {
                        val usableTextWidthPx: Int = textView.measuredWidth -
                                textView.compoundPaddingStart -
                                textView.compoundPaddingEnd

                        // Width is yet to be measured
                        if (usableTextWidthPx <= 0) {
                            // Returning null also skips the color step, and updateText then sets
                            // the view's text to null.
                            null
                        }
                        else {
                            val context: Context = textView.context
                            val paint: TextPaint = textView.paint
                            val itemList: LinkedList<CharSequence> = LinkedList(items)

                            var itemText: CharSequence = formatUserList(context, itemList, 0)

                            var text = itemText

                            var remaining = 0
                            // Each pass drops the last item and reformats; for example, five
                            // overflowing items become four items plus " +1", then three items
                            // plus " +2", until the text fits.
                            while (paint.measureTextWidth(itemText) > usableTextWidthPx.toFloat()) {
                                itemList.removeLast()
                                remaining++

                                // We need at least one item + label to show something
                                if (itemList.isEmpty()) {
                                    val moreText = context.resources.getQuantityString(moreResId,
                                            remaining)
                                    // buildString yields a plain String, so this label carries no
                                    // Annotation and the color step leaves it unchanged.
                                    text = buildString {
                                        append(Phrase.from(moreText).apply {
                                            put("counter",
                                                    remaining)
                                        }.format())
                                        // Shorten the label until it fits, ending it with an ellipsis
                                        while (paint.measureTextWidth(this) > usableTextWidthPx.toFloat() && length >= 2) {
                                            // Each pass replaces the last two characters with one
                                            // ellipsis, which shortens the label by one character.
                                            // The length check stops at a single character even if
                                            // it still overflows.
                                            delete(length - 2, length)
                                            append(0x2026.toChar())
                                        }
                                    }
                                    break
                                }

                                itemText = formatUserList(context, itemList, remaining)
                                text = itemText
                            }

                            text
                        }
                    }
                }
            }
            ?.let {
                // Only Spanned text can carry the colored annotations, so plain labels and
                // fallback text that is not Spanned pass through unchanged.
                if (colorResId == 0 || it !is Spanned) {
                    return@let it
                }

                val spans: MutableList<Annotation> = mutableListOf<Annotation>()

                it.getSpans(0, it.length, Annotation::class.java)
                        .filterTo(spans) { it.key == "name" && it.value == "colored" }

                if (spans.isEmpty()) {
                    return@let it
                }

                // Copies the text with its spans and adds a ForegroundColorSpan over each
                // annotation's range, resolving the theme color separately for each span.
                SpannableStringBuilder().apply {
                    append(it)
                    spans.forEach { span ->
                        setSpan(
                                ForegroundColorSpan(
                                        ThemeUtils.getThemeColor(textView.context.theme, colorResId)
                                ),
                                it.getSpanStart(span),
                                it.getSpanEnd(span),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                        .let { spannable -> SpannedString(spannable) }
            }

    /**
     * Adapts the factory to the ItemListFormatter factory contract by delegating createItems to
     * getItems.
     */
    interface ItemFactory : app.text.list.ItemListFormatter.ItemFactory {

        fun getItems(): List<CharSequence>
        override fun createItems(): List<CharSequence> = getItems()
    }

    companion object {

        /**
         * The constructor is private, so this is how instances are obtained; JvmStatic lets Java
         * code call it on the class.
         */
        @JvmStatic
        fun create(textView: TextView) = SmartListText(textView)
    }
}
