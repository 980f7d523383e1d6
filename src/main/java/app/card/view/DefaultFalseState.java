package app.card.view;

import app.utils.n3_2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Holds no state, so one shared INSTANCE serves every caller; the state starts false.
 */
public final class DefaultFalseState extends Lambda implements Function0 {
    public static final DefaultFalseState INSTANCE = new DefaultFalseState();

    @Override
    public Object invoke() {
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }

    public DefaultFalseState() {
        super(0);
    }
}
