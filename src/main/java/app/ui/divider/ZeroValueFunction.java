/*
 * Shared one-argument function that returns 0 for any input; the offset decoration uses it when
 * its predict argument is defaulted.
 */
package app.ui.divider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ZeroValueFunction extends Lambda implements Function1 {
    public static final ZeroValueFunction INSTANCE = new ZeroValueFunction();

    public ZeroValueFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object it) {
        return 0;
    }

}
