/*
 * Walks a parsed document and replaces each Link whose destination is a twist URL with a
 * TwistLinkNode. The replacement keeps the children, destination and title. Every other link is
 * left as it is.
 */
package com.zallano.markup

import android.net.Uri

import com.zallano.markup.ext.replaceKeepingChildren
import com.zallano.util.UrlUtils

import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.parser.PostProcessor

class TwistLinkPostProcessor : AbstractVisitor(), PostProcessor {

    override fun process(node: Node): Node {
        node.accept(this)
        return node
    }

    override fun visit(node: Link) {
        val link = node.destination
        val uri = Uri.parse(link)
        // Each destination is parsed as a Uri and tested by UrlUtils.isTwistUrl.
        if (UrlUtils.isTwistUrl(uri)) {
            val destination = node.destination
            val title = node.title
            node.replaceKeepingChildren(TwistLinkNode(destination, title))
        }
    }
}
