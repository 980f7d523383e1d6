package app.card.view;

import app.utils.n3_2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Stateless, so one shared instance serves every field. Expanded state starts false.
 */
public final class FalseStateSupplier extends Lambda implements Function0 {

    public static final FalseStateSupplier instance = new FalseStateSupplier();

    public FalseStateSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }
}
