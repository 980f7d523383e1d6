/*
 * A Link with null destination and title that carries a Reference.
 */
package com.zallano.markup.references.node

import com.zallano.model.Reference
import org.commonmark.node.Link

class ReferenceNode(val reference: Reference) : Link(null, null) {

    override fun toString(): String = "ReferenceNode(reference=$reference)"
}
