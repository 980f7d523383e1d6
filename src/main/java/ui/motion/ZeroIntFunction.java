package ui.motion;

public final class ZeroIntFunction extends lk.l_2 implements kk.l_2 {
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
