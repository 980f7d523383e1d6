/*
 * Rewrites the parsed tree in place so that reference links become ReferenceNode values holding
 * the cached copy of their Reference when one exists. A visitor walks the tree. An existing
 * ReferenceNode is swapped for its cached version. An ordinary link is parsed and replaced,
 * keeping its children, when its destination starts with a type's scheme and its first child is
 * Text.
 */
package com.zallano.markup.references.parser

import com.zallano.markup.ext.replaceKeepingChildren
import com.zallano.markup.references.node.ReferenceNode
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.util.parseReference
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Text
import org.commonmark.parser.PostProcessor

class ReferencePostProcessor(
    private val types: Set<ReferenceType>,
    private val cachedReferences: Set<Reference>,
) : PostProcessor {

    override fun process(node: Node): Node {
        node.accept(ReferencePostProcessorVisitor(types, cachedReferences))
        return node
    }

    class ReferencePostProcessorVisitor(
        private val types: Set<ReferenceType>,
        private val cachedReferences: Set<Reference>,
    ) : AbstractVisitor() {

        /**
         * Matches on id and type only, so a cached entry whose other fields differ still wins.
         * With no match, the given reference is returned unchanged.
         */
        private fun findCachedReference(reference: Reference): Reference {
            val cached =
                cachedReferences.firstOrNull { it.id == reference.id && it.type == reference.type }
            return cached ?: reference
        }

        override fun visit(link: Link) {
            when (link) {
                is ReferenceNode -> {
                    val reference = link.reference
                    val cached = findCachedReference(reference)
                    // The comparison uses equals. When the reference already equals its cached
                    // form, the node is left in place.
                    if (reference != cached) {
                        link.replaceKeepingChildren(ReferenceNode(cached))
                    }
                }

                else -> {
                    for (type: ReferenceType in types) {
                        // Links whose destination does not start with this type's scheme are left to the
                        // other types.
                        if (!link.destination.startsWith(type.scheme)) continue
                        val url = link.destination
                        val name = (link.firstChild as? Text)?.literal ?: continue
                        val reference = url.parseReference(type, name)
                        val cached = reference?.let { findCachedReference(it) } ?: continue
                        link.replaceKeepingChildren(ReferenceNode(cached))
                    }
                }
            }
        }
    }
}
