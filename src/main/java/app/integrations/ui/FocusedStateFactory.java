package app.integrations.ui;

import app.utils.n3_2;

/* Creates the saved state that tracks whether the search field is focused. */
public final class FocusedStateFactory extends lk.l_2 implements kk.a_2 {
    public static final FocusedStateFactory INSTANCE = new FocusedStateFactory();

    @Override
    public Object g() {
        // Starts as Boolean.FALSE, so the search field begins in the unfocused state.
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }

    public FocusedStateFactory() {
        super(0);
    }
}
