/*
 * On each call, builds an InlineImagePlugin.InlineImageSpanFactory from the given context and the
 * plugin's context, theme and scale as they are at that moment.
 */
package app.markdown;

import kotlin.jvm.internal.Intrinsics;

import qo.e_2;
import qo.f_2;
import qo.g_2;

public final class FootnoteVisitorFactory implements g_2 {

    public FootnoteVisitorFactory(InlineImagePlugin plugin) {
        this.plugin = plugin;
    }

    public final InlineImagePlugin plugin;

    @Override
    public final e_2 a(f_2 context) {
        InlineImagePlugin plugin = this.plugin;
        // Throws if the factory was built with a null plugin.
        Intrinsics.checkNotNullParameter(plugin, "this$0");
        return new InlineImagePlugin.InlineImageSpanFactory(context,
                plugin.context,
                plugin.theme,
                plugin.scale);
    }
}
