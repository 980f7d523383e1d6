package com.zallano.markup.ext

import org.commonmark.node.Node

/**
 * Puts replacement in this node's place and moves this node's children into it. With no children
 * the loop runs zero times, and the swap still happens.
 */
fun Node.replaceKeepingChildren(replacement: Node) {
    var node = this.firstChild
    while (node != null) {
        val next = node.next
        replacement.appendChild(node)
        node = next
    }
    insertAfter(replacement)
    unlink()
}
