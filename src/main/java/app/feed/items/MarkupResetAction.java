/*
 * Stateless builder action, shared as INSTANCE, that clears highlights and then calls refresh on
 * the builder, the same two steps MarkupRefreshAction runs.
 */
package app.feed.items;

import app.markdown.MarkupProcessor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MarkupResetAction extends Lambda<Unit> implements Function1<MarkupProcessor.Builder, Unit> {

    public static final MarkupResetAction INSTANCE = new MarkupResetAction();

    public MarkupResetAction() {
        super(1);
    }

    @Override
    public Unit invoke(MarkupProcessor.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$with");
        builder.clearHighlights();
        builder.refresh();
        return Unit.INSTANCE;
    }
}
