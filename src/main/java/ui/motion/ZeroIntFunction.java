/*
 * Function that accepts a Number and always returns 0, shared through INSTANCE; a null argument
 * throws NullPointerException.
 */
package ui.motion;

public final class ZeroIntFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ZeroIntFunction INSTANCE = new ZeroIntFunction();

    @Override
    public Object invoke(Object obj) {
        ((Number) obj).intValue();
        return 0;
    }

    public ZeroIntFunction() {
        super(1);
    }
}
