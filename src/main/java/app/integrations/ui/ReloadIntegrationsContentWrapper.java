package app.integrations.ui;

/**
 * Two-argument lambda that calls IntegrationsScreen.ActionButton again with the values captured at
 * construction.
 */
public final class ReloadIntegrationsContentWrapper extends lk.l_2 implements kk.p_2 {
    public final boolean enabled;
    public final kk.a_2<yj.o_2> onRetry;
    public final u0.f_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        // changedArg is ignored. Bit 0 of the captured changedFlags is always set, so 4 becomes 5,
        // while defaultFlags is passed on unchanged.
        IntegrationsScreen.ActionButton(enabled, onRetry, modifier, composer, changedFlags | 1, defaultFlags);
        return yj.o_2.a;
    }

    public ReloadIntegrationsContentWrapper(boolean enabled, kk.a_2<yj.o_2> onRetry, u0.f_2 modifier, int changedFlags, int defaultFlags) {
        super(2);
        this.enabled = enabled;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
