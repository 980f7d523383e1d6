/*
 * Appends each GroupHolder2 whose range has different first and last values to a list supplied at
 * construction. That list belongs to the caller and is changed in place, and each call returns
 * Unit.
 */
package app.chat.messages;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.LongProgression;

public final class RangeCollector extends Lambda implements Function1 {

    public final List<MessageListBuilder.GroupHolder2> collected;


    @Override
    public Object invoke(Object arg) {
        MessageListBuilder.GroupHolder2 holder = (MessageListBuilder.GroupHolder2) arg;
        Intrinsics.checkNotNullParameter(holder, "$this$null");

        // Only holders spanning a non-empty range are collected
        LongProgression range = holder.range;
        // Example: a range of 100..100 is skipped and 100..250 is added.
        if ((range.getFirst() != range.getLast() ? 1 : 0) == 0) {
            holder = null;
        }
        if (holder != null) {
            this.collected.add(holder);
        }
        return Unit.INSTANCE;
    }

    public RangeCollector(List<MessageListBuilder.GroupHolder2> list) {
        super(1);
        this.collected = list;
    }
}
