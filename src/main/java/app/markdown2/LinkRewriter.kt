/*
 * Rewrites a parsed commonmark tree after parsing by walking every Link with a visitor. A link
 * whose destination starts with a configured scheme and whose first child is Text is parsed into a
 * Reference. An existing ReferenceNode is checked against the cached set. When the result differs,
 * the node and a new ReferenceNode are passed to CommonUtils.moveChildren.
 */
package app.markdown2

import app.model.LinkType
import app.model.Reference
import app.tree.ReferenceNode
import app.util2.LinkUtils
import app.util4.CommonUtils
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Text
import org.commonmark.parser.PostProcessor

// replace reference link types with reference nodes
class LinkRewriter(
  val types: Set<LinkType>,
  val cached: Set<Reference>
) : PostProcessor {

  class RewritingVisitor(
    val types: Set<LinkType>,
    val cached: Set<Reference>
  ) : AbstractVisitor() {

    /**
     * Matches on both id and type and falls back to the argument, so an unchanged result compares
     * equal to its input.
     */
    fun findCached(reference: Reference): Reference {
      return cached.find { it.id == reference.id && it.type == reference.type }
        ?: reference
    }

    override fun visit(node: Link) {
      if (node is ReferenceNode) {
        val old = node.reference
        val new = findCached(old)
        // Nothing is rewritten unless the cached entry differs from the node's current reference
        // under Reference equality.
        if (old != new) {
          CommonUtils.moveChildren(
            node = node,
            replacement = ReferenceNode(new)
          )
        }
      } else {
        for (t in types) {
          val link = node
            .takeIf { it.destination.startsWith(t.scheme) }
            ?: continue

          // A link whose first child is not a Text node is skipped for this type.
          val linkText = (link.firstChild as? Text)?.literal ?: continue
          // A null from parseLink leaves the link as it is.
          LinkUtils.parseLink(link.destination, t, linkText)
            ?.let(::findCached)
            ?.let { new ->
              CommonUtils.moveChildren(
                node = node,
                replacement = ReferenceNode(new)
              )
            }
        }
      }
    }
  }

  override fun process(node: Node): Node {
    // A new visitor is built per call, and the same root is returned, altered in place.
    node.accept(RewritingVisitor(types, cached))
    return node
  }
}
