package rendering;

import com.zallano.markup.highlight.node.HighlightNode;
import com.zallano.markup.highlight.renderer.HighlightNodeRenderer;

import org.commonmark.node.Node;

import java.util.Collections;
import java.util.Set;

/**
 * The node classes that the highlight node renderers render.
 */
public final class NodeRendererTypes {

    private NodeRendererTypes() {
    }

    public static Set<Class<? extends Node>> of(HighlightNodeRenderer renderer) {
        return Collections.singleton(HighlightNode.class);
    }
}
