/*
 * Creates the system-message link spans, building each from the destination string that the node
 * renderer passes.
 */
package com.zallano.markup

import org.commonmark.renderer.spannable.SpannableProvider
import org.commonmark.renderer.spannable.text.style.LinkSpan

class SystemMessageSpannableProvider : SpannableProvider {

    override fun getSpanTypes(): Set<Class<out LinkSpan>> = systemMessageLinkSpanClasses

    override fun createSpan(spanClass: Class<*>?, arg: Any?): Any {
        // A non-String argument throws ClassCastException, and any other span class throws
        // IllegalArgumentException.
        return when (spanClass) {
            SystemMessageLinkSpan::class.java -> SystemMessageLinkSpan(arg as String)
            SystemMessageTwistLinkSpan::class.java -> SystemMessageTwistLinkSpan(arg as String)
            else -> throw IllegalArgumentException("unsupported span type: $spanClass")
        }
    }
}
