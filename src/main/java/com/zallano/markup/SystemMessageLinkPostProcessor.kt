/*
 * Rewrites every Link in a parsed document into a system-message variant, keeping its children,
 * destination and title. Twist links become SystemMessageTwistLinkNode and all other links become
 * SystemMessageLinkNode.
 */
package com.zallano.markup

import com.zallano.markup.ext.replaceKeepingChildren

import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.parser.PostProcessor

class SystemMessageLinkPostProcessor : AbstractVisitor(), PostProcessor {

    override fun process(node: Node): Node {
        node.accept(this)
        return node
    }

    override fun visit(node: Link) {
        // This branch only fires for links that TwistLinkPostProcessor has already converted, so
        // that processor has to run first.
        if (node is TwistLinkNode) {
            val destination = node.destination
            val title = node.title
            node.replaceKeepingChildren(SystemMessageTwistLinkNode(destination, title))
        } else {
            val destination = node.destination
            val title = node.title
            node.replaceKeepingChildren(SystemMessageLinkNode(destination, title))
        }
    }
}
