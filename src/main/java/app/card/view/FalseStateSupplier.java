/*
 * Supplies a fresh holder seeded with Boolean.FALSE, so the choice field's sheet starts closed.
 */
package app.card.view;

import app.utils.n3_2;

public final class FalseStateSupplier extends lk.l_2 implements kk.a_2 {

    public static final FalseStateSupplier instance = new FalseStateSupplier();

    public FalseStateSupplier() {
        super(0);
    }

    @Override
    public Object g() {
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }
}
