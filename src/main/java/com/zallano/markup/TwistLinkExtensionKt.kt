/*
 * Span and node classes that the twist link provider and renderer claim.
 */
package com.zallano.markup

val twistLinkSpanClasses = setOf(TwistLinkSpan::class.java)
val twistLinkNodeClasses = setOf(TwistLinkNode::class.java)
