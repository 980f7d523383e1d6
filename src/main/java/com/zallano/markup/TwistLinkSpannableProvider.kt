/*
 * Creates TwistLinkSpan from the destination string, ignoring spanClass.
 */
package com.zallano.markup

import org.commonmark.renderer.spannable.SpannableProvider

class TwistLinkSpannableProvider : SpannableProvider {
    override fun getSpanTypes(): Set<Class<*>> = twistLinkSpanClasses
    override fun createSpan(spanClass: Class<*>, arg: Any?): Any = TwistLinkSpan(arg as String)
}
