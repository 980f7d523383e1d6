/*
 * Supplies an initial value for a boolean state: g() returns n3_2.x applied to Boolean.FALSE, and
 * TimeInput shares the single instance for its dialog flag.
 */
package app.card.view;

import app.utils.n3_2;

public final class FalseSupplier extends lk.l_2 implements kk.a_2 {
    public static final FalseSupplier instance = new FalseSupplier();

    public FalseSupplier() {
        super(0);
    }

    @Override
    public Object g() {
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }
}
