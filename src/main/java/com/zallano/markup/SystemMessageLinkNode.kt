/*
 * Link subtype that routes ordinary system-message links to their own renderer.
 */
package com.zallano.markup

import org.commonmark.node.Link

class SystemMessageLinkNode(destination: String, title: String?) : Link(destination, title)
