/*
 * Builder action that replaces any existing highlights with the terms given at construction: it
 * clears highlights first, then highlights the list. ConversationRowFactory applies it in its
 * second render pass.
 */
package app.feed.items;

import app.markdown.MarkupProcessor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class MarkupHighlightAction extends Lambda<Unit> implements Function1<MarkupProcessor.Builder, Unit> {

    public final List<String> highlights;

    public MarkupHighlightAction(List<String> highlights) {
        super(1);
        this.highlights = highlights;
    }

    @Override
    public Unit invoke(MarkupProcessor.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$with");
        builder.clearHighlights();
        builder.highlight(highlights);
        return Unit.INSTANCE;
    }
}
