/*
 * Hooks reference links into markdown parsing and two rendering paths, all driven by one map from
 * link type to providers. At parse time it adds a LinkRewriter built from the mapped link types
 * and the extra references. For one renderer builder it collects each type's text mapper into a
 * ReactionsRendererProvider. For the other it collects each type's object mapper into a
 * RendererMapProvider and adds the shared ReactionRendererFactory.
 */
package app.reactions.render;

import app.model.LinkType;
import app.model.Reference;

import app.files.o1_2;

import app.markdown2.LinkRewriter;

import app.tree.ReferenceNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.commonmark.node.Node;

import qo.j_2;

import text.reference.ObjectReferenceMapper;
import text.reference.ReferenceProviders;
import text.reference.TextReferenceMapper;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class ReactionsPlugin implements org.commonmark.parser.Parser.c_3, j_2.c_2, to.d_2.c_2 {
    /**
     * This is always null; the factory reads it only so this class gets loaded.
     */
    public static final ReactionsPlugin NONE = null;
    public static final Set<Class<? extends Node>> REQUIRED_MODULES = o1_2.V(ReferenceNode.class);
    public final Set<Reference> extraKeys;
    public final Map<LinkType, ReferenceProviders> renderers;

    public ReactionsPlugin(Map<LinkType, ? extends ReferenceProviders> map, Set<Reference> set) {
        this.renderers = (Map<LinkType, ReferenceProviders>) map;
        this.extraKeys = set;
    }

    @Override // to.d_2.c_2
    public void a(to.d_2.a_2 builder) {
        Map<LinkType, ReferenceProviders> renderers = this.renderers;
        ArrayList list = new ArrayList<>();
        // pair every link type with its text mapper, skipping missing providers
        for (Map.Entry<LinkType, ReferenceProviders> entry : renderers.entrySet()) {
            LinkType key = entry.getKey();
            ReferenceProviders value = entry.getValue();
            Pair pair;
            if (value == null) {
                pair = null;
            } else {
                TextReferenceMapper mapper = value.getTextMapper();
                pair = new Pair<>(key, mapper);
            }
            if (pair == null) {
                continue;
            }
            list.add(pair);
        }
        // The pairs come from map entries, so no key repeats. toMap makes a new map, so later
        // changes to renderers do not reach this provider.
        Map map = MapsKt.toMap(list);
        ReactionsRendererProvider rendererProvider = new ReactionsRendererProvider(map);
        builder.b.add(rendererProvider);
    }

    @Override // org.commonmark.parser.Parser.c_3
    public void b(org.commonmark.parser.Parser.b_2 builder) {
        // This passes the live key set, which still includes types whose provider is null and were
        // skipped from both renderer maps.
        LinkRewriter linkRewriter = new LinkRewriter(this.renderers.keySet(), this.extraKeys);
        builder.c.add(linkRewriter);
    }

    @Override // qo.j_2.c_2
    public void c(j_2.a_2 builder) {
        Map<LinkType, ReferenceProviders> renderers = this.renderers;
        ArrayList list = new ArrayList<>();
        // pair every link type with its object mapper, skipping missing providers
        for (Map.Entry<LinkType, ReferenceProviders> entry : renderers.entrySet()) {
            LinkType key = entry.getKey();
            ReferenceProviders value = entry.getValue();
            Pair pair;
            if (value == null) {
                pair = null;
            } else {
                ObjectReferenceMapper mapper = value.getObjectMapper();
                pair = new Pair<>(key, mapper);
            }
            if (pair == null) {
                continue;
            }
            list.add(pair);
        }
        Map map = MapsKt.toMap(list);
        RendererMapProvider rendererMapProvider = new RendererMapProvider(map);
        builder.b.add(rendererMapProvider);
        ReactionRendererFactory rendererFactory = ReactionRendererFactory.INSTANCE;
        // The factory is added once for each call to this method, after the map provider.
        builder.a.add(rendererFactory);
    }
}
