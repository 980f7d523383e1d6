/*
 * Registers one feature through three hooks. The commonmark parser gets a HighlightPlugin
 * post-processor built from labels, and one registry gets a ChainNodeRemover factory. Another
 * container gets ChainDispatcher plus a HandlerFactory.
 */
package app.registry;

import java.util.List;

import org.commonmark.parser.Parser;

import qo.j_2;

import app.dispatch.ChainDispatcher;
import app.dispatch.ChainNodeRemover;
import text.highlight.HighlightPlugin;

public class ModuleRegistrar
        implements Parser.ParserExtension, j_2.c_2, to.d_2.c_2 {

    public final List<String> labels;
    public final int version;

    public ModuleRegistrar(List<String> labels, int version) {
        this.labels = labels;
        this.version = version;
    }

    @Override
    public void a(to.d_2.a_2 modelRegistry) {
        modelRegistry.b.add((to.b_2) modelRegistry1 -> new ChainNodeRemover(modelRegistry1));
    }

    @Override
    public void extend(Parser.Builder adapters) {
        adapters.postProcessor(new HighlightPlugin(labels));
    }

    @Override
    public void c(j_2.a_2 container) {
        container.a.add((qo.d_2) ChainDispatcher::new);
        // Passing this lets the factory read version whenever it builds.
        container.b.add(new HandlerFactory(this));
    }
}
