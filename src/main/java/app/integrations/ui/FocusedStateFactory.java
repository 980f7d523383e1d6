package app.integrations.ui;

import app.utils.n3_2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/* Creates the saved state that tracks whether the search field is focused. */
public final class FocusedStateFactory extends Lambda implements Function0 {
    public static final FocusedStateFactory INSTANCE = new FocusedStateFactory();

    @Override
    public Object invoke() {
        // Starts as Boolean.FALSE, so the search field begins in the unfocused state.
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }

    public FocusedStateFactory() {
        super(0);
    }
}
