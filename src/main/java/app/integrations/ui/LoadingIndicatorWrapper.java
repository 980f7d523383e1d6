package app.integrations.ui;

/**
 * Two-argument lambda that calls IntegrationsScreen.Footer again with the captured values.
 */
public final class LoadingIndicatorWrapper extends lk.l_2 implements kk.p_2 {
    public final boolean visible;
    public final u0.f_2 modifier;
    public final int changedFlags;

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        // changedArg is ignored, and bit 0 of changedFlags is always set.
        IntegrationsScreen.Footer(visible, modifier, composer, changedFlags | 1);
        return yj.o_2.a;
    }

    public LoadingIndicatorWrapper(boolean visible, u0.f_2 modifier, int changedFlags) {
        super(2);
        this.visible = visible;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
