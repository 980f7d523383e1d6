/*
 * Link span that draws its text in the medium sans-serif typeface.
 */
package com.zallano.markup

import android.text.TextPaint

import org.commonmark.renderer.spannable.text.style.LinkSpan

class SystemMessageLinkSpan(url: String) : LinkSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = sansSerifMediumTypeface
    }
}
