/*
 * Supplies a fresh holder seeded with the empty string, used as the dropdown's initial filter
 * text.
 */
package app.card.view;

import app.utils.n3_2;

public final class EmptyStateSupplier extends lk.l_2 implements kk.a_2 {

    public static final EmptyStateSupplier instance = new EmptyStateSupplier();

    public EmptyStateSupplier() {
        super(0);
    }

    @Override
    public Object g() {
        return n3_2.x("", null, 2, null);
    }
}
