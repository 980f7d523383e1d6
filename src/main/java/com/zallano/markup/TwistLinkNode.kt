/*
 * A Link whose destination is a twist URL; open so the system-message variant can extend it.
 */
package com.zallano.markup

import org.commonmark.node.Link

open class TwistLinkNode(destination: String, title: String?) : Link(destination, title)
