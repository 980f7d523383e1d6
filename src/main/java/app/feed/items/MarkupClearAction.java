/*
 * Stateless builder action, shared as INSTANCE, that only clears markup. ConversationRowFactory
 * uses it in its first render pass so the result can be flattened to plain text.
 */
package app.feed.items;

import app.markdown.MarkupProcessor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MarkupClearAction extends Lambda<Unit> implements Function1<MarkupProcessor.Builder, Unit> {

    public static final MarkupClearAction INSTANCE = new MarkupClearAction();

    public MarkupClearAction() {
        super(1);
    }

    @Override
    public Unit invoke(MarkupProcessor.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$with");
        builder.clearMarkup();
        return Unit.INSTANCE;
    }
}
