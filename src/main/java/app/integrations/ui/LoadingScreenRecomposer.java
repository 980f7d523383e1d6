package app.integrations.ui;

/**
 * Replays LoadingScreen with the stored modifier. changed | 1 sets the low bit, for example 4
 * becomes 5.
 */
public final class LoadingScreenRecomposer extends lk.l_2 implements kk.p_2 {

    public final u0.f_2 modifier;
    public final int changed;

    @Override
    public Object W(Object obj, Object obj2) {
        i0.g_2 composer = (i0.g_2) obj;
        ((Number) obj2).intValue();
        CardScreenKt.LoadingScreen(this.modifier, composer, this.changed | 1);
        return yj.o_2.a;
    }

    public LoadingScreenRecomposer(u0.f_2 modifier, int changed) {
        super(2);
        this.modifier = modifier;
        this.changed = changed;
    }
}
