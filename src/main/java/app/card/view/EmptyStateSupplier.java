package app.card.view;

import app.utils.n3_2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Stateless and shared. The dropdown filter text starts as an empty string.
 */
public final class EmptyStateSupplier extends Lambda implements Function0 {

    public static final EmptyStateSupplier instance = new EmptyStateSupplier();

    public EmptyStateSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return n3_2.x("", null, 2, null);
    }
}
