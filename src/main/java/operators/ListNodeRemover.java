/*
 * Walks a node's children, starting at its b link and following each node's e link, and hands
 * every node to the context's b.k. q declares the one node class this applies to.
 */
package operators;

import java.util.Collections;
import java.util.Set;

import lo.s_2;

import to.d_2;

/**
 * Renders each child of the node through the context.
 */
public class ListNodeRemover implements po.a_2 {
    public final to.a_2 context;

    public ListNodeRemover(to.a_2 context) {
        this.context = context;
    }

    @Override
    public void m(s_2 n) {
        s_2 nextNode = n.b;
        
        while (nextNode != null) {
            // The next link is read before the node is handed over, so the walk does not depend on
            // that node's links after the call.
            s_2 sn = nextNode.e;
            ((d_2.b_2) context).b.k(nextNode);
            nextNode = sn;
        }
    }

    @Override
    public Set q() {
        return Collections.singleton(do_.a_2.class);
    }
}
