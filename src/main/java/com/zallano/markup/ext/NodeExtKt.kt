package com.zallano.markup.ext

import org.commonmark.node.Node

/**
 * With b null the loop runs zero times, and e and i still run.
 */
fun Node.replaceKeepingChildren(replacement: Node) {
    var node = this.b
    while (node != null) {
        replacement.b(node)
        node = node.e
    }
    e(replacement)
    i()
}
