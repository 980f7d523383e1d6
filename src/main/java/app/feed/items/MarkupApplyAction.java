/*
 * Builder action for a markup render that removes existing markup and highlights and then applies
 * mentions. The colour map and current user id are read from the given ItemFactory at invocation
 * time, and the reference set is fixed at construction.
 */
package app.feed.items;

import app.markdown.MarkupProcessor;

import app.model.Reference;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Set;

public final class MarkupApplyAction extends Lambda<Unit> implements Function1<MarkupProcessor.Builder, Unit> {

    public final ItemFactory itemFactory;
    public final Set<Reference> keys;

    public MarkupApplyAction(ItemFactory itemFactory, Set<Reference> keys) {
        super(1);
        this.itemFactory = itemFactory;
        this.keys = keys;
    }

    @Override
    public Unit invoke(MarkupProcessor.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$with");
        builder.clearMarkup();
        builder.clearHighlights();
        // colorMap and currentUserId are read from itemFactory on each call, not copied in the
        // constructor.
        builder.applyMentions(
                itemFactory.colorMap,
                keys,
                itemFactory.currentUserId);
        return Unit.INSTANCE;
    }
}
