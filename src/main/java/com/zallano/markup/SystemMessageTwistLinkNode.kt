/*
 * Twist link subtype that routes system-message twist links to their own renderer.
 */
package com.zallano.markup

class SystemMessageTwistLinkNode(destination: String, title: String?) : TwistLinkNode(destination, title)
