/*
 * Lists the node and span classes the system-message link renderer and provider claim, and the
 * medium sans-serif typeface their spans draw with.
 */
package com.zallano.markup

import android.graphics.Typeface

val systemMessageLinkSpanClasses = setOf(
    SystemMessageLinkSpan::class.java,
    SystemMessageTwistLinkSpan::class.java
)

val systemMessageLinkNodeClasses = setOf(
    SystemMessageLinkNode::class.java,
    SystemMessageTwistLinkNode::class.java
)

val sansSerifMediumTypeface: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
