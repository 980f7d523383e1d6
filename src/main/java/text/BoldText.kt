package text

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/** The text in bold; null gives an empty text. */
fun boldText(text: CharSequence?): CharSequence {
    val spannable = SpannableString(text ?: "")
    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
