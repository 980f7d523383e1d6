package com.zallano.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import com.zallano.ui.widgets.text.style.ReferenceSpan

/**
 * Counts code points, not visible emojis, so an emoji built from several code points uses up more
 * than one.
 */
private val MAX_EMOJI_COUNT = 3

object EmojiUtils {

  /**
   * Code points of the emojis allowed in emoji-only text.
   */
  var allowedEmojis: Set<Int>? = null

  var emojiTextSize: Int = 0

  fun isEmojiOnly(text: CharSequence): Boolean {
    // Code points are counted first, so text with more than MAX_EMOJI_COUNT of them fails before
    // any lookups. Empty text has none and returns true.
    val emojiCount = Character.codePointCount(text, 0, text.length)
    if (emojiCount > MAX_EMOJI_COUNT) return false

    var index = 0
    repeat(emojiCount) {
      val codePoint = Character.codePointAt(text, index)
      // While allowedEmojis is null, no code point is allowed, so any non-empty text returns
      // false.
      val isAllowedEmoji = allowedEmojis?.contains(codePoint) == true
      if (!isAllowedEmoji) return false

      // Advances by one or two chars so a surrogate pair is read as one code point.
      index += Character.charCount(codePoint)
    }

    return true
  }

  @JvmName("replaceEmojiSpansOf")
  fun CharSequence.replaceEmojiSpans(): CharSequence {
    val emojiCompat = EmojiCompat.get()
    if (emojiCompat.loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) {
      // EmojiCompat is not loaded, so we will just return the string itself
      return this
    }

    var result = toSpannableStringBuilder()
    var startIndex = 0

    // Ranges of the reference spans, sorted and without duplicates
    val ranges = sortedSetOf<IntRange>(IntRangeComparator())
    result.getSpans(0, result.length, ReferenceSpan::class.java).forEach {
      ranges.add(IntRange(result.getSpanStart(it), result.getSpanEnd(it)))
    }

    // Text inside reference spans is skipped: each pass stops at a span start and resumes at its
    // end.
    ranges.forEach { range ->
          // Replace emojis until the beginning of the range
          emojiCompat.process(result, startIndex, range.first)
          // Update the start index for the next range
          startIndex = range.last
        }

    // Replace the emojis in the remaining text (outside ranges)
    emojiCompat.process(result, startIndex, result.length)

    // make sure it's a plain SpannableStringBuilder
    result = result.toSpannableStringBuilder()

    // Each EmojiSpan is swapped for a wrapper over the same range and flags.
    result.getSpans(0, result.length, EmojiSpan::class.java).forEach {
      val emojiSpan = EmojiSpanWrapper(it)
      val start = result.getSpanStart(it)
      val end = result.getSpanEnd(it)
      val flags = result.getSpanFlags(it)
      result.removeSpan(it)
      result.setSpan(emojiSpan, start, end, flags)
    }

    return result
  }

  /**
   *  Applies [emojiTextSize] as an absolute text size to the whole text.
   */
  @JvmName("withAbsoluteSizeOf")
  fun CharSequence.withAbsoluteSize(): SpannableStringBuilder {
    // A size of 0 means unset and leaves the text without a size span.
    return toSpannableStringBuilder().also {
      // If the text size is not set, no AbsoluteSizeSpan will be applied
      if (emojiTextSize != 0) it.setSpan(AbsoluteSizeSpan(emojiTextSize), 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
  }

  @JvmStatic fun replaceEmojiSpans(text: CharSequence): CharSequence = text.replaceEmojiSpans()

  @JvmStatic fun withAbsoluteSize(text: CharSequence): SpannableStringBuilder = text.withAbsoluteSize()
}

fun CharSequence.replaceEmojiSpans(): CharSequence = EmojiUtils.replaceEmojiSpans(this)
