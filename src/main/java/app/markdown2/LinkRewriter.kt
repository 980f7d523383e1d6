package app.markdown2

import app.model.LinkType
import app.model.Reference
import app.tree.ReferenceNode
import app.util2.LinkUtils
import app.util4.CommonUtils
import hb.f_2
import lo.o_2
import lo.s_2
import lo.z_2
import mo.e_2

// replace reference link types with reference nodes
class LinkRewriter(
  val types: Set<LinkType>,
  val cached: Set<Reference>
) : e_2 {

  class RewritingVisitor(
    val types: Set<LinkType>,
    val cached: Set<Reference>
  ) : f_2() {

    fun findCached(reference: Reference): Reference {
      // An unmatched reference comes back as the argument itself, so the result is never null and
      // callers can compare it with the input.
      return cached.find { it.id == reference.id && it.type == reference.type }
        ?: reference
    }

    override fun e(node: o_2) {
      if (node is ReferenceNode) {
        val old = node.reference
        val new = findCached(old)
        // Replace only when the cache holds a different entry for the same id and type; otherwise
        // the node stays as it is.
        if (old != new) {
          CommonUtils.moveChildren(
            node = node,
            replacement = ReferenceNode(new)
          )
        }
      } else {
        for (t in types) {
          val link = node
            .takeIf { it.g.startsWith(t.scheme) }
            ?: continue

          val linkText = (link.b as z_2).g
          // When parseLink returns null the node is left unchanged; a parsed reference is swapped
          // for its cached entry if one exists.
          LinkUtils.parseLink(link.g, t, linkText)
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

  override fun v(node: s_2): s_2 {
    node.a(RewritingVisitor(types, cached))
    return node
  }
}
