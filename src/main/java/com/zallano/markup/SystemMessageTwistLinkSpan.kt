/*
 * Keeps TwistLinkSpan's click routing and only changes the typeface.
 */
package com.zallano.markup

import android.text.TextPaint

class SystemMessageTwistLinkSpan(url: String) : TwistLinkSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = sansSerifMediumTypeface
    }
}
