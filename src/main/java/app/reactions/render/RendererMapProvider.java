/*
 * Each time it is asked, builds a new ReferenceSpanProvider from the link-type-to-object-mapper
 * map built by ReactionsPlugin. The settings argument is not used.
 */
package app.reactions.render;

import java.util.Map;

import app.graph.visitors.ReferenceSpanProvider;

import kotlin.jvm.internal.Intrinsics;

import qo.e_2;
import qo.f_2;
import qo.g_2;

public final class RendererMapProvider implements g_2 {
    public final Map renderers;

    public RendererMapProvider(Map map) {
        this.renderers = map;
    }

    @Override
    public final e_2 a(f_2 referenceSettings) {
        Map renderers = this.renderers;
        Intrinsics.checkNotNullParameter(renderers, "$renderers");
        return new ReferenceSpanProvider(renderers);
    }
}
