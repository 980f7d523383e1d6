package app.chat.messages;

import app.util2.TextFormatUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * a {@link Function0} that returns a pretty formatted string of the `count` if it is positive or null otherwise.
 */
public final class OptionalPositiveCountSupplier extends Lambda implements
        Function0{

    /** Member variables */
    public final int count;

    @Override
    public Object invoke() {
        // Zero and negative counts give null, meaning no badge text. For example, 0 gives null and
        // 5 goes to formatBadgeCount.
        Integer positiveCount = count > 0 ? Integer.valueOf(count) : null;
        return positiveCount != null ? TextFormatUtils.formatBadgeCount(Integer.valueOf(positiveCount.intValue())) : null;
    }

    /** Constructor. */
    public OptionalPositiveCountSupplier(int count) {
        // An arity of 0 matches Function0.
        super(0);
        this.count = count;
    }
}
