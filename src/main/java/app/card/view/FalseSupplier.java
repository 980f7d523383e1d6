package app.card.view;

import app.utils.n3_2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * This single shared instance supplies the initial false for TimeInput's dialog visibility flag.
 */
public final class FalseSupplier extends Lambda implements Function0 {
    public static final FalseSupplier instance = new FalseSupplier();

    public FalseSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }
}
