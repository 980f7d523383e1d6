/*
 * Calls resetAll and then resetStyles on a MarkupProcessor.Builder, applies the holder's link
 * styles for the given references and the holder's user id, and returns Unit. Unlike
 * SpacingConfig2, it sets no width limit.
 */
package app.chat.messages;

import app.markdown.MarkupProcessor;
import app.model.Reference;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TimelineConfig extends Lambda implements Function1 {

    public final MessageListBuilder holder;
    public final Set<Reference> ranges;

    @Override
    public Object invoke(Object arg) {
        MarkupProcessor.Builder builder = (MarkupProcessor.Builder) arg;
        Intrinsics.checkNotNullParameter(builder, "$this$with");

        builder.resetAll();
        builder.resetStyles();
        builder.applyStyles(holder.styles, ranges, holder.userId);
        return Unit.INSTANCE;
    }

    public TimelineConfig(MessageListBuilder holder, Set<Reference> set) {
        super(1);
        this.holder = holder;
        this.ranges = set;
    }
}
